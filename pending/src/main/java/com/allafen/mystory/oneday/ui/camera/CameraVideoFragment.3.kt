package com.allafen.mystory.oneday.ui.camera

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.media.MediaRecorder
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.sales.ui.camera.AutoFitTextureView
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity
import java.io.Serializable
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

class CameraVideoFragment : Fragment(), View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener,
    MediaButtonListener {

    private val TAG: String = CameraVideoFragment::class.java.simpleName
    private val mCameraOpenCloseLock = Semaphore(1)
    private var mCameraId: String = "0"
    private var mCaptureSession: CameraCaptureSession? = null
    private var mCameraDevice: CameraDevice? = null
    private lateinit var mPreviewSize: Size
    private var mUniqueStoryId: String = ""
    private var mUniqueMomentId: String = ""
    private var mImageReader: ImageReader? = null
    private lateinit var mPreviewRequestBuilder: CaptureRequest.Builder
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var outputSizes: Array<Size>? = null
    private var videoSize: Size? = null
    private var isRecordingVideo = false
    private var mediaRecorder: MediaRecorder? = null
    private var isPickWindowVisible = false

    /**
     * onOpened keeps the open/close lock held; it is released once the capture session is
     * configured, or here on disconnect or error.
     */
    private val mStateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(cameraDevice: CameraDevice) {
            mCameraDevice = cameraDevice
            startPreview()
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
            // A camera error also ends the hosting activity.
            activity?.finish()
        }
    }

    override fun onClick(view: View) {
        // Compares the clicked view by identity with each control; a control missing from the
        // layout yields null and matches nothing.
        when (view) {
            this.view?.findViewById<View>(R.id.videoRecord) -> recordVideo()
            this.view?.findViewById<View>(R.id.switchVideoCamera) -> switchCamera()
            this.view?.findViewById<View>(R.id.videoBackButton) -> {
                // Coming from the create-resident flow, going back reopens the story picker with
                // the same member instead of just closing.
                if (activity is CameraVideoActivity && (activity as CameraVideoActivity).isFromCreateResident) {
                    val resultIntent =
                        Intent(activity, NewStoryPickerActivity::class.java)
                    val retrievedMember = this.activity as CameraVideoActivity
                    resultIntent.putExtra("memberKey", retrievedMember.member as Serializable)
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
                addClipDbEntry(mUniqueStoryId, mUniqueMomentId, true, true)
            }
            this.view?.findViewById<View>(R.id.reviewMomentBtn) -> {
                isRecordingVideo = false
                // The clip entry is written off the main thread, and the preview opens only after
                // the write, so the clip it looks up already exists.
                Thread {
                    OneDayLog.d(TAG, "pressed review moment button")
                    addClipDbEntry(mUniqueStoryId, mUniqueMomentId, false, false)
                    activity?.runOnUiThread {
                        playClip(mUniqueStoryId, mUniqueMomentId)
                    }
                }.start()
            }
            this.view?.findViewById<View>(R.id.momentsQuestion) -> switchToMomentLess()
            this.view?.findViewById<View>(R.id.countdownSwitch) -> enableTimer()
        }
    }

    private fun playClip(videoUniqueId: String, clipUniqueId: String) {
        val resultIntent = Intent(activity, StoryPreviewActivity::class.java)
        resultIntent.putExtra("INTENT_CLIP_PREVIEW", true)
        resultIntent.putExtra("CLIP_PREVIEW_FROM_CAMERA", true)
        resultIntent.putExtra("INTENT_CLIP_UNIQUE_ID", clipUniqueId)
        resultIntent.putExtra("STORY_ID", videoUniqueId)
        activity?.startActivity(resultIntent)
    }

    private fun importVideoFromGallery() {
        OneDayLog.d(TAG, "import from gallery clicked")
        // Keeps repeated taps from stacking several pickers while one is already showing.
        if (!isPickWindowVisible) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "video/*"
            val chooserIntent = Intent.createChooser(intent, "Please pick a video")
            this.startActivityForResult(chooserIntent, 10002)
            isPickWindowVisible = true
        }
    }

    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread?.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    private fun stopBackgroundThread() {
        if (backgroundThread != null) {
            // quitSafely lets messages already queued run before the looper stops.
            backgroundThread?.quitSafely()
        }

        try {
            // Waits for the thread to end; the fields are cleared only if the join is not
            // interrupted.
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            Log.e(TAG, e.toString())
        }
    }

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

        try {
            // Waits up to 2.5 s for any earlier open or close to finish; on timeout the exception
            // lands in the general catch below, so the camera is not opened.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }

            // Falls back to the first available camera when the current id cannot be used
            var characteristics: CameraCharacteristics
            try {
                characteristics = manager.getCameraCharacteristics(mCameraId)
            } catch (e: Exception) {
                // An empty id list makes this throw, which the general catch below logs.
                mCameraId = manager.cameraIdList[0]
                characteristics = manager.getCameraCharacteristics(mCameraId)
            }

            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    ?: throw RuntimeException("Cannot get available preview/video sizes")

            // Preview and recording sizes come from the same MediaRecorder list and the same
            // chooser, so the preview shows the frame that gets recorded.
            outputSizes = map.getOutputSizes(MediaRecorder::class.java)
            videoSize = chooseVideoSize(outputSizes!!)
            val sizes = map.getOutputSizes(MediaRecorder::class.java)
            mPreviewSize = chooseVideoSize(sizes)

            // Output sizes are listed with width greater than height, so portrait swaps them, e.g.
            // 1920x1080 becomes an aspect ratio of 1080:1920.
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                view?.findViewById<AutoFitTextureView>(R.id.videoTextureView)!!
                        .setAspectRatio(mPreviewSize.width, mPreviewSize.height)
            } else {
                view?.findViewById<AutoFitTextureView>(R.id.videoTextureView)!!
                        .setAspectRatio(mPreviewSize.height, mPreviewSize.width)
            }
            configureTransform(width, height)

            // The reader holds at most 2 images; the listener below closes each one so the camera
            // never stalls waiting for a free buffer.
            mImageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 2)
            mImageReader?.setOnImageAvailableListener(mOnImageAvailableListener, backgroundHandler)
            // With a null handler the callbacks run on the calling thread's looper.
            manager.openCamera(mCameraId, mStateCallback, null)
        } catch (e: CameraAccessException) {
            currentActivity.finish()
        } catch (e: NullPointerException) {
            currentActivity.finish()
        } catch (e: InterruptedException) {
            OneDayLog.d(TAG, e.errorMessage())
        } catch (e: SecurityException) {
            OneDayLog.d(TAG, e.errorMessage())
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.errorMessage())
        }
    }

    private val mOnImageAvailableListener = ImageReader.OnImageAvailableListener { it.acquireLatestImage()?.close()
    }

    private fun closeCamera() {
        try {
            // Blocks until an in-flight open has released the lock, so closing never overlaps
            // opening; the finally block hands the lock back.
            mCameraOpenCloseLock.acquire();
            closePreviewSession();
            if (null != mCameraDevice) {
                mCameraDevice!!.close()
                mCameraDevice = null;
            }
            mediaRecorder?.release()
            mediaRecorder = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.",
                e);
        } finally {
            mCameraOpenCloseLock.release();
        }
    }

    private fun startPreview() {
        // Nothing is started until both the device and the texture surface exist; either callback
        // can call this first.
        if (null == mCameraDevice || !(view?.findViewById<AutoFitTextureView>(R.id.videoTextureView))!!.isAvailable) {
            return
        }

        try {
            // A device keeps one active session, so any earlier one is closed before a new one is
            // made.
            closePreviewSession()
            val texture = (view?.findViewById<AutoFitTextureView>(R.id.videoTextureView))!!
                    .surfaceTexture
            // Sizes the texture buffer to the chosen preview size rather than the texture's
            // default.
            texture?.setDefaultBufferSize(mPreviewSize.width, mPreviewSize.height)
            mPreviewRequestBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

            val surfaces = ArrayList<Surface?>()
            val previewSurface = Surface(texture)
            surfaces.add(previewSurface)
            mPreviewRequestBuilder.addTarget(previewSurface)
            // Each request target must also be one of the session outputs, so the reader surface
            // is added to both.
            surfaces.add(mImageReader?.surface)
            mImageReader?.surface?.let { mPreviewRequestBuilder.addTarget(it) }

            mCameraDevice?.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                    // The lock taken when opening the camera is released once the session is ready
                    mCameraOpenCloseLock.release()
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

}
