/*
 * Plays one video clip with ExoPlayer and lets the user switch among three modes kept in the view
 * model's mode LiveData: plain playback, trimming with a range seek bar, and picking a thumbnail
 * frame. onCreate reads the intent extras and probes rotation. initUI then builds the player,
 * loads the file and seeds the start and end range. The mode observer sends each mode change to
 * initVideoMode, initTrimMode or initThumbnailMode. Player state callbacks and a self-reposting
 * 100 ms progress loop keep the seek bar and time labels in step. Leaving either finishes, returns
 * to video selection, or opens EditVideoActivity; gallery clips are first copied and inserted as a
 * new clip.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityMediaPlayerBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.formattedDurationWithMillis
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.sales.ui.player.RangeSeekBar.OnRangeSeekBarChangeListener
import com.allafen.mystory.oneday.sales.ui.player.RangeSeekBar.Thumb
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectVideoActivity
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesButton

import java.io.File
import java.util.Calendar
import java.util.UUID

import kotlinx.android.synthetic.main.activity_media_player.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class SingleMediaPlayerActivity : OneDayBaseActivity(), Player.EventListener, LifecycleOwner,
    CustomClickListener, OnRangeSeekBarChangeListener, KodeinAware, WebSocketListener {
    /**
     * Resolves the nearest Kodein container; the lazily injected factory below depends on it and
     * is first read in onCreate.
     */
    override val kodein by closestKodein()
    /**
     * Passed to ViewModelProvider so SingleMediaPlayerViewModel can be built with its
     * dependencies.
     */
    private val factory: SingleMediaPlayerFactory by instance()
    private var activitySingleMediaBinding: ActivityMediaPlayerBinding? = null
    private var singleMediaViewModel: SingleMediaPlayerViewModel? = null
    private var playerView: PlayerView? = null
    private var playerViewAudio: PlayerView? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Source clip path from the intent. An empty value fails the FileUtils.doesFileExist checks,
     * which leads to finish().
     */
    private var originalVideoPath: String? = ""
    /**
     * One retriever shared by the rotation probe in onCreate and the frame grab in saveThumbnail,
     * which points it at a new data source each time. It is released in onDestroy.
     */
    private var mediaRetriever = MediaMetadataRetriever()
    /**
     * When true, the screen opens straight into trim mode, and both a finished trim and a cancel
     * close the activity.
     */
    private var trimOnly: Boolean? = false
    /**
     * When true, the screen opens straight into thumbnail mode, and both saving and cancelling
     * close the activity.
     */
    private var thumbnailOnly: Boolean? = false
    private var autoPlay: Boolean = false
    var isFromResidentStory: Boolean = false
    private var isReview: Boolean? = false
    private var isFromGallery: Boolean? = false
    /**
     * Half-width, in milliseconds, of the window around lastSeekTime inside which scrub moves do
     * not seek. With lastSeekTime 5000, moves to 4900..5100 are ignored.
     */
    private var splitSecondFps = 100
    /**
     * Position of the last seek made by the scrub listener, or the selected start after
     * showTrimPreview. With -1, scrubs from -101 to 99 ms count as inside the window.
     */
    private var lastSeekTime = -1L
    var clipUuid: String = ""
    private var reviewModel: ReviewModel? = null
    /**
     * Sync-sample times from the source file, used by TrimHelper.getCorrectTime to snap trim
     * handles. Its results are multiplied by 1000 before being used as millisecond values.
     */
    private var timeSamples = DoubleArray(0)
    /**
     * Set from rotation metadata. It selects the player's resize and scaling mode and is passed on
     * when a thumbnail is saved.
     */
    private var videoOrientation = "landscape"
    /**
     * UUID of the clip being added from the gallery. It is generated once and reused, so both file
     * paths land under the same clip id.
     */
    private var clipsUUID: String? = ""
    /**
     * Destination of the copied gallery video. It is computed once and reused on later taps.
     */
    private var nextVideoAbsolutePath: String? = null
    private var nextThumbnailAbsolutePath: String? = null
    private var clipName: String? = ""
    private var mVideoUniqueId: String? = ""
    /**
     * Community watermark view. It is created on first use and reused, so repeated showLogoImage
     * calls do not stack views.
     */
    private var ivCommunityLogo: ImageView? = null
    /**
     * Set when the max trim handle is released. The next READY-while-playing callback in trim mode
     * seeks back to the selected start and clears it. While it is set, the trim start label is
     * shown in place of the player position.
     */
    private var isTrimReset = false
    private var promptsTitle: String = ""

    companion object {
        private val TAG: String = SingleMediaPlayerActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding with clickListener = this sends every bound button click to onClick below.
        this.activitySingleMediaBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_media_player)
        activitySingleMediaBinding?.clickListener = this
        singleMediaViewModel =
            ViewModelProvider(this, factory).get(SingleMediaPlayerViewModel::class.java)
        activitySingleMediaBinding?.singleMediaViewModel = singleMediaViewModel

        // Keeps the display awake for as long as this window is shown, so playback is not
        // interrupted by the screen timeout.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (intent.hasExtra("intent_from_resident_story")) {
            isFromResidentStory =
                intent.getBooleanExtra("intent_from_resident_story", false)
        }

        originalVideoPath =
            intent?.extras?.getString("intent_extra_video_path") ?: ""
        clipUuid = intent?.extras?.getString("intent_clip_uuid") ?: ""
        clipName = intent?.extras?.getString("intent_clip_name") ?: ""
        promptsTitle = intent?.extras?.getString("intent_extra_prompt_text") ?: ""
        // The view model needs both ids: clipUuid for the clip and videoUuid for the parent video,
        // which later builds clip paths and the EditVideoActivity intent.
        singleMediaViewModel?.clipUuid = intent?.extras?.getString("intent_clip_uuid")
            ?: ""
        mVideoUniqueId = intent?.extras?.getString("intent_video_uuid") ?: ""
        singleMediaViewModel?.videoUuid = mVideoUniqueId.orEmpty()
        // A nullable cast, so a missing extra yields null. The same model is forwarded to the next
        // screen.
        reviewModel = intent.getSerializableExtra("intent_extra_review_model") as ReviewModel?
        trimOnly = intent?.extras?.getBoolean("intent_extra_trim_only") ?: false
        thumbnailOnly =
            intent?.extras?.getBoolean("intent_extra_thumbnail_only") ?: false
        autoPlay = intent?.extras?.getBoolean("intent_auto_play") ?: false

        isReview = intent?.extras?.getBoolean("intent_memory_review_clip")
            ?: false

        isFromGallery = intent?.extras?.getBoolean("intent_view_clip") ?: false

        OneDayLog.i(
            TAG,
            "videoPath = $originalVideoPath"
        )
        // Only an existing file is probed. Otherwise the activity is told to finish.
        if (FileUtils.doesFileExist(originalVideoPath ?: "")) {
            mediaRetriever.setDataSource(originalVideoPath)
            mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val rotation =
                mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            // Rotation "0" or "180" counts as landscape. Any other value, including missing
            // metadata, counts as portrait.
            videoOrientation =
                if ((rotation == "0" || rotation == "180")) 
                    "landscape"
                else
                    "portrait"
        } else {
            OneDayLog.d(TAG,"Video file not available.");
            finish()
        }
        
        // initUI sets mode values before initObservers registers the mode observer. Because
        // LiveData hands the latest value to an observer once the lifecycle is started, only the
        // last mode set in initUI triggers its init method.
        initUI()
        initObservers()
        // Shown only when the requested orientation is portrait; see showUploadAlert.
        showUploadAlert()
    }

    override fun onResume() {
        super.onResume()
        // The gray background view is shown only for portrait-locked requests and hidden for every
        // other orientation request.
        if(this@SingleMediaPlayerActivity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            findViewById<View>(R.id.view_gray_bg)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.view_gray_bg)?.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses without releasing, so the prepared source and position survive a return to the
        // foreground.
        player?.playWhenReady = false
        TrimHelper.clear()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Both the player and the shared retriever are released here. The player may already have
        // been released by the rerecord dialog.
        player?.release()
        mediaRetriever.release()
    }

    /**
     * Each branch compares the clicked view with a fresh findViewById lookup; the first match
     * runs, and clicks on other views are ignored.
     */
    override fun onClick(view: View) {
        when (view) {
            findViewById<PlayerView>(R.id.single_player_view) -> {
                handlePlayerTouch()
            }
            findViewById<ImageButton>(R.id.mediaBackBtn) -> {
                backPressed(true)
            }
            findViewById<CesButton>(R.id.mediaTrimBtn) -> {
                switchToTrimMode()
            }
            findViewById<CesButton>(R.id.mediaThumbnailBtn) -> {
                switchToThumbnailMode()
            }
            findViewById<CesButton>(R.id.mediaRerecordBtn) -> {
                showRerecordAlert(false)
            }
            findViewById<CesButton>(R.id.trimCancelBtn) -> {
                cancelTrim()
            }
            findViewById<CesButton>(R.id.trimSaveBtn) -> {
                saveTrim()
            }
            findViewById<CesButton>(R.id.thumbnailCancelBtn) -> {
                cancelThumbnail()
            }
            findViewById<CesButton>(R.id.thumbnailSaveBtn) -> {
                // After a thumbnail save, saved trim positions fall back to the full range if the
                // seek bar still reports its initial trim.
                saveThumbnail()
                resetTrimPositions()
            }
            findViewById<CesButton>(R.id.mediaSavedBtn) -> {
                // Gallery clips must first be copied into app storage as a new clip. Recorded
                // clips go straight on to editing.
                if (isFromGallery == true) {
                    addClip()
                } else {
                    saveAndContinue()
                }
            }
        }
    }

    private fun cancelThumbnail() {
        OneDayLog.d(TAG, "Thumbnail cancel")
        // A thumbnail-only session has no video mode to return to, so cancelling closes the
        // screen. Otherwise playback rewinds and the mode switch rebuilds the video views.
        if (thumbnailOnly == true) {
            finish()
        } else {
            player?.seekToDefaultPosition()
            playerView?.hideController()
            singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.VIDEO
        }
        resetTrimPositions()
    }

    private fun saveTrim() {
        // Passes the range bar itself to TrimHelper. The trimmedFlag observer in initObservers
        // hides the loading dialog and reacts once that flag changes.
        if (singleMediaViewModel != null) {
            PendoManager.sendAnalyticsPendo("Clip trimmed", "Edit Video", "Clip trimmed")
            TrimHelper.saveTrimmedVideo(
                this,
                originalVideoPath ?: "",
                singleMediaViewModel!!,
                trimRangeSeekBar
            )
        }
    }

    private fun cancelTrim() {
        // A trim-only session closes on cancel. Otherwise playback rewinds and the mode goes back
        // to VIDEO, which reloads any trimmed file through initVideoMode.
        if (trimOnly == true) {
            finish()
        } else {
            if (isReview == true) {
                trimFramesContainer?.visibility = View.GONE
                singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.VIDEO
            }
            player?.seekToDefaultPosition()
            playerView?.hideController()
            singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.VIDEO
            resetTrimPositions()
        }
    }

    private fun switchToThumbnailMode() {
        // Falls back to 1 ms when no thumbnail position was saved. The seek and the seek bar
        // marker both use this value so they agree before initThumbnailMode runs.
        val thumbnailPathPosition = singleMediaViewModel?.thumbnailSavedPosition ?: 1L
        player?.seekTo(thumbnailPathPosition)
        ThumbnailHelper.enableSaveThumbnailBtn(
            player,
            singleMediaViewModel,
            thumbnailSaveBtn
        )
        // Set before the mode change. initThumbnailMode then resets the bar and applies the same
        // saved position again.
        trimRangeSeekBar?.videoProgress = thumbnailPathPosition.toDouble()
        trimRangeSeekBar?.invalidate()

        singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.THUMBNAIL
    }



    private fun switchToTrimMode() {
        // Review sessions never enter trim mode; the trim button is also hidden for them in
        // initUI.
        if (isReview == true) {
            return
        }
        singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.TRIM
        // Starts trim mode at the current selected start, or 0 when none has been set yet.
        player?.seekTo(singleMediaViewModel?.selectedStart?.value?.toLong() ?: 0)
    }

    /**
     * A tap on the player re-shows the controls of whichever mode is active. Each branch needs its
     * non-null views before calling the helper, and a null mode does nothing.
     */
    private fun handlePlayerTouch() {
        if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.VIDEO) {
            if (singleMediaViewModel != null && player != null && playerView != null) {
                SingleVideoHelper.showVideoModeViews(
                    singleMediaViewModel!!.apply {},
                    player!!,
                    playerView!!,
                    llTrimOptions,
                    llThumbnailOptions,
                    trimFramesContainer,
                    exo_play,
                    mediaPlayerOptionsLL,
                    mediaBackBtn,
                    trimRangeSeekBar
                )
                // Review sessions keep the frame strip hidden even after the helper re-shows the
                // video views.
                if (isReview == true) {
                    trimFramesContainer?.visibility = View.GONE
                }
            }
        } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.THUMBNAIL) {
            if (playerView != null) {
                ThumbnailHelper.showThumbnailModeViews(
                    playerView!!,
                    mediaPlayerOptionsLL,
                    llThumbnailOptions,
                    exo_play,
                    mediaBackBtn,
                    trimFramesContainer,
                    trimRangeSeekBar
                )
            }
        } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM) {
            if (player != null && playerView != null && singleMediaViewModel != null) {
                TrimHelper.showTrimModeViews(
                    clipName!!,
                    this,
                    playerView!!,
                    mediaPlayerOptionsLL,
                    trimFramesContainer,
                    llTrimOptions,
                    mediaBackBtn,
                    trimRangeSeekBar,
                    singleMediaViewModel!!,
                    player!!,
                    false
                )
            }
        }
    }

    private fun handleStartTimerViewElement() {
        // Switches between the player's own position label and the trim start label, so only one
        // of them is visible at a time.
        if (isTrimReset) {
            exo_position?.visibility = View.GONE
            exo_trim_start_position?.visibility = View.VISIBLE
        } else {
            exo_position?.visibility = View.VISIBLE
            exo_trim_start_position?.visibility = View.GONE
        }
    }

    private fun resetTrimPositions() {
        // Only while the bar still reports its initial trim are the saved trim bounds reset to the
        // original start and end. A user-made trim is kept.
        if (trimRangeSeekBar?.isInitialTrim == true) {
            singleMediaViewModel?.trimSavedStartPosition = singleMediaViewModel?.originalStart
            singleMediaViewModel?.trimSavedEndPosition = singleMediaViewModel?.originalEnd
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Every state change starts another 100 ms progress chain. The chain keeps reposting
        // itself until removeCallbacksAndMessages clears the handler below.
        updateProgress()
        if (playWhenReady && playbackState == Player.STATE_READY) {
            if (isReview == true) {
                trimFramesContainer?.visibility = View.GONE
            }
            mediaPlayerOptionsLL?.visibility = View.GONE

            // Right after a max-handle change, playback restarts from the selected start instead
            // of the end preview point, and the flag is cleared so this happens once.
            if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM && isTrimReset) {
                player?.seekTo(singleMediaViewModel?.selectedStart?.value?.toLong() ?: 0)
                isTrimReset = false
                handleStartTimerViewElement()


            } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM) {
                // While trimming, the trim start label replaces the player position label.
                findViewById<TextView>(R.id.exo_position).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.exo_trim_start_position).visibility = View.VISIBLE

            }
        }
        else if (playbackState == Player.STATE_ENDED) {
            if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.VIDEO) {
                mediaPlayerOptionsLL?.visibility = View.VISIBLE
                mediaBackBtn?.visibility = View.VISIBLE
                if (isReview == true) {
                    trimFramesContainer?.visibility = View.GONE
                }
                player?.seekToDefaultPosition()
            } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM) {
                player?.seekTo(singleMediaViewModel?.selectedStart?.value?.toLong() ?: 0)
                trimFramesContainer?.visibility = View.VISIBLE
                llTrimOptions?.visibility = View.VISIBLE
            } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.THUMBNAIL) {
                player?.seekToDefaultPosition()
                trimFramesContainer?.visibility = View.VISIBLE
                llThumbnailOptions?.visibility = View.VISIBLE
            }
            player?.playWhenReady = false
            resetSeekBar()
            handler.removeCallbacksAndMessages(null)
        } else if (playWhenReady) {

            if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.VIDEO) {
                if (isReview == true) {
                    trimFramesContainer?.visibility = View.GONE
                }
                mediaPlayerOptionsLL?.visibility = View.VISIBLE
                mediaBackBtn?.visibility = View.VISIBLE
            }
        } else {
            // Paused or idle: polling stops.
            handler.removeCallbacksAndMessages(null)
            if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.VIDEO) {
                if (isReview == true) {
                    trimFramesContainer?.visibility = View.GONE
                }
                mediaPlayerOptionsLL?.visibility = View.VISIBLE
                mediaBackBtn?.visibility = View.VISIBLE
            } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM) {
                // Setting selectedStart to its own value makes LiveData dispatch it again, so the
                // observer rewrites the trim start label the progress loop had overwritten.
                singleMediaViewModel?.selectedStart?.value =
                    singleMediaViewModel?.selectedStart?.value
            }

        }
    }


    override fun onBackPressed() {
        backPressed(true)
    }

    override fun initObservers() {
        super.initObservers()
        // Any mode change, including a re-set of the same mode, reruns the matching init method.
        singleMediaViewModel?.mode?.observe(this, Observer {
            it?.let {
                when (it) {
                    SingleMediaPlayerViewModel.MediaMode.VIDEO -> {
                        initVideoMode()
                    }
                    SingleMediaPlayerViewModel.MediaMode.TRIM -> {
                        initTrimMode()
                    }
                    SingleMediaPlayerViewModel.MediaMode.THUMBNAIL -> {
                        initThumbnailMode()
                    }
                    else ->{

                    }
                }
            }
        })
        // Both range observers read the LiveData again instead of the delivered value and show it
        // in milliseconds through formattedDurationWithMillis.
        singleMediaViewModel?.selectedStart?.observe(this, Observer {
            val selectedValue = singleMediaViewModel?.selectedStart?.value?.toLong()
            OneDayLog.d(
                TAG,
                "selectedValue start = $selectedValue"
            )
            selectedValue?.let {
                findViewById<TextView>(R.id.exo_trim_start_position)?.text =
                    it.formattedDurationWithMillis()
            }

        })
        singleMediaViewModel?.selectedEnd?.observe(this, Observer {
            val selectedValue = singleMediaViewModel?.selectedEnd?.value?.toLong()
            OneDayLog.d(
                TAG,
                "selectedValue end = $selectedValue"
            )
            selectedValue?.let {
                findViewById<TextView>(R.id.exo_trim_end_duration)?.text =
                    it.formattedDurationWithMillis()
            }

        })
        // A trim-only session closes once trimming is reported. Otherwise it returns to video mode
        // only when the trimmed file exists; postValue queues the switch on the main thread.
        singleMediaViewModel?.trimmedFlag?.observe(this, Observer {
            hideLoadingDialog()
            if (trimOnly == true) {
                Toast.makeText(this, "Clip successfully trimmed", Toast.LENGTH_SHORT).show()
                finish()
            } else if ((singleMediaViewModel?.trimmedPath?.isNotEmpty() == true) && FileUtils.doesFileExist(
                    singleMediaViewModel?.trimmedPath ?: ""
                )
            ) {
                singleMediaViewModel?.mode?.postValue(SingleMediaPlayerViewModel.MediaMode.VIDEO)
            }
        })
        // Fires after addClip's insert completes in the view model, then hands the parent video id
        // and review flags to the editor and closes this screen.
        singleMediaViewModel?.clipInserted?.observe(this, Observer {
            OneDayLog.d(TAG, "New Clip Inserted to database")
            val intent = Intent(this, EditVideoActivity::class.java)
            intent.putExtra(
                "INTENT_EXTRA_VIDEO_UNIQUE_ID",
                singleMediaViewModel?.videoUuid!!
            )
            intent.putExtra("intent_extra_review_model", reviewModel)
            intent.putExtra("intent_from_resident_story", isFromResidentStory)
            startActivity(intent)
            finish()
        })
    }

    override fun initUI() {
        playerView = findViewById(R.id.single_player_view)
        playerViewAudio = findViewById(R.id.player_view_audio)
        // A fresh player is created for each activity instance and released in onDestroy.
        player = SimpleExoPlayer.Builder(this)
            .setTrackSelector(DefaultTrackSelector())
            .setLoadControl(DefaultLoadControl())
            .build()

        // Posting waits until the player view has been laid out, so the watermark view can be
        // placed over it.
        this.playerView?.post {
            showLogoImage()
        }

        if (promptsTitle.trim().length > 0){
            this.story_preview_title.setText(promptsTitle.trim())
        }

        playerView?.player = player
        playerView?.setShowMultiWindowTimeBar(false)
        // A negative timeout keeps the controller on screen until it is hidden in code or by
        // touch.
        playerView?.controllerShowTimeoutMs = -1

        // Landscape clips fill the view and crop the overflow. Portrait clips are letterboxed
        // whole.
        if (videoOrientation == "landscape") {
            playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            player?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        } else {
            playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            player?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
        }
        player?.addListener(this)
        // Review sessions hide all editing actions. Only gallery reviews keep a visible save
        // button, relabelled to add the clip.
        if (isReview == true) {
            if (isFromGallery == true) {
                mediaSavedBtn?.text = getString(R.string.add_clip)
                mediaSavedBtn?.visibility = View.VISIBLE
                mediaTrimBtn?.visibility = View.GONE
            } else {
                mediaSavedBtn?.visibility = View.GONE
                mediaTrimBtn?.visibility = View.GONE
            }
            mediaRerecordBtn?.visibility = View.GONE
            trimFramesContainer?.visibility = View.GONE
            mediaThumbnailBtn?.visibility = View.GONE
        }


        // Full source duration in milliseconds. It is the upper bound of the range bar and the
        // default selected end.
        singleMediaViewModel?.originalEnd =
            VideoHelper.getVideoDurationInMilliSecond(this, originalVideoPath ?: "")
        singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.VIDEO
        loadRecordedVideo()
        val file = File(originalVideoPath)
        try {
            // Sample extraction and frame drawing can throw. Any exception is logged, and the
            // direct trim or thumbnail entry inside this block is then skipped.
            timeSamples = TrimHelper.getTimeSyncSamples(file)
            TrimHelper.showVideoFrames(
                this,
                originalVideoPath ?: "",
                false,
                trimFramesContainer,
                clipUuid
            )
            // Thumbnail-only takes precedence over trim-only when both extras are true.
            if ((thumbnailOnly == true) && playerView != null) {
                singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.THUMBNAIL
                ThumbnailHelper.showThumbnailModeViews(
                    playerView!!,
                    mediaPlayerOptionsLL,
                    llThumbnailOptions,
                    exo_play,
                    mediaBackBtn,
                    trimFramesContainer,
                    trimRangeSeekBar
                )
            } else if ((trimOnly == true) && (player != null) && (playerView != null)) {
                if (singleMediaViewModel != null) {
                    singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.TRIM
                    TrimHelper.showTrimModeViews(
                        clipName,
                        this,
                        playerView!!,
                        mediaPlayerOptionsLL,
                        trimFramesContainer,
                        llTrimOptions,
                        mediaBackBtn,
                        trimRangeSeekBar,
                        singleMediaViewModel!!,
                        player!!,
                        true
                    )
                }
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.errorMessage())
        }
        // The bar's absolute bounds are set before its selected values. Missing selected values
        // reset both ends, so a selection is never half-initialised. A 12,000 ms clip starts fully
        // selected up to 12,000.
        if ((singleMediaViewModel?.originalStart != null) && (singleMediaViewModel?.originalEnd != null)) {
            trimRangeSeekBar.absoluteMaxValue = singleMediaViewModel?.originalEnd!!
            trimRangeSeekBar.absoluteMinValue = singleMediaViewModel?.originalStart!!
            if ((singleMediaViewModel?.selectedStart?.value == null) || (singleMediaViewModel?.selectedEnd?.value == null)) {
                singleMediaViewModel?.selectedStart?.value =
                    singleMediaViewModel?.originalStart
                singleMediaViewModel?.selectedEnd?.value =
                    singleMediaViewModel?.originalEnd
            }

            TrimHelper.initVideoTrimmer(
                trimRangeSeekBar,
                singleMediaViewModel?.selectedStart?.value ?: 0.0,
                singleMediaViewModel?.selectedEnd?.value ?: singleMediaViewModel?.originalEnd!!,
                singleMediaViewModel?.originalStart!!,
                singleMediaViewModel?.originalEnd!!
            )
        }

    }

    override fun applyCommunityUpdates(
        communityResponseModel: CommunityResponseModel?,
        isDeleted: Boolean
    ) {
        // A null update is ignored. Otherwise the watermark is redrawn from the session's selected
        // community.
        if (null == communityResponseModel) return
        showLogoImage()
    }

    private fun initVideoMode() {
        if (singleMediaViewModel != null && player != null && playerView != null) {
            resetSeekBar()
            // After a successful trim the trimmed file replaces the source. originalEnd and the
            // bar's maximum shrink to its duration. For example, a 30,000 ms clip trimmed to 8,000
            // gives an 8,000 ms bar.
            if (singleMediaViewModel?.trimmedFlag?.value == true && (singleMediaViewModel?.trimmedPath?.isNotEmpty() == true) && FileUtils.doesFileExist(
                    singleMediaViewModel?.trimmedPath ?: ""
                )
            ) {
                loadTrimmedVideo(singleMediaViewModel?.trimmedPath ?: "")
                singleMediaViewModel?.originalEnd =
                    VideoHelper.getVideoDurationInMilliSecond(
                        this,
                        singleMediaViewModel?.trimmedPath ?: ""
                    )
                trimRangeSeekBar?.absoluteMaxValue =
                    singleMediaViewModel?.originalEnd ?: 0.0
            }
            
            SingleVideoHelper.showVideoModeViews(
                singleMediaViewModel!!.apply {},
                player!!,
                playerView!!,
                llTrimOptions,
                llThumbnailOptions,
                trimFramesContainer,
                exo_play,
                mediaPlayerOptionsLL,
                mediaBackBtn,
                trimRangeSeekBar
            )
            // Restarts playback only if the intent asked for auto-play.
            player?.playWhenReady = autoPlay
        }
        // Every mode init re-registers this activity as the range bar listener, so drag callbacks
        // reach onRangeSeekBarValuesChanged in all modes.
        trimRangeSeekBar?.setOnRangeSeekBarChangeListener(this)

        playerView?.showController()
        playerView?.controllerHideOnTouch = true
        resetVideoView()

    }

    private fun initTrimMode() {
        if (player != null && playerView != null && singleMediaViewModel != null) {
            resetSeekBar()

            // Trim mode always works on the original file. It restores the full duration as the
            // bar maximum even after a trimmed file was shown.
            singleMediaViewModel?.originalEnd =
                VideoHelper.getVideoDurationInMilliSecond(this, originalVideoPath ?: "")
                trimRangeSeekBar?.absoluteMaxValue = singleMediaViewModel?.originalEnd ?: 0.0

            loadRecordedVideo()
            TrimHelper.showTrimModeViews(
                clipName!!,
                this,
                playerView!!,
                mediaPlayerOptionsLL,
                trimFramesContainer,
                llTrimOptions,
                mediaBackBtn,
                trimRangeSeekBar,
                singleMediaViewModel!!,
                player!!,
                true
            )
            // loadTrimmedVideo draws the trimmed file's frames. When a trimmed file exists, the
            // original frames are drawn again so the strip matches the full-length bar.
            if ((singleMediaViewModel?.trimmedPath?.isNotEmpty() == true) && FileUtils.doesFileExist(
                    singleMediaViewModel?.trimmedPath ?: ""
                )
            ) {
                try {
                    TrimHelper.showVideoFrames(
                        this,
                        originalVideoPath ?: "",
                        false,
                        trimFramesContainer,
                        clipUuid
                    )
                } catch (e: IllegalArgumentException) {
                    OneDayLog.e(TAG, e.errorMessage())
                }
            }
        }

        trimRangeSeekBar?.setOnRangeSeekBarChangeListener(this)

        // Uses non-null access to the synthetic views, unlike the guarded calls above.
        trimFramesContainer.visibility = View.VISIBLE
        llTrimOptions.visibility = View.VISIBLE
        mediaBackBtn.visibility = View.GONE
        resetVideoView()
    }

    private fun initThumbnailMode() {
        if (playerView != null) {
            resetSeekBar()
            // resetSeekBar overwrote videoProgress, so the saved thumbnail position is applied
            // again to place the marker.
            trimRangeSeekBar?.videoProgress = singleMediaViewModel?.thumbnailSavedPosition?.toDouble() ?: 0.0
            trimRangeSeekBar?.invalidate()

            ThumbnailHelper.showThumbnailModeViews(
                playerView!!,
                mediaPlayerOptionsLL,
                llThumbnailOptions,
                exo_play,
                mediaBackBtn,
                trimFramesContainer,
                trimRangeSeekBar
            )
            trimRangeSeekBar?.setOnRangeSeekBarChangeListener(this)
            // Adds scrubListener to the player's time bar so dragging it updates the frame live.
            // The listener is added on each entry to thumbnail mode.
            findViewById<DefaultTimeBar>(R.id.exo_progress).addListener(
                scrubListener
            )
            llThumbnailOptions.visibility = View.VISIBLE
            mediaBackBtn.visibility = View.GONE
            trimFramesContainer.visibility = View.VISIBLE
            resetVideoView()

        }
    }

    private val scrubListener = object : TimeBar.OnScrubListener {
        override fun onScrubStart(timeBar: TimeBar, position: Long) {}
        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {}
        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            // A scrub move seeks only when it leaves the ±splitSecondFps window around the last
            // seek. With lastSeekTime 3000, a move to 3080 is skipped and a move to 3150 seeks and
            // becomes the new anchor.
            val limitedPostion = lastSeekTime - splitSecondFps
            if (position <= lastSeekTime + splitSecondFps && limitedPostion <= position) {
                // Still within the last seek window, no new seek needed
            }
            else {
                player?.seekTo(position)
                lastSeekTime = position
            }
        }
    }

    private fun backPressed(isActivityEnding: Boolean) {
        // Back does nothing in TRIM mode, which falls to the empty branch; trimming is left only
        // through cancel or save.
        when (singleMediaViewModel?.mode?.value) {
            SingleMediaPlayerViewModel.MediaMode.VIDEO -> {
                if (isReview == true) {
                    // Gallery reviews go back to single-video selection with the same video id and
                    // review model. Other reviews just close.
                    if (isFromGallery == true) {
                        val intent =
                            Intent(this, SelectVideoActivity::class.java)
                        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
                        intent.putExtra("intent_extra_select_single_video", true)
                        intent.putExtra("intent_extra_from_edit_video", false)
                        intent.putExtra("intent_extra_review_model", reviewModel)
                        startActivity(intent)
                        finish()
                    } else {
                        finish()
                    }
                } else {
                    // Recorded clips ask for confirmation; with isActivityEnding true the dialog
                    // offers delete-and-exit.
                    showRerecordAlert(isActivityEnding)
                }
            }
            SingleMediaPlayerViewModel.MediaMode.THUMBNAIL -> {
                if (thumbnailOnly == true) {
                    finish()
                } else {
                    player?.seekToDefaultPosition()
                    playerView?.hideController()
                    singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.VIDEO
                }
            }
            else -> {}
        }
    }

    private fun saveThumbnail() {
        // A thumbnail is taken from the trimmed file when one exists, so it matches what is
        // played. Otherwise it comes from the original file.
        val saveVideoPath =
            if (FileUtils.doesFileExist(
                    singleMediaViewModel?.trimmedPath ?: ""
                )
            ) {
                singleMediaViewModel?.trimmedPath
            } else {
                originalVideoPath
            }

        mediaRetriever.setDataSource(saveVideoPath)

        // The position is stored before the grab, so switchToThumbnailMode reopens at this frame
        // even if saving fails.
        singleMediaViewModel?.thumbnailSavedPosition = player?.currentPosition
        val thumbnailBitmap =
            mediaRetriever.getFrameAtTime((player?.currentPosition ?: 0).times(1000),
                MediaMetadataRetriever.OPTION_CLOSEST)

        // A null frame counts as a failure and skips the helper call.
        val isThumbnailSaved = thumbnailBitmap != null &&
            ThumbnailHelper.saveThumbnail(
                this,
                singleMediaViewModel,
                thumbnailBitmap,
                videoOrientation
            )
        OneDayLog.d(
            TAG,
            "thumbnail saved = $isThumbnailSaved"
        )
        if (isThumbnailSaved) {
            player?.seekToDefaultPosition()
            playerView?.hideController()
            val toast = Toast.makeText(this, "Thumbnail updated", Toast.LENGTH_LONG)
            toast.setGravity(Gravity.TOP, 0, 0)
            toast.show()
            if (thumbnailOnly == true) {
                finish()
            } else {
                singleMediaViewModel?.mode?.value = SingleMediaPlayerViewModel.MediaMode.VIDEO
            }
        } else {
            // On failure the dialog's first action retries the whole save at the player's current
            // position.
            this.showMaterialDialog(
                getString(R.string.error_thumbnail), "Try again", "Cancel",
                { _, _ -> saveThumbnail() },
                { dialog, _ -> dialog.dismiss() },
                Color.BLACK,
                Color.BLACK
            )

        }
    }

    private fun loadRecordedVideo() {
        OneDayLog.i(
            TAG,
            "VideoPath = $originalVideoPath"
        )
        // A missing file ends the activity instead of leaving the player unprepared.
        if (FileUtils.doesFileExist(originalVideoPath ?: "")) {
            val dataSourceFactory =
                DefaultDataSourceFactory(this, Util.getUserAgent(this, "OneDay"))
            val videoUri = Uri.parse(originalVideoPath)
            val videoSource =
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(videoUri)
            // The two flags reset the position to the start and keep the existing player state;
            // autoPlay then decides whether playback starts.
            player?.prepare(videoSource, true, false)
            player?.playWhenReady = autoPlay
        } else {
            finish()
        }
    }

    private fun loadTrimmedVideo(trimmedVideoPath: String) {
        OneDayLog.i(
            TAG,
            "TrimmedVideoPath = $trimmedVideoPath"
        )
        // Loads the trimmed file paused. Its frames are drawn with the trimmed flag set to true,
        // and frame errors are only logged so playback still works.
        if (FileUtils.doesFileExist(trimmedVideoPath)) {
            val dataSourceFactory =
                DefaultDataSourceFactory(this, Util.getUserAgent(this, "OneDay"))
            val videoUri = Uri.parse(trimmedVideoPath)
            val videoSource =
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(videoUri)
            player?.prepare(videoSource, true, false)
            player?.playWhenReady = false
            try {
                TrimHelper.showVideoFrames(
                    this,
                    trimmedVideoPath,
                    true,
                    trimFramesContainer, clipUuid
                )
            } catch (e: IllegalArgumentException) {
                OneDayLog.e(TAG, e.errorMessage())
            }
        } else {
            finish()
        }
    }

    override fun onRangeSeekBarValuesChanged(
        bar: RangeSeekBar,
        minValue: Double,
        maxValue: Double,
        progress: Double,
        onComplete: Boolean,
        thumb: Thumb?
    ) {
        // Any handle movement pauses playback first, so the preview seek is not overtaken by
        // playback.
        player?.playWhenReady = false
        // While dragging, only a preview seek happens. The length check and snapping wait for the
        // release, when onComplete is true.
        if (!onComplete) {
            showTrimPreview(progress)
            return
        } else if (isTrimLengthNotValid(thumb, minValue, maxValue)) {
            resetTrimValues(bar, minValue, maxValue, progress, thumb)
        } else {
            updateTrimValues(minValue, maxValue, progress, onComplete, thumb)
        }
    }

    private fun resetTrimValues(
        bar: RangeSeekBar,
        minValue: Double,
        maxValue: Double,
        progress: Double,
        thumb: Thumb?
    ) {
        // A start left too close to the end is moved 500 ms earlier and snapped to the previous
        // sync sample. An end too close to the start is moved 500 ms later and snapped to the next
        // one. The bar, the LiveData and the preview are all updated.
        if (thumb == Thumb.MIN) {
            val resultValue = TrimHelper.getCorrectTime(
                timeSamples,
                minValue - 500,
                TrimHelper.CutEnum.PREV
            ) * 1000
            bar.selectedMinValue = resultValue
            singleMediaViewModel?.selectedStart?.value = resultValue
            showTrimPreview(resultValue)
            return
        } else {
            val resultValue = TrimHelper.getCorrectTime(
                timeSamples,
                maxValue + 500,
                TrimHelper.CutEnum.NEXT
            ) * 1000
            bar.selectedMaxValue = resultValue
            singleMediaViewModel?.selectedEnd?.value = resultValue
            showTrimPreview(resultValue)
        }

    }

    private fun updateTrimValues(
        minValue: Double,
        maxValue: Double,
        progress: Double,
        onComplete: Boolean,
        thumb: Thumb?
    ) {
        // In thumbnail mode, the save button state is refreshed from the current player position.
        if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.THUMBNAIL) {
            ThumbnailHelper.enableSaveThumbnailBtn(player, singleMediaViewModel, thumbnailSaveBtn)
        }
        if (thumb == Thumb.MIN) {

            // The start is snapped to a sync sample without any shift. The end is taken from the
            // bar as is.
            val timeStamp = TrimHelper.getCorrectTime(
                timeSamples,
                minValue,
                TrimHelper.CutEnum.NONE
            ) * 1000
            OneDayLog.d(TAG, "Min Value :: $timeStamp")
            OneDayLog.d(
                TAG,
                "Max Value :: ${singleMediaViewModel?.selectedEnd?.value}"
            )
            singleMediaViewModel?.selectedStart?.value = timeStamp
            singleMediaViewModel?.selectedEnd?.value = maxValue
            OneDayLog.d(TAG, "progress = $progress")
            showTrimPreview(timeStamp)
        } else if (thumb == Thumb.MAX) {

            // The end is snapped; isTrimReset makes the next play start again from the selected
            // start instead of this end preview.
            val timeStamp = TrimHelper.getCorrectTime(
                timeSamples,
                maxValue,
                TrimHelper.CutEnum.NONE
            ) * 1000
            OneDayLog.d(
                TAG,
                "Min Value :: ${singleMediaViewModel?.selectedStart?.value}"
            )
            OneDayLog.d(TAG, "Max Value :: $timeStamp")
            singleMediaViewModel?.selectedStart?.value =
                minValue
            singleMediaViewModel?.selectedEnd?.value = timeStamp
            showTrimPreview(timeStamp)
            isTrimReset = true
            handleStartTimerViewElement()

        } else if (onComplete) {
            showTrimPreview(progress)
        }
        // The save button is enabled only once the bar reports a change. Nothing here disables it
        // again.
        if (trimRangeSeekBar?.valuesChanged == true) {
            trimSaveBtn?.isEnabled = true
            trimSaveBtn?.setBackgroundResource(R.drawable.button_bg)
        }
    }

    private fun showTrimPreview(progress: Double) {
        // lastSeekTime is anchored to the selected start, not to the previewed position, so the
        // scrub window centres on the trim start.
        player?.seekTo(progress.toLong())
        lastSeekTime = singleMediaViewModel?.selectedStart?.value?.toLong() ?: 0L
        findViewById<TextView>(R.id.exo_position).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.exo_trim_start_position).visibility = View.VISIBLE
        if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM) {
            // The frame strip turns red while a trim preview is shown. resetVideoView restores
            // black once the bar is no longer dragging.
            trimFramesContainer?.setBackgroundColor(ContextCompat.getColor(this, R.color.sales_red))
        } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.THUMBNAIL) {
            ThumbnailHelper.enableSaveThumbnailBtn(player, singleMediaViewModel, thumbnailSaveBtn)
        }
    }

    private fun isTrimLengthNotValid(
        thumb: Thumb?,
        minValue: Double,
        maxValue: Double
    ): Boolean {
        // The snapped handle is measured against the other raw handle. A span under 1000 ms is too
        // short: a start snapped to 4,200 with the end at 5,000 gives 800. A null thumb always
        // passes.
        return if (thumb != null) {
            val timeStamp = if (thumb == Thumb.MIN) {
                maxValue - TrimHelper.getCorrectTime(
                    timeSamples,
                    minValue,
                    TrimHelper.CutEnum.NONE
                ) * 1000
            } else {
                TrimHelper.getCorrectTime(
                    timeSamples,
                    maxValue,
                    TrimHelper.CutEnum.NONE
                ) * 1000 - minValue
            }
            timeStamp < 1000.0
        } else false
    }

    override fun resetVideoView() {
        if (trimRangeSeekBar?.mIsDragging == false) {
            trimFramesContainer?.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
        }
    }

    private fun resetSeekBar() {
        if (trimRangeSeekBar != null) {
            // The value depends on the selected maximum: above 30,000 ms it is 1000, above 15,000
            // it is 500, otherwise 50. A 20,000 ms selection gives 500.
            val smallestPartSize: Double =
                if ((trimRangeSeekBar?.selectedMaxValue ?: 0.0) > 30_000) {
                    1000.0
                } else if ((trimRangeSeekBar?.selectedMaxValue ?: 0.0) > 15_000) {
                    500.0
                } else {
                    50.0
                }
            trimRangeSeekBar?.videoProgress = smallestPartSize
        }
        trimRangeSeekBar?.invalidate()
    }

    /**
     * Created on the main thread at construction, so posted progress updates run on the UI thread.
     */
    private val handler = Handler()
    /**
     * Running this reposts updateProgress, closing the loop: each update schedules the next one
     * 100 ms later.
     */
    private val runnable: Runnable = Runnable {
        updateProgress()
    }

    private fun updateProgress() {
        handler.postDelayed({
            updateProgressAction()
        }, 100)
    }

    private fun updateProgressAction() {
        OneDayLog.d(
            TAG,
            "updateProgress = ${player?.currentPosition}"
        )
        // The trim start label follows playback only while it is visible, meaning trim previews or
        // after a max-handle change.
        if (findViewById<TextView>(R.id.exo_trim_start_position)?.visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.exo_trim_start_position)?.text =
                player?.currentPosition?.formattedDurationWithMillis()
        }
        trimRangeSeekBar?.updateProgress(player?.currentPosition?.toDouble() ?: 0.0)

        if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.TRIM) {
            trimFramesContainer?.visibility = View.VISIBLE

            // Trim previews stop at the selected end. With a 2,000..8,000 selection, reaching
            // 8,000 pauses and seeks back to 2,000, and the marker moves there too.
            if ((player?.currentPosition?.toDouble() ?: 0.0) >= (singleMediaViewModel?.selectedEnd?.value
                    ?: 0.0)
            ) {
                player?.playWhenReady = false
                player?.seekTo(singleMediaViewModel?.selectedStart?.value?.toLong() ?: 0)
                trimRangeSeekBar?.videoProgress = (
                    singleMediaViewModel?.selectedStart?.value ?: 0.0
                )
                trimRangeSeekBar?.invalidate()
            }

        } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.VIDEO) {
            trimRangeSeekBar?.invalidate()
        } else if (singleMediaViewModel?.mode?.value == SingleMediaPlayerViewModel.MediaMode.THUMBNAIL) {
            ThumbnailHelper.enableSaveThumbnailBtn(player, singleMediaViewModel, thumbnailSaveBtn)
            trimRangeSeekBar?.invalidate()
        }

        // Schedules the next tick. Only removeCallbacksAndMessages(null) in onPlayerStateChanged
        // stops the chain.
        runnable.run()
    }

    private fun showRerecordAlert(isActivityEnding: Boolean) {
        OneDayLog.d(
            TAG,
            "Showing user rerecord Alert"
        )
        player?.playWhenReady = false
        val message =
            getString(if (isActivityEnding) R.string.delete_exit_alert_message else R.string.rerecord_alert_message)
        val positiveCallBack =
            { dialog: DialogInterface?, _: Int ->
                Thread {
                    showRerecordAlertAction(dialog)
                }.start()
            }
        val negativeCallBack =
            DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
            }

        val positiveButtonText =
            if (isActivityEnding) {
                getString(R.string.delete_exit)
            } else {
                getString(R.string.rerecord)
            }


        // A failure to show the dialog is logged, and playback stays paused.
        try {
            this.showMaterialDialog(
                message,
                positiveButtonText,
                getString(R.string.cancel),
                positiveCallBack,
                negativeCallBack,
                ContextCompat.getColor(this, R.color.sales_red),
                ContextCompat.getColor(this, R.color.black)
            )
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.errorMessage())
        }


    }

    private fun showRerecordAlertAction(dialog: DialogInterface?) {
        runOnUiThread {
            dialog?.dismiss()
            player?.release()
            finish()
        }
    }

    private fun showUploadAlert() {
        // The memory-name prompt appears only when the activity has requested portrait
        // orientation.
        if (this.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            SingleVideoHelper.showMemoryNameAlert(
                this,
                clipUuid,
                singleMediaViewModel?.userName ?: ""
            )
        }
    }

    private fun saveAndContinue() {
        // Hands the parent video id and review flags to the editor, then closes, so back from the
        // editor does not return here.
        val intent = Intent(this, EditVideoActivity::class.java)
        intent.putExtra(
            "INTENT_EXTRA_VIDEO_UNIQUE_ID",
            singleMediaViewModel?.videoUuid
        )
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_from_resident_story", isFromResidentStory)
        startActivity(intent)
        finish()
    }

    private fun addClip() {
        // Nothing is copied without a source path.
        if (originalVideoPath.isNullOrEmpty()) {
            return
        }
        OneDayLog.d(
            TAG,
            "Selected video path = $originalVideoPath"
        )
        // The UUID and both paths are kept in fields once set, so a repeated tap reuses the same
        // clip id and destination.
        if (clipsUUID.isNullOrEmpty()) {
            clipsUUID = UUID.randomUUID().toString()
        }

        if (nextVideoAbsolutePath.isNullOrEmpty()) {
            nextVideoAbsolutePath = getVideoFilePath().first
        }
        if (nextThumbnailAbsolutePath.isNullOrEmpty()) {
            nextThumbnailAbsolutePath = getVideoFilePath().second
        }
        OneDayLog.d(
            TAG,
            "path of saved video = ${nextVideoAbsolutePath}}"
        )
        // Copying, thumbnail creation and the insert run on an IO coroutine. The clipInserted
        // observer handles navigation once the view model reports the insert.
        Coroutines.io {
            FileUtils.copyFile(originalVideoPath!!, nextVideoAbsolutePath ?: "")
            createThumbnailAndInsertClip()
        }
    }

    private fun createThumbnailAndInsertClip() {
        val isThumbnailCreated = ImageHelper.createThumbnail(
            this,
            nextVideoAbsolutePath ?: "",
            nextThumbnailAbsolutePath ?: ""
        )
        // A failed thumbnail is only logged. The clip is still inserted with its thumbnail path.
        if (!isThumbnailCreated) {
            OneDayLog.d(
                TAG,
                "Thumbnail creation $isThumbnailCreated}"
            )
        }
        insertNewClip()
    }

    private fun insertNewClip() {
        // Runs off the main thread from addClip's coroutine. The clip duration is read from the
        // copied file, not the source.
        val videoUniqueId = singleMediaViewModel?.videoUuid!!
        val clip = SalesClips()
        clip.clipUniqueId = clipsUUID!!
        clip.clipPath = nextVideoAbsolutePath
        clip.videoUniqueId = videoUniqueId
        clip.clipThumbnailPath = nextThumbnailAbsolutePath
        clip.clipDateCreated = Calendar.getInstance().time
        clip.clipDuration =
            VideoHelper.getVideoDuration(this@SingleMediaPlayerActivity, nextVideoAbsolutePath ?: "")
        singleMediaViewModel?.addClip(videoUniqueId, clip)
    }

    private fun getVideoFilePath(): Pair<String, String> {
        // The UUID is fixed before any path is built, so video and thumbnail paths share one clip
        // folder.
        if (clipsUUID.isNullOrEmpty()) {
            clipsUUID = UUID.randomUUID()?.toString()
        }
        val videoUniqueId = singleMediaViewModel?.videoUuid
        val videoPath = FileUtils.getClipsVideoPath(
            this,
            videoUniqueId!!,
            clipsUUID ?: "clipsUUID",
            "video.mp4"
        )
        OneDayLog.d(
            TAG,
            "videoPath = $videoPath"
        )
        val videoThumbnailPath =
            FileUtils.getClipsVideoThumbnailPath(
                this,
                videoUniqueId,
                clipsUUID ?: "clipsUUID",
                "thumbnail.jpeg"
            )
        // Creates an empty file at the video path if none exists, so the copy in addClip has a
        // target.
        if (!FileUtils.doesFileExist(videoPath))
            FileUtils.createFile(File(videoPath))
        return Pair(videoPath, videoThumbnailPath)
    }

    private fun showLogoImage(){
        // View access is moved to the main thread whichever thread calls this. Nothing is shown
        // when the selected community has no watermark file name.
        runOnUiThread {
            val mCommunity = OneDayAccountSessionManager.getInstance().selectedCommunity
            mCommunity?.waterMarkFileName?.let {
                val communityLogoPath = FileUtils.getCommunityWaterMarkPath(this, mCommunity.communityUuid, it)
                ivCommunityLogo = ivCommunityLogo ?: ImageHelper.createLogoImageView(this, playerView)
                ImageHelper.displayLogo(ivCommunityLogo!!, communityLogoPath)
            }
        }
    }

}
