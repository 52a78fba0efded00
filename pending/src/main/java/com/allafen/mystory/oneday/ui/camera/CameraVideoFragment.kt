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

// This file holds the opening part of the video camera screen fragment. It sets up
// the fields and listeners, the camera callbacks, the page change handling, the
// light level sampling, and the view wiring done when the activity is created.
// Members used here but declared in other parts of the class:
//   private fun openCamera(width: Int, height: Int)
//   private fun startPreview()
//   private fun configureTransform(viewWidth: Int, viewHeight: Int)
//   private fun setOnZoomListener(view: View)
//   private fun configureLightFeedback(luminosity: Int)
//   private fun imageToBitmap(image: Image): Bitmap
//   private fun initSoundCheck()
class CameraVideoFragment : Fragment(), View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener {
    private val TAG = CameraVideoFragment::class.java.toString()
    private val mCameraOpenCloseLock = Semaphore(1)

    private var mVideoEntry: Video? = null
    private var mMomentModelList: MutableList<MomentModel>? = null

    private val soundMeter = SoundMeter()

    /**
     * Tag for returning user
     */
    private var isValidStory = false

    var mUniqueStoryId = ""
    private var mUniqueMomentId = ""

    /**
     * An array containing all the uniqueId of the Clips.
     */
    private var mClipsIdList = ArrayList<String>()

    var mStoryModel: StoryModel? = null

    private var mAllMomentsRecorded = false
    private var allMomentRecordedFlag = false
    private var isOneMomentRecorded = false
    private var mMomentTitleList: List<String>? = null
    private var isStoryMomentless = false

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
    private var mPreviewSize: Size? = null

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
    private var mPreviewRequestBuilder: CaptureRequest.Builder? = null

    private var outputSizes: Array<Size>? = null

    private var autoScrollThread: Thread? = null
    private var characteristics: CameraCharacteristics? = null
    private var fingerSpacing = 0f
    private var isPickWindowVisible = false
    private var isTimerEnabled = false
    private var isTimerRunning = false
    private lateinit var mChronometer: Chronometer
    private var mClipOrder = 0
    private var mCurrentPosition = 0
    private var mImageReader: ImageReader? = null
    private var nextVideoAbsolutePath: String? = null
    private var readerFrameCount = 0
    private var runnable: Runnable? = null
    private var timer: CountDownTimer? = null
    private var zoomRect: Rect? = null
    private var mCameraId = "0"
    private var mClipsEntryList = ArrayList<Clips>()
    private var momentsBufferList = ArrayList<MomentRecord>()
    private var mediaPlayer = MediaPlayer()
    private var recordState = RecordState.MOMENT
    private var canRecordVideo = true
    private var zoomLevel = 1.0f

    /**
     * Frames arrive on the background handler. Only one frame in every 50 is sampled, so the light
     * check stays cheap, but every acquired frame is still closed.
     */
    private val mOnImageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        backgroundHandler?.post {

            /**
             * Get One frame of every 50 frames
             */
            if (readerFrameCount == 50) {
                readerFrameCount = 0
            }

            // This can return null when no new frame is queued. The null case skips the sample but
            // still advances the counter.
            val image: Image? = reader.acquireLatestImage()
            if (image != null && readerFrameCount == 0) {
                val bm = imageToBitmap(image)

                // The highest pixel read is at (200, 200), so both sides must be over 200 or
                // getPixel would throw. Smaller frames give no light feedback.
                if (bm.width > 200 && bm.height > 200) {
                    var t: Int = Color.red(bm.getPixel(50, 50))
                    t += Color.red(bm.getPixel(100, 100))
                    t += Color.red(bm.getPixel(150, 150))
                    t += Color.red(bm.getPixel(200, 200))
                    t += Color.green(bm.getPixel(50, 50))
                    t += Color.green(bm.getPixel(100, 100))
                    t += Color.green(bm.getPixel(150, 150))
                    t += Color.green(bm.getPixel(200, 200))
                    t += Color.blue(bm.getPixel(50, 50))
                    t += Color.blue(bm.getPixel(100, 100))
                    t += Color.blue(bm.getPixel(150, 150))
                    t += Color.blue(bm.getPixel(200, 200))

                    // This averages 12 channel values, so t stays within 0..255. For example, four
                    // pixels of (90, 80, 70) sum to 960, and 960 / 12 = 80, which counts as light
                    // because only values below 80 are dark.
                    t /= 12

                    OneDayLog.d(TAG, "lightCondition value = $t")

                    if (t < 80) {
                        OneDayLog.d(TAG, "lightCondition dark")
                    } else {
                        OneDayLog.d(TAG, "lightCondition light")
                    }

                    // The listener runs off the main thread, so view changes go through
                    // runOnUiThread.
                    activity?.runOnUiThread {
                        configureLightFeedback(t)
                    }
                }
            }

            // Images that are not sampled must be closed too. Otherwise the reader's buffers fill
            // and no new frames are delivered.
            image?.close()

            readerFrameCount++
        }
    }

    private var mHandler = Handler()
    private var delay = 500L

    private val mStateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(cameraDevice: CameraDevice) {
            // Every outcome releases the single permit of mCameraOpenCloseLock. If a path skipped
            // this, the count would stay at zero and any later acquire would block.
            mCameraOpenCloseLock.release()
            mCameraDevice = cameraDevice
            startPreview()
            // This uses the view's current size, because the preview only exists once the device
            // is open.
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
            // A camera error closes the whole host activity, not just this screen.
            activity?.finish()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_video_camera, container, false)

        setOnZoomListener(view)

        val momentsList = view.findViewById<VerticalViewPager>(R.id.momentsList)
        // The pager also gets the zoom listener, so a pinch that lands on it still zooms the
        // preview.
        setOnZoomListener(momentsList)

        initSoundCheck()

        return view
    }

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
        CompanyAttributes.addReceiver(this)
        if (activity != null) {
            // mChronometer is only assigned when an activity is attached. Reading it before that
            // throws UninitializedPropertyAccessException.
            mChronometer = (activity as CameraVideoActivity).findViewById(R.id.videoTimer)
            mChronometer.typeface = Typeface.createFromAsset(activity?.assets, "fonts/Proxima-Nova-Reg.otf")
        }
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

        countdownSwitch?.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)

        Thread {
            activity?.runOnUiThread {
            }
        }.start()

    }

    private val onMomentListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

            when (state) {
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    // The zoom listener is detached while dragging so a swipe is not read as a
                    // pinch. It is restored once the pager is idle.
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

        override fun onPageSelected(position: Int) {
            try {
                if (momentsBufferList.isEmpty())
                    return
                // Buffer entries are offset by one from pager pages, so page N shows entry N + 1.
                // An index past the end is caught below, and the change is skipped.
                individualMomentTv.text = momentsBufferList[position + 1].momentTitle
                mCurrentPosition = position

                // Highlight flags are changed off the main thread. The adapter is then notified on
                // the UI thread. For page 2, entry 3 is highlighted and entries 2 and 4 are
                // cleared.
                Thread {

                    if (position == 0 && momentsBufferList.size > 0)
                        momentsBufferList[1].isHighlighted = true

                    momentsBufferList[position + 1].isHighlighted = true
                    momentsBufferList[position].isHighlighted = false

                    // On the second-to-last index, entry position + 1 is the last one, so there is
                    // no position + 2 to clear.
                    if (position != momentsBufferList.size - 2)
                        momentsBufferList[position + 2].isHighlighted = false

                    activity?.runOnUiThread { mMomentAdapter?.notifyDataSetChanged() }

                }.start()

            } catch (e: IndexOutOfBoundsException) {
                OneDayLog.d(TAG, e.message.toString())
            }
        }

    }

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
            configureTransform(width, height)
        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean = true

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) = Unit
    }
}
