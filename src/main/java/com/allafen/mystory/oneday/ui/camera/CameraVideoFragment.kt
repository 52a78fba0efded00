/*
 * Drives a Camera2 video capture screen that records story clips one after another into per-clip
 * MP4 files and writes matching Video and Clips rows to the app database. A camera opened under a
 * one-permit semaphore feeds a preview session whose repeating request also targets a YUV
 * ImageReader, sampled for a brightness figure, while a SoundMeter polled every 500 ms drives a
 * sound bar. Recording closes the preview session, prepares a MediaRecorder and opens a new
 * session on the preview and recorder surfaces; stopping repairs the MP4 timing when needed,
 * writes a thumbnail and reopens the preview. momentsBufferList, padded with a blank record at
 * each end, backs the vertical moment pager, and its flags decide which moment the next clip is
 * saved under. Database work runs on plain threads and hands view changes back through
 * runOnUiThread.
 */
package com.allafen.mystory.oneday.ui.camera

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.media.ImageReader
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.MomentModel
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.adapter.MomentAdapter
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import kotlinx.android.synthetic.main.fragment_video_camera.*
import java.util.UUID
import java.util.concurrent.Semaphore
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.RelativeLayout
import android.widget.Toast
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.showToast
import com.allafen.mystory.oneday.sales.ui.camera.AutoFitTextureView
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.util.Log
import android.view.Surface
import androidx.core.content.ContextCompat
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity
import java.io.Serializable
import java.util.concurrent.TimeUnit
import android.graphics.Matrix
import android.graphics.RectF
import android.hardware.camera2.CameraMetadata
import android.os.SystemClock
import android.widget.ImageButton
import com.allafen.mystory.oneday.controllers.videocomposition.CompositionQuality
import com.allafen.mystory.oneday.controllers.videocomposition.Quality
import com.allafen.mystory.oneday.util.FileUtils
import android.animation.Animator
import android.view.MotionEvent
import kotlin.math.roundToInt
import kotlin.math.sqrt
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.YuvImage
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.ConcurrentModificationException
import kotlin.math.max
import android.graphics.drawable.Drawable
import android.widget.ProgressBar
import com.coremedia.iso.IsoFile
import com.coremedia.iso.boxes.TrackBox
import com.googlecode.mp4parser.FileDataSourceImpl
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Mp4TrackImpl
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity
import java.io.RandomAccessFile
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getContactInfo
import com.allafen.mystory.oneday.extensions.getDoNotShowPrompts
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.util.AssetsUtil
import java.util.Date
import android.media.ThumbnailUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.allafen.mystory.oneday.ui.message.MessageActivity

// The video camera screen fragment: the fields and listeners, the camera callbacks, the page
// change handling, the light level sampling, the view wiring done when the activity is created,
// recording, moments and the database entries of the story.
class CameraVideoFragment : Fragment(), View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener {
    /**
     * Log tag built from the class name; loadStoryEntries also reads it through its fragment
     * parameter.
     */
    private val TAG = CameraVideoFragment::class.java.toString()
    /**
     * One permit guards opening and closing the camera: openCamera takes it with a 2500 ms
     * timeout, each CameraDevice.StateCallback method gives it back, and closeCamera takes it
     * blocking and releases it in finally, so a close waits for a pending open to report.
     */
    private val mCameraOpenCloseLock = Semaphore(1)

    /**
     * Video row for this story, loaded in loadStoryEntries; it stays null for a new story until
     * addClipDbEntry creates one, and its videoClipList gets clips appended in memory.
     */
    private var mVideoEntry: Video? = null
    /**
     * Moment models that populateUI turns into pager records, built from the story model's moment
     * ids or, for a saved story, from its stored titles.
     */
    private var mMomentModelList: MutableList<MomentModel>? = null

    /**
     * Microphone level source started in initSoundCheck and stopped in onPause; enableSoundCheck
     * reads its amplitude into the sound bar.
     */
    private val soundMeter = SoundMeter()

    /**
     * Tag for returning user
     */
    private var isValidStory = false

    /**
     * Story key used for every database query, file path and intent extra here; set once in
     * onActivityCreated.
     */
    var mUniqueStoryId = ""
    /**
     * Key of the clip being recorded. It is empty between clips, gets a random UUID when a
     * recording or gallery import starts, and is cleared by addClipDbEntry when resetClipId is
     * true. It also names the clip folder, so it must be set before getVideoFilePath is called.
     */
    private var mUniqueMomentId = ""

    /**
     * An array containing all the uniqueId of the Clips.
     */
    private var mClipsIdList = ArrayList<String>()

    /**
     * Story template taken from CameraVideoActivity in initUI; its moments, title and theme fill
     * the Video row, and it goes to the editor as JSON.
     */
    var mStoryModel: StoryModel? = null

    /**
     * True when every real moment in the pager has a recorded clip, as worked out by
     * updateAllMomentRecordedFlag.
     */
    private var mAllMomentsRecorded = false
    /**
     * Set when the user picks record again on the all-recorded overlay, so recordVideo gets past
     * that overlay once; startRecordingVideo and forceStopTimer clear it.
     */
    private var allMomentRecordedFlag = false
    /**
     * Set once a recorded moment is found in the buffer; it decides whether forceStopTimer shows
     * the close or the back button.
     */
    private var isOneMomentRecorded = false
    /**
     * Moment titles, in the same order as mMomentModelList; stored as a JSON array in the Video
     * row by addVideoDbEntry.
     */
    private var mMomentTitleList: List<String>? = null
    /**
     * Set by disableMomentButton when the story has no usable moments; it keeps the fragment in
     * MOMENT_LESS and makes switchToMomentLess return at once.
     */
    private var isStoryMomentless = false

    /**
     * Pager adapter over momentsBufferList, created in populateUI only when at least one real
     * moment record exists.
     */
    private var mMomentAdapter: MomentAdapter? = null

    /**
     * A refernce to the opened [CameraDevice].
     */
    private var mCameraDevice: CameraDevice? = null

    /**
     * A reference to the current [CameraCaptureSession] for
     * preview.
     */
    private var mCaptureSession: CameraCaptureSession? = null

    /**
     * The [Size] of camera preview.
     */
    private lateinit var mPreviewSize: Size

    /**
     * The [Size] of video recording.
     */
    private var videoSize: Size? = null

    /**
     * MediaRecorder
     */
    private var mediaRecorder: MediaRecorder? = null

    /**
     * Whether the app is recording video now
     */
    private var isRecordingVideo = false

    /**
     * An additional thread for running tasks that shouldn't block the UI.
     */
    private var backgroundThread: HandlerThread? = null

    /**
     * A [Handler] for running tasks in the background.
     */
    private var backgroundHandler: Handler? = null

    /**
     * A [CaptureRequest.Builder] for camera preview.
     */
    private lateinit var mPreviewRequestBuilder: CaptureRequest.Builder

    /**
     * Sizes the camera offers for a MediaRecorder target, kept so setUpMediaRecorder can check
     * whether the composition size is supported.
     */
    private var outputSizes: Array<Size>? = null

    /**
     * Thread started by autoScrollRerecord; stopScrollThread interrupts it when a step fails.
     */
    private var autoScrollThread: Thread? = null
    /**
     * Last thread started by addClipDbEntry; the review button joins it so the clip row is written
     * before the preview screen opens.
     */
    private var clipDbThread: Thread? = null
    /**
     * Characteristics of the open camera, read by adjustZoom for the active sensor array and the
     * maximum digital zoom.
     */
    private var characteristics: CameraCharacteristics? = null
    /**
     * Finger distance at the previous pinch event; it is 0 only before the first pinch, so the
     * first two-finger event just stores a spacing.
     */
    private var fingerSpacing = 0f
    /**
     * Blocks a second gallery picker while one is open; onActivityResult clears it.
     */
    private var isPickWindowVisible = false
    /**
     * True while the countdown button is switched on; recordVideo then starts the countdown
     * instead of recording.
     */
    private var isTimerEnabled = false
    /**
     * True from the countdown's first tick until it finishes or is cancelled; a record tap during
     * it cancels.
     */
    private var isTimerRunning = false
    private lateinit var mChronometer: Chronometer
    /**
     * Highest clipOrder seen so far; autoScrollRerecord raises it to the largest stored order and
     * addClipDbEntry pre-increments it for each new clip, so new orders continue after existing
     * ones.
     */
    private var mClipOrder = 0
    /**
     * Page last selected in the pager. Page p stands for buffer record p + 1 because index 0 is
     * the leading blank, so the current moment is momentsBufferList[mCurrentPosition + 1].
     */
    private var mCurrentPosition = 0
    /**
     * YUV reader sized to the view, fed by the preview session and drained by
     * mOnImageAvailableListener.
     */
    private var mImageReader: ImageReader? = null
    /**
     * Output file for the next recording; filled lazily from getVideoFilePath, replaced by
     * parseVideo's result after stopping and cleared 1500 ms later.
     */
    private var nextVideoAbsolutePath: String? = null
    /**
     * Counts posted frame tasks from 0 up to 49; only a task that sees 0 decodes its frame.
     */
    private var readerFrameCount = 0
    /**
     * Self-reposting sound check loop created in onResume and cancelled in onPause.
     */
    private var runnable: Runnable? = null
    private var timer: CountDownTimer? = null
    private var zoomRect: Rect? = null
    /**
     * Camera id string toggled between "0" and "1" by switchCamera; openCamera falls back to the
     * first listed id when this one fails.
     */
    private var mCameraId = "0"
    /**
     * Clips rows of this story, loaded at start and extended with every new clip;
     * updateRecordedIndicator marks moments recorded by matching clip names to titles.
     */
    private var mClipsEntryList = ArrayList<Clips>()
    /**
     * Backing list of the moment pager: a blank record at index 0, the moments, then a blank at
     * the end. With moments A and B it holds [blank, A, B, blank], and page 0 stands for A at
     * index 1.
     */
    private var momentsBufferList = ArrayList<MomentRecord>()
    /**
     * Player for the countdown beep; released and replaced on each tick.
     */
    private var mediaPlayer = MediaPlayer()
    /**
     * In MOMENT clips are saved under the selected moment title and id; in MOMENT_LESS they get an
     * empty name and a random clip id.
     */
    private var recordState = RecordState.MOMENT
    /**
     * Cleared by disableCapture(true); recordVideo then ignores starts but still lets a running
     * recording stop.
     */
    private var canRecordVideo = true
    /**
     * Digital zoom factor, kept between 1 and the camera's maximum by adjustZoom.
     */
    private var zoomLevel = 1.0f

    /**
     * Runs on the camera background handler. Each arriving frame posts a task that takes the
     * latest image, if any, and closes it so the two-slot reader keeps flowing, but only one task
     * in fifty turns that image into a bitmap and samples its brightness.
     */
    private val mOnImageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        backgroundHandler?.post {

            /**
             * Get One frame of every 50 frames
             */
            if (readerFrameCount == 50) {
                // The counter wraps at 50, so samples fall on tasks 0, 50, 100 and so on.
                readerFrameCount = 0
            }

            // acquireLatestImage drops older queued frames and may return null when nothing is
            // waiting.
            val image: Image? = reader.acquireLatestImage()
            if (image != null && readerFrameCount == 0) {
                // The conversion goes through a JPEG round trip, so it runs only on sampled
                // frames.
                val bm = imageToBitmap(image)

                // The sample points reach (200, 200), so bitmaps not larger than 200 on both sides
                // are skipped rather than read out of range.
                if (bm.width > 200 && bm.height > 200) {
                    // Sums the red, green and blue values of four pixels on the diagonal at 50,
                    // 100, 150 and 200.
                    var brightness: Int = Color.red(bm.getPixel(50, 50))
                    brightness += Color.red(bm.getPixel(100, 100))
                    brightness += Color.red(bm.getPixel(150, 150))
                    brightness += Color.red(bm.getPixel(200, 200))
                    brightness += Color.green(bm.getPixel(50, 50))
                    brightness += Color.green(bm.getPixel(100, 100))
                    brightness += Color.green(bm.getPixel(150, 150))
                    brightness += Color.green(bm.getPixel(200, 200))
                    brightness += Color.blue(bm.getPixel(50, 50))
                    brightness += Color.blue(bm.getPixel(100, 100))
                    brightness += Color.blue(bm.getPixel(150, 150))
                    brightness += Color.blue(bm.getPixel(200, 200))

                    // This averages 12 channel values, so brightness stays within 0..255. For example, four
                    // pixels of (90, 80, 70) sum to 960, and 960 / 12 = 80, which counts as light
                    // because only values below 80 are dark.
                    brightness /= 12

                    OneDayLog.d(TAG, "lightCondition value = $brightness")

                    // Only logged; the on-screen warning uses the separate limits in
                    // configureLightFeedback.
                    if (brightness < 80) {
                        OneDayLog.d(TAG, "lightCondition dark")
                    } else {
                        OneDayLog.d(TAG, "lightCondition light")
                    }

                    // Views may only change on the main thread, so the value is passed back
                    // through runOnUiThread.
                    activity?.runOnUiThread {
                        configureLightFeedback(brightness)
                    }
                }
            }

            // Closed whether or not it was sampled, which hands the buffer back to the reader.
            image?.close()

            readerFrameCount++
        }
    }

    /**
     * Handler bound to the looper of the thread that creates the fragment; it runs the 500 ms
     * sound check loop posted in onResume.
     */
    private var mHandler = Handler()
    private var delay = 500L

    /**
     * Every callback releases the permit that openCamera took. onOpened keeps the device and
     * starts the preview; onDisconnected and onError close it and clear the reference, and onError
     * also finishes the activity.
     */
    private val mStateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(cameraDevice: CameraDevice) {
            mCameraOpenCloseLock.release()
            mCameraDevice = cameraDevice
            // startPreview returns early without mCameraDevice, so the assignment comes first.
            startPreview()
            configureTransform(videoTextureView.width, videoTextureView.height)
        }

        override fun onDisconnected(cameraDevice: CameraDevice) {
            mCameraOpenCloseLock.release()
            cameraDevice.close()
            mCameraDevice = null
        }

        override fun onError(cameraDevice: CameraDevice, error: Int) {
            mCameraOpenCloseLock.release()
            cameraDevice.close()
            mCameraDevice = null
            activity?.finish()
        }
    }

    /**
     * Zoom touch handling is set on both the root view and the moment pager, so pinches over
     * either reach adjustZoom.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_video_camera, container, false)

        setOnZoomListener(view)

        val momentsList = view.findViewById<VerticalViewPager>(R.id.momentsList)
        setOnZoomListener(momentsList)

        // The meter is started here and again in onResume; onPause stops it.
        initSoundCheck()

        return view
    }

    /**
     * Chooses the story id, registers for company colours, wires every button to onClick, then
     * loads the stored story on a worker thread, which in turn builds the moment UI.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A fresh id is used when the activity carries an empty one or there is no activity
        mUniqueStoryId = if (activity != null && (activity as? CameraVideoActivity)?.videoUniqueId?.isEmpty() == true) {
            UUID.randomUUID().toString()
        } else if (activity != null) {
            (activity as CameraVideoActivity).videoUniqueId
        } else {
            UUID.randomUUID().toString()
        }
        // Colour updates arrive in applyCompanyAttributes; onDestroyView unregisters.
        CompanyAttributes.addReceiver(this)
        if (activity != null) {
            // The chronometer is in the activity layout rather than the fragment's, so it is
            // looked up through the activity.
            mChronometer = (activity as CameraVideoActivity).findViewById(R.id.videoTimer)
            mChronometer.typeface = Typeface.createFromAsset(activity?.assets, "fonts/Proxima-Nova-Reg.otf")
        }
        // The synthetic view properties resolve against the fragment view, so this wiring needs
        // onCreateView to have run.
        videoRecord.setOnClickListener(this)
        switchVideoCamera.setOnClickListener(this)
        videoBackButton.setOnClickListener(this)
        videoImportButton.setOnClickListener(this)
        videoCloseButton.setOnClickListener(this)
        recordAnotherMomentBtn.setOnClickListener(this)
        rerecordMomentBtn.setOnClickListener(this)
        createStoryBtn.setOnClickListener(this)
        reviewMomentBtn.setOnClickListener(this)
        momentsQuestion.setOnClickListener(this)
        countdownSwitch.setOnClickListener(this)
        ib_add_moment.setOnClickListener(this)

        // The countdown starts off and is shown greyed; enableTimer clears the filter when it is
        // turned on.
        countdownSwitch?.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)

        // Database reads stay off the main thread; loadStoryEntries posts initUI back to the UI
        // thread.
        Thread {
            loadStoryEntries(this)
        }.start()

    }

    /**
     * While a page drag is in progress the zoom touch listener is removed so the pager handles the
     * swipe, and it is restored once scrolling is idle.
     */
    private val onMomentListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

            when (state) {
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    momentsList.setOnTouchListener(null)
                }
                ViewPager.SCROLL_STATE_IDLE -> {
                    setOnZoomListener(momentsList)
                }
                ViewPager.SCROLL_STATE_SETTLING -> {

                }
                else -> {

                }
            }

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Moves the highlight to the record for the new page, index position + 1, and clears it on
        // both neighbours. For position 1 in [blank, A, B, C, blank], B at index 2 is highlighted
        // and indexes 1 and 3 are cleared. An out-of-range index is caught and logged.
        override fun onPageSelected(position: Int) {
            try {
                if (momentsBufferList.isEmpty())
                    return
                individualMomentTv.text = momentsBufferList[position + 1].momentTitle
                mCurrentPosition = position

                // The flags change on a worker thread and the adapter refresh is posted back to
                // the main thread.
                Thread {

                    // At position 0 this sets index 1, the same record as the next statement.
                    if (position == 0 && momentsBufferList.size > 0)
                        momentsBufferList[1].isHighlighted = true

                    momentsBufferList[position + 1].isHighlighted = true
                    momentsBufferList[position].isHighlighted = false

                    // When position equals size - 2, position + 2 would equal the size, so that
                    // write is skipped.
                    if (position != momentsBufferList.size - 2)
                        momentsBufferList[position + 2].isHighlighted = false

                    activity?.runOnUiThread { mMomentAdapter?.notifyDataSetChanged() }

                }.start()

            } catch (e: IndexOutOfBoundsException) {
                OneDayLog.d(TAG, e.message.toString())
            }
        }

    }

    /**
     * Installed by onResume when the texture is not ready yet: the camera opens once the surface
     * exists, and a size change only redraws the transform. Returning true from
     * onSurfaceTextureDestroyed lets the view release the texture.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
            configureTransform(width, height)
        }

        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean = true

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) = Unit
    }

    // Loads the story's video and clips from the database, then builds the UI on the main thread.
    private fun loadStoryEntries(fragment: CameraVideoFragment) {
        // Without an activity there is no database context, so nothing is loaded and initUI is not
        // called.
        if (fragment.activity != null) {
            try {
                fragment.mVideoEntry = OneDayDataBase.getAppDataBase(fragment.activity!!)?.videoDao?.getVideo(fragment.mUniqueStoryId)
                // The cast expects the DAO to return an ArrayList; any failure here, the cast
                // included, is caught below, and then initUI is not posted.
                fragment.mClipsEntryList = OneDayDataBase.getAppDataBase(fragment.activity!!)?.clipsDao?.getClip(fragment.mUniqueStoryId) as ArrayList<Clips>
                fragment.activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        fragment.initUI()
                    }

                })
            } catch (e: Exception) {
                OneDayLog.d(fragment.TAG, errorMessage(e))
            }
        }
    }

    /**
     * Handles the gallery pick (10002) and the added moment title (10006); a result other than
     * RESULT_OK only clears the picker flag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var selectedVideoUri: Uri? = null
        var selectedVideoPath: String? = null
        isPickWindowVisible = false
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // video picked from the gallery
                10002 -> {
                    OneDayLog.d(TAG, "Video picked from gallery")
                    if (data == null) {
                        return
                    }
                    selectedVideoUri = data.data
                    if (selectedVideoUri != null) {
                        // getPath gives a file system path, which copyFile needs; a null or empty
                        // path ends the import without a message.
                        selectedVideoPath = getPath(selectedVideoUri)
                        if (!selectedVideoPath.isNullOrEmpty()) {
                            OneDayLog.d(TAG, "Selected video path = ${selectedVideoPath}")

                            // An imported video is saved like a fresh recording, so it needs a
                            // clip id and an output path first.
                            if (mUniqueMomentId.isEmpty()) {
                                mUniqueMomentId = UUID.randomUUID().toString()
                            }
                            if (nextVideoAbsolutePath.isNullOrEmpty()) {
                                nextVideoAbsolutePath = getVideoFilePath()
                            }
                            OneDayLog.d(TAG, "path of saved video = ${getVideoFilePath()}")
                            // The copy is posted rather than run inline; with delay 0 it still
                            // runs after onActivityResult returns, on the main thread.
                            Handler().postDelayed(object : Runnable {
                                override fun run() {
                                    // Copies into the clip folder's video.mp4, then reuses
                                    // stopRecordingVideo to restore the controls, check the file's
                                    // timing and write a thumbnail.
                                    val isCopied = copyFile(selectedVideoPath, getVideoFilePath())
                                    if (isCopied) {
                                        stopRecordingVideo()
                                    } else {
                                        context?.showToast(
                                            "Unable to update thumbnail. Please try again or contact support@mail.example",
                                            Toast.LENGTH_LONG
                                        )
                                    }
                                }

                            }, 0)
                        }
                    }
                }
                // edited moment title
                10006 -> {
                    if (data != null) {
                        if (data.hasExtra("modifiedText")) {
                            val modifiedText = data.getStringExtra("modifiedText")
                            OneDayLog.d(TAG, "modifiedText = $modifiedText")
                            try {
                                // A title added by the user has no moment id, so -1 marks it;
                                // populateUI uses clipId -1 the same way to rebuild such moments
                                // from saved clips.
                                val newMomentRecord = MomentRecord().apply {
                                    this.momentTitle = modifiedText ?: ""
                                    this.momentId = -1
                                    this.isHighlighted = true
                                    this.isRecorded = false
                                }
                                // Inserted at index 1, right after the leading blank, so it
                                // becomes page 0 and the record it pushed to index 2 loses the
                                // highlight.
                                momentsBufferList.add(1, newMomentRecord)
                                if (momentsBufferList.size >= 3) {
                                    momentsBufferList[2].isHighlighted = false
                                }

                                view?.findViewById<CesTextView>(R.id.individualMomentTv)?.text = newMomentRecord.momentTitle

                                mMomentAdapter?.notifyDataSetChanged()
                                // Jumps to page 0 without animation so the new moment is the
                                // selected one.
                                view?.findViewById<VerticalViewPager>(R.id.momentsList)!!
                                    .setCurrentItem(0, false)
                            } catch (e: IndexOutOfBoundsException) {
                                OneDayLog.d(TAG, "IndexOutOfBound - Error adding new clip name")
                            }
                        }
                    }

                }
                else -> {

                }
            }
        }

    }

    /**
     * Order matters: the background thread must exist before openCamera so the image reader and
     * sessions get a handler. Without the video permissions it asks for them and returns, leaving
     * the camera closed and the sound loop unstarted.
     */
    override fun onResume() {
        super.onResume()
        OneDayLog.d(TAG, "cameraVideoFragment called onResume")
        startBackgroundThread()
         if (!hasPermissionsGranted(AppConstants.VIDEO_PERMISSIONS)) {
            requestVideoPermissions()
            return
        }
        initSoundCheck()

        mHandler?.let {
            // Re-posts itself every `delay` ms (500 ms, two checks a second). It shows the
            // sound panel and re-enables the sound check only while not recording. The loop ends
            // only through removeCallbacks in onPause.
            runnable = Runnable {
                if (!isRecordingVideo) {
                    enableSoundCheck()
                    view?.findViewById<RelativeLayout>(R.id.rl_light_sound)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<RelativeLayout>(R.id.rl_light_sound)?.visibility = View.GONE
                }
                runnable?.let { runnable ->
                    mHandler?.let {
                        it.postDelayed(runnable, delay)
                    }
                }
            }
            runnable?.let { runnable ->
                it.postDelayed(runnable, delay)
            }
        }

        // If the texture is already available, as when coming back from pause, the camera opens
        // now; otherwise the listener opens it when the surface appears.
        view?.findViewById<AutoFitTextureView>(R.id.videoTextureView)!!.let {
            if (it.isAvailable) {
                openCamera(it.width, it.height)
            } else {
                it.surfaceTextureListener = surfaceTextureListener
            }
        }
    }

    /**
     * Stops an active recording before the camera closes, cancels the sound loop, then closes the
     * camera before quitting the background thread its callbacks use. An IllegalStateException
     * from any step skips the steps after it.
     */
    override fun onPause() {
        try {
            soundMeter.stop()
            OneDayLog.d(TAG, "cameraVideoFragment called onPause")
            if (isRecordingVideo) {
                stopRecordingVideo()
            }
            if (runnable != null && mHandler != null) {
                mHandler?.removeCallbacks(runnable!!)
            }
            closeCamera()
            stopBackgroundThread()
        } catch (e: IllegalStateException) {
            OneDayLog.d(TAG, "Handled exception on soundCheck")
        }
        super.onPause()
    }

    /**
     * Undoes the receiver registration made in onActivityCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        CompanyAttributes.removeReceiver(this)
    }

    /**
     * Returns the MediaStore DATA column, a filesystem path, because copyFile opens its input as a
     * File. Returns null when the query yields no cursor, no row or no DATA column.
     */
    private fun getPath(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        val cursor = activity?.contentResolver?.query(uri, projection, null, null, null)
        if (cursor != null) {
            try {
                val column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                if (!cursor.moveToFirst()) {
                    return null
                }
                return cursor.getString(column_index)
            } catch (e: IllegalArgumentException) {
                return null
            } finally {
                // The cursor is closed on every path, the early returns included.
                cursor.close()
            }
        }
        return null
    }

    /**
     * Creates the destination's folders and file, then copies the whole source in one transferFrom
     * call starting at position 0. Any exception is printed and gives false; both channels are
     * closed in finally.
     */
    private fun copyFile(inputPath: String?, outputPath: String?): Boolean {

        var inputChannel: FileChannel? = null
        var outputChannel: FileChannel? = null
        try {
            val inputFile = File(inputPath)
            val destinationFile = File(outputPath)
            // parentFile is null for a bare file name; the resulting exception falls into the
            // generic catch and gives false.
            if (!destinationFile.parentFile.exists())
                destinationFile.parentFile.mkdirs()

            if (!destinationFile.exists()) {
                destinationFile.createNewFile()
            }
            inputChannel = FileInputStream(inputFile).channel
            outputChannel = FileOutputStream(destinationFile).channel
            outputChannel!!.transferFrom(inputChannel, 0, inputChannel!!.size())
            if (destinationFile.exists()) {
                OneDayLog.d(TAG, "Destination File at ${destinationFile.absolutePath} available. Size = ${destinationFile.totalSpace}")
            } else {
                OneDayLog.d(TAG, "Destination File doesn not exist at ${destinationFile.absolutePath} available. Size = ${destinationFile.totalSpace}")
            }
            return true
        } catch (e: FileNotFoundException) {
            OneDayLog.e(TAG, "${e.printStackTrace()}")
            return false
        } catch (e: IOException) {
            OneDayLog.e(TAG, "${e.printStackTrace()}")
            return false
        } catch (e: Exception) {
            OneDayLog.e(TAG, "${e.printStackTrace()}")
            return false
        } finally {
            inputChannel?.close()
            outputChannel?.close()
        }
    }

    /**
     * Attributes may arrive off the main thread, so colours are applied through runOnUiThread: the
     * action-sheet colour goes to the three post-record buttons and the primary colour to the
     * all-recorded overlay's options.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        activity?.runOnUiThread {
            view?.findViewById<CesButton>(R.id.recordAnotherMomentBtn)?.setTextColor(attributes.actionSheetColor)
            view?.findViewById<CesButton>(R.id.createStoryBtn)?.setTextColor(attributes.actionSheetColor)
            view?.findViewById<CesButton>(R.id.reviewMomentBtn)?.setTextColor(attributes.actionSheetColor)

            view?.findViewById<CesTextView>(R.id.recordAgain)?.setTextColor(attributes.primaryColor)
            view?.findViewById<CesTextView>(R.id.saveCreateOption)?.setTextColor(attributes.primaryColor)
            view?.findViewById<CesButton>(R.id.momentsRecordedCancelButton)?.setBackgroundColor(attributes.primaryColor)
        }
    }

    /**
     * A hardware media button press goes through the same path as tapping record.
     */
    override fun onMediaButtonClick() {
        OneDayLog.d(TAG, "onMediaButtonClick called")
        OneDayLog.d(TAG, "isRecording = $isRecordingVideo")
        recordVideo()
        OneDayLog.d(TAG, "isRecording after click = $isRecordingVideo")
    }

    /**
     * Compares the clicked view with each button looked up in the fragment view; the first match
     * wins, and any other view does nothing.
     */
    override fun onClick(view: View) {
        when (view) {
            this.view?.findViewById<View>(R.id.videoRecord) -> recordVideo()
            this.view?.findViewById<View>(R.id.switchVideoCamera) -> switchCamera()
            // When the camera was opened from the create flow, back returns to the story picker
            // with the member passed along; otherwise it just closes.
            this.view?.findViewById<View>(R.id.videoBackButton) -> {
                if (activity is CameraVideoActivity && (activity as CameraVideoActivity).isFromCreateResident) {
                    val resultIntent =
                        Intent(activity, NewStoryPickerActivity::class.java)
                    val cameraActivity = this.activity as CameraVideoActivity
                    resultIntent.putExtra("memberKey", cameraActivity.member as Serializable)
                    startActivity(resultIntent)
                    activity?.finish()
                } else {
                    activity?.finish()
                }
            }
            this.view?.findViewById<View>(R.id.ib_add_moment) -> addNewMoment()
            this.view?.findViewById<View>(R.id.videoImportButton) -> importVideoFromGallery()
            this.view?.findViewById<View>(R.id.videoCloseButton) -> {
                navigateToEditStory(false)
            }
            // The post-record choices clear the recording flag first; record another and create
            // save the clip, rerecord deletes it.
            this.view?.findViewById<View>(R.id.recordAnotherMomentBtn) -> {
                isRecordingVideo = false
                prepareNextMoment()
            }
            this.view?.findViewById<View>(R.id.rerecordMomentBtn) -> {
                isRecordingVideo = false
                rerecordMoment()
            }
            this.view?.findViewById<View>(R.id.createStoryBtn) -> {
                isRecordingVideo = false
                // Saves the clip on its own thread, and that thread then opens the editor with
                // auto preview.
                addClipDbEntry(mUniqueStoryId, mUniqueMomentId, true, true)
            }
            this.view?.findViewById<View>(R.id.reviewMomentBtn) -> {
                isRecordingVideo = false
                // Runs on a separate thread so join can wait for the save started by
                // addClipDbEntry without blocking the UI; resetClipId is false, so the clip id is
                // still set when the preview opens that clip.
                Thread {
                    OneDayLog.d(TAG, "pressed review moment button")
                    addClipDbEntry(mUniqueStoryId, mUniqueMomentId, false, false)
                    clipDbThread?.join()
                    activity?.runOnUiThread {
                        playClip(mUniqueStoryId, mUniqueMomentId)
                    }
                }.start()
            }
            this.view?.findViewById<View>(R.id.momentsQuestion) -> switchToMomentLess()
            this.view?.findViewById<View>(R.id.countdownSwitch) -> enableTimer()
        }
    }

    /**
     * Opens the story preview in single-clip mode for the given story and clip ids.
     */
    private fun playClip(videoUniqueId: String, clipUniqueId: String) {
        val resultIntent = Intent(activity, StoryPreviewActivity::class.java)
        resultIntent.putExtra("INTENT_CLIP_PREVIEW", true)
        resultIntent.putExtra("CLIP_PREVIEW_FROM_CAMERA", true)
        resultIntent.putExtra("INTENT_CLIP_UNIQUE_ID", clipUniqueId)
        resultIntent.putExtra("STORY_ID", videoUniqueId)
        activity?.startActivity(resultIntent)
    }

    /**
     * isPickWindowVisible stops repeated taps from opening several pickers.
     */
    private fun importVideoFromGallery() {
        OneDayLog.d(TAG, "import from gallery clicked")
        if (!isPickWindowVisible) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "video/*"
            val chooserIntent = Intent.createChooser(intent, "Please pick a video")
            this.startActivityForResult(chooserIntent, 10002)
            isPickWindowVisible = true
        }
    }

    /**
     * The HandlerThread's looper runs every capture session callback, repeating request and image
     * callback in this class.
     */
    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread?.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    /**
     * quitSafely lets queued messages finish, and join waits for the thread to end before the
     * handler is dropped.
     */
    private fun stopBackgroundThread() {
        if (backgroundThread != null) {
            backgroundThread?.quitSafely()
        }

        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Checks permissions, picks sizes and sets the texture aspect ratio, rebuilds the image
     * reader, then asks CameraManager to open the camera. The permit taken here is released by
     * mStateCallback once the open reports, or by the catch blocks when a step fails; the device
     * itself arrives later in onOpened.
     */
    private fun openCamera(width: Int, height: Int) {
        if (!hasPermissionsGranted(AppConstants.VIDEO_PERMISSIONS)) {
            requestVideoPermissions()
            return
        }
        if (activity != null) {
            if (ContextCompat.checkSelfPermission((activity as CameraVideoActivity), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                (activity as CameraVideoActivity).requestCameraPermissions()
                (activity as CameraVideoActivity).requestMicrophonePermissions()
                return
            }
        }
        if (ContextCompat.checkSelfPermission((activity as CameraVideoActivity), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            (activity as CameraVideoActivity).requestCameraPermissions()
            (activity as CameraVideoActivity).requestMicrophonePermissions()
            return
        }

        val currentActivity = activity
        if (currentActivity == null || currentActivity.isFinishing) {
            return
        }

        val manager = currentActivity.getSystemService(Context.CAMERA_SERVICE) as CameraManager

        var lockHeld = false
        try {
            // Waits at most 2500 ms for a pending close; a timeout throws into the generic catch
            // with lockHeld still false, so nothing is released.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            lockHeld = true

            // Falls back to the first available camera when the current id cannot be used
            var characteristics: CameraCharacteristics
            try {
                characteristics = manager.getCameraCharacteristics(mCameraId)
            } catch (e: Exception) {
                mCameraId = manager.cameraIdList[0]
                characteristics = manager.getCameraCharacteristics(mCameraId)
            }
            this.characteristics = characteristics

            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    ?: throw RuntimeException("Cannot get available preview/video sizes")

            // Video and preview sizes both come from the MediaRecorder size list through the same
            // chooser, so they end up equal.
            outputSizes = map.getOutputSizes(MediaRecorder::class.java)
            videoSize = chooseVideoSize(outputSizes!!)
            val sizes = map.getOutputSizes(MediaRecorder::class.java)
            mPreviewSize = chooseVideoSize(sizes)

            // Sensor sizes are landscape; in portrait the width and height are swapped for the
            // view's aspect ratio.
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                view?.findViewById<AutoFitTextureView>(R.id.videoTextureView)!!
                        .setAspectRatio(mPreviewSize.width, mPreviewSize.height)
            } else {
                view?.findViewById<AutoFitTextureView>(R.id.videoTextureView)!!
                        .setAspectRatio(mPreviewSize.height, mPreviewSize.width)
            }
            configureTransform(width, height)

            mImageReader?.close()
            // Sized to the view and holding two images; rebuilt on every open, including after a
            // camera switch.
            mImageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 2)
            mImageReader?.setOnImageAvailableListener(mOnImageAvailableListener, backgroundHandler)
            // A null handler delivers the state callbacks on the calling thread's looper.
            manager.openCamera(mCameraId, mStateCallback, null)
        } catch (e: CameraAccessException) {
            // Access errors and null references finish the activity; the other failures release
            // the permit and log.
            if (lockHeld) mCameraOpenCloseLock.release()
            currentActivity.finish()
        } catch (e: NullPointerException) {
            if (lockHeld) mCameraOpenCloseLock.release()
            currentActivity.finish()
        } catch (e: InterruptedException) {
            OneDayLog.d(TAG, e.errorMessage())
        } catch (e: SecurityException) {
            if (lockHeld) mCameraOpenCloseLock.release()
            OneDayLog.d(TAG, e.errorMessage())
        } catch (e: Exception) {
            if (lockHeld) mCameraOpenCloseLock.release()
            OneDayLog.d(TAG, e.errorMessage())
        }
    }


    /**
     * Blocks until no open is pending, then closes the session, device, reader and recorder in
     * that order, and always returns the permit. An interrupt during the wait is rethrown as a
     * RuntimeException.
     */
    private fun closeCamera() {
        try {
            mCameraOpenCloseLock.acquire();
            closePreviewSession();
            if (null != mCameraDevice) {
                mCameraDevice!!.close()
                mCameraDevice = null;
            }
            mImageReader?.close()
            mImageReader = null
            mediaRecorder?.release()
            mediaRecorder = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.",
                e);
        } finally {
            mCameraOpenCloseLock.release();
        }
    }

    /**
     * Needs an open device and an available texture; without them it returns and no preview runs.
     */
    private fun startPreview() {
        if (null == mCameraDevice || !(view?.findViewById<AutoFitTextureView>(R.id.videoTextureView))!!.isAvailable) {
            return
        }

        try {
            // Any earlier session is closed first; stopRecordingVideo relies on this call to go
            // back from the recording session to a preview one.
            closePreviewSession()
            val texture = (view?.findViewById<AutoFitTextureView>(R.id.videoTextureView))!!
                    .surfaceTexture
            texture?.setDefaultBufferSize(mPreviewSize.width, mPreviewSize.height)
            mPreviewRequestBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

            val surfaces = ArrayList<Surface?>()
            val previewSurface = Surface(texture)
            surfaces.add(previewSurface)
            mPreviewRequestBuilder.addTarget(previewSurface)
            // The reader surface is a target of the same repeating request, so preview frames also
            // reach mOnImageAvailableListener for light sampling.
            surfaces.add(mImageReader?.surface)
            mImageReader?.surface?.let { mPreviewRequestBuilder.addTarget(it) }

            mCameraDevice?.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                    // updatePreview runs only once the session exists, since the repeating request
                    // is set on it.
                    mCaptureSession = cameraCaptureSession
                    updatePreview()
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                }

                override fun onClosed(session: CameraCaptureSession) {
                    super.onClosed(session)
                }
            }, backgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, e.toString())
        }
    }



    /**
     * Sets auto control and auto exposure, reapplies any pinch zoom crop, and starts the repeating
     * request on the current session. Used for both preview and recording sessions; an access or
     * state error finishes the activity.
     */
    private fun updatePreview() {
        if (mCameraDevice == null) {
            return
        }
        try {
            setUpCaptureRequestBuilder(mPreviewRequestBuilder)
            zoomRect?.let { mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, it) }
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            mCaptureSession?.setRepeatingRequest(mPreviewRequestBuilder.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            OneDayLog.e(TAG, e.toString())
            activity?.finish()
        } catch (e: IllegalStateException) {
            OneDayLog.e(TAG, e.toString())
            activity?.finish()
        }

    }

    /**
     * Turns on automatic 3A control for any request built from this builder.
     */
    private fun setUpCaptureRequestBuilder(builder: CaptureRequest.Builder?) {
        builder?.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
    }

    /**
     * Maps the preview buffer onto the view when the display is rotated 90 or 270 degrees: fit the
     * view into the buffer rectangle, scale to cover, then rotate. For ROTATION_90 (value 1) that
     * is 90 × (1 − 2) = −90 degrees, for ROTATION_270 (value 3) it is +90, and at 0 or 180 an
     * identity matrix is set. Nothing happens before mPreviewSize is chosen.
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        activity ?: return
        if (!::mPreviewSize.isInitialized)
            return
        val rotation = if (activity is CameraVideoActivity) (activity as CameraVideoActivity).windowManager?.defaultDisplay?.rotation else null
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // Preview height and width are swapped here to give the buffer's upright shape.
        val bufferRect = RectF(0f, 0f, mPreviewSize.height.toFloat(), mPreviewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            // The larger ratio makes the preview cover the view on both axes: for a 1080×1920 view
            // and a 1440×1080 preview, max(1920 / 1080, 1080 / 1440) = max(1.78, 0.75) = 1.78.
            val scale = Math.max(viewHeight.toFloat() / mPreviewSize.height,
                    viewWidth.toFloat() / mPreviewSize.width)
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
        }
        view!!.findViewById<AutoFitTextureView>(R.id.videoTextureView).setTransform(matrix)
    }

    /**
     * Builds a fresh MediaRecorder for nextVideoAbsolutePath with Standard composition quality and
     * prepares it. MediaRecorder needs its sources set before the output format and its encoders
     * after it but before prepare; prepare throws IOException to the caller.
     */
    @Throws(IOException::class)
    private fun setUpMediaRecorder() {
        if (activity == null)
            return

        val compositionQuality = CompositionQuality(Quality.Standard)
        OneDayLog.d(TAG, "compositionQuality width and height = " + compositionQuality.width + " , " + compositionQuality.height)
        if (nextVideoAbsolutePath.isNullOrEmpty()) {
            nextVideoAbsolutePath = getVideoFilePath()
        }

        // Release the mediaRecorder if it exists
        if (mediaRecorder != null) {
            mediaRecorder?.release()
            mediaRecorder = null
        }

        mediaRecorder = try {
            MediaRecorder()
        } catch (e: Exception) {
            null
        }
        // If construction fails the activity is finished, and the apply block below is skipped
        // because the recorder is null.
        if (mediaRecorder == null) {
            activity?.finish()
        }

        mediaRecorder?.apply {
            setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(nextVideoAbsolutePath)
            setVideoEncodingBitRate(compositionQuality.videoBitrate)
            setAudioEncodingBitRate(compositionQuality.audioBitrate)
            // Stereo AAC at 44100 Hz and 30 frames per second, with both bitrates taken from the
            // quality preset.
            setAudioChannels(2)
            setAudioSamplingRate(44100)
            setVideoFrameRate(30)

            // Use the composition size if the camera supports it, otherwise fall back to the preview size
            if (outputSizes.isNullOrEmpty()) {
                setVideoSize(compositionQuality.width, compositionQuality.height)
            } else {
                var videoWidthSupported = false
                // Supported means an exact width and height match in outputSizes; with a 1280×720
                // preset, only a listed 1280×720 counts.
                outputSizes?.forEach {
                    if (it.width == compositionQuality.width && it.height == compositionQuality.height) {
                        videoWidthSupported = true
                    }
                }

                if (videoWidthSupported) {
                    setVideoSize(compositionQuality.width, compositionQuality.height)
                } else {
                    setVideoSize(mPreviewSize.width, mPreviewSize.height)
                }
            }

            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            prepare()
        }
    }

    /**
     * Each clip lives in its own folder from FileUtils.getStoryMoments, keyed by member, story and
     * clip id, and is always named video.mp4, so changing mUniqueMomentId changes the path.
     * Outside CameraVideoActivity the folder part is empty. The file is created when missing, so
     * an empty video.mp4 can exist before recording.
     */
    private fun getVideoFilePath(): String {
        val filePath = if (activity is CameraVideoActivity)
            FileUtils.getStoryMoments((activity as CameraVideoActivity).memberId, mUniqueStoryId, mUniqueMomentId)
        else
            ""
        val videoFile = File(filePath + "/" + "video.mp4")

        if (!videoFile.exists()) {
            FileUtils.createFile(videoFile)
            OneDayLog.d(TAG, "creating file")
        }
        return videoFile.path
    }

    /**
     * Runs on the main thread: hides the controls, starts the chronometer, swaps the preview
     * session for one that also feeds MediaRecorder, and starts the recorder once that session is
     * configured. With too little free space it shows the low-memory alert instead.
     */
    private fun startRecordingVideo() {
        if (mCameraDevice == null || !view!!.findViewById<AutoFitTextureView>(R.id.videoTextureView).isAvailable) {
            return
        }
        if (FileUtils.isMinimumSpaceAvailable()) {
            try {
                // The flag goes up before the session exists, so the sound loop hides its panel on
                // its next pass.
                isRecordingVideo = true
                allMomentRecordedFlag = false
                if (mUniqueMomentId.isEmpty()) {
                    mUniqueMomentId = UUID.randomUUID().toString()
                }
                // The record button stays disabled until one second after the recorder starts, so
                // a second tap cannot reach stopRecordingVideo before the recorder has started.
                view!!.findViewById<ImageButton>(R.id.videoRecord).isEnabled = false
                if (recordState == RecordState.MOMENT) {
                    view!!.findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.GONE
                }
                mChronometer.base = SystemClock.elapsedRealtime()
                mChronometer.start()
                view?.findViewById<RelativeLayout>(R.id.rl_light_sound)?.visibility = View.GONE

                mChronometer.visibility = View.VISIBLE
                view!!.findViewById<ImageButton>(R.id.videoBackButton).visibility = View.GONE
                view!!.findViewById<ImageButton>(R.id.videoImportButton).visibility = View.GONE
                view!!.findViewById<ImageButton>(R.id.ib_add_moment).visibility = View.GONE
                view!!.findViewById<ImageButton>(R.id.videoCloseButton).visibility = View.GONE
                view!!.findViewById<ImageButton>(R.id.switchVideoCamera).visibility = View.GONE
                view!!.findViewById<ImageButton>(R.id.countdownSwitch).visibility = View.GONE
                if (recordState == RecordState.MOMENT)
                    view!!.findViewById<CesTextView>(R.id.individualMomentTv).visibility = View.VISIBLE
                view!!.findViewById<ImageButton>(R.id.momentsQuestion).visibility = View.GONE

                // The old session is closed first, and the recorder is prepared before its surface
                // is read, since MediaRecorder gives a surface only after prepare.
                closePreviewSession()
                setUpMediaRecorder()
                val texture = view!!.findViewById<AutoFitTextureView>(R.id.videoTextureView).surfaceTexture
                texture?.setDefaultBufferSize(mPreviewSize.width, mPreviewSize.height)

                val previewSurface = Surface(texture)
                val recorderSurface = mediaRecorder!!.surface
                val surfaces = ArrayList<Surface>()

                // Set up Surface for the camera preview
                surfaces.add(previewSurface)
                // Set up Surface for the MediaRecorder
                surfaces.add(recorderSurface)

                // TEMPLATE_RECORD targets both surfaces, so frames go to the screen and the file;
                // the image reader is left out, so light sampling pauses while recording.
                mPreviewRequestBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD).apply {
                    addTarget(previewSurface)
                    addTarget(recorderSurface)
                }

                mCameraDevice?.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                        mCaptureSession = cameraCaptureSession
                        updatePreview()
                        // mediaRecorder.start and the button changes run on the main thread after
                        // the session starts repeating on the background thread.
                        activity?.runOnUiThread {
                            val recordButton = view!!.findViewById<ImageButton>(R.id.videoRecord)
                            recordButton.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.icon_camera_stop))
                            try {
                                mediaRecorder?.start() // Start recording
                            } catch (e: Exception) {
                                OneDayLog.e(TAG, "error in starting media recorder = " + e.message)
                            }

                            Handler().postDelayed({
                                view?.findViewById<ImageButton>(R.id.videoRecord)?.isEnabled = true
                            }, 1000)
                        }
                    }

                    override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                        OneDayLog.d(TAG, "CameraCaptureSession : onConfiguredFailed")
                    }
                }, backgroundHandler)
            } catch (e: CameraAccessException) {
                Log.e(TAG, e.toString())
            } catch (e: IOException) {
                Log.e(TAG, e.toString())
            }

        } else {
            if (activity is CameraVideoActivity) {
                (activity as CameraVideoActivity).showLowMemoryAlert(activity?.getString(R.string.low_memory_message) ?: "")
            }
        }
    }


    /**
     * Flips between MOMENT and MOMENT_LESS unless the story has no moments. Leaving MOMENT_LESS
     * clears the grey filter on the question button and fades the pager in; entering it greys the
     * button and fades the pager out.
     */
    private fun switchToMomentLess() {
        if (isStoryMomentless)
            return
        val lastState = recordState
        recordState = if (recordState == RecordState.MOMENT_LESS)
            RecordState.MOMENT
        else
            RecordState.MOMENT_LESS


        if (
            lastState == RecordState.MOMENT_LESS
        ) {
            view?.findViewById<ImageButton>(R.id.momentsQuestion)!!.colorFilter = null
        } else {
            view?.findViewById<ImageButton>(R.id.momentsQuestion)!!.setColorFilter(
                Color.GRAY,
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
        }

        momentListVisibility(lastState == RecordState.MOMENT_LESS)
    }


    /**
     * Toggles the video timer
     */
    private fun enableTimer() {
        // The grey filter marks the countdown as off; recordVideo reads isTimerEnabled to decide
        // whether a tap starts the countdown.
        if (isTimerEnabled) {
            isTimerEnabled = false
            view?.findViewById<ImageButton>(R.id.countdownSwitch)?.setColorFilter(
                Color.GRAY,
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
        } else {
            isTimerEnabled = true
            view?.findViewById<ImageButton>(R.id.countdownSwitch)?.colorFilter = null
        }
    }

    /** Manages momentlist visibility based on the current context */
    private fun momentListVisibility(
        isShown: Boolean
    ) {
        val targetAlpha = if (isShown) 1f else 0f

        // Made visible before fading in so the fade can be seen; hidden only in onAnimationEnd so
        // a fade out plays to its end first.
        if (isShown)
            view?.findViewById<VerticalViewPager>(R.id.momentsList)!!.visibility = View.VISIBLE

        view?.findViewById<VerticalViewPager>(R.id.momentsList)!!.animate()
            .alpha(targetAlpha)
            .setListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        if (!isShown)
                            view?.findViewById<VerticalViewPager>(R.id.momentsList)?.visibility =
                                View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                }
            )
    }

    /**
     * Close the [CameraCaptureSession].
     */
    private fun closePreviewSession() {
        mCaptureSession?.close()
        mCaptureSession = null
    }

    /**
     * Restores the post-record UI first, then stops the capture and the recorder, reopens the
     * preview in finally, checks the file's timing with parseVideo and writes the thumbnail. After
     * a gallery import the recorder is null and its stop calls are skipped.
     */
    private fun stopRecordingVideo() {
        mChronometer.stop()
        mChronometer.visibility = View.GONE
        // storyCaptureLL is the panel that prepareNextMoment and rerecordMoment hide again.
        view?.findViewById<RelativeLayout>(R.id.storyCaptureLL)!!.visibility = View.VISIBLE
        // Once a clip has been saved (isValidStory) the close button, which opens the editor, is
        // shown; before that the back button is.
        if (isValidStory) {
            view?.findViewById<ImageButton>(R.id.videoCloseButton)!!.visibility = View.VISIBLE
        } else {
            view?.findViewById<ImageButton>(R.id.videoBackButton)!!.visibility = View.VISIBLE
        }

        // Check if it is moment or momentless
        if (recordState == RecordState.MOMENT_LESS) {
            view?.findViewById<CesButton>(R.id.rerecordMomentBtn)!!
                .text = activity?.getString(R.string.re_record_momentless)
            view?.findViewById<CesButton>(R.id.recordAnotherMomentBtn)!!
                .text = activity?.getString(R.string.record_another_momentless)
            view?.findViewById<CesButton>(R.id.reviewMomentBtn)!!
                .text = activity?.getString(R.string.review_moment_momentless)
        } else {
            view?.findViewById<CesButton>(R.id.rerecordMomentBtn)!!
                .text = activity?.getString(R.string.re_record_moment)
            view?.findViewById<CesButton>(R.id.recordAnotherMomentBtn)!!
                .text = activity?.getString(R.string.record_another_moment)
            view?.findViewById<CesButton>(R.id.reviewMomentBtn)!!
                .text = activity?.getString(R.string.review_moment)
        }

        view?.findViewById<ImageButton>(R.id.videoImportButton)!!.visibility = View.VISIBLE
        view?.findViewById<ImageButton>(R.id.ib_add_moment)!!.visibility = View.VISIBLE
        view?.findViewById<ImageButton>(R.id.switchVideoCamera)!!.visibility = View.VISIBLE
        view?.findViewById<CesTextView>(
            R.id.individualMomentTv
        )!!.visibility = View.GONE
        view?.findViewById<ImageButton>(R.id.momentsQuestion)!!.visibility = View.VISIBLE
        view?.findViewById<RelativeLayout>(R.id.rl_light_sound)?.visibility = View.VISIBLE
        view?.findViewById<VerticalViewPager>(R.id.momentsList)!!.visibility =
            if (recordState == RecordState.MOMENT) View.VISIBLE else View.GONE

        // A fake drag begun here on the pager is ended through endFakeDrag in prepareNextMoment or
        // rerecordMoment.
        if (recordState == RecordState.MOMENT) {
            (view?.findViewById<VerticalViewPager>(R.id.momentsList)
                )!!.beginFakeDrag()
        }
        activity?.let {
            view?.findViewById<ImageButton>(R.id.videoRecord)!!.setImageDrawable(
                ContextCompat.getDrawable(it, R.drawable.icon_camera_record)
            )
        }
        // The controls stay disabled until prepareNextMoment or rerecordMoment turns them back on.
        enableControls(false)

        // Stop recording
        try {
            // Repeating capture stops before MediaRecorder.stop so no more frames are sent to its
            // surface.
            mCaptureSession?.stopRepeating()
            mCaptureSession?.abortCaptures()
            mediaRecorder?.apply {
                stop()
                reset()
                release()
            }
            mediaRecorder = null
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        } finally {
            // The preview restarts whether or not stopping succeeded.
            startPreview()
        }
        // Build the thumbnail, then clear the path shortly afterwards
        if (activity != null) {
            // parseVideo may write a repaired file and returns the path to use, and the thumbnail
            // is taken from that file. The path is cleared 1500 ms later so the next recording
            // gets a fresh one.
            nextVideoAbsolutePath = parseVideo(nextVideoAbsolutePath.toString())
            createThumbnail(nextVideoAbsolutePath ?: "").let {
                Handler().postDelayed({

                    nextVideoAbsolutePath = null
                }, 1500)
            }
        }
    }

    /**
     * Enables or disables the six main buttons together and greys them when disabled. When
     * enabling, the countdown button is ungreyed only if the timer is on; when disabling it is
     * always greyed.
     */
    private fun enableControls(enabled: Boolean) {
        view?.findViewById<ImageButton>(R.id.videoBackButton)!!.isEnabled = enabled
        view?.findViewById<ImageButton>(R.id.videoImportButton)!!.isEnabled = enabled
        view?.findViewById<ImageButton>(R.id.ib_add_moment)!!.isEnabled = enabled
        view?.findViewById<ImageButton>(R.id.videoCloseButton)!!.isEnabled = enabled
        view?.findViewById<ImageButton>(R.id.switchVideoCamera)!!.isEnabled = enabled
        view?.findViewById<ImageButton>(R.id.videoRecord)!!.isEnabled = enabled
        if (enabled) {
            view?.findViewById<ImageButton>(R.id.videoRecord)!!.colorFilter = null
            view?.findViewById<ImageButton>(R.id.videoBackButton)!!.colorFilter = null
            view?.findViewById<ImageButton>(R.id.videoImportButton)!!.colorFilter = null
            view?.findViewById<ImageButton>(R.id.ib_add_moment)!!.colorFilter = null
            view?.findViewById<ImageButton>(R.id.videoCloseButton)!!.colorFilter = null
            view?.findViewById<ImageButton>(R.id.switchVideoCamera)!!.colorFilter = null
            if (isTimerEnabled) {
                view?.findViewById<ImageButton>(R.id.countdownSwitch)!!.colorFilter = null
            }
        } else {
            view?.findViewById<ImageButton>(R.id.videoRecord)!!.setColorFilter(
                Color.GRAY,
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
            view?.findViewById<ImageButton>(R.id.videoBackButton)!!.setColorFilter(
                Color.GRAY,
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
            view?.findViewById<ImageButton>(R.id.videoImportButton)!!.setColorFilter(
                Color.GRAY,
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
            view?.findViewById<ImageButton>(R.id.ib_add_moment)!!.setColorFilter(
                Color.GRAY,
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
            view?.findViewById<ImageButton>(R.id.videoCloseButton)!!.setColorFilter(
                Color.GRAY,
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
            view?.findViewById<ImageButton>(R.id.switchVideoCamera)!!.setColorFilter(
                Color.GRAY,
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
            view?.findViewById<ImageButton>(R.id.countdownSwitch)!!.setColorFilter(
                Color.GRAY,
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
        }

        // For a momentless story the question button stays disabled and grey whatever enabled is.
        // Otherwise it is ungreyed only when enabled in MOMENT state.
        if (isStoryMomentless) {
            view?.findViewById<ImageButton>(R.id.momentsQuestion)!!.isEnabled = false
            view?.findViewById<ImageButton>(R.id.momentsQuestion)!!.setColorFilter(
                Color.GRAY,
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
        } else {
            view?.findViewById<ImageButton>(R.id.momentsQuestion)!!.isEnabled = enabled
            if (enabled && recordState != RecordState.MOMENT_LESS)
                view?.findViewById<ImageButton>(R.id.momentsQuestion)!!.colorFilter = null
            else {
                view?.findViewById<ImageButton>(R.id.momentsQuestion)!!.setColorFilter(
                    Color.GRAY,
                    android.graphics.PorterDuff.Mode.MULTIPLY
                )
            }
        }
    }

    /**
     * Chooses the first video size with a 4:3 aspect ratio and a width of at most 1080,
     * or the last size if none matches.
     *
     * @param choices The list of available sizes
     * @return The video size
     */
    private fun chooseVideoSize(choices: Array<Size>) = choices.firstOrNull {
        // Integer arithmetic: 960×720 passes since 720 * 4 / 3 = 960 and 960 is at most 1080;
        // 1440×1080 has the ratio but is too wide; 1920×1080 fails because 1080 * 4 / 3 = 1440.
        it.width == it.height * 4 / 3 && it.width <= 1080
    } ?: choices[choices.size - 1]

    /**
     * Collects the [choices] whose width and height are at least the requested values and whose
     * aspect ratio matches the specified value, and returns the first of [choices].
     *
     * @param choices     The list of sizes that the camera supports for the intended output class
     * @param width       The minimum desired width
     * @param height      The minimum desired height
     * @param aspectRatio The aspect ratio
     * @return The first [Size] of [choices]
     */
    private fun chooseOptimalSize(
        choices: Array<Size>,
        width: Int,
        height: Int,
        aspectRatio: Size
    ): Size {
        // Collect the supported resolutions that are at least as big as the preview Surface
        val w = aspectRatio.width
        val h = aspectRatio.height
        val bigEnough = choices.filter {
            it.height == it.width * h / w && it.width >= width && it.height >= height
        }

        return if (bigEnough.isNotEmpty()) {
            choices[0]
        } else {
            choices[0]
        }
    }

    /**
     * The listener returns true, so it consumes every event; on the pager the event is also handed
     * to onInterceptTouchEvent before adjustZoom runs.
     */
    private fun setOnZoomListener(view: View) {
        view.setOnTouchListener { _, event ->
            if (view.id == (view.findViewById<VerticalViewPager>(R.id.momentsList))!!.id) {
                (view.findViewById<VerticalViewPager>(R.id.momentsList))!!.onInterceptTouchEvent(
                    event
                )
            }
            adjustZoom(view, event)
            true
        }
    }

    /**
     * Each two-finger move changes zoomLevel by 0.05, up when the fingers spread and down when
     * they close, clamped to 1 and the maximum. The crop is centred on the active array: at zoom
     * 2.0 on a 4000×3000 array the ratio is 0.5, cropW = 2000 and cropH = 1500, giving Rect(1000,
     * 750, 3000, 2250). The repeating request is rebuilt after every event, single-finger ones
     * too.
     */
    private fun adjustZoom(view: View, event: MotionEvent) {
        val activeRect =
            characteristics?.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
        val maxZoom = characteristics?.get(
            CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM
        )
        val zoomSpeed = 0.05f
        val cropW: Int
        val cropH: Int

        when (event.action) {
            else -> {
                if (event.pointerCount > 1 && maxZoom != null && activeRect != null)
                    run {
                        val currentFingerSpacing = getFingerSpacing(event)

                        // Each pinch step compares against the spacing stored at the previous
                        // two-finger event.
                        if (fingerSpacing != 0f) {
                            if (currentFingerSpacing > fingerSpacing) {
                                // Near the top the step shrinks to the gap left, so zoomLevel
                                // lands exactly on maxZoom.
                                zoomLevel += if ((maxZoom - zoomLevel) <= zoomSpeed) {
                                    (maxZoom - zoomLevel)
                                } else {
                                    zoomSpeed
                                }
                            } else if (currentFingerSpacing < fingerSpacing) {
                                // Likewise the decrease stops exactly at 1: at 1.03 it subtracts
                                // 0.03 instead of 0.05.
                                zoomLevel -= if ((zoomLevel - zoomSpeed) < 1f) {
                                    zoomLevel - 1f
                                } else {
                                    zoomSpeed
                                }
                            }

                            val ratio = 1 / zoomLevel
                            cropW = activeRect.width() - (activeRect.width() * ratio).roundToInt()
                            cropH = activeRect.height() - (activeRect.height() * ratio).roundToInt()
                            zoomRect = Rect(
                                (cropW / 2), (cropH / 2),
                                activeRect.width() - (cropW / 2), activeRect.height() - (cropH / 2)
                            )
                            OneDayLog.d(TAG, "rect ---> cropW=$cropW, cropH=$cropH")
                            // The builder is lateinit, so it is checked first; zoomRect is kept so
                            // updatePreview can reapply it on later sessions.
                            if (::mPreviewRequestBuilder.isInitialized) mPreviewRequestBuilder?.set(
                                CaptureRequest.SCALER_CROP_REGION,
                                zoomRect
                            )
                        }
                        fingerSpacing = currentFingerSpacing
                    }
            }
        }
        try {
            if (::mPreviewRequestBuilder.isInitialized) mPreviewRequestBuilder?.let { captureRequestBuilder ->
                mCaptureSession?.setRepeatingRequest(
                    captureRequestBuilder.build(),
                    null, backgroundHandler
                )
            }
        } catch (e: CameraAccessException) {
            OneDayLog.e(TAG, e.printStackTrace().toString())
        } catch (e: NullPointerException) {
            OneDayLog.e(TAG, e.printStackTrace().toString())
        }
    }

    /**
     * Euclidean distance between the first two pointers.
     */
    private fun getFingerSpacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt(x * x + y * y)
    }



    /**
     * Shows the flash button and a warning when luminosity is below 100 or above 800 and no
     * recording runs; otherwise both are hidden.
     */
    private fun configureLightFeedback(luminosity: Int) {
        try {
            if (luminosity < 100 && !isRecordingVideo) {
                view?.findViewById<ImageButton>(R.id.flashVideoCamera)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvLightCondition)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvLightCondition)?.text = "Too Dark"

            } else if (luminosity > 800 && !isRecordingVideo) {
                view?.findViewById<ImageButton>(R.id.flashVideoCamera)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvLightCondition)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvLightCondition)?.text = "Too bright"

            } else {
                view?.findViewById<ImageButton>(R.id.flashVideoCamera)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tvLightCondition)?.visibility = View.GONE
            }
        } catch (e: IllegalStateException) {
            OneDayLog.d(TAG, "Handled exception on configureLightFeedback")
        }
    }

    /**
     * Copies the Y plane, then V, then U into one array read as NV21, compresses it to JPEG at
     * quality 50 and decodes that back. Each plane is read from its current position to its limit.
     */
    private fun imageToBitmap(image: Image): Bitmap {
        val yBuffer = image.planes[0].buffer
        val uBuffer = image.planes[1].buffer
        val vBuffer = image.planes[2].buffer

        val nv21Buffer = ByteBuffer.allocate(
            yBuffer.capacity() +
                    uBuffer.capacity() +
                    vBuffer.capacity()
        )

        nv21Buffer.put(yBuffer)
        nv21Buffer.put(vBuffer)
        nv21Buffer.put(uBuffer)

        val yuv = YuvImage(
            nv21Buffer.array(),
            ImageFormat.NV21,
            image.width,
            image.height,
            null
        )

        val baos = ByteArrayOutputStream()
        yuv.compressToJpeg(
            Rect(0, 0, image.width, image.height),
            50,
            baos
        )

        val byteArray = baos.toByteArray()
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    /**
     * Used when the story has no moment titles: puts the fragment in MOMENT_LESS, hides the pager
     * and disables and greys the question button so switchToMomentLess cannot leave that state.
     */
    private fun disableMomentButton() {
        isStoryMomentless = true
        recordState = RecordState.MOMENT_LESS
        view!!.findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.GONE
        view!!.findViewById<ImageButton>(R.id.momentsQuestion).isEnabled = false
        view!!.findViewById<ImageButton>(R.id.momentsQuestion).setColorFilter(Color.GRAY,PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Runs on the main thread after loadStoryEntries. A story model with moment ids builds the
     * list from assets; one without them reads saved titles from the Video row's JSON on a worker
     * thread. With no titles the moment controls are disabled, and with no story model the
     * activity finishes.
     */
    private fun initUI() {
        if (activity is CameraVideoActivity && (activity as CameraVideoActivity).storyModel != null) {
            this.mStoryModel = (activity as CameraVideoActivity).storyModel
            if (this.mStoryModel != null) {
                if(this.mStoryModel!!.moments != null) {
                    recordState = RecordState.MOMENT
                    view!!.findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.VISIBLE
                    view!!.findViewById<ImageButton>(R.id.momentsQuestion).colorFilter = null
                    this.mMomentTitleList = getMomentsTitle(this.mStoryModel!!.moments!!)
                    this.mMomentModelList = getMomentModelList(this.mStoryModel!!.moments!!)
                    // With an empty title list populateUI adds no real records and falls back to
                    // disableMomentButton itself.
                    if (this.mMomentTitleList != null) {
                        populateUI()
                    } else {
                        disableMomentButton()
                    }
                } else {
                    Thread {
                        val momentTitleList = ArrayList<String>()
                        val appDB = OneDayDataBase.getAppDataBase(activity!!)
                        val videoEntry = appDB?.videoDao?.getVideo(mUniqueStoryId)
                        if (videoEntry != null && videoEntry.momentQuestionList.isNotEmpty()) {
                            // Malformed JSON becomes an empty array, which leads to
                            // disableMomentButton below; a null element becomes an empty title.
                            val moments: JsonArray = try {
                                Gson().fromJson(videoEntry.momentQuestionList, JsonArray::class.java)
                            } catch (exception: JsonSyntaxException) {
                                JsonArray()
                            }
                            for (momentIndex in 0 until moments.size()) {
                                val titleElement: JsonElement? = moments.get(momentIndex)
                                momentTitleList.add(titleElement?.asString ?: "")
                            }
                            this@CameraVideoFragment.mMomentTitleList = momentTitleList
                            activity?.runOnUiThread {
                                if (this@CameraVideoFragment.mMomentTitleList != null && this@CameraVideoFragment.mMomentTitleList!!.size != 0) {
                                    // Saved titles carry no moment ids, so getMomentModelSavedList
                                    // gives each a random one.
                                    mMomentModelList = getMomentModelSavedList()
                                    populateUI()
                                } else {
                                    disableMomentButton()
                                }
                            }
                        } else {
                            // views may only be changed on the UI thread
                            activity?.runOnUiThread {
                                disableMomentButton()
                            }
                        }
                    }.start()
                }
            } else {
                activity?.finish()
            }
        } else {
            activity?.finish()
        }
    }

    /**
     * Fills momentsBufferList as [blank, moments, blank], highlighting the first moment. A worker
     * thread first inserts, right after the leading blank, each saved clip with clipId -1 whose
     * name is not listed yet, as a recorded moment. On the main thread the trailing blank is added
     * and the pager is set up when at least one real record exists.
     */
    private fun populateUI() {
        // Leading blank at index 0; it never stands for a moment.
        momentsBufferList.add(MomentRecord())

        for (moment in mMomentModelList!!) {
            val momentRec = MomentRecord()
            // The size is 1 only for the first moment, so it alone starts highlighted.
            if (momentsBufferList.size == 1) {
                momentRec.isHighlighted = true
            }
            momentRec.momentId = moment.cmsMomentId ?: 0
            momentRec.isRecorded = false
            momentRec.momentTitle = moment.title ?: ""
            momentsBufferList.add(momentRec)
        }

        Thread {
            if (activity != null) {
                val appDB =
                    OneDayDataBase.getAppDataBase(activity!!)
                val clipList = appDB?.clipsDao?.getClip(mUniqueStoryId)

                clipList?.forEach {
                    if (it.clipId == -1) { // find clip that doesnt have corresponding moment label on the library
                        // Each match goes in at index 1, so several such clips appear in reverse
                        // of the order the DAO returned them.
                        if (momentsBufferList.filter { x -> x.momentTitle == it.clipName }.isEmpty()) { // find clip that hasnt been displayed on the ui previously
                            val record = MomentRecord()
                            record.momentTitle = it.clipName
                            record.isRecorded = true
                            record.isHighlighted = false
                            record.momentId = it.clipId
                            // The later assignment wins, so the inserted record is highlighted and
                            // the one it pushed to index 2 is cleared next.
                            record.isHighlighted = true
                            momentsBufferList.add(1, record)
                            if (momentsBufferList.size >= 3) {
                                momentsBufferList[2].isHighlighted = false
                            }
                        }
                    }
                }
            }
            if (momentsBufferList.size >= 2) {
                momentsBufferList[1].isHighlighted = true
            }
            activity?.runOnUiThread {
                momentsBufferList.add(MomentRecord())

                updateAllMomentRecordedFlag()
                // More than 2 means at least one real record between the two blanks.
                if (momentsBufferList.size > 2) {
                    mMomentAdapter = MomentAdapter(
                        fragmentManager!!,
                        momentsBufferList
                    )
                    view!!.findViewById<VerticalViewPager>(R.id.momentsList).adapter = mMomentAdapter
                    view!!.findViewById<VerticalViewPager>(R.id.momentsList).setOnPageChangeListener(onMomentListener)
                    view!!.findViewById<VerticalViewPager>(R.id.momentsList).setCurrentItem(0,false)
                    view!!.findViewById<CesTextView>(R.id.individualMomentTv).text = momentsBufferList[1].momentTitle
                } else {
                    disableMomentButton()
                }
            }
            // Starts the thread that loads existing clips into memory and, when the activity names
            // a clip, prepares it for rerecording.
            autoScrollRerecord()
        }.start()
    }

    /**
     * On a worker thread, copies the loaded clips into the Video entry's clip list and
     * mClipsIdList, raises mClipOrder to the largest order and marks recorded moments on the main
     * thread. If the activity names a clip, a momentless clip's row is deleted and the story
     * thumbnail refreshed, while a moment clip makes the pager scroll to its title.
     */
    private fun autoScrollRerecord() {
        autoScrollThread = Thread {
            if (mClipsEntryList.isNotEmpty()) {
                try {
                    for (clip in mClipsEntryList) {
                        (mVideoEntry?.videoClipList as ArrayList<Clips>).add(clip)
                        mClipsIdList.add(clip.clipUniqueId)
                        // With stored orders 1, 2 and 5 mClipOrder becomes 5, and the next new
                        // clip gets 6.
                        mClipOrder = max(mClipOrder, clip.clipOrder)
                    }

                } catch (exception: ConcurrentModificationException) {
                    stopScrollThread()
                } catch (exception: Exception) {
                    stopScrollThread()
                }
            }
            activity?.runOnUiThread {
                updateRecordedIndicator()
            }
            if (activity is CameraVideoActivity && !(activity as CameraVideoActivity).clipUniqueId.isNullOrEmpty()) {
                // From here the next recording goes into the chosen clip's folder and row.
                mUniqueMomentId = (activity as CameraVideoActivity).clipUniqueId
                val appDB = OneDayDataBase.getAppDataBase(activity as CameraVideoActivity)
                val moment = appDB?.clipsDao?.getClip(mUniqueStoryId, mUniqueMomentId)
                try {
                    // The row of a momentless clip that was picked for rerecording is deleted.
                    // The story thumbnail is then taken again from the first
                    // clip that is left.
                    if(moment != null && moment.isMomentLess) {
                        val clip = appDB?.clipsDao?.getClip(mUniqueStoryId, mUniqueMomentId)
                        if (clip != null) {
                            appDB?.clipsDao?.deleteClip(clip)
                        }

                        // When the first remaining clip has no thumbnail path, one is generated
                        // from its video, saved in the story thumbnail folder and written to the
                        // Video row with the current time.
                        val firstClip = appDB?.clipsDao?.getClip(mUniqueStoryId)?.firstOrNull()
                        var storyThumbnail: String? = null
                        if (firstClip?.clipThumbnailPath != null) {
                            storyThumbnail = firstClip.clipThumbnailPath
                        } else {
                            if(firstClip?.clipPath != null) {
                                val bitmap = ThumbnailUtils.createVideoThumbnail(firstClip.clipPath!!, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND)
                                if (bitmap != null) {
                                    storyThumbnail = FileUtils.getStoryThumbnailPath((activity as? CameraVideoActivity)?.memberId ?: "0", mUniqueStoryId) + "thumbnail.jpg"
                                    ImageHelper.compressBitmap(bitmap, storyThumbnail)
                                }
                                val thumbnailCreatedAt = Date()

                                if (storyThumbnail != null) {
                                    mVideoEntry?.videoThumbnailPath = storyThumbnail

                                    mVideoEntry?.videoThumbnailDateModified = thumbnailCreatedAt
                                    mVideoEntry?.let { appDB?.videoDao?.updateVideo(it) }
                                }
                            }
                        }
                    } else {
                        val selectedMomentTitle = moment?.clipName
                        activity?.runOnUiThread {
                        // index counts buffer positions and the page is index − 1 because of the
                        // leading blank, so a match at index 2 scrolls to page 1.
                        var index = 0
                        momentsBufferList.forEach {
                            if (selectedMomentTitle == it.momentTitle) {
                                forceRerecordMoment(index-1)
                            }
                            index++
                        }
                        }
                    }
                } catch (exception: ConcurrentModificationException) {
                    stopScrollThread()
                } catch (exception: Exception) {
                    stopScrollThread()
                }
            }
        }
        autoScrollThread?.start()
    }




    /**
     * Switches the given fragment to MOMENT_LESS, greys its question button and toggles the
     * pager's visibility through hideMoments.
     */
    private fun autoScrollRerecordReset(item: CameraVideoFragment) {
        item.recordState = RecordState.MOMENT_LESS
        val momentQuestion = item.view!!.findViewById<ImageButton>(R.id.momentsQuestion)
        momentQuestion.setColorFilter( Color.GRAY, PorterDuff.Mode.MULTIPLY)
        item.hideMoments()
    }
    /**
     * Interrupts autoScrollThread; called from that thread's own catch blocks.
     */
    private fun stopScrollThread() {
        try {
            val thread = autoScrollThread
            if (thread != null) {
                thread.interrupt()
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.printStackTrace().toString())
        }
    }
    /**
     * Public switch for locking the record button. A lock is not applied while a clip records or
     * the countdown view is showing, and the button is left enabled then. An unlock is applied
     * only when neither is the case, and it shows the pager again in MOMENT state.
     */
    fun disableCapture(disabled: Boolean) {
        canRecordVideo = !disabled
        if (disabled) {
            // While recording, or while the timer is shown, the record button stays usable
            if (isRecordingVideo || view?.findViewById<TextView>(R.id.timerTv)?.visibility != View.GONE) {
                view?.findViewById<ImageButton>(R.id.videoRecord)?.isEnabled = true
                return
            }
            OneDayLog.d(TAG, "Camera disabled")
            if (recordState == RecordState.MOMENT) {
                view?.findViewById<VerticalViewPager>(R.id.momentsList)?.visibility = View.GONE
            }
            view?.findViewById<ImageButton>(R.id.videoRecord)?.isEnabled = false
            view?.findViewById<ImageButton>(R.id.videoRecord)?.setColorFilter( Color.GRAY, PorterDuff.Mode.MULTIPLY)
            view?.findViewById<CesTextView>(R.id.cameraVideoLockTv)?.visibility = View.VISIBLE
        } else {
            if (!isRecordingVideo && view?.findViewById<TextView>(R.id.timerTv)?.visibility == View.GONE) {
                OneDayLog.d(TAG, "Camera enabled")
                if (recordState == RecordState.MOMENT) {
                    view?.findViewById<VerticalViewPager>(R.id.momentsList)?.visibility = View.VISIBLE

                }
                view?.findViewById<ImageButton>(R.id.videoRecord)?.isEnabled = true
                view?.findViewById<ImageButton>(R.id.videoRecord)?.setColorFilter(null)
                view?.findViewById<CesTextView>(R.id.cameraVideoLockTv)?.visibility = View.GONE
            }
        }
    }

    /**
     * Starts the meter and draws one reading; an exception from start is printed and ignored.
     */
    private fun initSoundCheck() {
        try {
            if (soundMeter == null) {
                OneDayLog.d(TAG, "soundcheck is null")
                return
            }
            try {
                soundMeter.start()
                enableSoundCheck()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: IllegalStateException) {
            OneDayLog.d(TAG, e.localizedMessage ?: "initSoundCheck")
        }
    }

    /**
     * Maps amplitude to the progress bar: above 18000 shows red at 100, 2001 to 18000 shows green
     * and anything lower yellow, both at amplitude / 250. So 10000 gives green at 40, 18000 green
     * at 72 and 1000 yellow at 4.
     */
    private fun enableSoundCheck() {
        var pg = 0

        if (soundMeter == null) {
            return
        }

        var amplitude: Int = soundMeter.getAmplitude() ?: 0

        if (view?.findViewById<ProgressBar>(R.id.pb_sound) != null) {
            // mutate gives this bar its own drawable state, so the tint does not carry over to
            // other views sharing the drawable.
            val drawable: Drawable = view?.findViewById<ProgressBar>(R.id.pb_sound)?.progressDrawable?.mutate()!!

            if (amplitude > 18000) {
                drawable.setColorFilter( Color.RED, PorterDuff.Mode.SRC_IN)
                pg = 100
            } else if (amplitude in 2001..18000) {
                drawable.setColorFilter( Color.GREEN, PorterDuff.Mode.SRC_IN)
                pg = amplitude / 250
            } else {
                drawable.setColorFilter( Color.YELLOW, PorterDuff.Mode.SRC_IN)
                pg = amplitude / 250
            }
            view!!.findViewById<ProgressBar>(R.id.pb_sound).progressDrawable = drawable
            view!!.findViewById<ProgressBar>(R.id.pb_sound).progress = pg
        }
    }
    /**
     * Rotates the capture lock message to the given angle in degrees.
     */
    fun rotateRecordDisabled(orientation: Int) {
        view?.findViewById<CesTextView>(R.id.cameraVideoLockTv)?.rotation = orientation.toFloat()
    }

    /**
     * Animates the pager to the given page and re-enables the record button 900 ms later.
     */
    private fun forceRerecordMoment(momentPosition: Int) {
        activity?.runOnUiThread{
            view!!.findViewById<VerticalViewPager>(R.id.momentsList).setCurrentItem(momentPosition, true)
            Handler().postDelayed({
                view?.findViewById<ImageButton>(R.id.videoRecord)?.isEnabled = true
            }, 900)
        }

    }

    /**
     * Opens the story editor with the story model as JSON, the story id and the auto preview flag,
     * with CLEAR_TOP and REORDER_TO_FRONT set, then finishes this activity. It switches to the
     * main thread itself because addClipDbEntry calls it from a worker thread.
     */
    private fun navigateToEditStory(autoPreviewRequired: Boolean) {
        activity?.runOnUiThread {
            val intent = Intent(activity as Context, StoryEditActivity::class.java)
            val gson = Gson()
            intent.putExtra("Story", gson.toJson(mStoryModel))
            intent.putExtra("STORY_ID", mUniqueStoryId)
            intent.putExtra("AUTO_PREVIEW", autoPreviewRequired)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
            activity?.finish()
        }
    }

    // A first sample delta above 10000 marks the recording as corrupt; it is reset and the file rewritten
    private fun parseVideo(mFilePath: String): String {
        var channel: FileDataSourceImpl? = null
        var isoFile: IsoFile? = null
        try {
            channel = FileDataSourceImpl(mFilePath)
            isoFile = IsoFile(channel)
            val trackBoxes = isoFile.movieBox.getBoxes(TrackBox::class.java)
            OneDayLog.d(TAG, mFilePath)
            var isError = false
            // Only the first stts entry of each track is checked; a delta over 10000 in any track
            // is set to 3000 in memory, and the rewrite in processCorruptVideo saves that change.
            for (trackBox in trackBoxes) {
                val stts = trackBox.mediaBox.mediaInformationBox.sampleTableBox.timeToSampleBox
                val sttsEntry = stts.entries[0]
                if (sttsEntry.delta > 10000) {
                    isError = true
                    sttsEntry.delta = 3000
                }
            }
            if (isError) {
                return processCorruptVideo(mFilePath, isoFile, trackBoxes, channel)
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.message ?: "ISO Failed")
        } finally {
            // Without a rewrite both are closed here and the original path is returned; with one,
            // this runs after processCorruptVideo returns.
            isoFile?.close()
            channel?.close()
        }
        return mFilePath
    }

    /**
     * Moves the file to corrupt.mp4, builds a Movie from the edited track boxes and writes it with
     * DefaultMp4Builder to a new video.mp4 at the clip path. On success corrupt.mp4 is deleted; on
     * any exception or out-of-memory the original file is moved back.
     */
    private fun processCorruptVideo(mFilePath: String, isoFile: IsoFile, trackBoxes: List<TrackBox>, channel: FileDataSourceImpl): String {
        try {
            OneDayLog.d(TAG, "Video file has error")
            val videoFile = File(mFilePath)
            val videoFolder = FileUtils.getStoryMoments((activity as? CameraVideoActivity)?.memberId ?: "0", mUniqueStoryId, mUniqueMomentId)
            val corruptFile = File("$videoFolder/corrupt.mp4")
            videoFile.renameTo(corruptFile)
            // getVideoFilePath creates an empty video.mp4 at the clip path as the write target.
            val fixedFile = File(getVideoFilePath())
            val correctedFilePath = fixedFile.absolutePath
            val movie = Movie()
            for (trackBox in trackBoxes) {
                movie.addTrack(Mp4TrackImpl(channel.toString() + "[" + trackBox.trackHeaderBox.trackId + "]", trackBox))
            }
            movie.matrix = isoFile.movieBox
                    .movieHeaderBox.matrix
            val out = DefaultMp4Builder().build(movie)
            val fc = RandomAccessFile(correctedFilePath, "rw").channel
            try {
                out.writeContainer(fc)
            } finally {
                fc.close()
            }
            OneDayLog.d(TAG, "Finished correcting raw video")
            corruptFile.delete()
            return correctedFilePath
        } catch (e: OutOfMemoryError){
            OneDayLog.d(TAG, "OutOfMemoryError")
            return revertToOriginalFile(mFilePath)
        } catch (e: Exception){
            OneDayLog.d(TAG, "Exception")
            return revertToOriginalFile(mFilePath)
        }
    }

    /**
     * Renames corrupt.mp4 back only when the original path no longer exists and the clip folder
     * does; the original path is returned either way.
     */
    private fun revertToOriginalFile(mFilePath: String): String {
        val videoFolder = FileUtils.getStoryMoments((activity as? CameraVideoActivity)?.memberId ?: "0", mUniqueStoryId, mUniqueMomentId)
        if(!FileUtils.doesFileExist(mFilePath) && FileUtils.doesFileExist(videoFolder)){
            val corruptFile = File("$videoFolder/corrupt.mp4")
                corruptFile.renameTo(File(mFilePath))
        }
        return mFilePath
    }

    /**
     * Closes the current device and reopens with the other id: "0" becomes "1", and any other id
     * becomes "0". openCamera rebuilds the sizes and image reader for the new camera.
     */
    private fun switchCamera(){
        OneDayLog.d(TAG, "Switch Camera")
        mCameraDevice?.close()
        try {
            mCameraId = if(mCameraId == "0") "1" else "0"
            val permission = ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                openCamera(view!!.findViewById<AutoFitTextureView>(R.id.videoTextureView).width, view!!.findViewById<AutoFitTextureView>(R.id.videoTextureView).height)
            }
        } catch (ex: Exception){
            OneDayLog.d(TAG, ex.message.toString())
        }
    }
    /**
     * Toggles the pager between visible and gone.
     */
    private fun hideMoments() {
        val momentsPager = view!!.findViewById<VerticalViewPager>(R.id.momentsList)
        if (momentsPager.visibility == View.VISIBLE) {
            momentsPager.visibility = View.GONE
        } else {
            momentsPager.visibility = View.VISIBLE
        }
    }
    /**
     * Saves the current clip and clears its id, hides the post-record panel, and 500 ms later
     * marks recorded moments, shows the close button and, in MOMENT state, advances the pager
     * before enabling the controls.
     */
    private fun prepareNextMoment() {
        addClipDbEntry(mUniqueStoryId, mUniqueMomentId, false, true)
        Toast.makeText(activity as Context, "Moment saved.", Toast.LENGTH_SHORT).show()
        view!!.findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.GONE
        Handler().postDelayed({
            updateRecordedIndicator()
            isValidStory = true
            view!!.findViewById<ImageButton>(R.id.videoCloseButton).visibility = View.VISIBLE
            view!!.findViewById<ImageButton>(R.id.videoBackButton).visibility = View.GONE
            if (recordState ==  RecordState.MOMENT) {
                if (momentsBufferList.isNotEmpty()) {
                    endFakeDrag()
                    updateAllMomentRecordedFlag()
                    performScroll()
                }
            }
            enableControls(true)
        }, 500)
    }


    // Moves the moment pager to the next unrecorded moment, or simply to the next
    // moment (wrapping to the first) once every moment has been recorded.
    private fun performScroll() {
        if (recordState == RecordState.MOMENT) {
            if (!mAllMomentsRecorded) {
                // mCurrentPosition equal to size − 3 means the last moment page: in [blank, A, B,
                // C, blank] the size is 5 and page 2 shows C. From there the search starts at the
                // beginning; otherwise only records after the current moment count.
                if (mCurrentPosition == momentsBufferList.size - 3) {
                    for (momentRecord: MomentRecord in momentsBufferList) {
                        if (momentRecord.isRecorded == false) {
                            if (momentsBufferList.indexOf(momentRecord) != 0) {
                                this.view?.findViewById<VerticalViewPager>(R.id.momentsList)!!
                                    .setCurrentItem(
                                        momentsBufferList.indexOf(momentRecord) - 1, true
                                    )
                                return
                            }

                        }
                    }
                } else {
                    for (momentRecord: MomentRecord in momentsBufferList) {
                        // Records at index mCurrentPosition + 2 or later lie after the current
                        // moment; on page 0, A at index 1 is skipped and B at index 2 is the first
                        // candidate.
                        if (momentsBufferList.indexOf(momentRecord) > mCurrentPosition + 1) {
                            if (momentRecord.isRecorded == false) {
                                if (momentsBufferList.indexOf(momentRecord) != 0) {
                                    this.view?.findViewById<VerticalViewPager>(R.id.momentsList)!!
                                        .setCurrentItem(
                                            momentsBufferList.indexOf(momentRecord) - 1, true
                                        )
                                    return
                                }
                            }
                        }
                    }
                }

            } else {
                // Once all are recorded, the last moment page wraps to page 0 and any other page
                // steps forward by one.
                if (momentsBufferList.size >= 3) {
                    if (mCurrentPosition == momentsBufferList.size - 3) {
                        this.view?.findViewById<VerticalViewPager>(R.id.momentsList)
                            ?.setCurrentItem(0, true)

                    } else {
                        this.view?.findViewById<VerticalViewPager>(R.id.momentsList)
                            ?.setCurrentItem(mCurrentPosition + 1, true)
                    }
                }
            }
        }
    }

    /**
     * Deletes the clip's video.mp4 at once, then on a worker thread deletes the stored clip's
     * video and thumbnail files and its row, and on the main thread the clip's root folder, which
     * File.delete removes only when empty. The clip id is kept, so the next recording reuses the
     * same folder and row key.
     */
    private fun rerecordMoment() {
        val memberId = (activity as? CameraVideoActivity)?.memberId ?: "0"
        val mediaStorageDir =
            FileUtils.getStoryMoments(
                memberId,
                mUniqueStoryId, mUniqueMomentId
            )
        val file = File(mediaStorageDir.toString() + "/" + "video" + ".mp4")
        if (file.exists()) {
            file.delete()
        }

        Thread(Runnable {
            val clipEntry = OneDayDataBase.getAppDataBase(activity as CameraVideoActivity)
                ?.clipsDao
                ?.getClip(
                    mUniqueStoryId, mUniqueMomentId
                )
            if (clipEntry != null) {
                val file = File(clipEntry.clipPath ?: "")
                val thumbnailFile = File(clipEntry.clipThumbnailPath ?: "")

                if (file.exists()) {
                    file.delete()
                }

                if (thumbnailFile.exists()) {
                    thumbnailFile.delete()
                }

                OneDayDataBase.getAppDataBase(activity as CameraVideoActivity)
                    ?.clipsDao
                    ?.deleteClip(clipEntry)

                this.activity?.runOnUiThread(Runnable {
                    val memberId = (activity as? CameraVideoActivity)?.memberId ?: ""
                    val mediaStorageDir =
                        File(
                            FileUtils.getStoryMomentsRootPath(
                                memberId,
                                mUniqueStoryId, mUniqueMomentId
                            )
                        )
                    if (mediaStorageDir.exists()) {
                        mediaStorageDir.delete()
                    }
                })
            }
        }).start()


        this.view?.findViewById<RelativeLayout>(R.id.storyCaptureLL)!!.visibility = View.GONE

        this.endFakeDrag()

        this.enableControls(true)
    }


    /**
     * Looks up each id in the assets; ids without a moment are dropped, so the list can be shorter
     * than the input.
     */
    private fun getMomentsTitle(momentIds: List<Int>): ArrayList<String> {
        val titleList: ArrayList<String> = ArrayList()
        for (momentId in momentIds) {
            val moment = AssetsUtil.getMomentFor(momentId)
            if (moment != null) {
                titleList.add(moment.title.toString())
            }
        }
        return titleList
    }

    /**
     * Same lookup as getMomentsTitle but keeps whole models; both drop the same unknown ids, so
     * titles and models line up.
     */
    private fun getMomentModelList(momentIds: List<Int>): ArrayList<MomentModel> {
        val momentList: ArrayList<MomentModel> = ArrayList()
        for (momentId in momentIds) {
            val moment = AssetsUtil.getMomentFor(momentId)
            if (moment != null) {
                momentList.add(moment)
            }
        }
        return momentList
    }

    /**
     * Rebuilds models from saved titles; each gets a random id from 1 to 100, so ids differ
     * between loads and can repeat.
     */
    private fun getMomentModelSavedList(): ArrayList<MomentModel> {

        val momentList: ArrayList<MomentModel> = ArrayList()
        if (mMomentTitleList != null) {
            for (title in mMomentTitleList!!) {
                val momentModel = MomentModel()
                momentModel.title = title
                momentModel.cmsMomentId = ((Math.random() * 100) + 1).toInt()
                momentList.add(momentModel)
            }
        }
        return momentList
    }

    /**
     * Fills the Video row from the story model, activity, account session and preferences, then
     * inserts it; runs on addClipDbEntry's thread. Without a story model the first !! throws, the
     * catch logs it and nothing is inserted.
     */
    private fun addVideoDbEntry() {
        try {

            mVideoEntry?.videoUniqueId = mUniqueStoryId
            mVideoEntry?.videoId = mStoryModel?.cmsStoryId!!
            mVideoEntry?.videoName = mStoryModel?.title
            mVideoEntry?.userId = (activity as? CameraVideoActivity)?.memberId ?: ""
            mVideoEntry?.userName = (activity as? CameraVideoActivity)?.memberName ?: ""
            mVideoEntry?.companyId =
                OneDayAccountSessionManager.getInstance().account?.companyId?.toString() ?: ""
            mVideoEntry?.communityAdminId =
                OneDayAccountSessionManager.getInstance().account?.userId
                    ?: ""

            if (mStoryModel?.cmsThemeId != null) {
                mVideoEntry?.videoThemeId = mStoryModel?.cmsThemeId!!
            }
            if (OneDayAccountSessionManager.getInstance().account?.communityId != null) {
                mVideoEntry?.communityId =
                    OneDayAccountSessionManager.getInstance().account?.communityId.toString()
                OneDayLog.d(
                    TAG,
                    "communityId = " + OneDayAccountSessionManager.getInstance().account?.communityId
                )
            }
            // The clip list starts empty; addClipDbEntry appends the new clip after this returns.
            mVideoEntry?.videoClipList = ArrayList()

            mVideoEntry?.storyType = (activity as? CameraVideoActivity)?.mode?.name
                ?: ShareMode.Resident.name
            mVideoEntry?.showContactInfo =
                activity?.getPreferences()?.getContactInfo()?.addToMovies ?: false
            mVideoEntry?.videoThemeId = mStoryModel?.cmsThemeId ?: 0
            mVideoEntry?.videoDateCreated = Date()
            mVideoEntry?.videoDateModified = Date()
            mVideoEntry?.doNotShowPrompts = activity?.getPreferences()?.getDoNotShowPrompts() ?: false
            // Titles are stored as a JSON array only when none are stored yet; initUI reads them
            // back for stories without moment ids.
            if (mVideoEntry?.momentQuestionList?.isEmpty() == true) {
                mVideoEntry?.momentQuestionList = Gson().toJson(mMomentTitleList)
            }


            val themeList = AssetsUtil.themeList
            if (!themeList!!.isEmpty()) {
                if (mStoryModel?.cmsThemeId != null) {
                    // The theme's audio id is copied only when the theme list is loaded and the
                    // story names a known theme.
                    val theme = AssetsUtil.getThemeFor(mStoryModel?.cmsThemeId)
                    if (theme != null) {
                        mVideoEntry?.videoAudioId = theme.cmsAudioId ?: 0
                    }
                }

            }
            if (mVideoEntry != null) {
                OneDayDataBase.getAppDataBase(activity as CameraVideoActivity)
                    ?.videoDao?.insertVideo(mVideoEntry!!)
                OneDayLog.d(TAG, "Added Video Entry")
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Failed to add  Video Entry")
            OneDayLog.d(TAG, e.message.toString())
        }


    }




    /**
     * Clears isComposed and writes the row back after each clip save on an existing story.
     */
    private fun updateVideoDbEntry() {
        try {
            mVideoEntry?.isComposed = false
            if (mVideoEntry != null) {
                OneDayDataBase.getAppDataBase(activity as CameraVideoActivity)?.videoDao?.updateVideo(mVideoEntry!!)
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

        // All work runs on a new thread kept in clipDbThread. A Video row whose id differs or is
        // missing is filled and inserted, otherwise updated. Then the Clips row for storyId and
        // momentsId is rebuilt from current state and inserted or updated, mUniqueMomentId is
        // cleared when resetClipId is true, and navigateFlag opens the editor.
        val thread = Thread {
            // If the Video entry is null, create a new one
            if (mVideoEntry == null) {
                mVideoEntry = Video()
            }

            // equals with ignoreCase true; a null videoUniqueId never equals the story id, so a
            // brand-new Video goes to addVideoDbEntry.
            if (!mVideoEntry?.videoUniqueId.equals(mUniqueStoryId, true)) {
                addVideoDbEntry()
            } else {
                updateVideoDbEntry()
            }

            try {
                var isClipPresent = false

                val isClipEntryNull = OneDayDataBase
                    .getAppDataBase(activity as CameraVideoActivity)
                    ?.clipsDao
                    ?.getClip(storyId, momentsId) == null

                var mClipsEntry: Clips?

                if (isClipEntryNull) {
                    mClipsEntry = Clips()
                } else {
                    isClipPresent = true

                    mClipsEntry =
                        OneDayDataBase
                            .getAppDataBase(activity as CameraVideoActivity)
                            ?.clipsDao
                            ?.getClip(storyId, momentsId)
                }

                val isMomentLess = recordState == RecordState.MOMENT_LESS

                mClipsEntry!!.clipUniqueId = momentsId

                try {
                    // In MOMENT state the clip takes the selected moment's id at buffer index
                    // mCurrentPosition + 1, and momentless clips get a random id from 1 to 100; an
                    // out-of-range index also ends in a random id.
                    val clipId = if (!isMomentLess) {
                        momentsBufferList[mCurrentPosition + 1].momentId
                    } else {
                        (Math.random() * 100 + 1).toInt()
                    }
                    mClipsEntry.clipId = clipId
                } catch (ex: Exception) {
                    mClipsEntry.clipId = (Math.random() * 100 + 1).toInt()
                }

                mClipsEntry.videoUniqueId = storyId
                // Momentless clips get an empty name, which updateRecordedIndicator never matches
                // because it skips empty titles.
                mClipsEntry.clipName = if (!isMomentLess) {
                    momentsBufferList[mCurrentPosition + 1].momentTitle
                } else {
                    ""
                }
                // getVideoFilePath reads mUniqueMomentId, which this thread clears only further
                // down.
                mClipsEntry.clipPath = getVideoFilePath()
                mClipsEntry.clipDuration = VideoHelper.getVideoDuration(
                    activity as CameraVideoActivity,
                    mClipsEntry.clipPath!!
                )
                mClipsEntry.clipThumbnailPath =
                    FileUtils.getStoryMomentsThumbnail(
                        (activity as CameraVideoActivity).memberId,
                        storyId,
                        momentsId
                    ) + "/thumbnail.jpg"
                mClipsEntry.userId = (activity as CameraVideoActivity).memberId
                mClipsEntry.clipDateCreated = Date()
                mClipsEntry.clipDateModified = Date()
                mClipsEntry.isMomentLess = isMomentLess
                mClipsEntry.namePlatePrimaryText = ""
                mClipsEntry.namePlateSecondaryText = ""

                // Each save resets the trim fields, so a rerecorded clip starts untrimmed.
                mClipsEntry.apply {
                    this.clipTrimStart = 0
                    this.clipTrimEnd = 0
                    this.isClipTrimmed = false
                    this.clipTrimDuration = 0
                    this.clipTrimPath = ""
                }

                if (!mClipsIdList.contains(momentsId)) {
                    mClipsIdList.add(momentsId)
                }

                // Only new clips get an order and join the in-memory lists; an existing row keeps
                // its clipOrder.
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

                if (resetClipId) {
                    mUniqueMomentId = ""
                }

                // The row is read again to choose between update and insert.
                val savedClip =
                    OneDayDataBase
                        .getAppDataBase(activity as CameraVideoActivity)
                        ?.clipsDao
                        ?.getClip(storyId, momentsId)

                if (savedClip != null) {
                    OneDayDataBase
                        .getAppDataBase(activity as CameraVideoActivity)
                        ?.clipsDao
                        ?.updateClip(mClipsEntry)
                } else {
                    OneDayDataBase
                        .getAppDataBase(activity as CameraVideoActivity)
                        ?.clipsDao
                        ?.insertClip(mClipsEntry)
                }

                // navigateToEditStory switches to the main thread itself.
                if (navigateFlag) { // Open the story editor with auto preview
                    navigateToEditStory(true)
                }

            } catch (ex: Exception) {
                OneDayLog.d(TAG, ex.message.toString())
            }
        }
        clipDbThread = thread
        thread.start()
    }

    /**
     * Starts or stops recording, or starts or cancels the countdown timer
     */
    private fun recordVideo() {

        // With capture locked only a stop gets through.
        if (!canRecordVideo && !isRecordingVideo) {
            return
        }

        // Starting when every moment is recorded shows the overlay once; record again there sets
        // allMomentRecordedFlag and calls back in to pass this check.
        if (!isRecordingVideo && mAllMomentsRecorded && !allMomentRecordedFlag &&
            recordState == RecordState.MOMENT) {

            showAllMomentsRecorded()

        } else {
            // With the timer on, a tap before recording starts the 3 s countdown and a tap during
            // it cancels; only onFinish starts the recording.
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
                    (activity as CameraVideoActivity).memberId,
                    mUniqueStoryId,
                    mUniqueMomentId
                )

            val thumbnailFile = File("$thumbnailPath/thumbnail.jpg")

            // If the thumbnail file exists, delete it
            if (thumbnailFile.exists()) {
                // An old thumbnail is removed first, so a failed extraction leaves an empty file
                // rather than the previous image.
                thumbnailFile.delete()
            }

            var thumbImage =
                ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND)

            // Now resize the image to have the quality
            if ((thumbImage != null)) {
                // Resized to 1920×1080 before being compressed into the clip's thumbnail.jpg.
                thumbImage = FileUtils.getResizedBitmap(thumbImage, 1920, 1080, true)
            }

            // Create a new file for the thumbnail to be saved
            if (!thumbnailFile.exists()) {
                FileUtils.createFile(thumbnailFile)
            }

            // Compress before we save
            if (thumbImage != null) {
                ImageHelper.compressBitmap(thumbImage, thumbnailFile.path)
            }

            OneDayLog.d(TAG, "createThumbnail is created")
        } catch (ex: Exception) {
            OneDayLog.d(TAG, "createThumbnail ${ex.message}")
        }
    }

    /**
     * Counts down 3000 ms in 1000 ms ticks, showing the seconds left plus one and playing a beep
     * each tick, then starts recording in onFinish. The controls are hidden and the record icon
     * shows stop while it runs.
     */
    private fun initiateTimer() {
        timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                isTimerRunning = true
                // Hide the moments list
                view?.findViewById<VerticalViewPager>(R.id.momentsList)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.timerTv).text =
                    (millisUntilFinished / 1000 + 1).toString()
                val beep: Int =
                    resources.getIdentifier("beep", "raw", activity?.packageName)
                // The previous player is released before a new one is created for each beep.
                mediaPlayer.release()
                mediaPlayer = MediaPlayer.create(activity, beep)
                mediaPlayer.start()
            }

            override fun onFinish() {
                isTimerRunning = false
                requireView().findViewById<ImageButton>(R.id.videoRecord).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.timerTv).visibility = View.GONE
                startRecordingVideo()
            }
        }
        timer?.start()
        requireView().findViewById<ImageButton>(R.id.videoRecord).setImageDrawable(
            activity?.getDrawable(R.drawable.icon_camera_stop)
        )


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

    /**
     * Cancels the countdown so onFinish never runs and restores the controls hidden by
     * initiateTimer; the close button replaces back once a moment has been recorded.
     */
    private fun forceStopTimer() {
        isTimerRunning = false
        allMomentRecordedFlag = false
        timer?.cancel()
        requireView().findViewById<ImageButton>(R.id.videoRecord).setImageDrawable(
            activity?.getDrawable(R.drawable.icon_camera_record)
        )
        requireView().findViewById<ImageButton>(R.id.videoImportButton).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.ib_add_moment).visibility = View.VISIBLE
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


    /**
     * Shows the overlay and sets its handlers each time it opens. Record again starts recording
     * unless capture is locked; save and create opens the editor with auto preview; cancel only
     * hides the overlay.
     */
    private fun showAllMomentsRecorded() {
        // Show overlay dialog
        view?.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.visibility = View.VISIBLE

        view?.findViewById<CesTextView>(R.id.recordAgain)?.setOnClickListener {
            view?.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.visibility = View.GONE
            if (view?.findViewById<CesTextView>(R.id.cameraVideoLockTv)!!.visibility == View.GONE) {
                allMomentRecordedFlag = true
                recordVideo()
            }
        }

        view?.findViewById<CesTextView>(R.id.saveCreateOption)?.setOnClickListener {
            view?.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.visibility = View.GONE
            isRecordingVideo = false
            mediaRecorder = null
            navigateToEditStory(true)
        }

        view?.findViewById<CesButton>(R.id.momentsRecordedCancelButton)?.setOnClickListener {
            view?.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.visibility = View.GONE
        }
        // Consume clicks on the overlay so they don't reach the views below it
        view?.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.setOnClickListener { }
    }
    /**
     * Scans the records between the blanks and stops at the first unrecorded one;
     * mAllMomentsRecorded is true only if none is unrecorded, and a recorded one before the stop
     * sets isOneMomentRecorded. For [blank, A recorded, B not, blank] it ends false after B. In
     * MOMENT_LESS nothing changes.
     */
    private fun updateAllMomentRecordedFlag() {
        when (recordState) {
            RecordState.MOMENT -> {
                // The first and last entries of the buffer are not moments
                for (moments in momentsBufferList) {
                    if (momentsBufferList.indexOf(moments) != 0 && momentsBufferList.indexOf(moments) != (momentsBufferList.size - 1)) {
                        if (moments.isRecorded) {
                            isOneMomentRecorded = true
                            mAllMomentsRecorded=true
                        } else {
                            mAllMomentsRecorded = false
                            break
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**This function will act as an indicator to show which
     * moment is been recorded and which is left out
     */
    private fun updateRecordedIndicator() {
        if (mClipsEntryList.isNotEmpty()) {
            for (vm in mClipsEntryList) {
                if (momentsBufferList.isNotEmpty()) {
                    for (rm in momentsBufferList) {
                        // A moment counts as recorded when a clip's name equals its non-empty
                        // title.
                        if (rm.momentTitle.isNotEmpty() && vm.clipName == rm.momentTitle) {
                            rm.isRecorded = true
                        }
                    }
                }
            }
        }
        view?.findViewById<VerticalViewPager>(R.id.momentsList)?.adapter?.notifyDataSetChanged()
    }
    /**
     * Ends the fake drag begun in stopRecordingVideo, in MOMENT state only; an error, such as when
     * no fake drag is active, is logged.
     */
    private fun endFakeDrag() {
        if (recordState == RecordState.MOMENT) {
            try {
                view?.findViewById<VerticalViewPager>(R.id.momentsList)?.endFakeDrag()
            } catch (iex: IllegalStateException) {
                iex.printStackTrace()
                OneDayLog.e(TAG, "" + iex.toString())
            } catch (ex: NullPointerException) {
                ex.printStackTrace()
                OneDayLog.e(TAG, "" + ex.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                OneDayLog.e(TAG, "" + e.toString())
            }
        }
    }
    /**
     * Opens the message screen to add a moment title; the result comes back to onActivityResult
     * under 10006.
     */
    private fun addNewMoment() {
        val intent = Intent(activity, MessageActivity::class.java)
        intent.putExtra("STORY_ID", mUniqueStoryId)
        intent.putExtra("INTENT_EXTRA_MESSAGE_FLAG", "MOMENT_ADD")
        startActivityForResult(intent, 10006)
    }

    /**
     * True only when every permission in the array is granted; an empty array gives true.
     */
    private fun hasPermissionsGranted(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(activity!!, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * If any video permission wants a rationale nothing is requested or shown; otherwise all of
     * them are requested with code 1.
     */
    private fun requestVideoPermissions() {
        if (showRequestPermissionRationale(AppConstants.VIDEO_PERMISSIONS)) {
            // don't do anything
        } else {
            requestPermissions(AppConstants.VIDEO_PERMISSIONS, 1)
        }
    }

    /**
     * Gets whether you should show UI with rationale for requesting a permission.
     * You should do this only if you do not have the permission and the context in
     * which the permission is requested does not clearly communicate to the user
     * what would be the benefit from grantin this permission.
     *
     * @param permissions A list of permissions you want to check.
     * @return Whether you can show permission rationale UI.
     */
    private fun showRequestPermissionRationale(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (shouldShowRequestPermissionRationale(permission)) {
                return true
            }
        }
        return false
    }

}
