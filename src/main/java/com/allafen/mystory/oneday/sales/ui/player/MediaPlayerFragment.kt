/*
 * Plays a preview as a video sequence on one ExoPlayer, with a second ExoPlayer looping a separate
 * audio track in step with it. onViewCreated reads the Preview from the arguments, registers for
 * the host activity's thumbnail-save result, builds both players, then playVideo prepares the
 * sources, applies the volume balance and the start position. After that, onPlayerStateChanged
 * keeps the audio in sync, toggles the spinner and the save button, and starts updateProgress, a
 * loop that refreshes the nameplate, prompt and fade overlays. Those overlays are added to the
 * PlayerView after layout, and onPause and onDestroy stop the players and the loop.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoActivity
import com.allafen.mystory.oneday.ui.storypreview.NamePlateView
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.PreviewHelper
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import kotlin.math.roundToInt

/**
 * Registered as its own player listener in playVideo, so every video state change reaches
 * onPlayerStateChanged.
 */
class MediaPlayerFragment : Fragment(), Player.EventListener {
    private var player: SimpleExoPlayer? = null
    /**
     * Plays the looping preview audio; its playWhenReady is copied from the video player on each
     * state change, so it plays and pauses with the video.
     */
    private var audioPlayer: SimpleExoPlayer? = null
    private var preview: Preview? = null
    private var playerView: PlayerView? = null
    private var ivCommunityLogo: ImageView? = null
    private var tvPrompt: TextView? = null
    private var nameplatePreview: NamePlateView? = null
    /**
     * Window index the nameplate was last refreshed for; starting at -1 means the first
     * updateNameplateForNextVideo call differs from any real index and triggers a refresh.
     */
    private var nameplateVideoIndex = -1
    /**
     * Set true only inside the posted progress tick and cleared wherever pending callbacks are
     * removed; STATE_READY starts updateProgress only while it is false, so two loops don't run at
     * once.
     */
    private var isHandlerRunning = false
    private var audioPlayerView: PlayerView? = null
    private var previewFadeView: View? = null
    /**
     * Maps a window index to the position in milliseconds at which that clip transitions; replaced
     * by the map returned from PreviewHelper.buildMediaSource.
     */
    private var transition: HashMap<Int, Double> = HashMap()
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment; the
     * progress ticks are posted here.
     */
    private val handler = Handler()
    /**
     * When true, the control bar and close button are hidden after every state change and a tap on
     * the player toggles fl_exo_container instead.
     */
    var hideControls = false
    /**
     * updateProgress re-posts this runnable from inside its own tick, which is what keeps the
     * progress loop going.
     */
    private val runnable = Runnable { updateProgress() }
    private var controlView: LinearLayout? = null
    private var videoCloseBtn: ImageButton? = null

    companion object {
        private val TAG = MediaPlayerFragment::class.java.simpleName
        /**
         * Shared by all instances; showVideoTitle uses it to choose between the activity's story
         * title and CreateVideoActivity.videoTitle.
         */
        var isFromResidentStory = false
        /**
         * Stores the preview under the "preview" key that onViewCreated reads back; a non-null
         * preview is expected, because playVideo dereferences volumeSliderLevel with !!.
         */
        fun newInstance(preview: Preview?): MediaPlayerFragment {
            val args = Bundle()
            args.putSerializable("preview", preview)
            val fragment = MediaPlayerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_preview_media_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast leaves preview null when the argument is missing or of another type.
        preview = arguments?.getSerializable("preview") as? Preview

        // Order matters: initPlayer creates the players that playVideo prepares; if the fragment
        // isn't added, initPlayer returns early, player stays null and the player calls in
        // playVideo do nothing.
        initObservers()
        initPlayer()
        playVideo()
    }

    /**
     * Pauses both players and drops any pending progress tick; clearing the flag lets the next
     * STATE_READY start the loop again.
     */
    override fun onPause() {
        super.onPause()
        audioPlayer?.playWhenReady = false
        player?.playWhenReady = false
        handler.removeCallbacksAndMessages(null)
        isHandlerRunning = false
    }

    /**
     * Releases both players and nulls them, so later safe calls on them become no-ops; passing
     * null to removeCallbacksAndMessages removes every pending tick.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        audioPlayer?.release()
        audioPlayer = null
        player = null
        handler.removeCallbacksAndMessages(null)
        isHandlerRunning = false
    }

    private fun initObservers() {
        // Observes the thumbnail-save result with the activity as lifecycle owner: success
        // finishes the activity after 500 ms, failure shows the retry dialog.
        if (activity is MediaPlayerActivity) {
            (activity as MediaPlayerActivity).mediaPlayerViewModel?.thumbnailUpdated?.observe(
                activity as MediaPlayerActivity, Observer { updated ->
                    (activity as MediaPlayerActivity).hideLoadingDialog()
                    if (updated) {
                        // LiveData delivers on the main thread, so this new Handler posts the
                        // delayed finish there.
                        Handler().postDelayed({
                            (activity as MediaPlayerActivity).finish()
                        }, 500)
                    } else {
                        showUpdateFailedDialog()
                    }
                }
            )
        }
    }

    private fun showUpdateFailedDialog() {
        // Retry repeats saveThumbnail with the current position and window, falling back to 0 for
        // each when the player has been released.
        val positiveButtonListener = DialogInterface.OnClickListener { di, which ->
            di.dismiss()
            (activity as MediaPlayerActivity).mediaPlayerViewModel?.saveThumbnail(
                context,
                preview,
                player?.currentPosition?: 0,
                player?.currentWindowIndex ?: 0
            )
        }
        // Cancel gives up and closes the activity.
        val negativeButtonListener = DialogInterface.OnClickListener { di, which ->
            di.dismiss()
            (activity as MediaPlayerActivity).finish()
        }
        (activity as MediaPlayerActivity).showMaterialDialog(
            getString(R.string.error_thumbnail),
            getString(R.string.alertTryAgain),
            getString(R.string.cancel), positiveButtonListener, negativeButtonListener,
            ContextCompat.getColor(requireContext(), R.color.sales_black), false, true
        )
    }

    private fun initPlayer() {
        if (!isAdded) {
            return
        }
        // Looked up in the activity's layout rather than the fragment's own view, so the activity
        // must contain preview_player_view.
        playerView = activity?.findViewById(R.id.preview_player_view)
        controlView = playerView?.findViewById(R.id.layout_exo_control_view) //Control visibility views
        videoCloseBtn = playerView?.findViewById(R.id.iv_video_close) //Control visibility views
        val trackSelector: TrackSelector = DefaultTrackSelector()
        val loadControl: LoadControl = DefaultLoadControl()
        // The video player is built with a default track selector and load control.
        player = SimpleExoPlayer.Builder(requireActivity()).setTrackSelector(trackSelector).setLoadControl(loadControl).build()
        // Posting defers overlay creation until playerView has been laid out, so the width and
        // height used by showPromptImage and addFadeView are measured values. Order matters too:
        // the nameplate is created before showLogoImage sets its logo flag.
        playerView?.post {
            setNameplateInfo()
            showLogoImage()
            showPromptImage()
            addFadeView()
        }
        // Taps only toggle the container when hideControls is set; layout!! requires
        // fl_exo_container to exist in the fragment view.
        playerView?.setOnClickListener {
            if (!hideControls) return@setOnClickListener
            val layout = view?.findViewById<FrameLayout>(R.id.fl_exo_container)
            if (layout!!.visibility == View.VISIBLE) {
                layout.visibility = View.GONE
            } else {
                layout.visibility = View.VISIBLE
            }
        }
        playerView?.player = player
        playerView?.setShowMultiWindowTimeBar(true)
        // Fitting is applied both to the view's aspect frame and to the player's video scaling.
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        view?.findViewById<ProgressBar>(R.id.exo_progress_bar)?.visibility = View.VISIBLE
        audioPlayerView = activity?.findViewById(R.id.preview_audio_player)
        // The audio player gets its own view, track selector and load control, independent of the
        // video player.
        audioPlayer = SimpleExoPlayer.Builder(requireActivity()).setTrackSelector(DefaultTrackSelector()).setLoadControl(DefaultLoadControl()).build()
        audioPlayerView?.player = audioPlayer
        audioPlayerView = activity?.findViewById(R.id.preview_audio_player)
    }

    /**
     * Play selected media content
     */
    private fun playVideo() {
        // Shows the time bar views and the title, builds and prepares both sources, sets the
        // volume balance and start position, then picks thumbnail or normal mode.
        view?.findViewById<TextView>(R.id.exo_position)?.visibility = View.VISIBLE
        view?.findViewById<DefaultTimeBar>(R.id.exo_progress)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.exo_duration)?.visibility = View.VISIBLE
        // The title view is shown only for a non-empty title; showVideoTitle later overwrites this
        // text.
        if (!preview?.title.isNullOrEmpty()) {
            view?.findViewById<CesTextView>(R.id.exo_title)?.visibility = View.VISIBLE
            view?.findViewById<CesTextView>(R.id.exo_title)?.text = preview?.title
        }

        // Only makes the author view visible; its text is set in showVideoTitle.
        if(!preview?.authorTimeStamp.isNullOrEmpty()) {
            view?.findViewById<CesTextView>(R.id.exo_author)?.visibility = View.VISIBLE
            val name = preview?.authorTimeStamp ?: ""
            if (name.length > 0) {

            }
        }

        // The back button is wired only when hosted by MediaPlayerActivity.
        if(activity is MediaPlayerActivity) {
            view?.findViewById<ImageButton>(R.id.exo_btn_back)?.setOnClickListener {
                activity?.finish()
            }
        }

        // buildMediaSource returns the media source together with the transition map, which
        // replaces the field used by the fade check in updateProgress.
        val (mediaSource, transition) = PreviewHelper.buildMediaSource(requireActivity(), preview, transition)
        this.transition = transition

        // Resets the position to the start while keeping the player state.
        player?.prepare(mediaSource, true, false)
        // volumeSliderLevel acts as a balance. Values 11 to 20 lower the video volume in 0.1 steps
        // (13 gives 0.7, 20 mutes), and the audio block below lowers the music for 9 down to 0.
        // Exactly 10, or a value that isn't a whole step, leaves both players at their default
        // volume.
        if (preview?.volumeSliderLevel!! > 10) {
            if (preview?.volumeSliderLevel == 11.0) {
                player?.volume = 0.9f
            } else if (preview?.volumeSliderLevel == 12.0) {
                player?.volume = 0.8f
            } else if (preview?.volumeSliderLevel == 13.0) {
                player?.volume = 0.7f
            } else if (preview?.volumeSliderLevel == 14.0) {
                player?.volume = 0.6f
            } else if (preview?.volumeSliderLevel == 15.0) {
                player?.volume = 0.5f
            } else if (preview?.volumeSliderLevel == 16.0) {
                player?.volume = 0.4f
            } else if (preview?.volumeSliderLevel == 17.0) {
                player?.volume = 0.3f
            } else if (preview?.volumeSliderLevel == 18.0) {
                player?.volume = 0.2f
            } else if (preview?.volumeSliderLevel == 19.0) {
                player?.volume = 0.1f
            } else if (preview?.volumeSliderLevel == 20.0) {
                player?.volume = 0.0f
            }
        }
        // The audio source is read through a default data source with the "OneDay" user agent; a
        // null path is parsed from an empty string.
        val dataSourceFactory = DefaultDataSourceFactory(requireActivity(), Util.getUserAgent(requireActivity(), "OneDay"))
        val uri = Uri.parse(preview?.previewAudioPath ?: "")
        val audioSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        // Looping lets music that is shorter than the video keep playing under it; seekAudioTo
        // relies on this wrap-around.
        audioPlayer?.prepare(LoopingMediaSource(audioSource), true, false)
        // Mirror of the video block: 9 gives the music 0.9, 1 gives 0.1 and 0 mutes it.
        if (preview?.volumeSliderLevel!! < 10) {
            if (preview?.volumeSliderLevel == 9.0) {
                audioPlayer?.volume = 0.9f
            } else if (preview?.volumeSliderLevel == 8.0) {
                audioPlayer?.volume = 0.8f
            } else if (preview?.volumeSliderLevel == 7.0) {
                audioPlayer?.volume = 0.7f
            } else if (preview?.volumeSliderLevel == 6.0) {
                audioPlayer?.volume = 0.6f
            } else if (preview?.volumeSliderLevel == 5.0) {
                audioPlayer?.volume = 0.5f
            } else if (preview?.volumeSliderLevel == 4.0) {
                audioPlayer?.volume = 0.4f
            } else if (preview?.volumeSliderLevel == 3.0) {
                audioPlayer?.volume = 0.3f
            } else if (preview?.volumeSliderLevel == 2.0) {
                audioPlayer?.volume = 0.2f
            } else if (preview?.volumeSliderLevel == 1.0) {
                audioPlayer?.volume = 0.1f
            } else if (preview?.volumeSliderLevel == 0.0) {
                audioPlayer?.volume = 0.0f
            }
        }
        // A missing or non-positive seekTo starts the first window at 0 and leaves the audio at
        // its start. Otherwise playback resumes at the saved window and position, and the audio is
        // aligned to that position within the window.
        if (preview?.seekTo == null || preview?.seekTo!! <= 0) {
            player?.seekTo(0, 0)
        } else {
            player?.seekTo(preview?.currentWindowIndex ?: 0, preview?.seekTo ?: 0)
            seekAudioTo(preview?.seekTo ?: 0)
        }
        player?.addListener(this)
        if(activity is MediaPlayerActivity) {
            // In thumbnail mode the video starts paused so the user can scrub to a frame, with
            // save and cancel buttons in place of the back button.
            if ((activity as MediaPlayerActivity).fromThumbnail) {
                player?.playWhenReady = false
                playerView?.controllerHideOnTouch = true
                configureThumbnailOptions(true)
            } else {
                player?.playWhenReady = true
                configureThumbnailOptions(false)
            }
        }else{
            player?.playWhenReady = true
            configureThumbnailOptions(false)
        }
    }

    /**
     * When thumbnail created it appends extra options
     */
    private fun configureThumbnailOptions(isFromThumbnail: Boolean) {
        // Thumbnail mode: save pauses the video, shows a loading dialog and asks the view model to
        // save the current frame; initObservers receives the result.
        if (isFromThumbnail) {
            view?.findViewById<ImageButton>(R.id.exo_btn_back)?.visibility = View.GONE
            showVideoTitle()
            view?.findViewById<CesButton>(R.id.exo_positive_btn)?.visibility = View.VISIBLE
            view?.findViewById<CesButton>(R.id.exo_negative_btn)?.visibility = View.VISIBLE
            view?.findViewById<CesButton>(R.id.exo_negative_btn)?.text = getString(R.string.cancel)
            view?.findViewById<CesButton>(R.id.exo_positive_btn)?.text = getString(R.string.save_thumbnail)
            view?.findViewById<CesButton>(R.id.exo_negative_btn)?.setOnClickListener {
                player?.playWhenReady = false
                activity?.finish()
            }
            view?.findViewById<CesButton>(R.id.exo_positive_btn)?.setOnClickListener {
                player?.playWhenReady = false
                if(activity is MediaPlayerActivity) {
                    (activity as MediaPlayerActivity).showLoadingDialog(false)
                    (activity as MediaPlayerActivity).mediaPlayerViewModel?.saveThumbnail(context, preview, player?.currentPosition?: 0, player?.currentWindowIndex ?: 0)
                }
            }
        } else {
            // Normal mode: the buttons are made INVISIBLE rather than GONE, so they keep their
            // space in the layout.
            view?.findViewById<ImageButton>(R.id.exo_btn_back)?.visibility = View.VISIBLE
            showVideoTitle()
            view?.findViewById<CesButton>(R.id.exo_positive_btn)?.visibility = View.INVISIBLE
            view?.findViewById<CesButton>(R.id.exo_negative_btn)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Update video title and author from view title
     */
    private fun showVideoTitle() {
        // A missing activity or resident name gives an empty author line.
        var residentName = (activity as? MediaPlayerActivity)?.residentName
        if (residentName == null) {
            residentName = ""
        }
        view?.findViewById<CesTextView>(R.id.exo_author)?.text = residentName
        view?.findViewById<CesTextView>(R.id.exo_author)?.visibility = View.VISIBLE
        // This runs after playVideo, so the title chosen here replaces preview.title; exo_title
        // must exist in the layout because of the !! below.
        if(isFromResidentStory){
            view?.findViewById<CesTextView>(R.id.exo_title)?.text = (activity as? MediaPlayerActivity)?.storyTitle ?: ""
        }else{
            view?.findViewById<CesTextView>(R.id.exo_title)!!.text = CreateVideoActivity.videoTitle
        }

        view?.findViewById<CesTextView>(R.id.exo_title)?.visibility = View.VISIBLE
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // The nameplate is refreshed before the switch for every state except buffering and ready;
        // ready refreshes it itself only while playing.
        if (playbackState != Player.STATE_BUFFERING && playbackState != Player.STATE_READY) {
            updateNameplateState()
        }
        // The audio follows the video's play/pause intent; the buffering branch overrides this
        // right after.
        audioPlayer?.playWhenReady = playWhenReady
        when (playbackState) {
            // When the player stops, the audio is re-seeked to the video position, the progress
            // loop is stopped and the spinner is hidden.
            Player.STATE_IDLE -> {
                OneDayLog.d(TAG, "Sample paused")
                seekAudioTo(player?.currentPosition ?: 0)
                handler.removeCallbacksAndMessages(null)
                isHandlerRunning = false
                view?.findViewById<ProgressBar>(R.id.exo_progress_bar)?.visibility = View.GONE
                updateNameplateState()
            }
            Player.STATE_BUFFERING -> {
                OneDayLog.d(TAG, "Sample buffering")
                // A seek also buffers, so the audio follows the video to its new position.
                seekAudioTo(player?.currentPosition ?: 0)
                // Music is held while the video buffers so that it doesn't run ahead of the
                // picture.
                audioPlayer?.playWhenReady = false
                handler.removeCallbacksAndMessages(null)
                isHandlerRunning = false
                view?.findViewById<ProgressBar>(R.id.exo_progress_bar)?.visibility = View.VISIBLE
            }
            Player.STATE_READY -> {
                OneDayLog.d(TAG, "Sample playing")
                // Restarts the progress loop only when none is running.
                if (!isHandlerRunning) {
                    updateProgress()
                }
                view?.findViewById<ProgressBar>(R.id.exo_progress_bar)?.visibility = View.GONE
                // While playing, save is always enabled. While paused, it is enabled only past the
                // first millisecond, so position 0 or 1 shows the gray disabled button.
                // exo_positive_btn must exist because of the !!.
                if (playWhenReady) {
                    view?.findViewById<CesButton>(R.id.exo_positive_btn)!!.isEnabled = true
                    context?.let { view?.findViewById<CesButton>(R.id.exo_positive_btn)!!.background  = ContextCompat.getDrawable(it,R.drawable.button_green_bg) }
                    updateNameplateState()
                } else {
                    nameplatePreview?.pauseAnimation()
                    if (player != null) {
                        if (player!!.currentPosition > 1) {
                            view?.findViewById<CesButton>(R.id.exo_positive_btn)!!.isEnabled = true
                            context?.let { view?.findViewById<CesButton>(R.id.exo_positive_btn)!!.background  = ContextCompat.getDrawable(it,R.drawable.button_green_bg) }
                        } else {
                            view?.findViewById<CesButton>(R.id.exo_positive_btn)!!.isEnabled = false
                            context?.let { view?.findViewById<CesButton>(R.id.exo_positive_btn)!!.background  = ContextCompat.getDrawable(it,R.drawable.gray_disabled_layout_bg) }
                        }
                    }
                }
            }
            Player.STATE_ENDED -> {
                OneDayLog.d(TAG, "Sample end")
                // At the end, both players rewind to 0 and pause, so playback only restarts on the
                // user's request.
                player?.seekTo(0, 0)
                audioPlayer?.seekTo(0, 0)
                player?.playWhenReady = false
                audioPlayer?.playWhenReady = false
                handler.removeCallbacksAndMessages(null)
                isHandlerRunning = false
                view?.findViewById<ProgressBar>(R.id.exo_progress_bar)?.visibility = View.GONE
                if (hideControls) {
                    controlView!!.visibility = View.GONE
                    videoCloseBtn!!.visibility = View.GONE
                    playerView?.controllerHideOnTouch = false
                    playerView?.controllerShowTimeoutMs = 0
                }
            }
            // Stops the loop and shows the spinner like buffering, but without re-seeking or
            // pausing the audio.
            8 -> {
                handler.removeCallbacksAndMessages(null)
                isHandlerRunning = false
                view?.findViewById<ProgressBar>(R.id.exo_progress_bar)?.visibility = View.VISIBLE
                OneDayLog.d(TAG,"Sample connecting")
            }
        }

        // Repeated after every state change so the controls stay hidden while hideControls is set;
        // a show timeout of 0 keeps the PlayerView controller from auto-hiding. controlView and
        // videoCloseBtn must have been found in initPlayer.
        if (hideControls) {
            controlView!!.visibility = View.GONE
            videoCloseBtn!!.visibility = View.GONE
            playerView?.controllerHideOnTouch = false
            playerView?.controllerShowTimeoutMs = 0
        }
    }

    /**
     * This is a helper function to synchronize audio with video.
     * It keeps audio and video are running together
     *
     * @param position playback current position
     */
    private fun seekAudioTo(position: Long) {
        // Maps a video position onto the looping audio. Inside the track it seeks directly; past
        // the end it wraps by modulo, so a 30000 ms track at position 75000 seeks to 15000. A
        // duration of 0 or 1 skips the seek.
        val audioDuration = preview?.previewAudioDuration?.toInt() ?: 0
        if (position < audioDuration) {
            audioPlayer?.seekTo(position)
        } else {
            if ((preview?.previewAudioDuration?.toInt() ?: 0) > 1) {
                val divide: Long = position % (preview?.previewAudioDuration?.toInt() ?: 1)
                audioPlayer?.seekTo(divide)
            }
        }
    }

    /**
     * Update logo image real-time
     */
    fun updateLogoRealtime(){
        // Public entry that re-runs showLogoImage, which reuses the existing logo view instead of
        // adding another.
        showLogoImage()
    }

    /**
     * Keep update essential information for video preview playing with this handler
     */
    private fun updateProgress() {
        // Runs the nameplate and prompt updates at once. Only when fadeRequired is set does it
        // post a 100 ms tick that checks the fade and calls runnable, which re-enters this method.
        // Without fading the updates happen once per call and isHandlerRunning stays false.
        updateNameplateForNextVideo()
        updatePromptInfo()
        if (preview?.fadeRequired == true) {
            handler.postDelayed({
                isHandlerRunning = true
                val currentPosition = player?.currentPosition
                val windowIndex = player?.currentWindowIndex
                // Assumes the transition keys run from 0 to size - 1, so the last key marks the
                // last clip.
                val isLastVideo = windowIndex == this.transition.size - 1
                if (currentPosition != null) {
                    // A window with no transition entry falls back to 0.
                    val transitionPoint = windowIndex?.let { transition[it] }?.roundToInt() ?: 0
                    // The fade starts in a 100 ms band, matching the tick interval, that ends 1000
                    // ms before the transition: for a transition at 8000 it fires when the
                    // position is between 6900 and 7000.
                    if (currentPosition < transitionPoint - 1000 && currentPosition > transitionPoint - 1100) {
                        PreviewHelper.fadeOutAnimation(activity, isLastVideo, previewFadeView)
                    }
                } else {
                    // A released player gives a null position, and the fade is cleared.
                    PreviewHelper.clearFade(previewFadeView)
                }
                runnable.run()
            }, 100)
        }
    }

    /**
     * Add or update watermark image to player view
     */
    private fun showLogoImage() {
        // Local previews only. The logo view is created once over playerView and then reused, and
        // the nameplate is told a logo is present so it can account for it.
        if (preview?.isLocal != true) return
        activity?.runOnUiThread {
            val community =
                OneDayAccountSessionManager.instance.selectedCommunity
            val watermarkImage = community?.waterMarkFileName
            if (watermarkImage != null && activity != null) {
                val filePath = FileUtils.getCommunityWaterMarkPath(
                    activity!!,
                    community!!.communityUuid, watermarkImage
                )
                if (ivCommunityLogo == null) {
                    ivCommunityLogo = ImageHelper.createLogoImageView(
                        activity!!, playerView
                    )
                }
                ImageHelper.displayLogo(ivCommunityLogo!!, filePath)
                nameplatePreview?.isLogoAvailable = true
            }
        }
    }

    /**
     * Add TextView for showing prompt text in player view
     */
    private fun showPromptImage() {
        // Local previews only: adds a white TextView the size of the measured player at child
        // index 3; updatePromptInfo fills it and shows or hides it per clip.
        if (preview?.isLocal != true) return
        context?.let {
            tvPrompt =  TextView(it)
            var layoutParams = FrameLayout.LayoutParams(playerView?.width ?: 0, playerView?.height ?: 0)
            layoutParams.setMargins(0, 0, 0, 0)
            tvPrompt?.setPadding(16, 0, 16, 0)
            tvPrompt?.layoutParams = layoutParams
            tvPrompt?.setBackgroundColor(ContextCompat.getColor(it,R.color.white))
            playerView?.addView(tvPrompt, 3)
        }
    }

    /**
     * Add view to showing fade background
     */
    private fun addFadeView() {
        // Adds a black, fully transparent overlay the size of the player at child index 1;
        // PreviewHelper animates it in fadeOutAnimation and resets it in clearFade.
        context?.let {
             previewFadeView = View(it)
            var layoutParamsView = FrameLayout.LayoutParams(playerView?.width ?: 0, playerView?.height ?: 0)
            layoutParamsView.setMargins(0, 0, 0, 0)
            previewFadeView?.layoutParams = layoutParamsView
            previewFadeView?.setBackgroundColor(ContextCompat.getColor(it,R.color.black))
            previewFadeView?.alpha = 0f
            playerView?.addView(previewFadeView, 1)
        }
    }

    /**
     * Add nameplate view to player view.
     */
    private fun setNameplateInfo() {
        // Local previews only: the nameplate view is created only if at least one clip in the list
        // has a nameplate, so updates are skipped otherwise.
        if (preview?.isLocal != true) return
        var hasNameplate = false
        for (video in preview?.previewList ?: emptyList()) {
            if (video.hasNamePlate) {
                hasNameplate = true
                break
            }
        }
        if (hasNameplate) {
            nameplatePreview = PreviewHelper.addNamePlateView(requireContext(), playerView)
            nameplatePreview?.visibility = View.VISIBLE
        }
    }

    /**
     * Is it has next video updates next video nameplate information by the current window index
     */
    private fun updateNameplateForNextVideo() {
        // Refreshes the nameplate only when playback has moved to another window, not on every
        // tick.
        if (nameplatePreview == null || player == null) return
        val windowIndex: Int = player?.currentWindowIndex ?: 0
        if (nameplateVideoIndex != windowIndex) {
            nameplateVideoIndex = windowIndex
            updateNameplateState()
        }
    }

    /**
     * Updates nameplate information in video by current window index and current position
     */
    private fun updateNameplateState() {
        // Shows the clip's nameplate during its first six seconds (0 to 5999 ms) and hides it
        // otherwise, so position 6000 hides it. previewList indices are assumed to match player
        // window indices.
        if (nameplatePreview == null || player == null) return
        val windowIndex: Int = player?.currentWindowIndex ?: 0
        val position = player?.currentPosition ?: 0
        nameplateVideoIndex = windowIndex
        val video = preview?.previewList?.get(windowIndex)
        if (video != null && video.hasNamePlate && position in 0..5999) {
            nameplatePreview?.visibility = View.VISIBLE
            nameplatePreview?.primaryText = video.nameplatePrimaryText
            nameplatePreview?.secondaryText = video.nameplateSecondaryText
            nameplatePreview?.resetViewTo(position, player?.isPlaying?: false)
        } else {
            nameplatePreview?.visibility = View.GONE
        }
    }

    /**
     * Updates prompt image if it has availability
     */
    private fun updatePromptInfo() {

        // Shows the full-size prompt for clips flagged isPrompt and hides it for others;
        // Color.parseColor throws IllegalArgumentException if promptTextColor can't be parsed.
        if (tvPrompt == null || player == null) return
        val windowIndex: Int = player?.currentWindowIndex ?: 0
        val video = preview?.previewList?.get(windowIndex)
        if (video != null && video.isPrompt == true) {
            tvPrompt?.visibility = View.VISIBLE
            var promptText = video.promptText
            tvPrompt?.text = promptText
            tvPrompt?.textSize = 20f
            tvPrompt?.gravity = Gravity.CENTER
            tvPrompt?.setTextColor(Color.parseColor(preview?.promptTextColor))
        } else {
            tvPrompt?.visibility = View.GONE
        }
    }
}
