package com.allafen.mystory.oneday.ui.camera

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.MediaRecorder
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.videocomposition.CompositionQuality
import com.allafen.mystory.oneday.controllers.videocomposition.Quality
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.sales.ui.camera.AutoFitTextureView
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Camera2 video capture fragment. It records one moment to a fixed file under the member's story
 * and moment folders while the same camera session keeps feeding the preview.
 */
class CameraVideoFragment : Fragment(), View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener {
    private val TAG = CameraVideoFragment::class.java.simpleName

    private var mCameraDevice: CameraDevice? = null
    private var mCaptureSession: CameraCaptureSession? = null
    private var isRecordingVideo: Boolean = false
    private var backgroundHandler: Handler? = null
    private var zoomRect: Rect? = null

    private var mediaRecorder: MediaRecorder? = null
    private var nextVideoAbsolutePath: String? = null

    private lateinit var mPreviewSize: Size
    private lateinit var mPreviewRequestBuilder: CaptureRequest.Builder
    private lateinit var mChronometer: Chronometer

    private var mUniqueStoryId: String = ""
    private var mUniqueMomentId: String = ""

    private var allMomentRecordedFlag: Boolean = false

    private var outputSizes: Array<Size>? = null

    private var recordState: RecordState? = null

    private fun updatePreview() {
        if (mCameraDevice == null) {
            return
        }
        try {
            setUpCaptureRequestBuilder(mPreviewRequestBuilder)
            val thread = HandlerThread("CameraPreview")
            thread.start()
            // Any zoom crop is re-applied here because each call rebuilds the repeating request
            // from the builder.
            zoomRect?.let { mPreviewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, it) }
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            // Repeating-request callbacks run on backgroundHandler. A camera access or state
            // failure ends the whole activity rather than leaving a dead preview.
            mCaptureSession?.setRepeatingRequest(mPreviewRequestBuilder.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            OneDayLog.e(TAG, e.toString())
            activity?.finish()
        } catch (e: IllegalStateException) {
            OneDayLog.e(TAG, e.toString())
            activity?.finish()
        }

    }

    private fun setUpCaptureRequestBuilder(builder: CaptureRequest.Builder?) {
        builder?.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
    }

    /**
     * The matrix only changes for 90/270 rotations. For 0/180, or when the host is not
     * CameraVideoActivity, the identity matrix is applied.
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        activity ?: return
        if (!::mPreviewSize.isInitialized)
            return
        val rotation = if (activity is CameraVideoActivity) (activity as CameraVideoActivity).windowManager?.defaultDisplay?.rotation else null
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // Width and height are swapped because the camera buffer is landscape relative to the
        // view.
        val bufferRect = RectF(0f, 0f, mPreviewSize.height.toFloat(), mPreviewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            // The larger ratio is used so the preview fills the view and crops rather than
            // letterboxing. With a 1280x720 preview in a 1920x1080 view, both ratios are 1.5.
            val scale = Math.max(viewHeight.toFloat() / mPreviewSize.height,
                    viewWidth.toFloat() / mPreviewSize.width)
            matrix.postScale(scale, scale, centerX, centerY)
            // ROTATION_90 is 1 and ROTATION_270 is 3, so this rotates by -90 or +90 degrees.
            matrix.postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
        }
        view!!.findViewById<AutoFitTextureView>(R.id.videoTextureView).setTransform(matrix)
    }

    @Throws(IOException::class)
    private fun setUpMediaRecorder() {
        if (activity == null)
            return

        val compositionQuality = CompositionQuality(Quality.Standard)
        OneDayLog.d(TAG, "compositionQuality width and height = " + compositionQuality.width + " , " + compositionQuality.height)
        // The path is kept once set, so recording the same moment again overwrites the same file.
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
        // If construction failed, the activity is finishing, and the apply block below is skipped.
        if (mediaRecorder == null) {
            activity?.finish()
        }

        mediaRecorder?.apply {
            // MediaRecorder setters must follow this order: sources, then output format, then
            // file, size and encoders, then prepare().
            setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(nextVideoAbsolutePath)
            setVideoEncodingBitRate(compositionQuality.videoBitrate)
            setAudioEncodingBitRate(compositionQuality.audioBitrate)
            setAudioChannels(2)
            setAudioSamplingRate(44100)
            setVideoFrameRate(30)

            // Use the composition size if the camera supports it, otherwise fall back to the preview size
            if (outputSizes.isNullOrEmpty()) {
                setVideoSize(compositionQuality.width, compositionQuality.height)
            } else {
                var videoWidthSupported = false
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

    private fun getVideoFilePath(): String {
        val filePath = if (activity is CameraVideoActivity)
            FileUtils.getStoryMoments((activity as CameraVideoActivity).memberId, mUniqueStoryId, mUniqueMomentId)
        else
            ""
        // Each moment has exactly one video file, which is created here if it does not exist yet.
        val dir = File(filePath + "/" + "video.mp4")

        if (!dir.exists()) {
            FileUtils.createFile(dir)
            OneDayLog.d(TAG, "creating file")
        }
        return dir.path
    }

    private fun startRecordingVideo() {
        if (mCameraDevice == null || !view!!.findViewById<AutoFitTextureView>(R.id.videoTextureView).isAvailable) {
            return
        }
        // When storage is low, nothing is recorded and only the alert is shown.
        if (FileUtils.isMinimumSpaceAvailable()) {
            try {
                isRecordingVideo = true
                allMomentRecordedFlag = false
                // The moment id is generated once and then reused, which keeps later recordings of
                // this moment on the same path.
                if (mUniqueMomentId.isEmpty()) {
                    mUniqueMomentId = UUID.randomUUID().toString()
                }
                // The button stays disabled until one second after recording starts, so a quick
                // second tap cannot stop a recorder that has not started.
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

                // The preview session must close first, because a camera device has only one
                // active session and the new one adds the recorder surface.
                closePreviewSession()
                setUpMediaRecorder()
                val texture = view!!.findViewById<AutoFitTextureView>(R.id.videoTextureView).surfaceTexture
                // Preview buffers are sized to match the size used for the transform matrix.
                texture?.setDefaultBufferSize(mPreviewSize.width, mPreviewSize.height)

                val previewSurface = Surface(texture)
                val recorderSurface = mediaRecorder!!.surface
                val surfaces = ArrayList<Surface>()

                // Set up Surface for the camera preview
                surfaces.add(previewSurface)
                // Set up Surface for the MediaRecorder
                surfaces.add(recorderSurface)

                // The builder is replaced with a record template. Both targets must be among the
                // session surfaces passed below.
                mPreviewRequestBuilder = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD).apply {
                    addTarget(previewSurface)
                    addTarget(recorderSurface)
                }

                mCameraDevice?.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                        // This callback runs on backgroundHandler. The repeating request starts
                        // there, and recording begins on the UI thread after the button changes.
                        mCaptureSession = cameraCaptureSession
                        updatePreview()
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

}
