package com.allafen.mystory.oneday.ui.camera

import android.animation.Animator
import android.graphics.Color
import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.media.MediaRecorder
import android.os.Handler
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import kotlin.math.roundToInt
import kotlin.math.sqrt

class CameraVideoFragment : Fragment(), View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener {

    private val TAG = CameraVideoFragment::class.java.simpleName
    private var isTimerEnabled: Boolean = false

    private var isValidStory: Boolean = false
    private var isStoryMomentless: Boolean = false

    private lateinit var mChronometer: Chronometer


    /** Handler on which the repeating camera requests are run.  */
    private var backgroundHandler: Handler? = null
    private var mCaptureSession: CameraCaptureSession? = null
    private var mPreviewRequestBuilder: CaptureRequest.Builder? = null
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Recording starts in MOMENT; switchToMomentLess and the label and list choices in
     * stopRecordingVideo read this value.
     */
    private var recordState: RecordState = RecordState.MOMENT

    /**
     * Absolute path of the recorded video file
     */
    private var nextVideoAbsolutePath: String? = null

    private var characteristics: CameraCharacteristics? = null

    /**
     * Toggles between MOMENT and MOMENT_LESS; it does nothing while the whole story is momentless,
     * so the state then stays as it was.
     */
    private fun switchToMomentLess() {
        if (isStoryMomentless)
            return
        val lastState = recordState
        recordState = if (recordState == RecordState.MOMENT_LESS)
            RecordState.MOMENT
        else
            RecordState.MOMENT_LESS


        // The question button is greyed while in MOMENT_LESS and cleared on the way back to
        // MOMENT.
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

        // The list is shown only when leaving MOMENT_LESS, and hidden otherwise.
        momentListVisibility(lastState == RecordState.MOMENT_LESS)
    }


    /**
     * Toggles the video timer
     */
    private fun enableTimer() {
        // A grey filter marks the timer as off; no filter means it is on.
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
        // Target alpha for the fade: 1 to show, 0 to hide.
        val deltaY = if (isShown) 1f else 0f

        // The list must be VISIBLE before fading in, or the alpha change would not be seen.
        if (isShown)
            view?.findViewById<VerticalViewPager>(R.id.momentsList)!!.visibility = View.VISIBLE

        view?.findViewById<VerticalViewPager>(R.id.momentsList)!!.animate()
            .alpha(deltaY)
            .setListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    // Set to GONE only after the fade-out finishes; the view may be gone by then,
                    // hence the safe call.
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
        // Cleared so later calls through the safe call skip the closed session.
        mCaptureSession = null
    }

    private fun stopRecordingVideo() {
        mChronometer.stop()
        mChronometer.visibility = View.GONE
        view?.findViewById<RelativeLayout>(R.id.storyCaptureLL)!!.visibility = View.VISIBLE
        // A valid story gets the close button, otherwise the back button.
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

        if (recordState == RecordState.MOMENT) {
            (view?.findViewById<VerticalViewPager>(R.id.momentsList)
                )!!.beginFakeDrag()
        }
        activity?.let {
            view?.findViewById<ImageButton>(R.id.videoRecord)!!.setImageDrawable(
                ContextCompat.getDrawable(it, R.drawable.icon_camera_record)
            )
        }
        // Recording controls stay disabled and grey until enableControls(true) is called.
        enableControls(false)

        // Stop recording
        try {
            // Repeating requests are stopped before the recorder. The finally block restarts the
            // preview even if any step throws. If stop() throws, reset() is skipped and
            // mediaRecorder is not cleared.
            mCaptureSession?.stopRepeating()
            mCaptureSession?.abortCaptures()
            mediaRecorder?.apply {
                stop()
                reset()
            }
            mediaRecorder = null
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message.toString())
        } finally {
            startPreview()
        }
        // Build the thumbnail, then clear the path shortly afterwards
        if (activity != null) {
            // The path is replaced by parseVideo's result before the thumbnail is built. It is
            // cleared 1500 ms later on the calling thread's looper.
            nextVideoAbsolutePath = parseVideo(nextVideoAbsolutePath.toString())
            createThumbnail(nextVideoAbsolutePath ?: "").let {
                Handler().postDelayed({

                    nextVideoAbsolutePath = null
                }, 1500)
            }
        }
    }

    private fun enableControls(b: Boolean) {
        view?.findViewById<ImageButton>(R.id.videoBackButton)!!.isEnabled = b
        view?.findViewById<ImageButton>(R.id.videoImportButton)!!.isEnabled = b
        view?.findViewById<ImageButton>(R.id.ib_add_moment)!!.isEnabled = b
        view?.findViewById<ImageButton>(R.id.videoCloseButton)!!.isEnabled = b
        view?.findViewById<ImageButton>(R.id.switchVideoCamera)!!.isEnabled = b
        view?.findViewById<ImageButton>(R.id.videoRecord)!!.isEnabled = b
        // The countdown switch only loses its grey filter when the timer is on, but it is always
        // greyed when disabling.
        if (b) {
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

        // For a momentless story the question button stays disabled and grey whatever b is.
        // Otherwise it is ungreyed only when enabled in MOMENT state.
        if (isStoryMomentless) {
            view?.findViewById<ImageButton>(R.id.momentsQuestion)!!.isEnabled = false
            view?.findViewById<ImageButton>(R.id.momentsQuestion)!!.setColorFilter(
                Color.GRAY,
                android.graphics.PorterDuff.Mode.MULTIPLY
            )
        } else {
            view?.findViewById<ImageButton>(R.id.momentsQuestion)!!.isEnabled = b
            if (b && recordState != RecordState.MOMENT_LESS)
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
        // Integer math: 960x720 matches (720*4/3 = 960), while 1440x1080 is 4:3 but wider than
        // 1080. The fallback needs a non-empty array; an empty one throws.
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
            // Integer check of the ratio: for 16:9, 1920x1080 passes since 1920*9/16 = 1080.
            it.height == it.width * h / w && it.width >= width && it.height >= height
        }

        return if (bigEnough.isNotEmpty()) {
            choices[0]
        } else {
            choices[0]
        }
    }

    private var zoomRect: Rect? = null
    /**
     * A level of 1.0 means no crop. A spacing of 0 means no pinch baseline has been recorded yet.
     */
    private var zoomLevel = 1.0f
    private var fingerSpacing = 0f
    private fun setOnZoomListener(view: View) {
        // Returning true consumes every touch on this view.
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

    private fun adjustZoom(view: View, event: MotionEvent) {
        val activeRect =
            characteristics?.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
        val maxZoom = characteristics?.get(
            CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM
        )
        // Zoom changes by this fixed step per move event, whatever the distance the fingers moved.
        val zoomSpeed = 0.05f
        val cropW: Int
        val cropH: Int

        when (event.action) {
            else -> {
                // A pinch needs two pointers and both sensor values. Any other event only resends
                // the current request.
                if (event.pointerCount > 1 && maxZoom != null && activeRect != null)
                    run {
                        val currentFingerSpacing = getFingerSpacing(event)

                        // The first pinch event only records the spacing; zoom changes from the
                        // next event on.
                        if (fingerSpacing != 0f) {
                            if (currentFingerSpacing > fingerSpacing) {
                                // Clamped to maxZoom. At 3.98 with a max of 4, it adds 0.02
                                // instead of 0.05.
                                zoomLevel += if ((maxZoom - zoomLevel) <= zoomSpeed) {
                                    (maxZoom - zoomLevel)
                                } else {
                                    zoomSpeed
                                }
                            } else if (currentFingerSpacing < fingerSpacing) {
                                // Clamped to 1. At 1.03, it subtracts 0.03 so the level lands on
                                // 1.0.
                                zoomLevel -= if ((zoomLevel - zoomSpeed) < 1f) {
                                    zoomLevel - 1f
                                } else {
                                    zoomSpeed
                                }
                            }

                            // This is a centred crop in active-array coordinates. At 4000x3000 and
                            // zoom 2, the ratio is 0.5 and crop is 2000x1500, giving the rect
                            // (1000, 750, 3000, 2250).
                            val ratio = 1 / zoomLevel
                            cropW = activeRect.width() - (activeRect.width() * ratio).roundToInt()
                            cropH = activeRect.height() - (activeRect.height() * ratio).roundToInt()
                            zoomRect = Rect(
                                (cropW / 2), (cropH / 2),
                                activeRect.width() - (cropW / 2), activeRect.height() - (cropH / 2)
                            )
                            OneDayLog.d(TAG, "rect ---> cropW=$cropW, cropH=$cropH")
                            mPreviewRequestBuilder?.set(
                                CaptureRequest.SCALER_CROP_REGION,
                                zoomRect
                            )
                        }
                        fingerSpacing = currentFingerSpacing
                    }
            }
        }
        // The request is rebuilt and resent on every touch event so the new crop region reaches
        // the preview.
        try {
            mPreviewRequestBuilder?.let { captureRequestBuilder ->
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

    private fun getFingerSpacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        // Euclidean distance between the first two pointers; offsets of 3 and 4 give 5.
        return sqrt(x * x + y * y)
    }

}
