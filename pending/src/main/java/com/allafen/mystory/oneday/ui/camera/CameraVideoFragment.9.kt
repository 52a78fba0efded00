package com.allafen.mystory.oneday.ui.camera

import android.media.MediaPlayer
import android.media.ThumbnailUtils
import android.os.CountDownTimer
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import java.io.File
import java.util.Date

class CameraVideoFragment : Fragment(), View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback,
    CompanyListener, MediaButtonListener {

    /**
     * Tag for logging.
     */
    private val TAG = "CameraVideoFragment"

    /**
     * VideoToDb Database
     */
    private var mVideoEntry: Video? = null

    /**
     * ClipsToDb Database
     */
    private var mClipsEntryList = arrayListOf<Clips>()

    private var mClipsIdList = arrayListOf<String>()

    private var isRecordingVideo = false
    private var isTimerRunning = false
    private var isTimerEnabled = false

    /**
     * Unique VideoUniqueId for entering into VideoDataBase
     */
    private var mUniqueStoryId: String? = null

    /**
     * Unique ClipUniqueId for entering into the ClipDataBase
     */
    private var mUniqueMomentId: String? = null

    private var mAllMomentsRecorded = false

    /**
     * [Clips] is assigned order number, every time when recording starts
     * we increment it by 1 and assign to the clip
     */
    private var mClipOrder = 0

    private var allMomentRecordedFlag = false
    private var isOneMomentRecorded = false

    private lateinit var mediaPlayer: MediaPlayer
    private var timer: CountDownTimer? = null

    private var canRecordVideo = false

    private lateinit var momentsBufferList: ArrayList<MomentRecord>
    private lateinit var recordState: RecordState
    private var mCurrentPosition = 0

    /**
     * Runs on the thread started by addClipDbEntry. A failure is logged only, and the clip save
     * continues.
     */
    private fun updateVideoDbEntry() {
        try {
            mVideoEntry?.isComposed = false
            if (mVideoEntry != null) {
                OneDayDataBase.getAppDataBase(activity as CameraVideoActivity)?.getVideoDao()?.updateVideo(mVideoEntry!!)
                OneDayLog.d(TAG, "Update Video Entry")
            }

        } catch (ex: Exception) {
            OneDayLog.d(TAG, "Failed to update Video Entry")
            OneDayLog.d(TAG, ex.message.toString())
        }
    }

    /**
     * Add or Update a new Clips entry into the ClipsDataBase
     */
    private fun addClipDbEntry(
        storyId: String,
        momentsId: String,
        navigateFlag: Boolean,
        resetClipId: Boolean,
    ) {

        // All database work and these field updates run on a new thread, not the caller's.
        // Exceptions are logged and not rethrown.
        val thread = Thread {
            // If the Video entry is null, create a new one
            if (mVideoEntry == null) {
                mVideoEntry = Video()
            }

            // The ids are compared ignoring case. A fresh Video whose id differs from
            // mUniqueStoryId is inserted, while a matching one is updated.
            if (!mVideoEntry?.videoUniqueId.equals(mUniqueStoryId, true)) {
                addVideoDbEntry()
            } else {
                updateVideoDbEntry()
            }

            try {
                var isClipPresent = false

                // This lookup only decides whether the clip already exists. The row is then
                // fetched a second time below.
                val isClipEntryNull = OneDayDataBase
                    .getAppDataBase(activity as CameraVideoActivity)
                    ?.getClipsDao()
                    ?.getClip(storyId, momentsId) == null

                var mClipsEntry: Clips?

                if (isClipEntryNull) {
                    mClipsEntry = Clips()
                } else {
                    isClipPresent = true

                    mClipsEntry =
                        OneDayDataBase
                            .getAppDataBase(activity as CameraVideoActivity)
                            ?.getClipsDao()
                            ?.getClip(storyId, momentsId)
                }

                val isMomentLess = recordState == RecordState.MOMENT_LESS

                mClipsEntry!!.clipUniqueId = momentsId

                try {
                    // The clip id comes from the buffer entry after mCurrentPosition. If that
                    // index is out of range, the catch below assigns a random id instead.
                    val clipId = if (!isMomentLess) {
                        momentsBufferList[mCurrentPosition + 1].momentId
                    } else {
                        (Math.random() * 100 + 1).toInt()
                    }
                    mClipsEntry.clipId = clipId
                } catch (ex: Exception) {
                    // Math.random() * 100 + 1 lies in [1, 101), so toInt() gives 1..100. For
                    // example, 0.257 * 100 + 1 = 26.7 becomes 26.
                    mClipsEntry.clipId = (Math.random() * 100 + 1).toInt()
                }

                mClipsEntry.videoUniqueId = storyId
                // This reads the same index outside the inner try. If it is out of range, the
                // outer catch only logs it, and no clip is inserted or updated.
                mClipsEntry.clipName = if (!isMomentLess) {
                    momentsBufferList[mCurrentPosition + 1].momentTitle
                } else {
                    ""
                }
                mClipsEntry.clipPath = getVideoFilePath()
                mClipsEntry.clipDuration = VideoHelper.getVideoDuration(
                    activity as CameraVideoActivity,
                    mClipsEntry.clipPath!!
                )
                // This must match the path written by createThumbnail, which builds it from
                // mUniqueStoryId and mUniqueMomentId plus "/thumbnail.jpg".
                mClipsEntry.clipThumbnailPath =
                    FileUtils.getStoryMomentsThumbnail(
                        (activity as CameraVideoActivity).getMemberId(),
                        storyId,
                        momentsId
                    ) + "/thumbnail.jpg"
                mClipsEntry.userId = (activity as CameraVideoActivity).getMemberId()
                mClipsEntry.clipDateCreated = Date()
                mClipsEntry.clipDateModified = Date()
                mClipsEntry.isMomentLess = isMomentLess
                mClipsEntry.namePlatePrimaryText = ""
                mClipsEntry.namePlateSecondaryText = ""

                // Trim state is reset on every save, so re-recording a moment drops any earlier
                // trim.
                mClipsEntry.apply {
                    this.clipTrimStart = 0
                    this.clipTrimEnd = 0
                    this.isClipTrimmed = false
                    this.clipTrimDuration = 0
                    this.clipTrimPath = ""
                }

                // Each moment id is kept once, however often it is re-recorded.
                if (!mClipsIdList.contains(momentsId)) {
                    mClipsIdList.add(momentsId)
                }

                // Only a new clip takes the next order number and joins the in-memory lists.
                // Re-recording an existing moment keeps its place. The first new clip gets order
                // 1.
                if (!isClipPresent) {
                    mClipsEntry.clipOrder = (++mClipOrder)

                    OneDayLog.d(
                        TAG,
                        "Clip Entry = " +
                                "clipUniqueId= ${mClipsEntry.clipUniqueId}  " +
                                "clipId= ${mClipsEntry.clipId} " +
                                "clipName= ${mClipsEntry.clipName} " +
                                "VideoId= ${storyId} " +
                                "clipPath= ${mClipsEntry.clipPath} " +
                                "clipPosition= ${mClipsEntry.clipOrder}"
                    )
                    // Keep the new clip in the in-memory lists
                    mClipsEntryList.add(mClipsEntry)

                    (mVideoEntry?.videoClipList as ArrayList<Clips>).add(mClipsEntry)
                }

                // This clears the field only after its value was passed in as momentsId, so the
                // current save still uses the old id.
                if (resetClipId) {
                    mUniqueMomentId = ""
                }

                // The clip row is looked up again so an existing one is updated rather than
                // inserted twice.
                val savedClip =
                    OneDayDataBase
                        .getAppDataBase(activity as CameraVideoActivity)
                        ?.getClipsDao()
                        ?.getClip(storyId, momentsId)

                if (savedClip != null) {
                    OneDayDataBase
                        .getAppDataBase(activity as CameraVideoActivity)
                        ?.getClipsDao()
                        ?.updateClip(mClipsEntry)
                } else {
                    OneDayDataBase
                        .getAppDataBase(activity as CameraVideoActivity)
                        ?.getClipsDao()
                        ?.insertClip(mClipsEntry)
                }

                if (navigateFlag) { // Open the story editor with auto preview
                    navigateToEditStory(true)
                }

            } catch (ex: Exception) {
                OneDayLog.d(TAG, ex.message.toString())
            }
        }
        thread.start()
    }

    /**
     * Starts or stops recording, or starts or cancels the countdown timer
     */
    private fun recordVideo() {

        // Taps are ignored unless recording is allowed, but a running recording can always be
        // stopped.
        if (!canRecordVideo && !isRecordingVideo) {
            return
        }

        // The all-moments prompt is shown only when idle in MOMENT mode and not already
        // acknowledged.
        if (!isRecordingVideo && mAllMomentsRecorded && !allMomentRecordedFlag &&
            recordState == RecordState.MOMENT) {

            showAllMomentsRecorded()

        } else {
            // With the countdown enabled, a tap while idle starts it, and a second tap during the
            // countdown cancels it.
            if (!isRecordingVideo && isTimerEnabled) {
                // If we have not started timer and timerEnabled flag is true
                if (!isTimerRunning) {
                    initiateTimer()
                } else {
                    forceStopTimer()
                }
            } else {
                if (isRecordingVideo) {
                    stopRecordingVideo()
                } else {
                    startRecordingVideo()
                }
            }
        }
    }

    /**
     * Creates a thumbnail for the Moments captured
     * and saves it in the device
     */
    private fun createThumbnail(videoPath: String) {
        try {
            val thumbnailPath =
                FileUtils.getStoryMomentsThumbnail(
                    (activity as CameraVideoActivity).getMemberId(),
                    mUniqueStoryId,
                    mUniqueMomentId
                )

            val thnmFile = File("$thumbnailPath/thumbnail.jpg")

            // If the thumbnail file exists, delete it
            if (thnmFile.exists()) {
                thnmFile.delete()
            }

            var thumbImage =
                ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND)

            // Now resize the image to have the quality
            if ((thumbImage != null)) {
                thumbImage = FileUtils.getResizedBitmap(thumbImage, 1920, 1080, true)
            }

            // Create a new file for the thumbnail to be saved
            if (!thnmFile.exists()) {
                FileUtils.createFile(thnmFile)
            }

            // Compress before we save
            if (thumbImage != null) {
                ImageHelper.compressBitmap(thumbImage, thnmFile.path)
            }

            OneDayLog.d(TAG, "createThumbnail is created")
        } catch (ex: Exception) {
            OneDayLog.d(TAG, "createThumbnail ${ex.message}")
        }
    }

    private fun initiateTimer() {
        // The countdown lasts 3 s with 1 s ticks. For example, a tick with 2990 ms left shows 3,
        // 1990 shows 2, and 990 shows 1.
        timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                isTimerRunning = true
                // Hide the moments list
                view?.findViewById<VerticalViewPager>(R.id.momentsList)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.timerTv).text =
                    (millisUntilFinished / 1000 + 1).toString()
                val beep: Int =
                    resources.getIdentifier("beep", "raw", activity?.packageName)
                mediaPlayer = MediaPlayer.create(activity, beep)
                mediaPlayer.start()
            }

            override fun onFinish() {
                isTimerRunning = false
                requireView().findViewById<ImageButton>(R.id.videoRecord).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.timerTv).visibility = View.GONE
                // When the countdown ends, recording starts with no further tap.
                startRecordingVideo()
            }
        }
        timer?.start()
        // The stop icon shows during the countdown because the next tap cancels it through
        // forceStopTimer.
        requireView().findViewById<ImageButton>(R.id.videoRecord).setImageDrawable(
            activity?.getDrawable(R.drawable.icon_camera_stop)
        )


        // Controls are hidden for the countdown. forceStopTimer restores them.
        requireView().findViewById<ImageButton>(R.id.videoBackButton).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.videoImportButton).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.ib_add_moment).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.videoCloseButton).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.switchVideoCamera).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.countdownSwitch).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.momentsQuestion).visibility = View.GONE

        requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.timerTv).visibility = View.VISIBLE

    }

    private fun forceStopTimer() {
        isTimerRunning = false
        // Clearing this flag lets the all-moments prompt appear again on the next tap.
        allMomentRecordedFlag = false
        timer?.cancel()
        requireView().findViewById<ImageButton>(R.id.videoRecord).setImageDrawable(
            activity?.getDrawable(R.drawable.icon_camera_record)
        )
        requireView().findViewById<ImageButton>(R.id.videoImportButton).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.ib_add_moment).visibility = View.VISIBLE
        // The close button shows once a moment exists. Until then the back button shows instead.
        if (isOneMomentRecorded) {
            requireView().findViewById<ImageButton>(R.id.videoCloseButton).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageButton>(R.id.videoBackButton).visibility = View.VISIBLE
        }

        requireView().findViewById<ImageButton>(R.id.switchVideoCamera).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.momentsQuestion).visibility = View.VISIBLE
        requireView().findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.timerTv).visibility = View.GONE
    }
}
