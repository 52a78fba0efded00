/*
 * Plays a preview of a saved story inside a fragment. A background thread loads the story's
 * database row and clips and builds an ordered playlist: intro, optional question cards, moments,
 * outro and contact card. The entries then play one after another in a single video view while a
 * looping background track plays in a separate MediaPlayer. calculateTotalTime turns entry
 * durations into cumulative end times, which the seek bar uses to map a millisecond position back
 * to an entry and an offset within it. Videos advance through completion listeners, images through
 * delayed Handler posts, and a one-second tick drives the seek bar, so resetPlayerHandler must run
 * before every pause or reseek.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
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
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.videocomposition.IntroOutroImageGenerator
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareStoryActivity
import com.allafen.mystory.oneday.ui.storyaudio.StoryAudioActivity
import com.allafen.mystory.oneday.ui.storytheme.StoryThemeActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.io.File

/**
 * Listens to its own buttons through View.OnClickListener and receives branding through
 * CompanyListener. Registration starts in onViewCreated and ends in onDestroyView, so branding
 * callbacks only arrive while the view exists.
 */
class StoryPreviewFragment : Fragment(), View.OnClickListener,
    CompanyListener {

    private val TAG = StoryPreviewFragment::class.java.simpleName

    private var mTitle: String? = ""
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Stays empty until initBackgroundAudio resolves the theme audio file. onResume and
     * playBackgroundAudio both check it before using it as a data source.
     */
    private var storyAudioFilePath: String = ""
    /**
     * Cumulative end time in milliseconds of each playlist entry, in playlist order. For example,
     * durations 3000, 4000 and 12000 give 3000, 7000 and 19000, so index i ends at
     * videoIntervals[i].
     */
    private val videoIntervals: ArrayList<Int> = ArrayList()
    private var mClips: List<Clips>? = null
    /**
     * Sum of all entry durations in milliseconds. It also serves as the seek bar maximum, so seek
     * bar progress units are milliseconds.
     */
    private var totalTime: Int = 0
    /**
     * Playback clock in milliseconds. updateSeekBarInfo advances it in whole seconds, a user drag
     * on the seek bar sets it directly, and finishPlaying resets it to 0.
     */
    private var seekPosition: Int = 0
    /**
     * Length of the background track in milliseconds. seekAudioTo uses it to wrap positions that
     * run past the end of the looping track.
     */
    private var audioDuration: Int = 0
    /**
     * The player that the video view hands to its prepared listener; it is replaced every time a
     * new clip is prepared.
     */
    private var mVideoPlayer: MediaPlayer? = null
    private var mVideoUniqueId: String? = ""
    private var mUserId: String? = ""
    /**
     * Position in mVideoList of the entry now on screen. Transition callbacks pre-increment it
     * before calling switchViewByIndex, so it can pass the end of the list; that case ends in
     * finishPlaying.
     */
    private var videoCurrentIndex: Int = 0
    /**
     * Audio position saved in onPause and restored by onResume when it builds a new player.
     */
    private var audiocurrentPosition: Int = 0
    private var communityId: Int? = 0

    /**
     * Set by initVideoList only when a contact card is appended. When the outro finishes, it
     * decides whether playback moves to that card or stops.
     */
    private var hasContact: Boolean = false

    private var mVideoDbEntry: Video? = null

    private var backgroundImage: ThemeImageModel? = null

    private var companyLogo: ThemeImageModel? = null
    
    /**
     * True while the user is dragging the seek bar thumb. displayNamePlate passes its negation to
     * the nameplate reset.
     */
    private var isSeeking: Boolean = false

    /**
     * Read in onViewCreated, initUI and the play methods, so it must be set before the view is
     * created. When false, entries are only cued at 500 ms, the background track is not started
     * and the tap-to-toggle listener is removed.
     */
    var autoPlay = true
    /**
     * Filled in initVideoList from IntroOutroImageGenerator, and used only when its CMS image id
     * matches the theme's own intro or outro id.
     */
    var intro: ThemeImageModel? = null
    var outro: ThemeImageModel? = null

    private var theme: Theme? = null

    /**
     * Each handler below holds one kind of delayed step, either an image-entry transition or a
     * fade-out. Because the no-argument Handler binds to the Looper of the thread creating the
     * fragment, these posts run on that thread. resetPlayerHandler clears all of them together.
     */
    private val questionHandler: Handler = Handler()
    private val questionEffectHandler: Handler = Handler()
    private val outroHandler: Handler = Handler()
    private val introHandler: Handler = Handler()
    private val momenEffectHandler: Handler = Handler()
    private val introFadeEffect: Handler = Handler()

    /**
     * Carries the self-reposting one-second tick from updateSeekBarInfo; clearing it stops the
     * seek bar clock.
     */
    private var mHandler: Handler = Handler()

    /**
     * Set on the first playVideoInSequence call. Until then, taps on the container do not toggle
     * the controls.
     */
    private var isPreviewReady: Boolean = false
    /**
     * Set by showLogoImage when the logo bitmap decodes, and forwarded to the nameplate view
     * before each nameplate is shown.
     */
    private var isLogoAvailable: Boolean = false

    /**
     * The playlist. initVideoList fills it once on a background thread. initUI reads it on the UI
     * thread only after that thread has started initUI, so the list is complete by then.
     */
    private val mVideoList = ArrayList<VideoObj>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_preview, container, false)
    }

    /**
     * The progress spinner shows and the controls stay hidden until playVideoInSequence reveals
     * them after the playlist has loaded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers for branding; onDestroyView removes it. showLogoImage reads communityId itself
        // because a callback may arrive before communityId is assigned a few lines below.
        CompanyAttributes.addReceiver(this)

        view.findViewById<ImageButton>(R.id.preview_video_play_pause).setOnClickListener(this)
        // Only auto-playing previews let a tap on the background toggle the controls; initUI
        // removes this listener again when autoPlay is false.
        if (autoPlay)
            view.findViewById<ConstraintLayout>(R.id.preview_fragment_container).setOnClickListener(this)

        view.findViewById<ImageButton>(R.id.preview_edit_video).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.preview_video_next).setOnClickListener(this)

        view.findViewById<ProgressBar>(R.id.preview_video_progressBar)?.visibility = View.VISIBLE
        view.findViewById<ImageButton>(R.id.preview_video_play_pause)?.visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.preview_seekbar_ll)?.visibility = View.GONE
        view.findViewById<ImageView>(R.id.preview_company_logo)?.visibility = View.GONE

        val account = OneDayAccountSessionManager.getInstance().account
        communityId = account?.communityId

        // The story id comes from whichever of the three known hosts owns the fragment. Any other
        // host leaves it as the initial empty string.
        when {
            activity is StoryPreviewActivity -> {
                mVideoUniqueId = (activity as StoryPreviewActivity).mVideoUniqueId
            }
            activity is StoryAudioActivity -> {
                mVideoUniqueId = (activity as StoryAudioActivity).mVideoUniqueId
            }
            activity is StoryThemeActivity -> {
                mVideoUniqueId = (activity as StoryThemeActivity).mVideoUniqueId
            }
        }

        // Edit and next buttons are only offered when hosted by StoryPreviewActivity;
        // showOrHideViews and the other visibility code repeat this check.
        if (activity is StoryPreviewActivity) {
            view.findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.VISIBLE
            view.findViewById<ImageButton>(R.id.preview_video_next).visibility = View.VISIBLE
        }

        // Database work runs off the main thread. initVideoList finishes building the playlist on
        // this thread before initBackgroundAudio starts a second thread, which in turn posts
        // initUI to the UI thread.
        Thread {
            activity?.let {
                val appDataBase = OneDayDataBase.getAppDataBase(it)
                mVideoDbEntry = appDataBase?.videoDao?.getVideo(mVideoUniqueId)
                mVideoDbEntry?.let {
                    EventLogging.videoWatchedLocally(it)
                }
                mTitle = mVideoDbEntry?.videoName
                mUserId = mVideoDbEntry?.userId
                initVideoList()
                initBackgroundAudio()
            }
        }.start()

    }

    /**
     * Compares the clicked view with fresh lookups of each registered view; a click from anything
     * else does nothing.
     */
    override fun onClick(v: View?) {

        if (v == view?.findViewById<ImageButton>(R.id.preview_video_play_pause)) {
            playOrPause()
        } else if (v == view?.findViewById<ConstraintLayout>(R.id.preview_fragment_container)) {
            showOrHideViews()
        } else if (v == view?.findViewById<ImageButton>(R.id.preview_edit_video)) {
            // Edit returns to the previous screen and forces portrait orientation on the host
            // activity.
            activity?.onBackPressed()
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (v == view?.findViewById<ImageButton>(R.id.preview_video_next)) {
            navigateToShareScreen()
        }
    }

    override fun onResume() {
        super.onResume()

        // When there is no player yet, this creates one at the saved position. If the audio path
        // is not known yet, the player has no source, and playBackgroundAudio sets one on it
        // later.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            if (storyAudioFilePath.isNotEmpty() && File(storyAudioFilePath).exists()) {
                mediaPlayer?.setDataSource(storyAudioFilePath)
                mediaPlayer?.prepare()
                mediaPlayer?.seekTo(audiocurrentPosition)
            }
        }
    }

    /**
     * Pauses both players and cancels every pending transition, fade and the seek bar tick.
     * Nothing advances while paused until playOrPause reschedules it through seekVideoTo.
     */
    override fun onPause() {
        super.onPause()

        view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)?.pause()
        mediaPlayer?.pause()
        // The position is saved while the paused player is kept for resuming.
        audiocurrentPosition = mediaPlayer?.currentPosition ?: 0
        resetPlayerHandler()
        view?.findViewById<ImageButton>(R.id.preview_video_play_pause)?.setImageResource(R.drawable.ic_video_play)

    }

    override fun onDestroyView() {
        super.onDestroyView()

        CompanyAttributes.removeReceiver(this)
    }

    /**
     * Stops and releases the background player, then clears pending callbacks so none touch the
     * released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        resetPlayerHandler()

        // mUserId comes from the database row, so the cleanup only runs once that row has loaded.
        // The folder deleted is the one initVideoList writes question cards into.
        if (null != mUserId && mVideoUniqueId != null) {
            val deletePath = FileUtils.getStoryPreview2(mUserId!!, mVideoUniqueId!!)
            val deletePreviewFile = File(deletePath)
            if (deletePreviewFile.exists())
                FileUtils.deleteRecursive(deletePreviewFile)
        }
    }

    /**
     * Branding may arrive on any thread, so seek bar tinting is posted to the UI thread. SRC_ATOP
     * keeps each drawable's shape and replaces its colour with the company button colour.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {

        activity?.runOnUiThread {
            view?.findViewById<SeekBar>(R.id.video_seekbar)
                ?.progressDrawable
                ?.setColorFilter(
                    attributes.optionalButtonColor,
                    PorterDuff.Mode.SRC_ATOP
                )
            view?.findViewById<SeekBar>(R.id.video_seekbar)
                ?.thumb
                ?.setColorFilter(
                    attributes.optionalButtonColor,
                    PorterDuff.Mode.SRC_ATOP
                );
        }
        OneDayLog.d(TAG, "company logo  = ${attributes.videoPlayerImageId}")

        // Without a player image id, no logo is loaded and the logo view keeps its visibility.
        if (attributes.videoPlayerImageId != null) {
            companyLogo = AssetsUtil.getThemeImageFor(attributes.videoPlayerImageId)
            showLogoImage()
        }
    }

    /**
     * On the UI thread, sizes the logo container and loads the logo from the community's image
     * folder. It decodes at half resolution: inSampleSize 2 halves each dimension, so 800x400
     * becomes 400x200. On OutOfMemoryError it retries through getResizedBitmap at 400 by 400. Any
     * failure hides the logo and clears isLogoAvailable.
     */
    private fun showLogoImage() {

        activity?.run {
            runOnUiThread {

                view?.findViewById<ImageView>(R.id.preview_company_logo)?.let { logo ->

                    displayCompanyLogo()

                    var CompanyLogoPath = ""
                    var bitmap: Bitmap? = null

                    // Reads the session again rather than trusting the field, because
                    // onViewCreated registers as receiver before it assigns communityId.
                    val account = OneDayAccountSessionManager.getInstance().account
                    communityId = account?.communityId

                    CompanyLogoPath = FileUtils.getImagePath(
                        communityId.toString(),
                        false
                    ) + "/" + companyLogo?.fileName
                    OneDayLog.d(TAG, "Preview: CompanyLogoPath = $CompanyLogoPath")
                    // When the file is absent, nothing here changes the logo's visibility or
                    // isLogoAvailable.
                    if (FileUtils.doesFileExist(CompanyLogoPath)) {
                        try {
                            isLogoAvailable = true
                            logo.visibility = View.VISIBLE
                            val ops = BitmapFactory.Options()
                            ops.inSampleSize = 2
                            try {
                                bitmap = BitmapFactory.decodeFile(CompanyLogoPath, ops)
                            } catch (out: OutOfMemoryError) {
                                try {
                                    bitmap = ImageHelper.getResizedBitmap(File(CompanyLogoPath), 400, 400)
                                } catch (e: OutOfMemoryError) {
                                    bitmap = null
                                }
                            }
                            // A null result from decoding or resizing is treated the same as an
                            // error: the logo is hidden.
                            if (bitmap != null) {
                                logo.setImageBitmap(bitmap)
                            } else {
                                logo.visibility = View.GONE
                                isLogoAvailable = false
                            }
                            OneDayLog.d(TAG, "Preview: Displaying company logo")
                        } catch (outOfMemoryError: OutOfMemoryError) {
                            logo.visibility = View.GONE
                            isLogoAvailable = false
                            OneDayLog.d(TAG, "${outOfMemoryError.printStackTrace()}")
                        } catch (exception: Exception) {
                            logo.visibility = View.GONE
                            isLogoAvailable = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Fades a black overlay from clear to opaque over 500 ms for moments and 1000 ms otherwise.
     * With shouldHide, the overlay is removed as soon as it reaches black, so the next entry
     * starts uncovered.
     */
    private fun fadeOutAnimation(isMoment: Boolean = false, shouldHide: Boolean = false) {
        val previewFadeView = view?.findViewById<View>(R.id.previewFadeView) ?: return
        previewFadeView.visibility = View.VISIBLE
        previewFadeView.alpha = 0f
        previewFadeView.background = context?.let { ContextCompat.getDrawable(it, R.color.black) }

        previewFadeView.animate()
            .alpha(1f)
            .setDuration(if (isMoment) 500L else 1000L)
            .withEndAction {
                // ViewPropertyAnimator runs this only when the fade ends normally. If
                // resetPlayerHandler cancels the fade first, the overlay keeps whatever alpha it
                // had.
                if (shouldHide) {
                    clearFade()
                }
            }
            .start()
    }

    /**
     * Starts fully black and fades to clear over the same 500 or 1000 ms, then hides the overlay.
     * It pairs with a fade-out at the end of the previous entry.
     */
    private fun fadeInAnimation(isMoment: Boolean = false) {
        val previewFadeView = view?.findViewById<View>(R.id.previewFadeView) ?: return

        previewFadeView.alpha = 1f
        previewFadeView.background = context?.let { ContextCompat.getDrawable(it, R.color.black) }
        previewFadeView.visibility = View.VISIBLE

        previewFadeView.animate()
            .alpha(0f)
            .setDuration(if (isMoment) 500L else 1000L)
            .withEndAction {
                clearFade()
            }
            .start()
    }

    /**
     * Leaves the overlay transparent and GONE so it no longer covers the video view.
     */
    private fun clearFade() {
        view?.findViewById<View>(R.id.previewFadeView)?.let {
            it.alpha = 0f
            it.visibility = View.GONE
        }
    }

    /**
     * map is used only for its side effects. Each duration is added to the running total and the
     * new total is appended. Durations 3000, 4000 and 12000 give totalTime 19000 and intervals
     * 3000, 7000 and 19000.
     */
    private fun calculateTotalTime() {

        mVideoList.map {
            try {
                totalTime += it.videoDuration
                videoIntervals.add(totalTime)
                OneDayLog.d(TAG, "videoInterval = $totalTime")
            } catch (e: Exception) {
                totalTime += 0
                OneDayLog.d(TAG, e.message.toString())
            }
        }

        //Total Time for Seekbar
        val duration = FileUtils.calculateSecondsToMinutes(totalTime / 1000)
        view!!.findViewById<CesTextView>(R.id.total_duration_tv).text = duration

    }

    /**
     * The background player's length in milliseconds, or 0 when there is no player. It must run
     * after playBackgroundAudio has prepared the track.
     */
    private fun calculateAudioDuration() {
        audioDuration = mediaPlayer?.duration ?: 0
    }

    /**
     * Renders a clip name as a title card bitmap at the given size, using the theme's title colour
     * and title background image. It writes the card as imageName inside imagePath.
     */
    private fun createImage(
        message: String, width: Int, height: Int,
        imageName: String, imagePath: String
    ) {

        // Loaded lazily; initVideoList normally sets theme before calling this.
        if (null == theme) {
            theme = AssetsUtil.getThemeFor(mVideoDbEntry?.videoThemeId)
        }

        backgroundImage = AssetsUtil.getThemeImageFor(theme?.titleBackgroundImageId)

        // Without a theme, the card is black text with no background image.
        val myBitmap = if (null != theme) {
            ImageHelper.textAsBitmap(
                message, 48f, Color.parseColor(theme?.titleColor),
                height, width,
                backgroundImage, theme
            )
        } else {
            ImageHelper.textAsBitmap(
                message, 48f, Color.BLACK, height, width,
                null, null
            )
        }

        OneDayLog.d(TAG, "createImage imagePath-------> $imagePath")

        val imageDir = File(imagePath)
        imageDir.mkdirs()

        // When the folder exists, as it normally does after mkdirs, an older card with the same
        // name is deleted before the new bitmap is written.
        val image = File("${imagePath}${File.separator}$imageName")
        if (FileUtils.doesFileExist(imagePath)) {
            image.delete()
        } else {
            image.mkdir()
        }
        // Compression failures are only logged, and the question entry keeps its path either way.
        try {
            ImageHelper.compressBitmap(myBitmap, image.path)
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        }
    }

    /**
     * Treats the screen as a 16:9 frame whose width is the long side in landscape and the short
     * side in portrait. It then scales a 1280 by 720 reference layout. On a 1080 by 2340 portrait
     * screen, width 1080 gives height 607.5, side and bottom margins of 16 px, and a 135 by 135 px
     * logo.
     */
    private fun displayCompanyLogo() {
        val displayMetrics = DisplayMetrics()

        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val currentOrientation = activity?.resources?.configuration?.orientation ?: 0

        val width = (if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) (displayMetrics.widthPixels) else displayMetrics.heightPixels
        } else {
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) (displayMetrics.widthPixels) else displayMetrics.heightPixels
        }).toDouble()
        val height = (width * 9) / 16
        //Delta margin left and right
        val marginSide = 20f * (width / 1280f)
        //Delta margin top and bottom
        val marginTopBottom = 20f * (height / 720f)
        val logoWidth = 160f * (width / 1280f)
        val logoHeight = 160f * (height / 720f)
        //Logo container
        val params = FrameLayout.LayoutParams(logoWidth.toInt(), logoHeight.toInt())
        // Pins the logo to the bottom end corner of the frame, inset by the scaled margins.
        params.gravity = Gravity.BOTTOM or Gravity.END
        params.setMargins(0, 0, marginSide.toInt(), marginTopBottom.toInt())
        view!!.findViewById<FrameLayout>(R.id.preview_logo_container).layoutParams = params
        // translationZ 99 keeps the logo above the fade overlay at 50, so black fades never cover
        // it.
        view!!.findViewById<FrameLayout>(R.id.preview_logo_container).translationZ = 99f

        val fadeViewLayoutParams = FrameLayout.LayoutParams(width.toInt(), height.toInt())
        view!!.findViewById<View>(R.id.previewFadeView).layoutParams = fadeViewLayoutParams
        view!!.findViewById<View>(R.id.previewFadeView).translationZ = 50f
    }

    /**
     * One playlist entry. videoDuration is in milliseconds and decides both the entry's share of
     * the seek bar and the delay before image entries advance. videoType holds a VideoType name as
     * a string, which every dispatcher compares with toString(). isFirst marks the first moment,
     * which never fades in from black.
     */
    inner class VideoObj {
        var videoDuration: Int = 0
        var videoIndex: Int = 0
        var videoType: String = ""
        var videoPath: String = ""
        var isImage: Boolean? = false
        var isMomentLess: Boolean? = false
        var hasNamePlate: Boolean? = false
        var primaryText: String? = ""
        var secondaryText: String? = ""
        var isFirst: Boolean = false
    }

    /**
     * Playlist entry kinds. Dispatch compares entries by the toString() form of these constants,
     * so renaming a constant changes the string every comparison relies on.
     */
    enum class VideoType {
        INTRO, QUESTION, MOMENT, OUTRO, CONTACT
    }

    /**
     * Only a MOMENT entry with hasNamePlate shows a nameplate. Its text, fonts and theme title
     * colour are applied before the plate is shown or restarted at progress milliseconds into the
     * clip. Any other entry resets a visible plate to 0 without animation.
     */
    private fun displayNamePlate(progress: Int, fromUser: Boolean) {

        if (mVideoList[videoCurrentIndex].hasNamePlate == true && mVideoList[videoCurrentIndex].videoType == VideoType.MOMENT.toString()) {

            val primaryText = mVideoList[videoCurrentIndex].primaryText
            if (!primaryText.isNullOrEmpty()) {

                view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.isLogoAvailable = isLogoAvailable

                // The fonts come from the app's assets and are only set once the database row and
                // host activity are present.
                if (mVideoDbEntry != null && activity != null) {
                    view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.primaryTextTypeface = Typeface.createFromAsset(
                            context!!.assets,
                            "fonts/Proxima-Nova-Bold.otf"
                        )
                    view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.secondaryTextTypeface = Typeface.createFromAsset(
                            context!!.assets,
                            "fonts/Proxima-Nova-Reg.otf"
                        )
                }

                view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.primaryText = primaryText

                // Without a theme title colour, the nameplate keeps whatever colour it already
                // had.
                if (theme?.titleColor != null) {
                    val colorCode = theme?.titleColor
                    if (!colorCode.isNullOrEmpty()) {
                        OneDayLog.d(TAG, "title color: ${theme?.titleColor}")
                        view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.namePlateColor = Color.parseColor(colorCode)
                    }
                }

                val secondaryText = mVideoList[videoCurrentIndex].secondaryText
                // An empty secondary line is written as an empty string, so text from an earlier
                // moment does not carry over.
                if (!secondaryText.isNullOrEmpty()) {
                    view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.secondaryText = secondaryText
                } else {
                    view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.secondaryText = ""
                }
            }

            // fromUser is true for every seek-driven start, so a plate that is already visible is
            // first moved to the new offset. The animation flag is the opposite of isSeeking.
            if (fromUser) {

                // Reset a visible nameplate to the seek position
                view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.let { namePlate ->
                    namePlate.takeIf { it.visibility == View.VISIBLE }?.resetViewTo(progress.toLong(), !isSeeking)
                }
            }

            // Show the nameplate if hidden, otherwise restart it from the current position
            if (view!!.findViewById<NamePlateView>(R.id.previewNamePlate).visibility == View.GONE)
                view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.visibility = View.VISIBLE
            else
                view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.resetViewTo(progress.toLong(), true)
        } else {
            // Reset the nameplate when the current item has none
            view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.let {
                if (it.visibility == View.VISIBLE)
                    view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.resetViewTo(0L, false)
            }
        }
    }

    /**
     * Only joins the folder and file name with a slash; nothing is generated or written here.
     */
    private fun generateIntro(path: String, fileName: String): String {
        return "$path/$fileName"
    }

    private fun generateOutro(path: String, fileName: String): String {
        return "$path/$fileName"
    }

    /**
     * Sets the bar range to totalTime milliseconds and starts the one-second tick before attaching
     * the listener.
     */
    private fun initSeekBar() {
        view!!.findViewById<SeekBar>(R.id.video_seekbar).max = totalTime
        updateSeekBarInfo()
        view!!.findViewById<SeekBar>(R.id.video_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
                OneDayLog.d(TAG, "onStopTrackingTouch")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
                OneDayLog.d(TAG, "onStartTrackingTouch")
            }

            // User moves cancel pending transitions, set the clock, and reseek audio and then
            // video to the same millisecond. Non-user changes come from the tick. When the tick
            // sets the bar exactly to its maximum, the audio is paused and timers are cleared.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                OneDayLog.d(TAG, "seekPosition = $seekPosition")
                if (fromUser) {
                    OneDayLog.d(TAG, "onProgressChanged")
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
        })
    }

    /**
     * Resolves the theme's audio file as the community audio folder plus its file name. When no
     * audio matches, the path stays empty and playBackgroundAudio falls back to the silent
     * resource. Either way, initUI follows.
     */
    private fun initBackgroundAudio() {
        Thread {
            val audio = AssetsUtil.getAudioFor(mVideoDbEntry?.videoAudioId)
            if (audio != null) {
                storyAudioFilePath = FileUtils.getAudioPath(communityId.toString(), audio.isGlobal) + "/" + audio.fileName
            }
            initUI()
        }.start()
    }

    /**
     * On the UI thread, and only if the view still exists and the playlist has entries, playback
     * starts in a fixed order. Timers are cleared, totals are computed, entry 0 starts, the audio
     * is prepared and started, its duration is read, and then the seek bar starts ticking. With an
     * empty playlist, nothing here runs and the spinner stays.
     */
    private fun initUI() {
        activity?.runOnUiThread {
            if (view?.findViewById<CesTextView>(R.id.story_preview_title) != null && mVideoList.size > 0) {
                view!!.findViewById<CesTextView>(R.id.story_preview_title).text = mTitle
                resetPlayerHandler()
                calculateTotalTime()
                playVideoInSequence(0)
                playBackgroundAudio()
                calculateAudioDuration()
                if (autoPlay) {
                    initSeekBar()
                } else {
                    resetPlayerHandler()
                    view?.findViewById<View>(R.id.previewFadeView)?.visibility = View.GONE
                    view?.findViewById<LinearLayout>(R.id.preview_seekbar_ll)?.visibility = View.GONE
                    view?.findViewById<ImageButton>(R.id.preview_video_play_pause)?.visibility = View.GONE
                    view?.findViewById<ConstraintLayout>(R.id.preview_fragment_container)?.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Runs on the loading thread. It appends, in order: an intro, then for each clip an optional
     * question card and its moment, then an outro, then a contact card. Fixed durations are 3000
     * ms for image intros and contact cards, 4000 ms for question cards and 5000 ms for image
     * outros. Video entries use their measured length.
     */
    private fun initVideoList() {
        if (activity == null) {
            return
        }
        val appDataBase = OneDayDataBase.getAppDataBase(activity!!)
        mClips = appDataBase?.clipsDao?.getClip(mVideoUniqueId)
        val videoUrls = ArrayList<String?>()
        val videoNames = ArrayList<String?>()

        // The generator renders the theme's intro and outro images for this community before the
        // checks below read intro and outro.
        theme = AssetsUtil.getThemeFor(mVideoDbEntry?.videoThemeId)
        theme?.let {
            val generator = IntroOutroImageGenerator(it)
            generator.generateImage(communityId.toString())
            intro = generator.introImage
            outro = generator.outroImage
        }

        var index = 0
        // With no theme, both ids are null and compare equal, but contentType is then null and no
        // intro is added.
        if (intro?.cmsImageId == theme?.introImageId) {
            OneDayLog.d(TAG, "intro type = ${intro?.contentType} intro primaryText = ${intro?.finalImageName}")
            // Image intros use the generated finalImageName, while video intros use the theme's
            // fileName. In both cases the entry is added only if the file exists on disk.
            if (intro?.contentType != null && intro?.contentType?.contains("image") == true) {
                val introObj = VideoObj()
                val imagePath = FileUtils.getImagePath(communityId.toString(), intro?.isGlobal)
                introObj.videoPath = generateIntro(imagePath, intro?.finalImageName ?: "")
                val introFile = File(introObj.videoPath)
                OneDayLog.d(TAG, "introImagePath = ${introObj.videoPath}")
                if (introFile.exists()) {
                    introObj.videoDuration = 3000
                    introObj.videoType = VideoType.INTRO.toString()
                    introObj.videoIndex = 0
                    introObj.isImage = true
                    mVideoList.add(introObj)
                    // The counter continues after the intro, so clip numbering starts at 1.
                    index = 1
                }
            } else if (intro?.contentType != null && intro?.contentType?.contains("video") == true) {
                val introObj = VideoObj()
                val imagePath = FileUtils.getImagePath(communityId.toString(), intro?.isGlobal)
                introObj.videoPath = generateIntro(imagePath, intro?.fileName.toString())
                val introFile = File(introObj.videoPath)
                OneDayLog.d(TAG, "introVideoPath = ${introObj.videoPath}")
                if (introFile.exists()) {
                    introObj.videoDuration = if (activity != null) {
                        FileUtils.getDurationInMillis(activity as OneDayBaseActivity, introObj.videoPath).toInt()
                    } else {
                        0
                    }
                    introObj.videoType = VideoType.INTRO.toString()
                    introObj.videoIndex = 0
                    introObj.isImage = false
                    mVideoList.add(introObj)
                    index = 1
                }
            }
        }

        mClips?.let { clips ->
            var isFirst = true
            for (clip in clips) {
                videoUrls.add(clip.path)
                videoNames.add(clip.clipName)
                val clipName = clip.clipName
                // A question card image is written for every clip, even when its prompt will not
                // be shown. Its path, Q plus id inside a folder of the same name under the preview
                // folder, is the one the question entry below points at.
                val questionImageName = "Q" + clip.clipUniqueId + ".jpg"
                createImage(
                    clipName, 1280, 720, questionImageName,
                    FileUtils.getStoryPreview2(mUserId!!, mVideoUniqueId!!) + File.separator + "Q" + clip.clipUniqueId
                )
                // needPrompt combines the story's doNotShowPrompts flag with the clip's
                // isMomentLess flag to decide whether a question card precedes the moment.
                if (VideoHelper.needPrompt(mVideoDbEntry?.doNotShowPrompts ?: false, clip.isMomentLess)) {
                    val questionObj = VideoObj()
                    questionObj.videoPath = FileUtils.getStoryPreview2(mUserId!!, mVideoUniqueId!!) + File.separator + "Q" +
                            clip.clipUniqueId + File.separator + "Q" + clip.clipUniqueId + ".jpg"
                    questionObj.videoType = VideoType.QUESTION.toString()
                    questionObj.videoDuration = 4000
                    index++
                    questionObj.videoIndex = index
                    OneDayLog.d(TAG, "initVideoList: Question = ${clip.clipName}")
                    mVideoList.add(questionObj)
                }
                val momentObj = VideoObj()
                momentObj.videoPath = clip.path
                momentObj.videoType = VideoType.MOMENT.toString()
                momentObj.isMomentLess = clip.isMomentLess
                // Only the first clip's moment is marked, which stops playMoment from fading it in
                // from black.
                momentObj.isFirst = isFirst
                if (clip.hasNamePlate()) {
                    momentObj.hasNamePlate = true
                    momentObj.primaryText = clip.namePlatePrimaryText
                    if (clip.namePlateSecondaryText.isNotEmpty()) {
                        momentObj.secondaryText = clip.namePlateSecondaryText
                    }
                }
                // Without a host activity, the moment keeps duration 0. Its interval then equals
                // the previous one, so seekVideoTo never selects it.
                if (activity != null) {
                    momentObj.videoDuration =
                        FileUtils.getDurationInMillis(activity as OneDayBaseActivity, clip.path).toInt()
                }
                index++
                momentObj.videoIndex = index
                mVideoList.add(momentObj)
                isFirst = false
            }
        }

        if (outro?.cmsImageId == theme?.outroImageId) {
            OneDayLog.d(TAG, "outro type = ${outro?.contentType} outro primaryText = ${outro?.finalImageName}")
            if (outro?.contentType != null && outro?.contentType?.contains("image") == true) {
                val outroObj = VideoObj()
                val imagePath = FileUtils.getImagePath(communityId.toString(), outro?.isGlobal)
                outroObj.videoPath = generateOutro(imagePath, outro?.finalImageName ?: "")
                val outroFile = File(outroObj.videoPath)
                OneDayLog.d(TAG, "outroImagePath = ${outroObj.videoPath}")
                if (outroFile.exists()) {
                    outroObj.videoDuration = 5000
                    outroObj.videoType = VideoType.OUTRO.toString()
                    outroObj.videoIndex = index
                    outroObj.isImage = true
                    mVideoList.add(outroObj)
                    index++
                }
            } else if (outro?.contentType != null && outro?.contentType?.contains("video") == true) {
                val outroObj = VideoObj()
                val imagePath = FileUtils.getImagePath(communityId.toString(), outro?.isGlobal)
                outroObj.videoPath = generateOutro(imagePath, outro?.fileName.toString())
                OneDayLog.d(TAG, "outroVideoPath = ${outroObj.videoPath}")
                val outroFile = File(outroObj.videoPath)
                // A video outro is added only when the host is a OneDayBaseActivity and the file
                // exists, since measuring its length needs that activity.
                if (activity != null && activity is OneDayBaseActivity && outroFile.exists()) {
                    outroObj.videoDuration = if (activity != null) {
                        FileUtils.getDurationInMillis(activity as OneDayBaseActivity, outroObj.videoPath).toInt()
                    } else {
                        0
                    }
                    outroObj.videoType = VideoType.OUTRO.toString()
                    outroObj.videoIndex = index
                    outroObj.isImage = false
                    mVideoList.add(outroObj)
                    index++
                }
            }
        }

        // The contact card needs both the story's showContactInfo flag and the image file.
        // hasContact then makes the outro hand over to it.
        if (mVideoDbEntry?.showContactInfo == true && FileUtils.doesFileExist(AppConstants.CONTACT_INFO_IMAGE_PATH)) {
            hasContact = true
            val contactObj = VideoObj()
            contactObj.videoPath = AppConstants.CONTACT_INFO_IMAGE_PATH
            contactObj.isImage = true
            contactObj.videoDuration = 3000
            contactObj.videoIndex = index
            contactObj.videoType = VideoType.CONTACT.toString()
            mVideoList.add(contactObj)
        }
    }

    /**
     * Passes the story id under STORY_ID and finishes the host activity, so it leaves the back
     * stack.
     */
    private fun navigateToShareScreen() {
        val intent = Intent(activity, ShareStoryActivity::class.java)
        intent.putExtra("STORY_ID", mVideoUniqueId)
        startActivity(intent)
        activity?.finish()
    }

    /**
     * Prepares the story track synchronously. If the file is missing or preparing throws, the
     * player is replaced with one built from the raw resource named silent, so seeking and pausing
     * still have a player to act on.
     */
    private fun playBackgroundAudio() {
        if (FileUtils.doesFileExist(storyAudioFilePath)) {
            try {
                mediaPlayer?.setDataSource(storyAudioFilePath)
                mediaPlayer?.prepare()
            } catch (e: Exception) {
                mediaPlayer?.release()
                val silentAudio = resources.getIdentifier("silent", "raw", activity?.packageName)
                mediaPlayer = MediaPlayer.create(activity, silentAudio)
            }
            OneDayLog.d(TAG, "Playing story audio: FilePath: $storyAudioFilePath")
        } else {
            mediaPlayer?.release()
            val silentAudio = resources.getIdentifier("silent", "raw", activity?.packageName)
            mediaPlayer = MediaPlayer.create(activity, silentAudio)
            OneDayLog.d(TAG, "Playing silent audio. FilePath: $storyAudioFilePath is missing ")
        }
        // The track loops, so a story longer than its music keeps playing sound; seekAudioTo wraps
        // positions in the same way.
        if (autoPlay) {
            mediaPlayer?.start()
            mediaPlayer?.isLooping = true
        }
    }

    /**
     * Resets any visible nameplate first. An image intro is scaled to 1280 by 720 and shown as the
     * video view's background, and the next entry is scheduled after the remaining time. A video
     * intro plays in the view and advances when playback completes. When the file is missing,
     * nothing is shown or scheduled here.
     */
    private fun playIntro(seekPosition: Int, seekFlag: Boolean) {
        view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.let {
            if (it.visibility == View.VISIBLE)
                view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.resetViewTo(0L, false)
        }
        if (File(mVideoList[videoCurrentIndex].videoPath).exists()) {
            // Music plays at full volume during intros, unlike moments, where playMoment lowers
            // it.
            mediaPlayer?.setVolume(1f, 1f)
            if (mVideoList[videoCurrentIndex].isImage == true) {
                val bitmap = (Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath) as? BitmapDrawable)?.bitmap
                val videoView = view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)
                // The first attempt scales to 1280 by 720; on OutOfMemoryError the retry uses 800
                // by 600. A second failure leaves no background.
                val modifiedImage: Drawable? = try {
                    if (activity != null) {
                        ImageHelper.getModifiedImage(activity as OneDayBaseActivity, 1280, 720, bitmap)
                    } else {
                        null
                    }
                } catch (e: OutOfMemoryError) {
                    // Retry with a smaller size when memory runs out
                    try {
                        if (activity != null) {
                            ImageHelper.getModifiedImage(activity as OneDayBaseActivity, 800, 600, bitmap)
                        } else {
                            null
                        }
                    } catch (error: OutOfMemoryError) {
                        OneDayLog.d(TAG, error.localizedMessage?.toString() ?: "Unable to resize image")
                        null
                    }
                }
                videoView!!.background = modifiedImage
                view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).stopPlayback()
                // Delay equals the time left in the entry. For a 3000 ms intro entered at 1200 ms,
                // the next entry starts after 1800 ms.
                introHandler.postDelayed({
                    switchViewByIndex(++videoCurrentIndex)
                    introHandler.removeCallbacksAndMessages(null)
                }, (mVideoList[videoCurrentIndex].videoDuration - seekPosition).toLong())
            } else {
                val uri = Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath))
                view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).background = null
                view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).setVideoURI(uri)
                if (seekFlag) {
                    view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).seekTo(seekPosition)
                }
                // The completion listener is attached only once the clip is prepared. When it
                // fires, it advances videoCurrentIndex and starts that entry from offset 0.
                view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).setOnPreparedListener { player ->
                    mVideoPlayer = player
                    player?.setOnCompletionListener {
                        switchViewByIndex(++videoCurrentIndex)
                    }
                }
                if (autoPlay) {
                    view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
                } else {
                    // Without autoPlay, the clip is only cued to 500 ms so a frame is visible.
                    view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)?.seekTo(500)
                }
            }
            if (autoPlay) {
                // The fade starts one second before the end. Entered at 1200 ms into 3000 ms, it
                // starts after 800 ms and finishes as the next entry begins. Near the end, the
                // fade is skipped.
                val fadeDelay = mVideoList[videoCurrentIndex].videoDuration - seekPosition - 1000
                if (fadeDelay > 0) {
                    introFadeEffect.postDelayed({ fadeOutAnimation() }, fadeDelay.toLong())
                }
            }
        }
    }

    /**
     * A moment fades in from black over 500 ms only when it starts at offset 0, has no question
     * card before it, and is not the first moment. Otherwise the overlay is cleared at once.
     */
    private fun playMoment(seekPosition: Int, seekFlag: Boolean) {
        val needPrompt = VideoHelper.needPrompt(
            mVideoDbEntry?.doNotShowPrompts ?: false,
            mVideoList[videoCurrentIndex].isMomentLess ?: false
        )
        if (seekPosition == 0 && !needPrompt && !mVideoList[videoCurrentIndex].isFirst) {
            fadeInAnimation(true)
        } else {
            clearFade()
        }
        view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).visibility = View.GONE
        view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).visibility = View.VISIBLE
        view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).background = null
        val uri = Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath))
        view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).setVideoURI(uri)
        // seekFlag is passed as fromUser, so any start at an offset also moves a visible nameplate
        // to that offset.
        displayNamePlate(seekPosition, seekFlag)
        if (seekFlag) {
            view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).seekTo(seekPosition)
        }
        if (autoPlay) {
            view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
        } else {
            view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)?.seekTo(500)
        }

        // A story without a saved level uses 0.5. Music volume is level times 0.8, so 0.5 gives
        // 0.4 and 1.0 gives 0.8.
        val volume = mVideoDbEntry?.backgroundVolume ?: 0.5
        if (volume == 1.0) {
            // Full background volume mutes the clip's own sound
            view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).setOnPreparedListener { player ->
                player.setVolume(0f, 0f)
                mVideoPlayer = player
                player?.setOnCompletionListener {
                    switchViewByIndex(++videoCurrentIndex)
                }
            }
        } else {
            view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).setOnPreparedListener { player ->
                mVideoPlayer = player
                player?.setOnCompletionListener {
                    switchViewByIndex(++videoCurrentIndex)
                }
            }
        }
        // This applies to the background player only; the clip's own sound stays at full unless
        // the level is 1.0.
        val audioVolume = (volume * 2 * 0.4).toFloat()
        mediaPlayer?.setVolume(audioVolume, audioVolume)

        try {
            // Looks at the following entry. When needPrompt holds for its isMomentLess flag and
            // prompts are not turned off, the moment ends without a fade-out.
            if (VideoHelper.needPrompt(
                    mVideoDbEntry?.doNotShowPrompts ?: false,
                    mVideoList[videoCurrentIndex + 1].isMomentLess ?: false
                ) && mVideoDbEntry?.doNotShowPrompts != true
            ) {
                return
            }
            // Otherwise the moment fades to black 500 ms before its end: a 10000 ms moment from
            // offset 0 starts fading at 9500 ms. When there is no next entry, the index error is
            // caught, logged, and no fade is scheduled.
            val fadeDelay = mVideoList[videoCurrentIndex].videoDuration - seekPosition - 500
            if (fadeDelay > 0) {
                momenEffectHandler.removeCallbacksAndMessages(null)
                momenEffectHandler.postDelayed({ fadeOutAnimation(true, false) }, fadeDelay.toLong())
            }
        } catch (e: IndexOutOfBoundsException) {
            OneDayLog.e(TAG, e.message ?: "Video List overflow")
        }
    }

    /**
     * Treats the background player's isPlaying as the play state, so a missing player always
     * counts as paused. Pausing stops both players and the nameplate animation and clears all
     * timers, which stops the clock.
     */
    private fun playOrPause() {
        if (mediaPlayer?.isPlaying == true) {
            view!!.findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_play)
            view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).pause()
            mediaPlayer?.pause()
            view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.pauseAnimation()
            resetPlayerHandler()
        } else {
            // Step back from the very end so playback can resume
            if (seekPosition >= totalTime) {
                seekPosition -= 1000
            }
            view!!.findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_pause)
            // Reseeking rebuilds the current entry and its timers from the saved clock, replacing
            // the timers cleared by pause or onPause.
            seekVideoTo(seekPosition)
            view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
            mediaPlayer?.start()
            updateSeekBarInfo()
            view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.resumeAnimation()
            view!!.findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.GONE
            view!!.findViewById<CesTextView>(R.id.story_preview_title).visibility = View.GONE
            if (activity is StoryPreviewActivity) {
                view!!.findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.GONE
                view!!.findViewById<ImageButton>(R.id.preview_video_next).visibility = View.GONE
            }
        }
    }

    /**
     * Fades in from black when started at offset 0. Image outros show for their remaining time,
     * while video outros run to completion. Either way, the end goes to the contact card when
     * hasContact is set, and otherwise to finishPlaying. No fade-out is scheduled for the outro.
     */
    private fun playOutro(seekPosition: Int, seekFlag: Boolean) {
        if (seekPosition == 0) {
            fadeInAnimation()
        }
        view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.let {
            if (it.visibility == View.VISIBLE)
                view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.resetViewTo(0L, false)
        }
        if (File(mVideoList[videoCurrentIndex].videoPath).exists()) {
            mediaPlayer?.setVolume(1f, 1f)
            if (mVideoList[videoCurrentIndex].isImage == true) {
                val bitmap = (Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath) as? BitmapDrawable)?.bitmap
                val videoView = view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)
                val modifiedImage: Drawable? = if (activity != null) {
                    ImageHelper.getModifiedImage(activity as OneDayBaseActivity, 1280, 720, bitmap)
                } else {
                    null
                }
                videoView!!.background = modifiedImage
                view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).stopPlayback()
                outroHandler.postDelayed({
                    if (hasContact) {
                        switchViewByIndex(++videoCurrentIndex)
                    } else {
                        finishPlaying()
                    }
                    outroHandler.removeCallbacksAndMessages(null)
                }, (mVideoList[videoCurrentIndex].videoDuration - seekPosition).toLong())
            } else {
                val uri = Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath))
                view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).background = null
                view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).setVideoURI(uri)
                if (seekFlag) {
                    view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).seekTo(seekPosition)
                }
                view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).setOnPreparedListener { player ->
                    mVideoPlayer = player
                    player?.setOnCompletionListener {
                        if (hasContact) {
                            switchViewByIndex(++videoCurrentIndex)
                        } else {
                            finishPlaying()
                        }
                    }
                }
                if (autoPlay) {
                    view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).start()
                } else {
                    view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)?.seekTo(500)
                }
            }
        }
    }

    /**
     * Shows a still card, either a question card or the contact card, as the video view
     * background. It stops clip playback and schedules the next entry after the remaining time.
     */
    private fun playImage(seekPosition: Int, showFadeOutAnimation: Boolean) {
        if (seekPosition == 0) {
            fadeInAnimation()
        }
        view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.let {
            if (it.visibility == View.VISIBLE)
                view?.findViewById<NamePlateView>(R.id.previewNamePlate)?.resetViewTo(0L, false)
        }
        val imageDrawable = Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath)
        view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).background = imageDrawable
        mediaPlayer?.setVolume(1f, 1f)
        view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).stopPlayback()
        questionHandler.postDelayed({
            switchViewByIndex(++videoCurrentIndex)
            questionHandler.removeCallbacksAndMessages(null)
        }, (mVideoList[videoCurrentIndex].videoDuration - seekPosition).toLong())
        if (autoPlay) {
            // Question cards pass true and fade to black over their last second, clearing the
            // overlay at black. A 4000 ms card from 0 starts fading at 3000 ms and switches at
            // 4000 ms. The contact card passes false and gets no fade.
            val fadeDelay = mVideoList[videoCurrentIndex].videoDuration - seekPosition - 1000
            if (fadeDelay > 0 && showFadeOutAnimation) {
                questionEffectHandler.postDelayed({ fadeOutAnimation(false, true) }, fadeDelay.toLong())
            }
        }
    }

    /**
     * Restarts a paused track when the target is before the end, and switches the button to the
     * pause icon.
     */
    private fun seekAudioTo(progress: Int) {
        if (mediaPlayer?.isPlaying == false && progress < totalTime) {
            mediaPlayer?.start()
            view!!.findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_pause)
        }
        // Positions past the track's end wrap: with a 60000 ms track, progress 75000 seeks to
        // 15000.
        if (progress > audioDuration) {
            // Background audio loops, so wrap the position
            val audioPosition = progress % audioDuration
            OneDayLog.d(TAG, "seeking audio to $audioPosition")
            mediaPlayer?.seekTo(audioPosition)
        } else {
            OneDayLog.d(TAG, "seeking audio to progress")
            mediaPlayer?.seekTo(progress)
        }
    }

    /**
     * Picks the first entry whose end time is greater than progress and plays it from progress
     * minus the previous end time. With ends 3000, 7000 and 17000, progress 9500 plays entry 2
     * from 2500 ms. A position at or past the last end time changes nothing.
     */
    private fun seekVideoTo(progress: Int) {
        if (videoIntervals.size > 0) {
            var previousInterval = 0
            for (videoInterval in videoIntervals) {
                if (progress < videoInterval) {
                    OneDayLog.d(
                        TAG,
                        "progress= $progress and videoInterval= $videoInterval and index=${videoIntervals.indexOf(videoInterval)}"
                    )
                    videoCurrentIndex = videoIntervals.indexOf(videoInterval)
                    val videoProgress = progress - previousInterval
                    playVideoInSequence(videoProgress)
                    OneDayLog.d(
                        TAG,
                        "playing video progress= $progress  videoInterval= $videoInterval previousVideoInterval = $previousInterval"
                    )
                    OneDayLog.d(TAG, "playing video @ $videoProgress")
                    return
                }
                previousInterval = videoInterval
            }
        }
    }

    /**
     * Toggles the whole control set at once. It is hidden only when both the play button and seek
     * row are visible; any other mix is shown. Taps before the preview is ready are ignored.
     */
    private fun showOrHideViews() {
        if (isPreviewReady) {
            if (view?.findViewById<ImageButton>(R.id.preview_video_play_pause)?.visibility == View.VISIBLE &&
                view?.findViewById<LinearLayout>(R.id.preview_seekbar_ll)?.visibility == View.VISIBLE
            ) {
                OneDayLog.d(TAG, "Views are visible")
                view?.findViewById<ImageButton>(R.id.preview_video_play_pause)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.preview_seekbar_ll)?.visibility = View.GONE
                view?.findViewById<CesTextView>(R.id.story_preview_title)?.visibility = View.GONE
                if (activity is StoryPreviewActivity) {
                    view?.findViewById<ImageButton>(R.id.preview_edit_video)?.visibility = View.GONE
                    view?.findViewById<ImageButton>(R.id.preview_video_next)?.visibility = View.GONE
                }
            } else {
                OneDayLog.d(TAG, "Views are not visible")
                view?.findViewById<ImageButton>(R.id.preview_video_play_pause)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.preview_seekbar_ll)?.visibility = View.VISIBLE
                view?.findViewById<CesTextView>(R.id.story_preview_title)?.visibility = View.VISIBLE
                if (activity is StoryPreviewActivity) {
                    view?.findViewById<ImageButton>(R.id.preview_edit_video)?.visibility = View.VISIBLE
                    view?.findViewById<ImageButton>(R.id.preview_video_next)?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * When progress equals an entry's end time, advances videoCurrentIndex and starts the
     * following entry from offset 0. Past the last entry, nothing happens.
     */
    private fun switchView(progress: Int) {
        if (videoIntervals.contains(progress)) {
            OneDayLog.d(TAG, "Preview: progress=$progress; videoInterval=$progress")
            if (++videoCurrentIndex < mVideoList.size) {
                when (mVideoList[videoCurrentIndex].videoType) {
                    VideoType.INTRO.toString() -> playIntro(0, false)
                    VideoType.QUESTION.toString() -> playImage(0, true)
                    VideoType.MOMENT.toString() -> playMoment(0, false)
                    VideoType.OUTRO.toString() -> playOutro(0, false)
                    VideoType.CONTACT.toString() -> playImage(0, false)
                }
            }
        }
    }

    /**
     * The type is read at index, while the play methods read videoCurrentIndex. Callers pass the
     * already-incremented videoCurrentIndex, so the two agree. An index past the end, as after the
     * last entry, ends playback.
     */
    private fun switchViewByIndex(index: Int) {
        try {
            when (mVideoList[index].videoType) {
                VideoType.INTRO.toString() -> playIntro(0, false)
                VideoType.QUESTION.toString() -> playImage(0, true)
                VideoType.MOMENT.toString() -> playMoment(0, false)
                VideoType.OUTRO.toString() -> playOutro(0, false)
                VideoType.CONTACT.toString() -> playImage(0, false)
            }
        } catch (e: IndexOutOfBoundsException) {
            finishPlaying()
        }
    }

    /**
     * The first call reveals the controls and logo and hides the spinner. Every start here passes
     * true for seekFlag, so the offset is applied to the clip and to the nameplate.
     */
    private fun playVideoInSequence(seekPosition: Int) {
        isPreviewReady = true
        view?.findViewById<ProgressBar>(R.id.preview_video_progressBar)?.visibility = View.GONE
        view?.findViewById<ImageButton>(R.id.preview_video_play_pause)?.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.preview_seekbar_ll)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.preview_company_logo)?.visibility = View.VISIBLE
        when (mVideoList[videoCurrentIndex].videoType) {
            VideoType.INTRO.toString() -> playIntro(seekPosition, true)
            VideoType.QUESTION.toString() -> playImage(seekPosition, true)
            VideoType.MOMENT.toString() -> playMoment(seekPosition, true)
            VideoType.OUTRO.toString() -> playOutro(seekPosition, true)
            VideoType.CONTACT.toString() -> playImage(seekPosition, false)
        }
    }

    /**
     * Stops both players, clears timers and resets the clock to 0. Without contact info, it also
     * rewinds to entry 0, resets the seek bar and elapsed label, and restores a first-frame
     * preview. With contact info shown, only the play icon changes, and the card stays on screen.
     */
    private fun finishPlaying() {
        mediaPlayer?.pause()
        view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).stopPlayback()
        resetPlayerHandler()
        seekPosition = 0
        mediaPlayer?.pause()
        if (mVideoDbEntry?.showContactInfo != true) {
            videoCurrentIndex = 0
            mediaPlayer?.seekTo(0)
            view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).seekTo(0)
            view!!.findViewById<SeekBar>(R.id.video_seekbar).progress = seekPosition
            view?.findViewById<CesTextView>(R.id.video_duration_tv)?.text = FileUtils.calculateSecondsToMinutes(0)
            view?.findViewById<View>(R.id.previewFadeView)?.background =
                context?.let { ContextCompat.getDrawable(it, R.color.transparent) }
            OneDayLog.d(TAG, "seekPosition = $seekPosition. Reset now")
            view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)?.clearAnimation()

            // The fallback thumbnail is looked up off the UI thread. It is the video thumbnail,
            // else the restored thumbnail for restored videos, else the first clip's thumbnail or
            // clipThumbnailPath. Any error, such as an empty clip list, leaves the path empty.
            Thread {
                var thumbnailPath = ""
                try {
                    if (mVideoDbEntry?.videoThumbnailPath != null && !mVideoDbEntry?.videoThumbnailPath.isNullOrEmpty()) {
                        mVideoDbEntry?.videoThumbnailPath?.let { thumbnailPath = it }
                    } else if (mVideoDbEntry?.videoRestored == true && mVideoDbEntry?.restoredThumbnailPath != null &&
                        !mVideoDbEntry?.restoredThumbnailPath.isNullOrEmpty()
                    ) {
                        mVideoDbEntry?.restoredThumbnailPath?.let { thumbnailPath = it }
                    } else {
                        val clipThumbnail = mClips?.get(0)?.thumbnail
                        if (clipThumbnail != null) {
                            thumbnailPath = clipThumbnail
                        } else {
                            mClips?.get(0)?.clipThumbnailPath?.let { thumbnailPath = it }
                        }
                    }
                } catch (e: Exception) {
                    // No thumbnail available, keep the empty path
                }
                val resetThumbnailPath = thumbnailPath
                activity?.runOnUiThread {
                    try {
                        // A first entry that is a video is cued at 500 ms. A question card or
                        // image entry is shown as the background instead. If either step throws,
                        // the thumbnail is used when its file exists.
                        if (mVideoList[0].videoType != VideoType.QUESTION.toString() && mVideoList[0].isImage != true) {
                            val uri = Uri.fromFile(File(mVideoList[0].videoPath))
                            view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).setVideoURI(uri)
                            view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)?.background = null
                            view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)?.seekTo(500)
                        } else {
                            view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)?.background =
                                Drawable.createFromPath(mVideoList[0].videoPath)
                        }
                    } catch (e: Exception) {
                        if (FileUtils.doesFileExist(resetThumbnailPath)) {
                            val thumbnail = Drawable.createFromPath(resetThumbnailPath)
                            view!!.findViewById<FullScreenVideoView>(R.id.preview_video_view).background = thumbnail
                        }
                    }
                    view!!.findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.VISIBLE
                    view!!.findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_play)
                    view!!.findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.VISIBLE
                    view!!.findViewById<CesTextView>(R.id.story_preview_title).visibility = View.VISIBLE
                    if (activity is StoryPreviewActivity) {
                        view!!.findViewById<ImageButton>(R.id.preview_video_next).visibility = View.VISIBLE
                        view!!.findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.VISIBLE
                    }
                }
            }.start()
        } else {
            view!!.findViewById<ImageButton>(R.id.preview_video_play_pause).setImageResource(R.drawable.ic_video_play)
        }
    }

    /**
     * Stops every pending step: the seek bar tick, all transition and fade posts, and any running
     * overlay animation. Because a cancelled fade does not run its end action, the overlay keeps
     * its current alpha.
     */
    private fun resetPlayerHandler() {
        mHandler.removeCallbacksAndMessages(null)
        outroHandler.removeCallbacksAndMessages(null)
        introHandler.removeCallbacksAndMessages(null)
        introFadeEffect.removeCallbacksAndMessages(null)
        questionHandler.removeCallbacksAndMessages(null)
        questionEffectHandler.removeCallbacksAndMessages(null)
        momenEffectHandler.removeCallbacksAndMessages(null)
        if (view?.findViewById<View>(R.id.previewFadeView) != null) {
            view!!.findViewById<View>(R.id.previewFadeView).animate().cancel()
            view!!.findViewById<View>(R.id.previewFadeView).clearAnimation()
        }
    }

    /**
     * Posts a runnable that reposts itself on mHandler every second. Each run writes seekPosition
     * to the seek bar, which calls onProgressChanged with fromUser false. It then updates the
     * elapsed label and advances the clock by 1000 ms until it reaches totalTime.
     */
    private fun updateSeekBarInfo() {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                OneDayLog.d(TAG, "Runnable")
                if (seekPosition <= totalTime) {
                    // Tick once per second while playing
                    mHandler.postDelayed(this, 1000L)
                    view!!.findViewById<SeekBar>(R.id.video_seekbar).progress = seekPosition
                    val duration = FileUtils.calculateSecondsToMinutes(seekPosition / 1000)
                    if (seekPosition <= totalTime) {
                        view!!.findViewById<CesTextView>(R.id.video_duration_tv).text = duration
                    }
                    // Hide the controls two seconds into playback
                    if (seekPosition == 2000) {
                        view!!.findViewById<ImageButton>(R.id.preview_video_play_pause).visibility = View.GONE
                        view!!.findViewById<LinearLayout>(R.id.preview_seekbar_ll).visibility = View.GONE
                        view!!.findViewById<CesTextView>(R.id.story_preview_title).visibility = View.GONE
                        if (activity is StoryPreviewActivity) {
                            view!!.findViewById<ImageButton>(R.id.preview_edit_video).visibility = View.GONE
                            view!!.findViewById<ImageButton>(R.id.preview_video_next).visibility = View.GONE
                        }
                    }
                    OneDayLog.d(TAG, "seekPosition = $seekPosition , to be incremented now.")
                    // With totalTime 34500, the clock goes from 34000 to 35000, and the next tick
                    // takes the else branch below. With totalTime 34000, finishPlaying runs at
                    // 34000 and clears the tick already reposted above.
                    if (seekPosition < totalTime) {
                        seekPosition += 1000
                    } else if (seekPosition == totalTime) {
                        finishPlaying()
                    }
                } else {
                    finishPlaying()
                }
            }
        })
    }
}
