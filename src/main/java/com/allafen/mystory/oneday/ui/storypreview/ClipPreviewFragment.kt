/*
 * Plays a full-screen preview of one clip from a stored video. A worker thread loads the clip and
 * its video row, builds a playlist of an optional rendered question card followed by the clip's
 * footage, and resolves the background audio file. It then hands off to the UI thread, which sums
 * item durations into cumulative end times, starts the first item with looping background audio,
 * and starts a one-second ticker that drives the seek bar. The fields videoCurrentIndex,
 * seekPosition and videoIntervals tie seeking, question timers and completion together.
 * resetPlayerHandler must cancel the ticker and timers before any restart.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.io.File

/**
 * Casts its host to StoryPreviewActivity for the clip and video ids and the camera-preview flag.
 * It receives taps on its controls through onClick and branding through applyCompanyAttributes.
 */
class ClipPreviewFragment : Fragment(), View.OnClickListener, CompanyListener {

    private val TAG = ClipPreviewFragment::class.java.simpleName

    /**
     * Playlist in play order. Position i here matches position i in videoIntervals and is selected
     * by videoCurrentIndex. It is filled on the worker thread in initVideoList and read on the UI
     * thread once initUI posts.
     */
    private var mVideoList = ArrayList<VideoObj>()
    private var mClipEntry: Clips? = null
    private var mVideoDbEntry: Video? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment.
     * updateSeekBarInfo reposts its ticker here, and resetPlayerHandler clears it.
     */
    private var mHandler: Handler = Handler()
    /**
     * Story-wide playback position in milliseconds. The ticker advances it by 1000 per run, and a
     * user drag on the seek bar sets it exactly. It is not the offset inside the current item.
     */
    private var seekPosition = 0
    /**
     * Sum of all item durations in milliseconds, also used as the seek bar maximum.
     * calculateTotalTime adds to it and does not reset it.
     */
    private var totalTime = 0
    /**
     * Index into mVideoList of the item on screen. playQuestion advances it when a card times out;
     * seekVideoTo and finishPlaying set it directly.
     */
    private var videoCurrentIndex: Int = 0
    /**
     * Set only when the video's audio asset resolves. playBackgroundAudio plays it when the file
     * exists and otherwise falls back to the bundled silent track.
     */
    private var storyAudioFilePath: String = ""
    private var mediaPlayer: MediaPlayer? = null
    private var mTitle: String? = ""
    /**
     * Running end time of each item. For example, a 4000 ms question followed by a 10000 ms moment
     * gives [4000, 14000]. seekVideoTo searches it to map a story position to an item and an
     * offset.
     */
    private var videoIntervals: ArrayList<Int> = ArrayList()
    /**
     * Clips of the stored video whose id equals mClipUniqueId. finishPlaying uses the first one's
     * thumbnail as the poster frame.
     */
    private var mClips: List<Clips>? = null
    private var theme: Theme? = null
    private var backgroundImage: ThemeImageModel? = null
    private var companyLogo: ThemeImageModel? = null
    private var mVideoUniqueId: String = ""
    private var mClipUniqueId: String = ""
    /**
     * Owner id taken from the video row. initVideoList and onDestroy read it with !!, so a row
     * without it makes those steps throw.
     */
    private var mUserId: String? = ""
    private var communityId: Int? = 0

    var intro : ThemeImageModel? = null
    var outro: ThemeImageModel? = null

    /**
     * Length of the background track in milliseconds, read once the player exists. seekAudioTo
     * uses it to wrap story positions that run past the end of the looping track.
     */
    private var audioDuration = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_story_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Size the company logo relative to the screen.
        val displayMetrics =  DisplayMetrics();
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics);
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

        // Scale factors against a 1280 by 720 reference. On a 1920 by 1080 screen both factors are
        // 1.5, so the logo becomes 240 by 240 pixels with 30 pixel right and bottom margins.
        val heightFactor = height/720f
        val widthFactor = width/1280f

        val params = FrameLayout.LayoutParams((widthFactor * 160).toInt(), (heightFactor * 160).toInt())
        // Pins the logo to the bottom end corner of its parent. END follows layout direction, and
        // the params type expects a FrameLayout parent.
        params.gravity = Gravity.END or Gravity.BOTTOM
        params.setMargins(0,0,(widthFactor*20).toInt(),(heightFactor*20).toInt())

        view.findViewById<ImageView>(R.id.preview_company_logo).layoutParams = params

        // setup listeners

        requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.preview_fragment_container).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.preview_back).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.preview_edit_video).setOnClickListener(this)

        requireView().findViewById<ImageButton>(R.id.preview_video_next).visibility = View.GONE


        // Registers for branding updates until onDestroyView removes the receiver. Updates arrive
        // through applyCompanyAttributes.
        CompanyAttributes.addReceiver(this)
        // The community id selects the folder for the audio file in initBackgroundAudio.
        // showLogoImage reads it again before building the logo path.
        communityId = OneDayAccountSessionManager.instance?.account?.communityId


        if (activity != null) {
            // Database reads, file duration lookups and question image rendering all run off the
            // UI thread. The cast to StoryPreviewActivity throws inside the try if the fragment
            // sits in another activity.
            val thread = Thread {
                try {
                    mClipUniqueId = (activity as StoryPreviewActivity).mClipUniqueId ?: ""
                    mVideoUniqueId = (activity as StoryPreviewActivity).mVideoUniqueId ?: ""
                    mVideoDbEntry = OneDayDataBase.getAppDataBase(requireActivity())?.videoDao?.getVideo(mVideoUniqueId)
                    mClipEntry = OneDayDataBase.getAppDataBase(requireActivity())?.clipsDao?.getClip(mVideoUniqueId, mClipUniqueId)
                    mUserId = mVideoDbEntry?.userId
                    mTitle = mClipEntry?.clipName
                    // Order matters: initVideoList must fill mVideoList first. initBackgroundAudio
                    // starts another thread whose initUI call does nothing while the list is
                    // empty.
                    initVideoList()
                    initBackgroundAudio()
                } catch (e: Exception) {
                    e.printStackTrace()
                    OneDayLog.e(TAG, Unit.toString())
                }
            }
            thread.start()
        }
    }


    override fun onClick(v: View?) {

        // The clicked view is matched by equality against fresh lookups of each control. A view
        // that matches none does nothing.
        when(v){
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause)->{
                playOrPause()
            }
            requireView().findViewById<ConstraintLayout>(R.id.preview_fragment_container)->{
                showOrHideViews()
            }
            requireView().findViewById<ImageButton>(R.id.preview_edit_video)->{
                // Edit locks the activity to portrait before going back; the plain back button
                // leaves orientation unchanged.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                activity?.onBackPressed()
            }
            requireView().findViewById<ImageButton>(R.id.preview_back)->{
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Stops both players, cancels the ticker and question timers, and shows the play icon. A later
     * tap then resumes through playOrPause from seekPosition.
     */
    override fun onPause() {
        super.onPause()
        mediaPlayer?.pause()
        resetPlayerHandler()
        view?.findViewById<ImageButton>(R.id.preview_video_play_pause)?.setImageResource(R.drawable.ic_video_play)
        view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CompanyAttributes.removeReceiver(this)
    }

    /**
     * Releases the background player and clears every pending callback. It then deletes the
     * generated preview folder, which holds the question card images written by createImage, on a
     * worker thread.
     */
    override fun onDestroy() {

        super.onDestroy()

        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        resetPlayerHandler()

        val thread = Thread {
            // mUserId!! throws on this worker thread if the video row had no owner id.
            val previewLocation = FileUtils.getStoryPreview2(mUserId!!, mVideoUniqueId)
            if(File(previewLocation).exists()){
                FileUtils.deleteRecursive(File(previewLocation)) // cleanup preview folder only.
            }
        }
        thread.start()
    }

    /**
     * The seek bar tint is posted to the UI thread, so this can be called from any thread.
     * SRC_ATOP paints the colour only over the drawable's existing pixels, keeping its shape. A
     * null image id leaves the logo untouched.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {

        activity?.runOnUiThread {
            view?.findViewById<SeekBar>(R.id.video_seekbar)?.progressDrawable?.setColorFilter(attributes.optionalButtonColor, android.graphics.PorterDuff.Mode.SRC_ATOP)
            view?.findViewById<SeekBar>(R.id.video_seekbar)?.thumb?.setColorFilter(attributes.optionalButtonColor, android.graphics.PorterDuff.Mode.SRC_ATOP)
        }

        OneDayLog.d(TAG, "company logo  = " + attributes.videoPlayerImageId )
        if(attributes.videoPlayerImageId != null){
            companyLogo = AssetsUtil.getThemeImageFor(attributes.videoPlayerImageId!!)
            showLogoImage()
        }
    }

    /**
     * Walks the playlist in order, adding each duration to totalTime and recording the running
     * total. For durations 4000 and 10000 it stores 4000, then 14000. totalTime is not reset here,
     * so this relies on a single run from initUI.
     */
    private fun calculateTotalTime() {

        for (videoObj: VideoObj in mVideoList) {
            try {
                totalTime += videoObj.videoDuration
                videoIntervals.add(totalTime)
                OneDayLog.d(TAG, "videoInterval = $totalTime")
            } catch (e: Exception) {
                totalTime += 0
                OneDayLog.d(TAG, e.message.toString())
            }
        }
        // Integer division drops the remainder, so 14500 ms shows as 14 seconds in the total
        // label.
        val duration = FileUtils.calculateSecondsToMinutes(totalTime / 1000)
        requireView().findViewById<CesTextView>(R.id.total_duration_tv).text = duration
    }

    private fun calculateAudioDuration() {
        // Falls back to 0 when no player exists yet, so it has to run after playBackgroundAudio,
        // as initUI orders it.
        audioDuration = mediaPlayer?.duration ?: 0
    }


    /**
     * Renders msg as text on a bitmap and compresses it to imagePath/imageName through
     * ImageHelper. With a theme it uses the theme's title colour and title background; without one
     * it draws plain black text. The theme is looked up from the video row if initVideoList has
     * not set it. Width and height reach textAsBitmap in height, width order.
     */
    private fun createImage(msg: String, width: Int, height: Int, imageName: String, imagePath: String) {

        if (theme == null) {
            theme = AssetsUtil.getThemeFor(mVideoDbEntry?.videoThemeId)
        }
        backgroundImage = AssetsUtil.getThemeImageFor(theme?.titleBackgroundImageId)
        val image: Bitmap = if(theme != null){
            // An empty or null titleColor takes black. Any other value goes through
            // Color.parseColor, which throws IllegalArgumentException on a malformed string.
            ImageHelper.textAsBitmap(msg, 48f, if (theme?.titleColor.isNullOrEmpty()) Color.BLACK else Color.parseColor(theme?.titleColor), height, width, backgroundImage, theme)
        }else{
            ImageHelper.textAsBitmap(msg, 48f, Color.BLACK, height, width, null , null)
        }

        val location = imagePath

        OneDayLog.d(TAG, "createImage imagePath-------> " + imagePath)

        // Creates the directory chain first so the picture can be written inside it.
        File(imagePath).mkdirs()

        val pictureFile = File(location + File.separator + imageName)

        // When the folder is found, any older image with the same name is deleted before the new
        // one is written.
        if (FileUtils.doesFileExist(location)) {
            pictureFile.delete()
        } else{
            pictureFile.mkdir()
        }
        // A failed write is only logged. initVideoList still adds the question item, and
        // playQuestion then skips the missing background image.
        try {
            val path = pictureFile.path
            ImageHelper.compressBitmap(image, path)
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        }
    }


    /**
     * Runs for moments flagged with a name plate. When primary text is present, it fills the
     * plate's texts, fonts and colour. It then either reveals a hidden plate or calls resetViewTo
     * with the offset in milliseconds into the clip.
     */
    private fun displayNamePlate(progress: Int) {
        if(mVideoList[videoCurrentIndex].hasNamePlate == true) {
            if (mVideoList[videoCurrentIndex].primaryText != null && mVideoList[videoCurrentIndex].primaryText!!.isNotEmpty()) {

                view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.primaryText = mVideoList[videoCurrentIndex].primaryText ?: ""
                // Fonts are loaded from the app's assets on each call, and only while the video
                // row and activity are present.
                if (mVideoDbEntry != null && activity != null) {
                    view?.findViewById<NamePlateView>(R.id.previewNamePlate)
                            ?.primaryTextTypeface = Typeface.createFromAsset(context?.assets, "fonts/Proxima-Nova-Bold.otf")
                    view?.findViewById<NamePlateView>(R.id.previewNamePlate)
                            ?.secondaryTextTypeface = Typeface.createFromAsset(context?.assets, "fonts/Proxima-Nova-Reg.otf")
                }

                if (theme?.titleColor != null && theme?.titleColor!!.isNotEmpty()) {
                    view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.namePlateColor = Color.parseColor(theme?.titleColor)
                }
                if (mVideoList[videoCurrentIndex].secondaryText != null && mVideoList[videoCurrentIndex].secondaryText!!.isNotEmpty()) {
                    view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.secondaryText = mVideoList[videoCurrentIndex].secondaryText ?: ""
                } else {
                    view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.secondaryText = ""
                }
            }
            // requireView throws if the view is gone, unlike the null-safe lookups around it.
            if (requireView().findViewById<NamePlateView>(R.id.previewNamePlate).visibility == View.GONE) {
                view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.resetViewTo(progress.toLong(), true)
            }
        }
    }


    private fun initSeekBar() {

        // Using totalTime as the maximum puts progress, seekPosition and videoIntervals on one
        // millisecond scale.
        requireView().findViewById<SeekBar>(R.id.video_seekbar).max = totalTime  // set seekbar max as total time.

        // Starts the one-second ticker that feeds seekPosition into the seek bar.
        updateSeekBarInfo()

        requireView().findViewById<SeekBar>(R.id.video_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                OneDayLog.d(TAG, "seekPosition = $seekPosition")

                // A user drag jumps the whole story: timers are cancelled, the ticker restarts
                // from the new position, and audio and video seek to it. Dragging to 6500 over
                // [4000, 14000] plays the moment from 2500 ms.
                if (fromUser) {
                    OneDayLog.d(TAG, "onProgressChanged")

                    // Cancelling first keeps a single ticker running. Otherwise each drag would
                    // post another self-repeating runnable, and seekPosition would climb faster
                    // than real time.
                    resetPlayerHandler()

                    seekPosition = progress
                    updateSeekBarInfo()
                    seekAudioTo(progress)
                    seekVideoTo(progress)

                } else if (progress == totalTime) {
                    mediaPlayer?.pause()
                    resetPlayerHandler()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
                OneDayLog.d(TAG, "onStartTrackingTouch")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
                OneDayLog.d(TAG, "onStopTrackingTouch")
            }
        })
    }

    /**
     * Clears the seek ticker, the pending question switch and fade timers, and any running fade
     * animation. Nothing from the previous position then fires after a pause, seek or finish.
     */
    private fun resetPlayerHandler() {

        mHandler.removeCallbacksAndMessages(null)

        // remove existing questionFades.

        questionHandler.removeCallbacksAndMessages(null)
        questionEffectHandler.removeCallbacksAndMessages(null)
        if (view?.findViewById<View>(R.id.previewFadeView) != null) {
            view?.findViewById<View>(R.id.previewFadeView)?.animate()?.cancel()
            view?.findViewById<View>(R.id.previewFadeView)?.clearAnimation()
        }
    }

    /**
     * Looks up the video's audio asset off the UI thread. The path joins the community audio
     * folder (global or local, per the asset) with the file name. It then calls initUI, which
     * posts the rest to the UI thread.
     */
    private fun initBackgroundAudio() {
        val thread = Thread {
            val audio = AssetsUtil.getAudioFor(mVideoDbEntry?.videoAudioId)
            if(audio  != null){
                storyAudioFilePath = FileUtils.getAudioPath(communityId.toString(), audio.isGlobal) + "/" + audio.fileName
            }
            initUI()
        }
        thread.start()
    }

    private fun initUI() {
        activity?.runOnUiThread {
            // Continues only when the view still exists and the playlist has at least one item, so
            // a fragment destroyed during loading skips start-up.
            if (view?.findViewById<CesTextView>(R.id.story_preview_title) != null && mVideoList.size > 0) {

                view?.findViewById<CesTextView>(R.id.story_preview_title)?.text = mTitle
                // Order: the total is needed as the seek bar maximum, and the background player
                // must exist before its duration is read. initSeekBar starts the ticker last.
                calculateTotalTime()
                // Plays the item at videoCurrentIndex, which is 0 here, from its start.
                playVideoInSequence(0)
                playBackgroundAudio()
                calculateAudioDuration()
                initSeekBar()
            }
        }
    }


    /**
     * Builds the playlist on the worker thread from the stored video's clips that match
     * mClipUniqueId. For each clip, a question card comes first when VideoHelper.needPrompt allows
     * it and the preview did not come from the camera, followed by the clip's footage. A single
     * prompted clip with 10 s of footage yields [QUESTION 4000 ms, MOMENT 10000 ms], with
     * videoIndex 1 and 2.
     */
    private fun initVideoList() {

        if (activity == null) return // prevent later use of activity.

        val clips = OneDayDataBase.getAppDataBase(activity as StoryPreviewActivity)?.clipsDao?.getClips(mVideoUniqueId)
                ?.filter { clip -> clip.clipUniqueId == mClipUniqueId }
        mClips = clips
        val questionsList = ArrayList<String>()
        val moments: ArrayList<String> = ArrayList()

        // Setting the theme here lets createImage reuse it instead of looking it up per clip.
        theme = AssetsUtil.getThemeFor(mVideoDbEntry?.videoThemeId)
        var counter = 0

        mClips?.forEach { clip ->

            moments.add(clip.path)

            if (VideoHelper.needPrompt(mVideoDbEntry?.doNotShowPrompts ?: false, clip.isMomentLess) && (activity as StoryPreviewActivity).mClipPreviewFromCamera == false) {
                questionsList.add(clip.clipName)
                // The card is written to Q<clipId>/Q<clipId>.jpg under the preview folder. The
                // videoPath built below must match this path for playQuestion to find the image.
                createImage(clip.clipName, 1280, 720, "Q" + clip.clipUniqueId + ".jpg", FileUtils.getStoryPreview2(mUserId!!, mVideoUniqueId) + File.separator + "Q" + clip.clipUniqueId)
                val videoObj = VideoObj()
                videoObj.videoPath = FileUtils.getStoryPreview2(mUserId!!, mVideoUniqueId) + File.separator + "Q" + clip.clipUniqueId + File.separator + "Q" + clip.clipUniqueId + ".jpg"
                videoObj.videoType = VideoType.QUESTION.toString()
                // Question cards last a fixed 4000 ms, which is also their share of totalTime.
                videoObj.videoDuration = 4000
                videoObj.videoIndex = ++counter
                OneDayLog.d(TAG, "initVideoList: Question = " + clip.clipName)
                mVideoList.add(videoObj)
            }

            val videoObj = VideoObj()
            videoObj.videoPath = clip.path
            videoObj.videoType = VideoType.MOMENT.toString()
            if (activity != null) {
                // Footage length is read from the file in milliseconds. It stays 0 if the activity
                // is gone, adding nothing to totalTime.
                videoObj.videoDuration = FileUtils.getDurationInMillis((activity as OneDayBaseActivity), clip.path).toInt()
            }
            if (clip.hasNamePlate()) {
                videoObj.hasNamePlate = true
                videoObj.primaryText = clip.namePlatePrimaryText
                // Secondary text is copied only when non-empty; otherwise the default empty string
                // remains.
                if (clip.namePlateSecondaryText.isNotEmpty()) {
                    videoObj.secondaryText = clip.namePlateSecondaryText
                }
            }
            videoObj.videoIndex = ++counter
            mVideoList.add(videoObj)
        }

        for (obj in mVideoList) {
            OneDayLog.d(TAG, "mVideoList " + obj.videoType + " and path " + obj.videoPath)
        }


    }

    /**
     * Plays the story's audio file when it exists and the preview did not come from the camera;
     * otherwise it plays the raw resource named silent. Either way a player exists whose state
     * drives playOrPause. Looping keeps audio running for stories longer than the track, and
     * seekAudioTo accounts for the wrap.
     */
    private fun playBackgroundAudio() {
        if (File(storyAudioFilePath).exists() && (activity as StoryPreviewActivity).mClipPreviewFromCamera == false) {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(storyAudioFilePath)
            // prepare is synchronous and blocks the UI thread this runs on until the file is
            // ready.
            mediaPlayer?.prepare()
            OneDayLog.d(TAG, "Playing story audio: FilePath: $storyAudioFilePath")
        }else{
            val silentAudioId = resources.getIdentifier("silent", "raw", activity?.packageName)
            // MediaPlayer.create returns an already prepared player, or null on failure, which the
            // safe calls below tolerate.
            mediaPlayer = MediaPlayer.create(activity, silentAudioId)
            OneDayLog.d(TAG, "Playing silent audio. FilePath: $storyAudioFilePath" +  " is missing ")
        }
        mediaPlayer?.start()
        mediaPlayer?.isLooping = true
    }


    private fun playOrPause() {

        // The background player's state stands for the whole preview, since both players are
        // started and paused together.
        val isPlaying = mediaPlayer?.isPlaying == true

        if (isPlaying) {
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_play)
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view)?.pause()
            mediaPlayer?.pause()
            resetPlayerHandler()

        } else {

            // Before the end, playback resumes at seekPosition. At the end (seekPosition equal to
            // totalTime once the ticker stops adding), it first steps back one second. For
            // example, 14000 becomes 13000, which seekVideoTo over [4000, 14000] maps to the
            // moment at 9000 ms.
            if (seekPosition < totalTime) {

                requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_pause)
                seekVideoTo(seekPosition)
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
                mediaPlayer?.start()
                updateSeekBarInfo()
                // Controls hide straight away on resume; a tap on the container brings them back
                // through showOrHideViews.
                requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.GONE
                requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = View.GONE
                // Edit and back buttons are only touched when the host is StoryPreviewActivity.
                if(activity is StoryPreviewActivity){
                    requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.GONE
                    requireView().findViewById<ImageButton>(R.id.preview_back).visibility = View.GONE
                }

            } else {
                // play total from seeked position.
                seekPosition -= 1000
                requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_pause)
                seekVideoTo(seekPosition)
                requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
                mediaPlayer?.start()
                updateSeekBarInfo()
                requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.GONE
                requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = View.GONE
                if(activity is StoryPreviewActivity ){
                    requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.GONE
                    requireView().findViewById<ImageButton>(R.id.preview_back).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Starts the background track if it was paused, then maps the story position onto the looping
     * track. With a 30000 ms track, position 45000 seeks to 15000. The !! throws if this runs
     * before playBackgroundAudio has created a player.
     */
    private fun seekAudioTo(progress: Int) {
        if (!mediaPlayer!!.isPlaying) {
            mediaPlayer?.start()
            view?.findViewById<ImageButton>(R.id.preview_video_play_pause)?.setImageResource(R.drawable.ic_video_pause)
        }
        if (progress > audioDuration) {
            val seekValue = progress % audioDuration
            OneDayLog.d(TAG, "seeking audio to $seekValue")
            mediaPlayer?.seekTo(seekValue)
        } else {
            OneDayLog.d(TAG, "seeking audio to progress")
            mediaPlayer?.seekTo(progress)
        }
    }

    /**
     * Posts to the UI thread, re-reads the community id, and shows the logo from the community
     * image folder only if the file exists. When it does, the name plate is also told a logo is
     * present. A missing file leaves the logo view as it was.
     */
    private fun showLogoImage() {
        activity?.runOnUiThread {
            if (view?.findViewById<ImageView>(R.id.preview_company_logo) != null) {

                communityId = OneDayAccountSessionManager.instance?.account?.communityId

                val communityLogoPath: String = FileUtils.getImagePath(communityId.toString(), false) + "/" + companyLogo?.fileName
                val imgFile = File(communityLogoPath)
                OneDayLog.d(TAG, "Preview: CompanyLogoPath = $communityLogoPath")
                if (imgFile.exists()) {
                    view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.isLogoAvailable = true
                    requireView().findViewById<ImageView>(R.id.preview_company_logo).visibility = View.VISIBLE
                    view?.findViewById<ImageView>(R.id.preview_company_logo)?.setImageURI(Uri.fromFile(imgFile))
                    OneDayLog.d(TAG, "Preview: Displaying company logo")
                }
            }
        }
    }

    private var isSeeking = false

    /**
     * Finds the first cumulative end time greater than progress. Its position becomes
     * videoCurrentIndex, and the offset is progress minus the previous end. Over [4000, 14000],
     * 3000 plays the question with 1000 ms left, and 6500 plays the moment from 2500 ms. A
     * progress at or past the last end matches nothing, and nothing is replayed.
     */
    private fun seekVideoTo(progress: Int) {
        if (videoIntervals.size > 0) {
            var previousVideoInterval = 0
            for (videoInterval in videoIntervals) {
                if (progress < videoInterval) {
                    OneDayLog.d(TAG, "progress= $progress and videoInterval= $videoInterval and index=${videoIntervals.indexOf(videoInterval)}")
                    videoCurrentIndex = videoIntervals.indexOf(videoInterval)
                    val playAt = progress - previousVideoInterval
                    playVideoInSequence(playAt)
                    OneDayLog.d(TAG, "playing video progress= $progress  videoInterval= $videoInterval previousVideoInterval = $previousVideoInterval")
                    OneDayLog.d(TAG, "playing video @ $playAt")
                    break
                }
                previousVideoInterval = videoInterval
            }
        }
    }

    /**
     * A tap hides all controls when both the play button and the seek bar are showing; otherwise
     * it shows them. Shown controls offer back for camera previews and edit for the rest.
     */
    private fun showOrHideViews() {
        if(requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility == View.VISIBLE && requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility == View.VISIBLE) {
            OneDayLog.d(TAG, "Views are visible")
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.GONE
            requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = View.GONE
            if(activity is StoryPreviewActivity) {
                requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.preview_back).visibility = View.GONE
            }

        }else{
            OneDayLog.d(TAG, "Views are not visible")
            requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.VISIBLE
            requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = View.VISIBLE
            if(activity is StoryPreviewActivity) {
                if ((activity as StoryPreviewActivity).mClipPreviewFromCamera == true) {
                    requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.GONE
                    requireView().findViewById<ImageButton>(R.id.preview_back).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.VISIBLE
                    requireView().findViewById<ImageButton>(R.id.preview_back).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Stored in VideoObj.videoType by its toString name, and matched by string in
     * playVideoInSequence and switchViewByIndex.
     */
    enum class VideoType {
        QUESTION, MOMENT
    }

    /**
     * The seekPosition parameter shadows the field: it is the offset inside the current item, not
     * the story position. The controls are shown, then the item at videoCurrentIndex is played by
     * type. A type matching neither does nothing.
     */
    private fun playVideoInSequence(seekPosition: Int) {

        // UI update
        view?.findViewById<ProgressBar>(R.id.preview_video_progressBar)?.visibility = View.GONE
        view?.findViewById<ImageButton>(R.id.preview_video_play_pause)?.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.preview_seekbar_ll)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.preview_company_logo)?.visibility = View.VISIBLE

        if(activity is StoryPreviewActivity && (activity as StoryPreviewActivity).mClipPreviewFromCamera == true){
            view?.findViewById<ImageButton>(R.id.preview_back)?.visibility = View.VISIBLE
        }else{
            view?.findViewById<ImageButton>(R.id.preview_back)?.visibility = View.GONE
        }

        when (mVideoList[videoCurrentIndex].videoType) {
            VideoType.QUESTION.toString() -> {
                playQuestion(seekPosition)
            }
            VideoType.MOMENT.toString() -> {
                playMoment(seekPosition, true)
            }
        }
    }
    /**
     * Fades the black overlay from transparent to opaque, over 500 ms for moments and 1000 ms
     * otherwise, and hides it at the end when shouldHide is set. playQuestion starts its 1000 ms
     * fade one second before the card ends, so the fade finishes as the next item begins.
     */
    private fun fadeOutAnimation(isMoment: Boolean = false, shouldHide: Boolean = false) {

        // Returns early when the view or overlay is gone, since the animation targets it.
        if (view?.findViewById<View>(R.id.previewFadeView) == null) return

        view?.findViewById<View>(R.id.previewFadeView)?.alpha = 0f
        view?.findViewById<View>(R.id.previewFadeView)?.background = ContextCompat.getDrawable(requireContext(), R.color.black)
        view?.findViewById<View>(R.id.previewFadeView)?.visibility = View.VISIBLE

        val duration : Long = if(isMoment) 500 else 1000

        view?.findViewById<View>(R.id.previewFadeView)?.animate()?.alpha(1f)?.setDuration(duration)?.withEndAction {
            if (shouldHide) {
                if(view?.findViewById<View>(R.id.previewFadeView) != null){
                    view?.findViewById<View>(R.id.previewFadeView)?.visibility = View.INVISIBLE
                }
            }
        }?.start()
    }

    /**
     * Hides the overlay and resets its alpha so a fade left from a question card does not cover
     * the next moment.
     */
    private fun clearFade() {
        if (view?.findViewById<View>(R.id.previewFadeView) == null) return
        view?.findViewById<View>(R.id.previewFadeView)?.visibility = View.INVISIBLE
        view?.findViewById<View>(R.id.previewFadeView)?.alpha = 0f
    }

    /**
     * Separate handlers hold a question's switch timer and its fade timer; resetPlayerHandler
     * cancels both along with the ticker.
     */
    private val questionHandler = Handler()
    private val questionEffectHandler = Handler()

    /**
     * Shows the card image as the video view's background, stops any footage, and sets the
     * background track to full volume. It then schedules the switch to the next item after the
     * remaining card time. Starting 1500 ms into a 4000 ms card, the switch fires in 2500 ms and
     * the fade starts at 1500 ms.
     */
    private fun playQuestion(seekPosition: Int) {

        if(view?.findViewById<NamePlateView>(R.id.previewNamePlate) != null) {
            if (view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.visibility == View.VISIBLE) {
                view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.resetViewTo(0, false)
            }
        }


        // set question preview as background
        if (mVideoList[videoCurrentIndex].videoPath != null && FileUtils.doesFileExist(mVideoList[videoCurrentIndex].videoPath)) {
            val drawable = Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath)
            view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)?.background = drawable
        }

        // Card time gets the background track at full volume; playMoment lowers it again for
        // footage.
        mediaPlayer?.setVolume(1f, 1f)

        // stop video
        view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)?.stopPlayback()

        // The pre-increment moves videoCurrentIndex before the switch. Past the last item,
        // switchViewByIndex catches the index error and ends playback.
        questionHandler.postDelayed({
            // switch to the next item
            switchViewByIndex(++videoCurrentIndex)
            // Clearing the handler here drops any other pending switch, so only one advance
            // happens per card.
            questionHandler.removeCallbacksAndMessages(null)

        }, (mVideoList[videoCurrentIndex].videoDuration - seekPosition).toLong())

        // fade out one second before the question ends
        val start = mVideoList[videoCurrentIndex].videoDuration - seekPosition - 1000

        // A card entered within its last second (start of 0 or less) gets no fade.
        if(start > 0){
            questionEffectHandler.postDelayed({
                fadeOutAnimation(false,true)
            }, (start).toLong())
        }
    }

    /**
     * Plays the current moment's file: clears the card overlay and background image, loads the
     * file, updates the name plate for the offset, and starts the video. It seeks only when
     * seekFlag is set. When the footage completes, finishPlaying rewinds the whole preview.
     */
    private fun playMoment(seekPosition: Int, seekFlag: Boolean) {

        //clear any leftover questionFade
        clearFade()
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).visibility = View.GONE
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).visibility = View.VISIBLE
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).background = null
        val uri = Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath))
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).setVideoURI(uri)
        displayNamePlate(seekPosition)

        if(seekFlag) {
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).seekTo(seekPosition)
        }
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).start()

        // A missing video row or volume defaults to 0.5.
        val backgroundVolume = mVideoDbEntry?.backgroundVolume ?: 0.5

        //at full background volume the clip's own audio is muted
        if(backgroundVolume == 1.0){
            view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)?.setOnPreparedListener { mp ->
                mp.setVolume(0f,0f)
                mp.setOnCompletionListener {
                    finishPlaying()
                }
            }
        }else {
            view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)?.setOnPreparedListener { mp ->
                mp?.let { mp.setOnCompletionListener { finishPlaying() } }

            }
        }

        // set volume of background audio
        val volume = (backgroundVolume * 2 * 0.4).toFloat()
        // The background track is scaled by 0.8, so 0.5 gives 0.4 and 1.0 gives 0.8.
        mediaPlayer?.setVolume(volume, volume)
    }

    /**
     * Plays the item at index from its start, without seeking; callers set videoCurrentIndex
     * beforehand. An index past the end raises IndexOutOfBoundsException, which ends playback.
     */
    private fun switchViewByIndex(index: Int) {
        try {
            when (mVideoList[index].videoType) {
                VideoType.QUESTION.toString() -> {
                    playQuestion(0)
                }

                VideoType.MOMENT.toString() -> {
                    playMoment(0, false)
                }
            }
        } catch (e : IndexOutOfBoundsException){
            finishPlaying()
        }

    }

    /**
     * Returns everything to the start: cancels timers, stops the footage, and rewinds both
     * players, the index and the seek bar. It shows the first clip's thumbnail as a poster and
     * restores the controls with the play icon, so the next tap runs playOrPause from 0.
     */
    private fun finishPlaying() {

        mediaPlayer?.pause()
        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).stopPlayback()
        resetPlayerHandler()
        seekPosition = 0
        videoCurrentIndex = 0
        mediaPlayer?.seekTo(0)
        mediaPlayer?.pause()

        requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).seekTo(0)
        view?.findViewById<CesTextView>(R.id.video_duration_tv)?.text = FileUtils.calculateSecondsToMinutes(0)
        OneDayLog.d(TAG, "seekPosition = $seekPosition. Reset now")
        requireView().findViewById<SeekBar>(R.id.video_seekbar).progress = seekPosition


        // Every playlist item comes from mClips, and initUI starts playback only with a filled
        // list, so the first clip exists here.
        if (File(mClips?.get(0)?.thumbnail).exists()) {
            val drawable = Drawable.createFromPath(mClips?.get(0)?.thumbnail)
            requireView().findViewById<FullScreenVideoView>(R.id.preview_video_view).background = drawable
        }

        requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_play)
        requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.VISIBLE
        requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = View.VISIBLE
        if(activity is StoryPreviewActivity) {
            if ((activity as StoryPreviewActivity).mClipPreviewFromCamera == true) {
                requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.preview_back).visibility = View.VISIBLE

            } else {
                requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.preview_back).visibility = View.GONE
            }
        }
    }

    /**
     * Runs a self-rescheduling runnable on the UI thread. Each run shows seekPosition on the seek
     * bar and time label, queues itself again on mHandler after 1000 ms, and adds 1000 while below
     * totalTime. Started from 0, it runs at 0, 1000 and 2000 and hides the controls on the third
     * run. Started from a position such as 1500, it never equals 2000, so the controls stay up.
     */
    private fun updateSeekBarInfo() {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                OneDayLog.d(TAG, "Runnable")
                // Setting progress fires the seek bar listener as a non-user change, which pauses
                // the audio once progress reaches the maximum.
                view?.findViewById<SeekBar>(R.id.video_seekbar)?.progress = seekPosition
                mHandler.postDelayed(this, 1000) // This is the delay for next subsequent call
                val completedDuration = FileUtils.calculateSecondsToMinutes(seekPosition / 1000)
                // The elapsed label is updated only while the position is within the story length.
                if (seekPosition <= totalTime) {
                    view?.findViewById<CesTextView>(R.id.video_duration_tv)?.text = completedDuration
                }
                if(seekPosition == 2000){ // hide the controls two seconds in
                    requireView().findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.GONE
                    requireView().findViewById<CesTextView>(R.id.story_preview_title).visibility = View.GONE
                    if(activity is StoryPreviewActivity) {
                        requireView().findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.GONE
                        requireView().findViewById<ImageButton>(R.id.preview_back).visibility = View.GONE
                    }
                }
                OneDayLog.d(TAG, "seekPosition = $seekPosition , to be incremented now.")
                if (seekPosition < totalTime) {
                    seekPosition += 1000 // increment by 1 seconds
                }
            }
        })
    }

    /**
     * One playlist entry. videoType holds a VideoType name, videoDuration is in milliseconds, and
     * videoPath points to an image for questions and to footage for moments. The name plate fields
     * are read only by displayNamePlate, which runs for moments. initVideoList numbers videoIndex
     * from 1.
     */
    inner class VideoObj {
        var videoIndex: Int = 0
        var videoType: String = ""
        var videoPath: String = ""
        var videoDuration: Int = 0
        var hasNamePlate: Boolean? = false
        var primaryText: String? = ""
        var secondaryText: String? = ""
    }
}
