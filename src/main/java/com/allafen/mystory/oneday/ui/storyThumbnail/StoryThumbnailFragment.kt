/*
 * Shows a muted preview of a story that the user can scrub, so a frame can be picked and saved as
 * the story's thumbnail. When the view is created, a worker thread loads the Video row. If a
 * composed or restored file exists, it goes straight into the VideoView. Otherwise initVideoList
 * builds an ordered VideoObj list (intro, optional question card, clip, outro) and initUI starts
 * it on the UI thread. In that list mode, seekVideoTo maps the seek bar's seconds through the
 * cumulative videoIntervals to an item and an offset, and updateBackground or the play methods
 * draw that frame. updateThumbnail captures the container view as a JPEG, then either uploads it
 * or stores its path and closes the activity.
 */
package com.allafen.mystory.oneday.ui.storyThumbnail

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneMovieUploadManager
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.controllers.videocomposition.IntroOutroImageGenerator
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewFragment
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import kotlinx.android.synthetic.main.fragment_story_thumbnail.*
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class StoryThumbnailFragment : Fragment(), CompanyListener {
    internal val TAG = StoryThumbnailFragment::class.java.simpleName
    private var mTitle = ""
    /**
     * Ordered preview items. The position in this list, not VideoObj.videoIndex, is what
     * videoCurrentIndex and videoIntervals refer to.
     */
    private var mVideoList = ArrayList<VideoObj>()
    /**
     * Running end times in seconds, one per mVideoList entry and in the same order. For example,
     * durations 3, 4 and 10 give 3, 7 and 17.
     */
    private var videoIntervals = ArrayList<Int>()
    /**
     * Position in mVideoList of the item currently shown. It starts at the first item and is
     * changed only by seekVideoTo.
     */
    private var videoCurrentIndex = 0
    internal var mVideoDbEntry: Video? = null
    private var mVideoUniqueId: String? = ""
    private var mUserId: String? = ""
    private var communityId: Int? = 0
    private var mClips: List<Clips>? = null
    private var isPreviewReady = false
    private var theme: Theme? = null
    private var backgroundImage: ThemeImageModel? = null
    /**
     * Length of the whole preview in seconds. In list mode it is the sum of the item durations;
     * for a composed or restored video it is that file's duration.
     */
    private var totalTime: Int = 0
    /**
     * True while the user drags the seek bar. updateBackground skips frame extraction while it is
     * set.
     */
    private var isSeeking: Boolean = false
    /**
     * Current seek bar position in seconds. updateSeekBarInfo both reads and advances it.
     */
    internal var seekPosition = 0
    /**
     * Shared by loadVideo and updateBackground and released in onDestroyView, so it must not be
     * used once the view is gone.
     */
    internal var mediaRetriever = MediaMetadataRetriever()
    private var isLogoAvailable: Boolean = false
    private var companyLogo: ThemeImageModel? = null
    /**
     * Set while the shown item is a question card, so releasing the seek bar shows the card again
     * instead of extracting a video frame.
     */
    private var isQuestion: Boolean = false
    /**
     * Offset in seconds inside the current item. onStopTrackingTouch reuses it to redraw the final
     * frame.
     */
    private var thumbnailPosition: Int = 0

    /**
     * Intro and outro images from IntroOutroImageGenerator for the current theme. Both stay null
     * when no theme is found.
     */
    var intro: ThemeImageModel? = null
    var outro: ThemeImageModel? = null

    /**
     * Item kinds. Their names are stored as strings in VideoObj.videoType and compared through
     * toString().
     */
    enum class VideoType {
        INTRO,
        QUESTION,
        MOMENT,
        OUTRO
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_thumbnail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // register for company color and logo updates
        CompanyAttributes.addReceiver(this)

        // Sizes and places the logo view first. The view stays hidden until a logo file is found
        // or the list preview starts.
        displayCompanyLogo()
        thumbnail_video_progressBar?.visibility = View.VISIBLE
        thumbnail_seekbar_ll?.visibility = View.GONE
        thumbnail_company_logo?.visibility = View.GONE
        // communityId selects the folder where the intro, outro and logo images are looked up.
        val account = OneDayAccountSessionManager.getInstance().account
        communityId = account?.communityId

        // The id comes from the hosting StoryThumbnailActivity. Under any other host the cast
        // fails and the id stays null.
        mVideoUniqueId =
            (activity as? com.allafen.mystory.oneday.ui.storyThumbnail.StoryThumbnailActivity)?.mVideoUniqueId

        // Database and file work runs off the main thread, and the view changes made from this
        // thread are posted back with runOnUiThread.
        Thread {

            mVideoDbEntry = activity?.let {
                OneDayDataBase.getAppDataBase(it)?.videoDao?.getVideo(mVideoUniqueId)
            }
            mTitle = mVideoDbEntry?.videoName!!
            mUserId = mVideoDbEntry?.userId
            // A composed video comes first: if its file exists it is shown directly, and the clip
            // list is never built.
            if (mVideoDbEntry?.isComposed == true) {
                if (mVideoDbEntry?.videoPath.isNullOrEmpty().not()) {
                    if (FileUtils.doesFileExist(mVideoDbEntry?.videoPath!!)) {
                        // loadVideo and initVideoSeekBar both post to the UI queue in this order,
                        // so totalTime is set before the seek bar reads it as its max.
                        loadVideo(mVideoDbEntry?.videoPath!!)
                        initVideoSeekBar()
                        activity?.runOnUiThread {
                            thumbnail_company_logo.visibility = View.GONE

                        }
                        return@Thread
                    }
                }
            }

            // Second choice is a restored video file, handled the same way as a composed one.
            if (mVideoDbEntry?.videoRestored == true) {
                if (mVideoDbEntry?.restoredVideoPath.isNullOrEmpty().not()) {
                    if(FileUtils.doesFileExist(mVideoDbEntry?.restoredVideoPath!!)){
                        loadVideo(mVideoDbEntry?.restoredVideoPath!!)
                        initVideoSeekBar()
                        activity?.runOnUiThread {
                            thumbnail_company_logo.visibility = View.GONE
                        }

                        return@Thread
                    }
                }
            }

            // Fallback: build the per-item list from the clips and theme assets, then start the
            // preview on the UI thread.
            initVideoList()
            initUI()
        }.start()
    }

    override fun onPause() {
        super.onPause()
        thumbnail_video_view?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CompanyAttributes.removeReceiver(this)
        // Frees the native resources of the retriever that loadVideo and updateBackground use.
        mediaRetriever.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Returns early and deletes nothing when either id was never resolved.
        val preview = FileUtils.getStoryPreview2(mUserId ?: return, mVideoUniqueId ?: return)
        // This folder holds the question-card images that createImage writes for each clip.
        val directoryPath = File(preview)
        if (directoryPath.exists()) {
            FileUtils.deleteRecursive(directoryPath)
        }
    }

    /**
     * May be called off the main thread, so the seek bar tint is posted. A logo is loaded only
     * when the attributes name one.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        activity?.runOnUiThread {
            thumbnail_seekbar?.progressDrawable?.setColorFilter(
                attributes.optionalButtonColor,
                PorterDuff.Mode.SRC_ATOP
            )
            thumbnail_seekbar.thumb.setColorFilter(
                attributes.optionalButtonColor,
                PorterDuff.Mode.SRC_ATOP
            )
        }
        OneDayLog.d(TAG,"company logo  = ${attributes.videoPlayerImageId}")
        if (attributes.videoPlayerImageId != null) {
            companyLogo = AssetsUtil.getThemeImageFor(attributes.videoPlayerImageId)
            showLogoImage()
        }
    }

    /**
     * Walks mVideoList once, adding each duration to totalTime and recording the running total as
     * that item's end time. It is called only from initUI and does not clear totalTime or
     * videoIntervals first. Example: durations 3, 4 and 10 give intervals 3, 7 and 17 and a total
     * of 17 s, which calculateSecondsToMinutes turns into the duration text.
     */
    private fun calculateTotalTime() {
        for (video in mVideoList) {
            try {
                totalTime += video.videoDuration!!
                videoIntervals.add(totalTime)
                OneDayLog.d(TAG,"videoInterval = ${totalTime}")
            } catch (e: Exception) {
                totalTime += 0
                OneDayLog.d(TAG,e.message.toString())
            }
        }
        val timeText = FileUtils.calculateSecondsToMinutes(totalTime)
        thumbnail_total_duration_tv.text = timeText
    }

    /**
     * Renders msg as text on the theme's title background and saves it as a JPEG at
     * imagePath/imageName. An existing file is first moved into a TEMP subfolder. That copy is
     * deleted after a successful write and moved back if writing fails, so a failed render keeps
     * the earlier image.
     */
    private fun createImage(
        msg: String,
        width: Int,
        height: Int,
        imageName: String,
        imagePath: String
    ) {
        // Looks the theme up lazily when initVideoList has not set it yet.
        if (theme == null) {
            theme = AssetsUtil.getThemeFor(mVideoDbEntry?.videoThemeId)
        }
        backgroundImage = AssetsUtil.getThemeImageFor(theme?.titleBackgroundImageId)

        // Without a theme, black text on no background is used. A theme with an empty titleColor
        // also falls back to black.
        val bitmap = theme?.let {
            ImageHelper.textAsBitmap(
                msg,
                48f,
                if (it.titleColor.isNullOrEmpty()) Color.BLACK else Color.parseColor(it.titleColor),
                height,
                width,
                backgroundImage,
                it
            )
        } ?: run {
            ImageHelper.textAsBitmap(msg, 48f, Color.BLACK, height, width, null, null)
        }


        OneDayLog.d(TAG, "createImage imagePath-------> " + imagePath)
        File(imagePath).mkdirs()

        val imageFile = File(imagePath + File.separator + imageName)
        val tempFile = File(imagePath + File.separator + "TEMP" + File.separator + imageName)
        if (FileUtils.doesFileExist(imageFile.path)) {
            tempFile.parentFile?.mkdirs()
            imageFile.renameTo(tempFile)
            imageFile.delete()
        } else {
            imageFile.parentFile?.mkdirs()
        }

        try {
            val ostream = FileOutputStream(imageFile)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, ostream)
            ostream.flush()
            ostream.close()
            if (FileUtils.doesFileExist(tempFile.path)) {
                tempFile.delete()
            }

        } catch (e: OutOfMemoryError) {
            OneDayLog.d(TAG, errorMessage(e))
            if (FileUtils.doesFileExist(tempFile.path)) {
                tempFile.renameTo(imageFile)
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, errorMessage(e))
            if (FileUtils.doesFileExist(tempFile.path)) {
                tempFile.renameTo(imageFile)
            }
        }
    }

    /**
     * Deletes the file at the stored thumbnail path before a new path is recorded. It does so only
     * when that path differs from the first clip's own thumbnail, which keeps a clip's image from
     * being removed, or when the video is shared. An empty or null path deletes nothing, and
     * errors are only logged.
     */
    internal fun deleteOldThumbnail() {
        try {
            if (mVideoDbEntry?.videoThumbnailPath.isNullOrEmpty()
                    .not() && ((mClips?.isNullOrEmpty()
                    ?.not() == true && mVideoDbEntry?.videoThumbnailPath != mClips?.get(0)?.thumbnail) || mVideoDbEntry?.videoShared == true)
            ) {
                val file = File(mVideoDbEntry?.videoThumbnailPath!!)
                if (FileUtils.doesFileExist(mVideoDbEntry?.videoThumbnailPath!!)) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Exception while deleting old thumbnail")
        }
    }

    /**
     * Fits the logo to a 16:9 frame built from the screen's shorter side in portrait or its longer
     * side in landscape, scaling a 1280x720 layout. Example: a deviceWidth of 1080 gives a
     * deviceHeight of 607.5, margins of about 16.9 px each, and a 135 x 135 px logo box.
     */
    private fun displayCompanyLogo() {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        var deviceWidth = 0
        var deviceHeight = 0.0

        if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                deviceWidth = displayMetrics.widthPixels
            } else {
                deviceWidth = displayMetrics.heightPixels
            }
        } else {
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                deviceWidth = displayMetrics.widthPixels
            } else {
                deviceWidth = displayMetrics.heightPixels
            }
        }
        deviceHeight = deviceWidth * 9.0 / 16
        val marginRight = 20f / 1280f * deviceWidth
        val marginBottom = 20f / 720f * deviceHeight
        val width = (180f - 20f) / 1280f * deviceWidth
        val height = (180f - 20f) / 720f * deviceHeight
        val params = FrameLayout.LayoutParams(width.toInt(), height.toInt())
        // Anchors the logo to the bottom end corner of the FrameLayout, inset by the computed
        // margins.
        params.gravity = Gravity.BOTTOM or Gravity.END
        params.setMargins(0, 0, marginRight.toInt(), marginBottom.toInt())
        thumbnail_company_logo.layoutParams = params
    }

    /**
     * Acts only for moment items with a name plate. It fills in the texts, fonts and theme colour,
     * then shows the plate, or, if the plate is already visible, resets it to the given second
     * (for example 3 becomes 3000 ms).
     */
    private fun displayNamePlate(progress: Int) {
        if (mVideoList[videoCurrentIndex].hasNamePlate == true) {
            if (mVideoList[videoCurrentIndex].videoType == StoryPreviewFragment.VideoType.MOMENT.toString()) {
                thumbnailNamePlate?.isVisible = true

                val namePlatePrimaryText = mVideoList[videoCurrentIndex].primaryText
                if (namePlatePrimaryText.isNullOrEmpty().not()) {
                    thumbnailNamePlate?.primaryText = namePlatePrimaryText!!

                    // The typefaces are loaded from assets only while both the Video row and the
                    // activity exist.
                    if (mVideoDbEntry != null && activity != null) {
                        thumbnailNamePlate?.primaryTextTypeface = Typeface.createFromAsset(
                                context?.assets,
                                "fonts/Proxima-Nova-Bold.otf"
                            )

                        thumbnailNamePlate?.secondaryTextTypeface = Typeface.createFromAsset(
                                context?.assets,
                                "fonts/Proxima-Nova-Reg.otf"
                            )
                    }

                    val titleColor = theme?.titleColor
                    if (titleColor.isNullOrEmpty().not()) {
                        OneDayLog.d(TAG, "title color: ${theme?.titleColor}")
                        thumbnailNamePlate?.namePlateColor = Color.parseColor(titleColor!!)
                    }

                    val namePlateSecondaryText = mVideoList[videoCurrentIndex].secondaryText
                    // A missing secondary text clears any text left from a previous item.
                    if (namePlateSecondaryText.isNullOrEmpty()
                            .not()
                    ) thumbnailNamePlate?.secondaryText = namePlateSecondaryText!! else
                        thumbnailNamePlate?.secondaryText = ""
                }
                val progressInMillis = progress * 1000
                // The first call shows the plate; later calls move it to the new time.
                if (thumbnailNamePlate.visibility == View.GONE) {
                    thumbnailNamePlate?.visibility = View.VISIBLE
                } else if (thumbnailNamePlate?.visibility == View.VISIBLE) {
                    thumbnailNamePlate?.resetViewTo(progressInMillis.toLong(), false)
                }
            }
        }
    }

    /**
     * Seek bar for list mode. Its max is totalTime in seconds, user drags map to an item through
     * seekVideoTo, and releasing the bar redraws the frame at the final offset.
     */
    private fun initSeekBar() {
        thumbnail_seekbar.max = totalTime
        updateSeekBarInfo()
        thumbnail_seekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
                OneDayLog.d(TAG,"onStopTrackingTouch")
                thumbnail_video_view?.background = null
                // Question cards are still images, so they are shown again from offset 0.
                if (!isQuestion) {
                    updateBackground(thumbnailPosition)
                } else {
                    playQuestion(0)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isSeeking = true
                OneDayLog.d(TAG,"onStartTrackingTouch")
                thumbnail_video_view?.background = null
                if (thumbnail_video_progressBar.visibility == View.GONE) thumbnail_video_progressBar?.visibility =
                    View.VISIBLE
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                OneDayLog.d(TAG,"seekPosition = $seekPosition")
                // Changes set in code by updateSeekBarInfo are ignored; only user drags seek.
                if (fromUser) {
                    isSeeking = true
                    thumbnail_video_view?.background = null
                    if (thumbnail_video_progressBar.visibility == View.GONE) thumbnail_video_progressBar?.visibility =
                        View.VISIBLE

                    OneDayLog.d(TAG,"onProgressChanged")
                    seekPosition = progress
                    updateSeekBarInfo()
                    seekVideoTo(progress)
                }
            }
        })
    }

    /**
     * Runs on the UI thread after initVideoList and does nothing when the list is empty. Order
     * matters: totalTime must be computed before initSeekBar sets the max, and the first item
     * starts at offset 0 before its frame is drawn.
     */
    private fun initUI() {
        activity?.runOnUiThread {
            if (mVideoList.size > 0) {
                calculateTotalTime()

                playVideoInSequence(0)
                initSeekBar()
                updateBackground(0)
                thumbnailNamePlate?.isVisible = false
                thumbnailNamePlate?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds mVideoList in playback order: an optional intro, then for each clip an optional
     * question card followed by the clip, then an optional outro. It runs on the worker thread.
     * Durations of video files are read from the files, while images get fixed lengths of 3 s for
     * the intro, 4 s for a question and 5 s for the outro.
     */
    private fun initVideoList() {
        if (activity == null) return
        val appDatabase = OneDayDataBase.getAppDataBase(activity!!)

        mClips = appDatabase?.clipsDao?.getClip(mVideoUniqueId)

        val moments = ArrayList<String?>()
        val moments_names = ArrayList<String?>()

        // The theme set here is also used later by createImage and displayNamePlate.
        theme = AssetsUtil.getThemeFor(mVideoDbEntry?.videoThemeId)

        var k = 0

        if (theme != null) {
            val imageGenerator = IntroOutroImageGenerator(theme!!)
            imageGenerator.generateImage(communityId.toString())
            intro = imageGenerator.introImage
            outro = imageGenerator.outroImage
        }
        var videoObj: VideoObj? = null

        // The intro is added only when the generated image matches the theme's intro id. If both
        // are null they also match, but contentType is then null, so nothing is added.
        if (intro?.cmsImageId == theme?.introImageId) {
            OneDayLog.d(TAG, "intro type = " + intro?.contentType + " intro name = " + intro?.finalImageName)
            if (intro?.contentType?.contains("image") == true) {
                videoObj = VideoObj()
                val introImagePath = FileUtils.getImagePath(communityId.toString(), intro?.isGlobal)
                videoObj.videoPath = generateIntro(introImagePath, intro?.finalImageName ?: "")
                val introImageFile = File(videoObj.videoPath)
                OneDayLog.d(TAG, "introImagePath = " + videoObj.videoPath)
                if (introImageFile.exists()) { //TODO: handle if intro image file does not exist
                    videoObj.videoDuration = 3
                    videoObj.videoType = VideoType.INTRO.toString()
                    videoObj.videoIndex = k++
                    videoObj.isImage = true
                    mVideoList.add(videoObj)
                }
            } else if (intro?.contentType?.contains("video") == true) {
                videoObj = VideoObj()
                val introVideoPath = FileUtils.getImagePath(communityId.toString(), intro?.isGlobal)
                videoObj.videoPath = generateIntro(introVideoPath, "" + intro?.fileName)
                val introVideoFile = File(videoObj.videoPath)
                OneDayLog.d(TAG, "introVideoPath = " + videoObj.videoPath)
                if (introVideoFile.exists()) {
                    // Reads the intro length from the video file; it stays 0 if the activity is
                    // gone.
                    if (activity != null) videoObj.videoDuration = FileUtils.getDurationInSeconds(activity as OneDayBaseActivity, videoObj.videoPath).toInt()
                    videoObj.videoType = VideoType.INTRO.toString()
                    videoObj.videoIndex = k++
                    videoObj.isImage = false
                    mVideoList.add(videoObj)
                }
            }
        }

        // A null clip list adds no moments.
        for (clip in mClips ?: emptyList()) {

            moments.add(clip.path)
            moments_names.add(clip.clipName)

            // Question card: the clip name rendered at 1280x720 into
            // Q<clipUniqueId>/Q<clipUniqueId>.jpg under the preview folder. It is written for
            // every clip, even when no question item is added.
            createImage(
                clip.clipName!!, 1280, 720, "Q" + clip.clipUniqueId + ".jpg",
                FileUtils.getStoryPreview2(mUserId!!, mVideoUniqueId!!) + File.separator + "Q" + clip.clipUniqueId
            )
            // needPrompt uses the story-wide doNotShowPrompts flag and the clip's isMomentLess
            // flag to decide whether the card becomes a list item.
            if (VideoHelper.needPrompt(mVideoDbEntry?.doNotShowPrompts ?: false, clip.isMomentLess)) {
                val question = VideoObj()
                // Points at the same file createImage wrote just above.
                question.videoPath = FileUtils.getStoryPreview2(
                    mUserId!!,
                    mVideoUniqueId!!
                ) + File.separator + "Q" + clip.clipUniqueId + File.separator + "Q" + clip.clipUniqueId + ".jpg"

                question.videoType = VideoType.QUESTION.toString()
                question.videoDuration = 4
                question.videoIndex = ++k
                OneDayLog.d(
                    TAG,
                    "initVideoList: Question = ${clip.clipName}"
                )
                mVideoList.add(question)
            }
            val moment = VideoObj()
            moment.videoPath = clip.path
            moment.videoType = VideoType.MOMENT.toString()
            moment.isMomentLess = clip.isMomentLess
            // Name plate texts are copied only for clips that have one. The secondary text keeps
            // its empty default when the clip's text is empty.
            if (clip.hasNamePlate()) {
                moment.hasNamePlate = true
                moment.primaryText = clip.namePlatePrimaryText
                if (clip.namePlateSecondaryText.isNullOrEmpty()
                        .not()
                ) moment.secondaryText = clip.namePlateSecondaryText
            }
            // The duration is read from the clip file and stays 0 when the activity is gone.
            if (activity != null) moment.videoDuration =
                FileUtils.getDurationInSeconds(activity as OneDayBaseActivity, clip.path)
                    .toInt()
            moment.videoIndex = ++k
            mVideoList.add(moment)
        }

        val outroEffectId = outro?.cmsImageId
        val themeOutroId = theme?.outroImageId

        // The outro follows the same id-matching rule as the intro, with a fixed 5 s for image
        // outros.
        if (outroEffectId == themeOutroId) {
            OneDayLog.d(TAG, "outro type = " + outro?.contentType + " outro name = " + outro?.finalImageName)
            if (outro?.contentType?.contains("image") == true) {
                videoObj = VideoObj()
                val outroImagePath = FileUtils.getImagePath(communityId.toString(), outro?.isGlobal)
                videoObj.videoPath = generateOutro(outroImagePath, outro?.finalImageName ?: "")
                val outroImageFile = File(videoObj.videoPath)
                OneDayLog.d(TAG, "outroImagePath = " + videoObj.videoPath)
                if (outroImageFile.exists()) {
                    videoObj.videoDuration = 5
                    videoObj.videoType = VideoType.INTRO.toString()
                    videoObj.videoIndex = k++
                    videoObj.isImage = true
                    mVideoList.add(videoObj)
                }

            } else if (outro?.contentType?.contains("video") == true) {
                videoObj = VideoObj()
                val outroVideoPath = FileUtils.getImagePath(communityId.toString(), outro?.isGlobal)
                videoObj.videoPath = generateOutro(outroVideoPath, "" + outro?.fileName)
                OneDayLog.d(TAG, "outroVideoPath = " + videoObj.videoPath)
                val outroVideoFile = File(videoObj.videoPath)
                if (outroVideoFile.exists()) {
                    if (activity != null) videoObj.videoDuration = FileUtils.getDurationInSeconds(activity as OneDayBaseActivity, videoObj.videoPath).toInt()
                    videoObj.videoType = VideoType.INTRO.toString()
                    videoObj.videoIndex = k++
                    videoObj.isImage = false
                    mVideoList.add(videoObj)
                }
            }
        }
    }

    /**
     * One preview item. videoDuration is in whole seconds and feeds videoIntervals. videoType
     * holds a VideoType name. videoPath is a file path for both images and videos. isImage chooses
     * image display for intro and outro items.
     */
    inner class VideoObj {
        var videoDuration = 0
        var videoIndex = 0
        var videoType = ""
        var videoPath = ""
        var isImage: Boolean? = false
        var isMomentLess: Boolean? = false
        var hasNamePlate: Boolean? = false
        var primaryText: String? = ""
        var secondaryText: String? = ""
    }

    /**
     * Joins the folder and file name with '/'. An empty name gives a path ending in '/', which
     * then fails the exists check.
     */
    private fun generateIntro(introImagePath: String, fileName: String): String {
        return "$introImagePath/$fileName"
    }

    private fun generateOutro(outroImagePath: String, fileName: String): String {
        return "$outroImagePath/$fileName"
    }

    /**
     * Seek bar for composed or restored mode. With a single file, the bar's seconds map straight
     * to a playback position; for example, 12 becomes seekTo(12000) ms.
     */
    private fun initVideoSeekBar() {
        activity?.runOnUiThread {
            thumbnail_seekbar?.max = totalTime
            val timeText = FileUtils.calculateSecondsToMinutes(totalTime)
            thumbnail_total_duration_tv.text = timeText
            updateSeekBarInfo()
            // seeking within the already composed video
            thumbnail_seekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        seekPosition = progress
                        updateSeekBarInfo()
                        thumbnail_video_view?.background = null
                        thumbnail_video_view?.seekTo(progress * 1000)
                        // Starting and pausing right away leaves the view paused at the seek
                        // target.
                        thumbnail_video_view?.start()
                        thumbnail_video_view?.pause()
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    isSeeking = true
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    isSeeking = false
                }
            })
        }
    }

    /**
     * Posted to the UI thread. It sets totalTime from the file, shows the controls, loads the
     * video, and sets the frame at 500000 µs (0.5 s) as the view background. An
     * IllegalArgumentException from the retriever leaves no background.
     */
    private fun loadVideo(path: String) {
        activity?.runOnUiThread {
            val videoFile = File(path)
            if(videoFile.exists()) {
                totalTime =
                    FileUtils.getDurationInSeconds(activity as OneDayBaseActivity, path)
                        .toInt()
                thumbnail_seekbar_ll?.visibility = View.VISIBLE
                thumbnail_video_progressBar?.visibility = View.GONE
                thumbnail_video_view?.setVideoURI(Uri.fromFile(File(path)))

                try {
                    mediaRetriever.setDataSource(path)
                    val thumbnail = mediaRetriever.getFrameAtTime(500000)
                    val thumbnailImage = BitmapDrawable(resources, thumbnail)
                    thumbnail_video_view.background = thumbnailImage
                } catch (ex: IllegalArgumentException) {
                    ex.printStackTrace()
                }

                // Setting the volume to 0 on each prepare keeps the preview silent.
                thumbnail_video_view?.setOnPreparedListener { mediaPlayer -> mediaPlayer.setVolume(0F, 0F) }
            }
        }
    }

    /**
     * Shows the current intro item. An image is scaled to 1280x720 and set as the view background
     * with playback stopped; a video is loaded and paused at seekPosition seconds. Nothing is
     * shown when the file is gone.
     */
    private fun playIntro(seekPosition: Int) {
        isQuestion = false
        thumbnail_video_view.background = null
        // Resets a plate left visible from a moment so it does not carry over onto this item.
        val namePlate = thumbnailNamePlate
        if (namePlate != null) {
            if (namePlate.visibility == View.VISIBLE) {
                namePlate.resetViewTo(0, false)
            }
        }
        if (File(mVideoList[videoCurrentIndex].videoPath!!).exists()) {
            thumbnail_video_view?.background = null
            thumbnailPosition = seekPosition

            if (mVideoList[videoCurrentIndex].isImage!!) {
                val image = Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath)
                val bitmap = (image as? BitmapDrawable)?.bitmap
                thumbnail_video_progressBar.visibility = View.GONE
                thumbnail_video_view?.background =
                    activity?.let { ImageHelper.getModifiedImage(it as OneDayBaseActivity, 1280, 720, bitmap) }
                thumbnail_video_view?.stopPlayback()
            } else {
                thumbnail_video_view?.setVideoURI(Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath!!)))
                thumbnail_video_view?.seekTo(seekPosition * 1000)
                thumbnail_video_view?.start()
                thumbnail_video_view?.pause()
            }
        }
    }

    /**
     * Loads the current clip and leaves it paused at seekPosition seconds. The progress bar stays
     * visible until updateBackground draws a frame and hides it.
     */
    private fun playMoment(seekPosition: Int) {
        thumbnail_video_view.background = null
        isQuestion = false
        thumbnailPosition = seekPosition
        thumbnail_video_view?.visibility = View.GONE
        thumbnail_video_view?.visibility = View.VISIBLE
        thumbnail_video_view?.background = null
        if (thumbnail_video_progressBar.visibility == View.GONE) thumbnail_video_progressBar?.visibility =
            View.VISIBLE
        thumbnail_video_view?.setVideoURI(Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath!!)))
        thumbnail_video_view?.seekTo(seekPosition * 1000)
        thumbnail_video_view?.start()
        thumbnail_video_view?.pause()
    }

    /**
     * Same display as playIntro, except the progress bar is shown first and hidden again only on
     * the image path.
     */
    private fun playOutro(seekPosition: Int) {
        isQuestion = false
        thumbnailPosition = seekPosition
        val namePlate = thumbnailNamePlate
        if (namePlate != null) {
            if (namePlate.visibility == View.VISIBLE) {
                namePlate.resetViewTo(0, false)
            }
        }
        thumbnail_video_view.background = null
        if (File(mVideoList[videoCurrentIndex].videoPath!!).exists()) {
            thumbnail_video_view?.background = null
            if (thumbnail_video_progressBar.visibility == View.GONE)
                thumbnail_video_progressBar?.visibility = View.VISIBLE

            if (mVideoList[videoCurrentIndex].isImage!!) {
                val image = Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath)
                val bitmap = (image as? BitmapDrawable)?.bitmap
                thumbnail_video_progressBar.visibility = View.GONE
                thumbnail_video_view?.background =
                    activity?.let { ImageHelper.getModifiedImage(it as OneDayBaseActivity, 1280, 720, bitmap) }
                thumbnail_video_view?.stopPlayback()
            } else {
                thumbnail_video_view?.setVideoURI(Uri.fromFile(File(mVideoList[videoCurrentIndex].videoPath!!)))
                thumbnail_video_view?.seekTo(seekPosition * 1000)
                thumbnail_video_view?.start()
                thumbnail_video_view?.pause()
            }
        }
    }

    /**
     * Sets the pre-rendered question JPEG as the view background and stops playback. isQuestion
     * makes a later release of the seek bar show the card again.
     */
    private fun playQuestion(seekPosition: Int) {
        val namePlate = thumbnailNamePlate
        if (namePlate != null) {
            if (namePlate.visibility == View.VISIBLE) {
                namePlate.resetViewTo(0, false)
            }
        }
        thumbnail_video_view.background = null
        thumbnailPosition = seekPosition
        isQuestion = true

        // question card image
        val image = Drawable.createFromPath(mVideoList[videoCurrentIndex].videoPath)

        thumbnail_video_progressBar?.visibility = View.GONE
        thumbnail_video_view.background = image

        thumbnail_video_view.stopPlayback()
    }

    /**
     * Dispatches the item at videoCurrentIndex by its type string, with selectedPosition as the
     * offset in seconds inside that item. It also reveals the seek bar row and the logo view.
     */
    private fun playVideoInSequence(selectedPosition: Int) {
        isPreviewReady = true
        thumbnail_seekbar_ll?.visibility = View.VISIBLE
        thumbnail_company_logo?.visibility = View.VISIBLE

        val selectedVideoType = mVideoList[videoCurrentIndex].videoType
        if (selectedVideoType == VideoType.QUESTION.toString()) {
            playQuestion(selectedPosition)
        } else if (selectedVideoType == VideoType.MOMENT.toString()) {
            playMoment(selectedPosition)
        } else if (selectedVideoType == VideoType.INTRO.toString()) {
            playIntro(selectedPosition)
        } else if (selectedVideoType == VideoType.OUTRO.toString()) {
            playOutro(selectedPosition)
        }
    }

    /**
     * Looks for the logo file named by companyLogo in the community's non-global image folder and
     * shows it only if the file exists. It also tells the name plate that a logo is shown.
     */
    private fun showLogoImage() {
        activity?.runOnUiThread {
            if (thumbnail_company_logo != null) {
                val account = OneDayAccountSessionManager.getInstance().account
                communityId = account?.communityId
                val companyLogoPath = FileUtils.getImagePath(communityId.toString(), false) + "/" + companyLogo?.fileName
                val logoFile = File(companyLogoPath!!)
                OneDayLog.d(TAG, "Preview: CompanyLogoPath = $companyLogoPath")
                if (logoFile.exists()) {
                    isLogoAvailable = true
                    thumbnailNamePlate?.isLogoAvailable = isLogoAvailable
                    thumbnail_company_logo.visibility = View.VISIBLE
                    thumbnail_company_logo.setImageURI(Uri.fromFile(logoFile))

                    OneDayLog.d(TAG, "Preview: Displaying company logo")
                }
            }
        }
    }

    /**
     * Maps an overall position in seconds to an item. The first running end time greater than
     * progress marks the item, and the offset is progress minus the previous end time. Example:
     * with intervals 3, 7 and 17, progress 9 selects index 2 at offset 2. A progress at or past
     * the last interval matches nothing and leaves the view as it was.
     */
    private fun seekVideoTo(progress: Int) {
        if (videoIntervals.size > 0) {
            var previousVideoInterval = 0
            for (videoInterval in videoIntervals) {
                if (progress < videoInterval) {
                    OneDayLog.d(
                        TAG,
                        "progress= $progress and videoInterval= $videoInterval and index=${videoIntervals.indexOf(
                            videoInterval
                        )}"
                    )
                    // indexOf returns the first equal entry, so a zero-length item that shares its
                    // end time with the item before it resolves to that earlier index.
                    videoCurrentIndex = videoIntervals.indexOf(videoInterval)
                    val selectedPosition = progress - previousVideoInterval
                    playVideoInSequence(selectedPosition)
                    thumbnailPosition = selectedPosition
                    OneDayLog.d(
                        TAG,
                        "playing video progress= $progress  videoInterval= $videoInterval previousVideoInterval = $previousVideoInterval"
                    )
                    OneDayLog.d(TAG,"playing video @ $selectedPosition")
                    return
                }
                previousVideoInterval = videoInterval
            }
        }
    }

    /**
     * When not dragging, draws the exact frame of a moment or a video intro or outro. The offset
     * in seconds becomes microseconds for getFrameAtTime with OPTION_CLOSEST (2 becomes
     * 2,000,000), and the name plate is synced or reset. Question cards, image items and calls
     * made during a drag go back through playVideoInSequence instead.
     */
    private fun updateBackground(selectedPosition: Int) {
        if (!isSeeking && mVideoList[videoCurrentIndex].isImage == false &&
            mVideoList[videoCurrentIndex].videoType != VideoType.QUESTION.toString()) {
            thumbnail_video_view?.background = null
            try {
                mediaRetriever.setDataSource(mVideoList[videoCurrentIndex].videoPath)
                val isMoment = mVideoList[videoCurrentIndex].videoType == VideoType.MOMENT.toString()
                if (isMoment && mVideoList[videoCurrentIndex].hasNamePlate == true) {
                    displayNamePlate(selectedPosition)
                } else {
                    val namePlate = thumbnailNamePlate
                    if (namePlate != null) {
                        if (namePlate.visibility == View.VISIBLE) {
                            namePlate.resetViewTo(0, false)
                        }
                    }
                }
                val thumbnail =
                    mediaRetriever.getFrameAtTime(selectedPosition * 1000 * 1000L, MediaMetadataRetriever.OPTION_CLOSEST)

                val thumbnailImage = BitmapDrawable(resources, thumbnail)
                thumbnail_video_view?.background = thumbnailImage
                thumbnail_video_progressBar?.visibility = View.GONE

            } catch (ex: IllegalArgumentException) {
                ex.printStackTrace()
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            }
        } else playVideoInSequence(selectedPosition)
    }

    /**
     * Posts to the UI thread. It moves the bar to seekPosition and shows that time, then advances
     * seekPosition by one while it is below totalTime, so repeated calls step forward a second
     * each.
     */
    internal fun updateSeekBarInfo() {
        activity?.runOnUiThread {
            OneDayLog.d(TAG,"Runnable")
            if (seekPosition <= totalTime) {
                thumbnail_seekbar.progress = seekPosition
                val timeText = FileUtils.calculateSecondsToMinutes(seekPosition)
                if (seekPosition <= totalTime) thumbnail_duration_tv.text = timeText
                OneDayLog.d(TAG,"seekPosition = $seekPosition , to be incremented now.")
                if (seekPosition < totalTime) seekPosition++
            }
        }
    }

    /**
     * Hides the controls, captures the container's drawing cache and scales it to 1920x1080 (1280
     * + 640 wide), then writes it as a JPEG under a new random name in the story's thumbnail
     * folder. A worker thread then uploads it for a shared story. For an unshared story it deletes
     * the old thumbnail, stores the new path on the Video row and closes the activity.
     */
    fun updateThumbnail() {
        // The seek bar row and the spinner are hidden so they do not appear in the captured image.
        thumbnail_seekbar_ll?.visibility = View.INVISIBLE
        thumbnail_video_progressBar?.visibility = View.INVISIBLE

        thumbnail_fragment_container?.isDrawingCacheEnabled = true
        val bitmap = thumbnail_fragment_container.drawingCache
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 1280 + 640, 1080, false)
        // Falls back to user id "0" when the row has none.
        val thumbnailUserId = if ((mVideoDbEntry?.userId.isNullOrEmpty())) "0" else mVideoDbEntry?.userId
        val thumbnailPath = FileUtils.getStoryThumbnailPath(thumbnailUserId ?: "0", mVideoUniqueId!!)
        // The random UUID makes each name new, so the delete branch below is normally skipped and
        // the parent folder gets created instead.
        val path = thumbnailPath + UUID.randomUUID() + "thumbnail.jpg"

        if(FileUtils.doesFileExist(path)){
            val fileOnPath = File(path)
            fileOnPath.delete()
        } else {
            File(path.substringBeforeLast("/")).mkdirs()
        }

        File(path).createNewFile()
        ImageHelper.compressBitmap(scaledBitmap, path)

        Thread {
            // Shared stories go to uploadThumbnailToAWS, whose callback stores the path and closes
            // the screen.
            if (mVideoDbEntry?.videoShared!!) {
                activity?.runOnUiThread {
                    uploadThumbnailToAWS(File(path), thumbnailUserId ?: "0")
                }
            } else {
                // The new path replaces the old one only if the JPEG was written; otherwise a
                // toast reports the failure.
                if(FileUtils.doesFileExist(path)) {
                    deleteOldThumbnail()
                    mVideoDbEntry?.videoThumbnailPath = path
                    if (activity != null) OneDayDataBase.getAppDataBase(
                        activity!!
                    )?.videoDao?.updateVideo(
                        mVideoDbEntry!!
                    )
                } else {
                    activity?.runOnUiThread {
                        Toast.makeText(
                            activity,
                            "There was a problem importing the video from your gallery. Please try again or contact support@helpdesk.example",
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }

                // Unshared stories close the screen whether or not the save worked.
                activity?.runOnUiThread {
                    activity?.finish()
                }
            }
        }.start()
    }

    /**
     * Does nothing when the file is missing or memberId is empty. The upload target name comes
     * from shareThumbnailPath, or is empty when that is unset. After the upload,
     * UploadThumbnailCallback stores the new path and closes the screen.
     */
    private fun uploadThumbnailToAWS(imageFile: File, memberId: String) {
        if(imageFile.exists() && memberId.isNotEmpty()) {
            val destinationFileName = mVideoDbEntry?.shareThumbnailPath ?: ""
            (activity as? OneDayBaseActivity)?.showLoadingDialog("Uploading...", false)
            OneMovieUploadManager.saveMemberThumbnailAws(imageFile,
                destinationFileName,
                memberId,
                UploadThumbnailCallback(imageFile, this))
        }
    }
}
