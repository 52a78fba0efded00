/*
 * Drives a single-shot camera2 capture. onResume starts a background HandlerThread and opens the
 * camera once the TextureView surface exists. The device's onOpened callback then builds one
 * capture session holding both the preview surface and a JPEG ImageReader, and takePicture sends a
 * still request into that same session. The ImageReader listener writes the bytes to a file and
 * ends the host activity with the Uri as its result. A one-permit semaphore pairs each open with
 * its device callback or with closeCamera, and onPause closes the camera before stopping the
 * thread that every callback runs on.
 */
package com.allafen.mystory.oneday.ui.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.ui.camera.AutoFitTextureView
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Takes the resident's photo for CameraImageActivity with the camera2 API: a preview and a capture
 * button. The JPEG is written to the app's files and returned to the caller as a Uri under the
 * extra "1004" (the request code CreateResidentActivity uses).
 */
class CameraImageFragment : Fragment(), MediaButtonListener {

    private val TAG = CameraImageFragment::class.java.simpleName

    /**
     * Held from the start of openCamera until a device callback fires, and by closeCamera while it
     * tears down, so a close cannot run in the middle of an open.
     */
    private val mCameraOpenCloseLock = Semaphore(1)
    /**
     * Placeholder only; openCamera overwrites it before any use.
     */
    private var mCameraId = "1"
    private var mCameraDevice: CameraDevice? = null
    private var mCaptureSession: CameraCaptureSession? = null
    private var mImageReader: ImageReader? = null
    /**
     * Largest stream size within 1920x1080; it sets both the texture's buffer size and the view's
     * aspect ratio.
     */
    private var mPreviewSize: Size? = null
    /**
     * Every camera callback and the image listener are posted to this thread, which exists only
     * between onResume and onPause.
     */
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null

    private var textureView: AutoFitTextureView? = null
    private var captureButton: ImageButton? = null
    /**
     * Stored apart from the button so that a state set before onCreateView can be applied once the
     * button exists.
     */
    private var isCaptureDisabled = false
    /**
     * True from the moment a still request is sent until savePicture is done with the image, so
     * repeated clicks in between are ignored.
     */
    private var isCapturing = false

    /**
     * Each of the three callbacks releases the permit taken in openCamera, which is what lets a
     * later closeCamera proceed.
     */
    private val mStateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(cameraDevice: CameraDevice) {
            mCameraOpenCloseLock.release()
            mCameraDevice = cameraDevice
            // Runs on the background thread; the session is built only now because it needs the
            // opened device.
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
            // Unlike a disconnect, an error also ends the host activity.
            activity?.finish()
        }
    }

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera()
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) = Unit

        // Returning true lets the view release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean = true

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) = Unit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.BLACK)

        val preview = AutoFitTextureView(context)
        root.addView(preview, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
        ))
        textureView = preview

        // 72dp converted to pixels; the bottom margin below is a third of it, 24dp.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72f, resources.displayMetrics).toInt()
        val button = ImageButton(context)
        button.setImageResource(R.drawable.icon_camera_record)
        button.setBackgroundColor(Color.TRANSPARENT)
        button.setOnClickListener { takePicture() }
        val params = FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        params.bottomMargin = size / 3
        root.addView(button, params)
        captureButton = button
        // Reapplies a disabled state the activity may have set before this view existed.
        disableCapture(isCaptureDisabled)
        return root
    }

    override fun onResume() {
        super.onResume()
        startBackgroundThread()
        // Without a view there is nothing to preview, and the thread keeps running until onPause.
        val preview = textureView ?: return
        // On a return from pause the texture is usually still available and no availability
        // callback will come, so the camera is opened directly; on first start the listener waits
        // for layout.
        if (preview.isAvailable) {
            openCamera()
        } else {
            preview.surfaceTextureListener = surfaceTextureListener
        }
    }

    override fun onPause() {
        // The camera is closed first because its callbacks post to the background handler, which
        // must still be alive.
        closeCamera()
        stopBackgroundThread()
        super.onPause()
    }

    override fun onMediaButtonClick() {
        takePicture()
    }

    /**
     * The activity disables capture while the device is held outside the allowed angles.
     */
    fun disableCapture(disabled: Boolean) {
        isCaptureDisabled = disabled
        captureButton?.isEnabled = !disabled
        captureButton?.alpha = if (disabled) 0.4f else 1f
    }

    fun rotateCameraUI(rotation: Float) {
        captureButton?.rotation = rotation
    }

    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraImageBackground").also { it.start() }
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    private fun stopBackgroundThread() {
        // quitSafely lets already queued messages run before join waits for the thread to end; if
        // join is interrupted, the fields keep their old values.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            OneDayLog.d(TAG, e.errorMessage())
        }
    }

    @SuppressLint("MissingPermission")
    private fun openCamera() {
        val currentActivity = activity ?: return
        if (currentActivity.isFinishing) return
        val manager = currentActivity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        var locked = false
        try {
            // Waits up to 2.5 seconds for an earlier open or close to finish; a timeout lands in
            // the generic catch below and is only logged.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            locked = true
            // The front camera is preferred for a portrait; any camera will do otherwise.
            mCameraId = manager.cameraIdList.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
            } ?: manager.cameraIdList[0]
            val characteristics = manager.getCameraCharacteristics(mCameraId)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?: throw RuntimeException("Cannot get available picture sizes")

            // Largest JPEG size by pixel count, multiplied as Long so big sensors cannot overflow
            // Int; 1280x720 is used only when no size is listed.
            val jpegSize = map.getOutputSizes(ImageFormat.JPEG).maxByOrNull { it.width.toLong() * it.height }
                ?: Size(1280, 720)
            // Example: with 4032x3024, 1920x1080 and 1280x720 offered, the filter drops 4032x3024
            // and 1920x1080 wins; if every size exceeds the bounds, the JPEG size is used.
            mPreviewSize = map.getOutputSizes(SurfaceTexture::class.java)
                .filter { it.width <= 1920 && it.height <= 1080 }
                .maxByOrNull { it.width.toLong() * it.height } ?: jpegSize
            // Height is passed before width, swapping the size's own order.
            mPreviewSize?.let { textureView?.setAspectRatio(it.height, it.width) }

            // Room for only one image, so each picture must be closed in savePicture before
            // another can be delivered.
            mImageReader = ImageReader.newInstance(jpegSize.width, jpegSize.height, ImageFormat.JPEG, 1)
            mImageReader?.setOnImageAvailableListener({ reader -> savePicture(reader) }, backgroundHandler)
            // The permit stays held after this call and is released by mStateCallback.
            manager.openCamera(mCameraId, mStateCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            mCameraOpenCloseLock.release()
            currentActivity.finish()
        } catch (e: Exception) {
            if (locked) mCameraOpenCloseLock.release()
            OneDayLog.d(TAG, e.errorMessage())
        }
    }

    private fun closeCamera() {
        try {
            // Blocks until any open in progress has reached its callback.
            mCameraOpenCloseLock.acquire()
            // Closes the session before the device and the reader, so nothing still targets a
            // surface that is already gone.
            mCaptureSession?.close()
            mCaptureSession = null
            mCameraDevice?.close()
            mCameraDevice = null
            mImageReader?.close()
            mImageReader = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            mCameraOpenCloseLock.release()
        }
    }

    private fun startPreview() {
        // Any missing piece makes this a silent no-op; its only caller is onOpened.
        val cameraDevice = mCameraDevice ?: return
        val texture = textureView?.surfaceTexture ?: return
        val readerSurface = mImageReader?.surface ?: return
        try {
            mPreviewSize?.let { texture.setDefaultBufferSize(it.width, it.height) }
            val previewSurface = Surface(texture)
            val previewRequest = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            previewRequest.addTarget(previewSurface)
            // The reader surface must be part of the session for takePicture's still request to
            // target it, although the repeating preview request draws only to the texture.
            cameraDevice.createCaptureSession(listOf(previewSurface, readerSurface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    // The camera may have been closed while the session was being configured.
                    if (mCameraDevice == null) return
                    mCaptureSession = session
                    try {
                        previewRequest.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
                        session.setRepeatingRequest(previewRequest.build(), null, backgroundHandler)
                    } catch (e: CameraAccessException) {
                        OneDayLog.d(TAG, e.errorMessage())
                    }
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    OneDayLog.d(TAG, "Camera preview configuration failed")
                }
            }, backgroundHandler)
        } catch (e: CameraAccessException) {
            OneDayLog.d(TAG, e.errorMessage())
        }
    }

    private fun takePicture() {
        // A click while disabled, already capturing or before the session is configured does
        // nothing.
        if (isCaptureDisabled || isCapturing) return
        val cameraDevice = mCameraDevice ?: return
        val session = mCaptureSession ?: return
        val readerSurface = mImageReader?.surface ?: return
        try {
            isCapturing = true
            val captureRequest = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            captureRequest.addTarget(readerSurface)
            captureRequest.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
            // No capture callback is given; savePicture resets isCapturing once the image arrives.
            session.capture(captureRequest.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            isCapturing = false
            OneDayLog.d(TAG, e.errorMessage())
        }
    }

    /**
     * Runs on the background thread. The picture is returned to the caller, which then closes.
     */
    private fun savePicture(reader: ImageReader) {
        val image = reader.acquireLatestImage() ?: return
        val currentActivity = activity
        try {
            // Returning here still runs the finally block, so the image is closed and capture is
            // allowed again.
            if (currentActivity == null) return
            // For JPEG the single plane holds the whole compressed file.
            val buffer = image.planes[0].buffer
            val bytes = ByteArray(buffer.remaining())
            buffer.get(bytes)
            // The millisecond timestamp in the name gives each photo its own file in app-private
            // storage.
            val file = File(currentActivity.filesDir, "resident_photo_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { it.write(bytes) }
            val uri = Uri.fromFile(file)
            // setResult and finish must run on the main thread, and this method runs on the
            // background thread.
            currentActivity.runOnUiThread {
                currentActivity.setResult(Activity.RESULT_OK, Intent().putExtra("1004", uri))
                currentActivity.finish()
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.errorMessage())
        } finally {
            image.close()
            isCapturing = false
        }
    }
}
