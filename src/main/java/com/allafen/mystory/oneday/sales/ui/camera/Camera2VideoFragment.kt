/*
 * Drives a camera2 recording screen. onResume starts a background HandlerThread and opens the
 * camera once the TextureView has a surface, and the device callback then builds a preview
 * session. Starting a recording swaps that session for one that feeds both the preview and a
 * MediaRecorder surface; stopping restarts the preview and passes the clip's id and path to
 * saveClip, which is also where imported videos end up after being copied. saveClip marks the
 * prompt and writes a thumbnail and a SalesClips row on an IO coroutine, then moves the pager to
 * the next unrecorded prompt or opens the edit screen. cameraOpenCloseLock pairs an open with its
 * callback or failure so closeCamera waits for it, and currentPosition ties pager pages to buffer
 * records.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Parcel
import android.os.SystemClock
import android.util.Size
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.controllers.videocomposition.CompositionQuality
import com.allafen.mystory.oneday.controllers.videocomposition.Quality
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.adapter.PromptsAdapter
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectVideoActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * The sales recorder hosted by CameraActivity: a camera2 preview, one clip recorded per prompt and
 * stored as a SalesClips row of the activity's video, then EditVideoActivity. The prompts sit in
 * promptsBufferList between an empty record at each end, so the highlighted prompt of pager page
 * p is the record at p + 1 (see PromptHighlightUpdate).
 */
class Camera2VideoFragment : Fragment(), View.OnClickListener {

    /**
     * Companion state is shared by every instance and outlives each one, so values given to the
     * setters reach any later instance and stay until set again.
     */
    companion object {
        private const val REQUEST_VIDEO_PERMISSIONS = 10031
        private const val REQUEST_IMPORT_VIDEO = 10032

        private var isFromResidentStory = false
        private var promptsModelList = ArrayList<String>()

        fun newInstance(): Camera2VideoFragment {
            return Camera2VideoFragment()
        }

        fun setFromResidentStory(fromResidentStory: Boolean) {
            isFromResidentStory = fromResidentStory
        }

        /**
         * Keeps the caller's list object itself; initPrompts reads it only when CameraActivity
         * hands over no prompt buffer.
         */
        fun setPromptsModelList(prompts: ArrayList<String>) {
            promptsModelList = prompts
        }
    }

    private val TAG = Camera2VideoFragment::class.java.simpleName
    /**
     * One permit guards the camera device: openCamera takes it, and the device callback or
     * openCamera's failure handling gives it back, so closeCamera, which takes it too, waits for
     * an open in progress instead of closing under it.
     */
    private val cameraOpenCloseLock = Semaphore(1)

    /**
     * The same list object is given to PromptsAdapter and sent to EditVideoActivity, so the
     * isRecorded flags set in saveClip are what the adapter redraws and what the edit screen
     * receives.
     */
    var promptsBufferList: ArrayList<PromptRecord> = ArrayList()
    var mPromptsAdapter: PromptsAdapter? = null

    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var previewRequestBuilder: CaptureRequest.Builder? = null
    private var previewSize: Size? = null
    private var videoSize: Size? = null
    private var sensorOrientation = 90
    private var mediaRecorder: MediaRecorder? = null
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    /**
     * Only "0" counts as the back camera: switchCamera toggles between "0" and "1", and
     * setUpMediaRecorder treats any other id as front-facing.
     */
    private var cameraId = "0"

    private var isRecordingVideo = false
    /**
     * A pager page, not a buffer index: the prompt being recorded is
     * promptsBufferList[currentPosition + 1].
     */
    private var currentPosition = 0
    /**
     * Last orientation bucket from rotateCamera as 0, 90, 180 or 270 degrees; it feeds the
     * orientation hint of the next recording.
     */
    private var deviceDegrees = 0
    /**
     * clipUniqueId and clipVideoPath live from startRecordingVideo until stopRecordingVideo
     * consumes them; clipUniqueId is nulled when the recorder fails to stop, which cancels the
     * save.
     */
    private var clipUniqueId: String? = null
    private var clipVideoPath: String? = null
    /**
     * Counts clips saved by this instance, recordings and imports alike; the close button leading
     * to the edit screen stays hidden while this is zero.
     */
    private var clipsRecorded = 0

    private val cameraActivity: CameraActivity?
        get() = activity as? CameraActivity

    private val videoUniqueId: String
        get() = cameraActivity?.mVideoUuid.orEmpty()

    private val stateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(device: CameraDevice) {
            // Released before anything else so a closeCamera waiting on the lock can go ahead; the
            // other two callbacks release it as well.
            cameraOpenCloseLock.release()
            cameraDevice = device
            // startPreview returns early without a device, so the preview is built from here once
            // the device exists.
            startPreview()
            view?.findViewById<AutoFitTextureView>(R.id.videoTextureView)?.let {
                configureTransform(it.width, it.height)
            }
        }

        override fun onDisconnected(device: CameraDevice) {
            cameraOpenCloseLock.release()
            device.close()
            cameraDevice = null
        }

        override fun onError(device: CameraDevice, error: Int) {
            cameraOpenCloseLock.release()
            device.close()
            cameraDevice = null
            activity?.finish()
        }
    }

    /**
     * Installed by onResume only when the texture has no surface yet; openCamera then runs as soon
     * as the surface exists.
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

    private val pagerItemClickListener = object : PromptsFragment.OnPagerItemClickListener {
        override fun onPagerItemClick(obj: String?, momentIndex: Int) {
            // A tapped prompt is scrolled into the middle, which highlights it.
            if (!isRecordingVideo && momentIndex >= 0) {
                view?.findViewById<VerticalViewPager>(R.id.momentsList)?.setCurrentItem(momentIndex, true)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    }

    private val promptPageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            currentPosition = position
            // Skips the trailing empty record. With three prompts the buffer has five records:
            // page 2 maps to record 3 and passes (3 < 4), while page 3 would map to record 4, the
            // empty end, and is ignored.
            if (position + 1 < promptsBufferList.size - 1) {
                PromptHighlightUpdate(position, this@Camera2VideoFragment).run()
                // This title stays visible during recording, when setRecordingControls hides the
                // pager.
                view?.findViewById<CesTextView>(R.id.individualMomentTv)?.text =
                    promptsBufferList[position + 1].promptTitle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_video_camera, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controls of the OneDay story recorder that the sales recorder does not use
        listOf(R.id.ib_add_moment, R.id.momentsQuestion, R.id.countdownSwitch, R.id.storyCaptureLL,
            R.id.momentRecordedContainer).forEach { view.findViewById<View>(it)?.visibility = View.GONE }
        // Each of these buttons is dispatched by its id in onClick.
        listOf(R.id.videoRecord, R.id.switchVideoCamera, R.id.videoBackButton, R.id.videoImportButton,
            R.id.videoCloseButton).forEach { view.findViewById<View>(it)?.setOnClickListener(this) }
        // setRecordingControls checks the same flag, so the import button also stays hidden after
        // each recording.
        if (cameraActivity?.hideExternalVideo == true) {
            view.findViewById<View>(R.id.videoImportButton)?.visibility = View.GONE
        }
        initPrompts(view)
    }

    /**
     * A buffer handed over by the edit screen is kept with its recorded flags. Otherwise it is
     * built from the template's prompts, the first one highlighted. Without prompts the clips are
     * recorded momentless and the prompt list stays hidden.
     */
    private fun initPrompts(view: View) {
        // A non-empty buffer from CameraActivity takes precedence over the template prompts and is
        // used as the same object, so its recorded flags carry over.
        val handedOver = cameraActivity?.promptsBufferList
        if (!handedOver.isNullOrEmpty()) {
            promptsBufferList = handedOver
        } else if (promptsModelList.isNotEmpty()) {
            promptsBufferList = ArrayList()
            // The leading empty record lets page p map to record p + 1, so page 0 shows the first
            // prompt.
            promptsBufferList.add(PromptRecord())
            promptsModelList.forEachIndexed { index, prompt ->
                promptsBufferList.add(PromptRecord().apply {
                    promptTitle = prompt
                    isHighlighted = index == 0
                })
            }
            promptsBufferList.add(PromptRecord())
        }
        val momentsList = view.findViewById<VerticalViewPager>(R.id.momentsList)
        // In a built list, size 3 means one prompt between the two empty ends; a list of two or
        // fewer records counts as momentless.
        if (promptsBufferList.size > 2) {
            mPromptsAdapter = PromptsAdapter(childFragmentManager, promptsBufferList, pagerItemClickListener)
            momentsList.adapter = mPromptsAdapter
            momentsList.addOnPageChangeListener(promptPageListener)
            momentsList.visibility = View.VISIBLE
            // Starts on the highlighted prompt, else on the first one not yet recorded.
            val start = promptsBufferList.indexOfFirst { it.isHighlighted }.takeIf { it > 0 }
                ?: promptsBufferList.indexOfFirst { it.promptTitle.isNotEmpty() && !it.isRecorded }.takeIf { it > 0 }
                ?: 1
            currentPosition = start - 1
            momentsList.setCurrentItem(currentPosition, false)
            // Called directly so the highlight and title are set for the start page even if the
            // pager does not report this selection.
            promptPageListener.onPageSelected(currentPosition)
        } else {
            momentsList.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The thread starts before the camera opens because the capture sessions deliver their
        // callbacks to backgroundHandler.
        startBackgroundThread()
        val textureView = view?.findViewById<AutoFitTextureView>(R.id.videoTextureView) ?: return
        if (textureView.isAvailable) {
            // A surface that already exists is not reported again through the listener, so the
            // camera opens here.
            openCamera(textureView.width, textureView.height)
        } else {
            textureView.surfaceTextureListener = surfaceTextureListener
        }
    }

    override fun onPause() {
        // An active recording is stopped first, so its clip is finalized and saved before
        // closeCamera releases anything.
        if (isRecordingVideo) {
            stopRecordingVideo()
        }
        // The camera closes before the thread stops, since its sessions deliver callbacks to that
        // thread's handler.
        closeCamera()
        stopBackgroundThread()
        super.onPause()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.videoRecord -> if (isRecordingVideo) stopRecordingVideo() else startRecordingVideo()
            R.id.switchVideoCamera -> switchCamera()
            R.id.videoImportButton -> importVideo()
            R.id.videoCloseButton -> navigateToEditVideo()
            R.id.videoBackButton -> {
                // Opened from the edit screen, which finished itself, going back returns there.
                if (cameraActivity?.isFromEditVideo == true) navigateToEditVideo() else activity?.finish()
            }
        }
    }

    /**
     * Called by CameraActivity with the device orientation in buckets (15/345 upright, 90, 165/195
     * upside down, 300, -1 flat). The controls turn to stay upright and the next recording is
     * tagged with this orientation.
     */
    fun rotateCamera(rotation: Int) {
        // Example: 165 and 195 both map to 180; -1 and any other value return without changing
        // anything, so the last bucket stays in effect.
        val degrees = when (rotation) {
            15, 345 -> 0
            90 -> 90
            165, 195 -> 180
            300 -> 270
            else -> return
        }
        // Dropped while recording, so deviceDegrees keeps the value the current clip was tagged
        // with; after the stop, only a reading of a different bucket turns the controls.
        if (degrees == deviceDegrees || isRecordingVideo) return
        deviceDegrees = degrees
        listOf(R.id.videoRecord, R.id.switchVideoCamera, R.id.videoImportButton, R.id.videoBackButton,
            R.id.videoCloseButton).forEach {
            // Rotating by the negative angle counters the device turn, so the icons stay upright.
            view?.findViewById<View>(it)?.animate()?.rotation(-degrees.toFloat())?.start()
        }
    }

    private fun hasPermissionsGranted(): Boolean {
        val context = context ?: return false
        return AppConstants.VIDEO_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_VIDEO_PERMISSIONS) {
            // Without the camera and the microphone nothing can be recorded.
            if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
                activity?.finish()
            }
        }
    }

    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground").also { it.start() }
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    private fun stopBackgroundThread() {
        // quitSafely lets already queued messages run before the looper exits, and join waits for
        // that; the fields are cleared only if the join was not interrupted.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            OneDayLog.e(TAG, e.toString())
        }
    }

    private fun openCamera(width: Int, height: Int) {
        // The permission is requested and this call ends without opening;
        // onRequestPermissionsResult finishes the activity on a refusal.
        if (!hasPermissionsGranted()) {
            requestPermissions(AppConstants.VIDEO_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS)
            return
        }
        val currentActivity = activity ?: return
        if (currentActivity.isFinishing) return
        val manager = currentActivity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        var lockHeld = false
        try {
            // The wait is bounded at 2.5 s; the timeout exception is caught by the general handler
            // below, which only logs, and lockHeld stays false so no permit that was never taken
            // gets released.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            lockHeld = true
            // A stored id the device does not know, such as "1" on a phone without a second
            // camera, falls back to the first listed id; an empty id list throws into the outer
            // handlers.
            val characteristics = try {
                manager.getCameraCharacteristics(cameraId)
            } catch (e: Exception) {
                cameraId = manager.cameraIdList[0]
                manager.getCameraCharacteristics(cameraId)
            }
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?: throw RuntimeException("Cannot get available preview/video sizes")
            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 90
            // These are the sizes MediaRecorder can take from this camera; the preview uses the
            // same size, so what is seen matches what is recorded.
            val sizes = map.getOutputSizes(MediaRecorder::class.java)
            videoSize = chooseVideoSize(sizes)
            previewSize = videoSize
            val textureView = view?.findViewById<AutoFitTextureView>(R.id.videoTextureView)
            previewSize?.let {
                // Sizes are listed landscape, so portrait swaps the aspect ratio.
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    textureView?.setAspectRatio(it.width, it.height)
                } else {
                    textureView?.setAspectRatio(it.height, it.width)
                }
            }
            configureTransform(width, height)
            // With a null handler the device callbacks arrive on this thread's looper, and the
            // permit taken above is released in stateCallback.
            manager.openCamera(cameraId, stateCallback, null)
        } catch (e: CameraAccessException) {
            // Each handler gives back the permit only if it was taken; only an access failure
            // finishes the activity, the others are just logged.
            if (lockHeld) cameraOpenCloseLock.release()
            currentActivity.finish()
        } catch (e: SecurityException) {
            if (lockHeld) cameraOpenCloseLock.release()
            OneDayLog.d(TAG, e.errorMessage())
        } catch (e: Exception) {
            if (lockHeld) cameraOpenCloseLock.release()
            OneDayLog.d(TAG, e.errorMessage())
        }
    }

    /**
     * The composition size (1280x720) when the camera offers it, else the largest 16:9 size up to
     * 1080p, else the first size listed.
     */
    private fun chooseVideoSize(choices: Array<Size>): Size {
        val quality = CompositionQuality(Quality.Standard)
        // Both tests compare exact integers. 1280x720 passes the 16:9 test (720 * 16 / 9 = 1280),
        // while 854x480 fails it because integer division gives 853. Among the passing sizes, the
        // first in the camera's order wins.
        return choices.firstOrNull { it.width == quality.width && it.height == quality.height }
            ?: choices.firstOrNull { it.width == it.height * 16 / 9 && it.width <= 1920 }
            ?: choices[0]
    }

    private fun closeCamera() {
        try {
            // Blocks until a pending open has released its permit, so closing waits for that open
            // to finish or fail.
            cameraOpenCloseLock.acquire()
            closePreviewSession()
            cameraDevice?.close()
            cameraDevice = null
            // The recorder is released and cleared here too, so a reopened camera starts without
            // one.
            mediaRecorder?.release()
            mediaRecorder = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    private fun closePreviewSession() {
        captureSession?.close()
        captureSession = null
    }

    /**
     * Builds a preview-only session after the device opens, after each recording and after a
     * failed recorder setup; any missing piece makes it return quietly until the next of those
     * calls.
     */
    private fun startPreview() {
        val textureView = view?.findViewById<AutoFitTextureView>(R.id.videoTextureView) ?: return
        val device = cameraDevice ?: return
        val size = previewSize ?: return
        if (!textureView.isAvailable) return
        try {
            closePreviewSession()
            val texture = textureView.surfaceTexture ?: return
            // The texture's buffers get previewSize, the same size the recorder encodes.
            texture.setDefaultBufferSize(size.width, size.height)
            val previewSurface = Surface(texture)
            previewRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                addTarget(previewSurface)
            }
            // Session callbacks run on the background thread, so captureSession is assigned and
            // the repeating request started there.
            device.createCaptureSession(listOf(previewSurface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    captureSession = session
                    updatePreview()
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    OneDayLog.d(TAG, "preview session configuration failed")
                }
            }, backgroundHandler)
        } catch (e: CameraAccessException) {
            OneDayLog.e(TAG, e.toString())
        }
    }

    /**
     * Shared by the preview and record sessions: it starts a repeating request from whichever
     * builder was made last, with CONTROL_MODE_AUTO so the camera's automatic routines stay on.
     */
    private fun updatePreview() {
        val builder = previewRequestBuilder ?: return
        try {
            builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
            captureSession?.setRepeatingRequest(builder.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            OneDayLog.e(TAG, e.toString())
        } catch (e: IllegalStateException) {
            OneDayLog.e(TAG, e.toString())
        }
    }

    /**
     * Only a landscape display (ROTATION_90 or ROTATION_270) gets a transform; in portrait the
     * identity matrix is set.
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        val currentActivity = activity ?: return
        val size = previewSize ?: return
        val rotation = currentActivity.windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // Width and height are swapped because camera sizes are listed in landscape.
        val bufferRect = RectF(0f, 0f, size.height.toFloat(), size.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            // Scales so the buffer covers the view. Example: a 1920x1080 view and a 1280x720
            // preview give max(1080 / 720, 1920 / 1280) = 1.5.
            val scale = Math.max(viewHeight.toFloat() / size.height, viewWidth.toFloat() / size.width)
            matrix.postScale(scale, scale, centerX, centerY)
            // ROTATION_90 has the value 1 and ROTATION_270 the value 3, so the turn is -90 or +90
            // degrees.
            matrix.postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
        }
        view?.findViewById<AutoFitTextureView>(R.id.videoTextureView)?.setTransform(matrix)
    }

    private fun switchCamera() {
        // Ignored while recording, since closing the camera would cut the running clip.
        if (isRecordingVideo) return
        cameraId = if (cameraId == "0") "1" else "0"
        // closeCamera waits for the lock, so the old device is closed before the new id opens.
        closeCamera()
        view?.findViewById<AutoFitTextureView>(R.id.videoTextureView)?.let {
            if (it.isAvailable) openCamera(it.width, it.height)
        }
    }

    /**
     * MediaRecorder enforces a call order: sources before the output format, the format before
     * file, size, hint and encoders, and prepare last; reordering these calls throws
     * IllegalStateException.
     */
    @Throws(IOException::class)
    private fun setUpMediaRecorder(outputPath: String) {
        val quality = CompositionQuality(Quality.Standard)
        val size = videoSize
        // The front camera is mirrored, so the device rotation is subtracted instead of added.
        val front = cameraId != "0"
        // Examples: a back camera with sensor 90 on a device at 90 gives 180; a front camera with
        // sensor 270 at 90 gives (270 - 90 + 360) % 360 = 180. The + 360 keeps the front result
        // non-negative, so sensor 90 at 270 gives 180.
        val hint = if (front) (sensorOrientation - deviceDegrees + 360) % 360 else (sensorOrientation + deviceDegrees) % 360
        mediaRecorder?.release()
        mediaRecorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(outputPath)
            setVideoEncodingBitRate(quality.videoBitrate)
            setAudioEncodingBitRate(quality.audioBitrate)
            setAudioChannels(2)
            setAudioSamplingRate(44100)
            setVideoFrameRate(30)
            setVideoSize(size?.width ?: quality.width, size?.height ?: quality.height)
            setOrientationHint(hint)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            prepare()
        }
    }

    /**
     * Rebuilds the capture session with two targets, preview and recorder, and starts the recorder
     * once the session is configured; the clip id and path are stored first so stopRecordingVideo
     * can save or discard the file.
     */
    private fun startRecordingVideo() {
        val device = cameraDevice ?: return
        val textureView = view?.findViewById<AutoFitTextureView>(R.id.videoTextureView) ?: return
        val size = previewSize ?: return
        if (!textureView.isAvailable || videoUniqueId.isEmpty()) return
        // Low storage shows the activity's alert and records nothing.
        if (!FileUtils.isMinimumSpaceAvailable()) {
            cameraActivity?.showLowMemoryAlert(getString(R.string.low_memory_message))
            return
        }
        try {
            val clipUuid = UUID.randomUUID().toString()
            val path = FileUtils.getClipsVideoPath(requireContext(), videoUniqueId, clipUuid, "video.mp4")
            FileUtils.createFile(File(path))
            clipUniqueId = clipUuid
            clipVideoPath = path
            closePreviewSession()
            setUpMediaRecorder(path)
            val texture = textureView.surfaceTexture ?: return
            texture.setDefaultBufferSize(size.width, size.height)
            val previewSurface = Surface(texture)
            // The recorder's input surface exists only after prepare in setUpMediaRecorder.
            val recorderSurface = mediaRecorder!!.surface
            previewRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD).apply {
                addTarget(previewSurface)
                addTarget(recorderSurface)
            }
            // Set before the session is configured, so a stop pressed in between finds a recorder
            // that has not started and takes the failed-stop branch.
            isRecordingVideo = true
            setRecordingControls(true)
            device.createCaptureSession(listOf(previewSurface, recorderSurface),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        captureSession = session
                        updatePreview()
                        // MediaRecorder.start runs on the UI thread, once the session already
                        // sends frames to the recorder surface.
                        activity?.runOnUiThread {
                            try {
                                mediaRecorder?.start()
                            } catch (e: Exception) {
                                OneDayLog.e(TAG, "error in starting media recorder = " + e.message)
                            }
                        }
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        OneDayLog.d(TAG, "record session configuration failed")
                    }
                }, backgroundHandler)
        } catch (e: CameraAccessException) {
            OneDayLog.e(TAG, e.toString())
        } catch (e: IOException) {
            OneDayLog.e(TAG, e.toString())
            startPreview()
        }
    }

    private fun stopRecordingVideo() {
        // The flag and controls switch back first, so the screen reads as idle even if stopping
        // fails.
        isRecordingVideo = false
        setRecordingControls(false)
        try {
            // Repeating requests stop and pending captures are dropped before the recorder stops,
            // so no more frames are sent to its surface.
            captureSession?.stopRepeating()
            captureSession?.abortCaptures()
            mediaRecorder?.apply {
                try {
                    stop()
                } catch (e: RuntimeException) {
                    // No valid data was recorded (stopped before it started): the file is broken.
                    clipVideoPath?.let { File(it).delete() }
                    clipUniqueId = null
                }
                reset()
                release()
            }
            // Cleared so closeCamera does not release this recorder a second time.
            mediaRecorder = null
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        } finally {
            // The preview comes back whether or not stopping succeeded.
            startPreview()
        }
        // Copied and cleared before saving so a later stop cannot save the same clip twice; a null
        // id means the failed stop discarded the clip.
        val uuid = clipUniqueId
        val path = clipVideoPath
        clipUniqueId = null
        clipVideoPath = null
        if (uuid != null && path != null) saveClip(uuid, path)
    }

    /**
     * Switches the screen between recording and idle: called with true on start, and with false on
     * stop and after a save when prompts remain.
     */
    private fun setRecordingControls(recording: Boolean) {
        val root = view ?: return
        // The timer is in the activity's layout, not the fragment's view, and its base is reset so
        // each clip counts from zero.
        val chronometer = activity?.findViewById<Chronometer>(R.id.videoTimer)
        if (recording) {
            chronometer?.base = SystemClock.elapsedRealtime()
            chronometer?.start()
        } else {
            chronometer?.stop()
        }
        chronometer?.visibility = if (recording) View.VISIBLE else View.GONE
        val controls = if (recording) View.GONE else View.VISIBLE
        listOf(R.id.switchVideoCamera, R.id.videoBackButton).forEach { root.findViewById<View>(it)?.visibility = controls }
        if (cameraActivity?.hideExternalVideo != true) {
            root.findViewById<View>(R.id.videoImportButton)?.visibility = controls
        }
        root.findViewById<View>(R.id.videoCloseButton)?.visibility =
            if (!recording && clipsRecorded > 0) View.VISIBLE else View.GONE
        // With prompts, the pager hides during recording and only the current title stays visible.
        if (promptsBufferList.size > 2) {
            root.findViewById<View>(R.id.momentsList)?.visibility = controls
            root.findViewById<View>(R.id.individualMomentTv)?.visibility = if (recording) View.VISIBLE else View.GONE
        }
        context?.let {
            root.findViewById<ImageButton>(R.id.videoRecord)?.setImageDrawable(ContextCompat.getDrawable(it,
                if (recording) R.drawable.icon_camera_stop else R.drawable.icon_camera_record))
        }
    }

    private fun importVideo() {
        val intent = Intent(activity, SelectVideoActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUniqueId)
        intent.putExtra("intent_extra_select_single_video", true)
        intent.putExtra("is_from_video_screen", true)
        intent.putExtra("intent_extra_review_model", cameraActivity?.reviewModel)
        intent.putExtra("intent_from_resident_story", isFromResidentStory)
        // The result comes back to onActivityResult under REQUEST_IMPORT_VIDEO, with the chosen
        // file's path as an extra.
        startActivityForResult(intent, REQUEST_IMPORT_VIDEO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_IMPORT_VIDEO || resultCode != Activity.RESULT_OK) return
        val sourcePath = data?.getStringExtra("intent_extra_video_path") ?: return
        val context = context ?: return
        // The imported video is copied into the clip folder and then stored like a recording.
        val clipUuid = UUID.randomUUID().toString()
        val path = FileUtils.getClipsVideoPath(context, videoUniqueId, clipUuid, "video.mp4")
        // Copying runs on the IO coroutine; saveClip then runs on the UI thread because it touches
        // the prompt list and the views.
        Coroutines.io {
            FileUtils.createFile(File(path))
            FileUtils.copyFile(sourcePath, path)
            activity?.runOnUiThread { saveClip(clipUuid, path) }
        }
    }

    /**
     * Stores the clip under the highlighted prompt (momentless without prompts). A re-record takes
     * the place and name of the clip it replaces. When every prompt has a clip, or after a
     * momentless clip or a re-record, the edit screen opens; otherwise the next prompt comes up.
     */
    private fun saveClip(clipUuid: String, path: String) {
        // The application context is used because the IO work may outlive this fragment.
        val context = context?.applicationContext ?: return
        val videoUuid = videoUniqueId
        val recordIndex = currentPosition + 1
        // Without prompts (two or fewer records) or past the end, the record is null and the clip
        // is saved momentless; page 0 maps to record 1, the first prompt.
        val record = promptsBufferList.getOrNull(recordIndex)?.takeIf { promptsBufferList.size > 2 }
        // A re-record needs both the activity flag and a non-empty previous clip id.
        val reRecord = cameraActivity?.isReRecordNeeded == true && cameraActivity?.previousClipUuid?.isNotEmpty() == true
        val previousClipUuid = cameraActivity?.previousClipUuid.orEmpty()
        // Marked on the UI thread before the database work, so the adapter redraws the prompt as
        // recorded at once.
        record?.isRecorded = true
        mPromptsAdapter?.notifyDataSetChanged()
        clipsRecorded++
        Coroutines.io {
            val thumbnailPath = FileUtils.getClipsVideoThumbnailPath(context, videoUuid, clipUuid, "thumbnail.jpeg")
            FileUtils.createFile(File(thumbnailPath))
            ImageHelper.createThumbnail(context, path, thumbnailPath)
            val clipsDao = SalesDatabase.getAppDataBase(context).getClipsDao()
            val clip = SalesClips()
            clip.clipUniqueId = clipUuid
            clip.videoUniqueId = videoUuid
            clip.clipPath = path
            clip.clipThumbnailPath = thumbnailPath
            clip.clipDateCreated = Calendar.getInstance().time
            clip.clipDuration = VideoHelper.getVideoDuration(context, path)
            clip.clipName = record?.promptTitle.orEmpty()
            clip.setMomentLess(record == null)
            // New clips go to the end: with two stored clips the order is 2.
            clip.clipOrder = clipsDao.getClips(videoUuid).size
            // A re-record takes the old clip's order, name and momentless flag, then deletes the
            // old row and its file before the new row is inserted; if the old row is missing, the
            // clip stays appended.
            if (reRecord) {
                val previous: SalesClips? = clipsDao.getClip(videoUuid, previousClipUuid)
                if (previous != null) {
                    clip.clipOrder = previous.clipOrder
                    clip.clipName = previous.clipName
                    clip.setMomentLess(previous.isMomentLess)
                    clipsDao.deleteClip(previous)
                    previous.clipPath?.let { File(it).delete() }
                }
            }
            clipsDao.insertClip(clip)
            // Run after the insert and before the UI step below.
            ReorderClipTask(context, videoUuid).run()
            OneDayLog.d(TAG, "clip $clipUuid stored for video $videoUuid")
            activity?.runOnUiThread {
                // Untitled records, such as the empty ends, are left out when checking whether
                // every prompt has a clip.
                val allRecorded = promptsBufferList.none { it.promptTitle.isNotEmpty() && !it.isRecorded }
                if (record == null || reRecord || allRecorded) {
                    navigateToEditVideo()
                } else {
                    setRecordingControls(false)
                    showNextPrompt()
                }
            }
        }
    }

    /**
     * Looks forward from the record after the current one, then wraps to the first unrecorded
     * prompt. Example: on page 1 (record 2) of a six-record buffer, records 3 to 5 are checked
     * before the search restarts at 0; -1 (none left) leaves the page unchanged.
     */
    private fun showNextPrompt() {
        val next = (currentPosition + 2 until promptsBufferList.size).firstOrNull {
            promptsBufferList[it].promptTitle.isNotEmpty() && !promptsBufferList[it].isRecorded
        } ?: promptsBufferList.indexOfFirst { it.promptTitle.isNotEmpty() && !it.isRecorded }
        if (next > 0) {
            view?.findViewById<VerticalViewPager>(R.id.momentsList)?.setCurrentItem(next - 1, true)
        }
    }

    private fun navigateToEditVideo() {
        val currentActivity = activity ?: return
        val intent = Intent(currentActivity, EditVideoActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUniqueId)
        intent.putExtra("intent_extra_review_model", cameraActivity?.reviewModel)
        intent.putExtra("intent_from_resident_story", isFromResidentStory)
        // The prompt buffer, with its recorded flags, travels to the edit screen.
        intent.putExtra("intent_extra_prompts_buffer", promptsBufferList)
        startActivity(intent)
        // The camera activity finishes, so going back from the edit screen does not return here.
        currentActivity.finish()
    }
}
