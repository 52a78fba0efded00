/*
 * Hosts a CameraImageFragment and turns device input into capture commands for it. Each resume
 * either requests camera permission or puts the fragment into R.id.container and, 200 ms later,
 * starts an orientation listener that enables capture and rotates the fragment UI only in two
 * landscape bands. Each resume also starts a looping silent clip and an active media session whose
 * button callback, like the volume keys in onKeyDown, calls onMediaButtonClick on the fragment;
 * onPause releases both. The orientation listener is built once per activity instance and is
 * disabled only in onDestroy.
 */
package com.allafen.mystory.oneday.ui.camera

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity

class CameraImageActivity : OneDayBaseActivity() {

    private val TAG = CameraImageActivity::class.java.simpleName
    var mCameraImageFragment: CameraImageFragment = CameraImageFragment()

    var mMediaSession: MediaSessionCompat? = null
    private var mSilentPlayer: MediaPlayer? = null
    private var mOrientationListener: OrientationEventListener? = null
    private  var isOrientationInitialized = false

    /**
     * Orientation readings from 240 through 300, inclusive, enable capture with the UI unrotated.
     */
    val minYLeftAngle = 240
    val maxYLeftAngle = 300

    /**
     * Readings from 60 through 120, inclusive, enable capture with the UI turned 180 degrees; any
     * reading outside both bands disables capture.
     */
    val minYRightAngle = 60
    val maxYRightAngle = 120

    /**
     * Handler() binds to the looper of the thread that constructs the activity; it is used to
     * delay starting the listener after the fragment commit.
     */
    private val mHandler = Handler()
    private val mRunnable = Runnable { initOrientationListener() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        // Without camera permission no fragment is attached and no listener is scheduled, but the
        // media session below is still created.
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermissions()
        } else {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, mCameraImageFragment)
                    .commit()
            // The listener start is posted so that it runs 200 ms after the commit; onPause
            // removes it if the activity pauses before then.
            mHandler.postDelayed(mRunnable, 200)
        }

        initMediaSession()
    }

    override fun onPause() {
        super.onPause()
        // Only a pending start is cancelled here; a listener that is already enabled keeps running
        // through pause until onDestroy.
        mHandler.removeCallbacks(mRunnable)
        if(mMediaSession != null)
            mMediaSession?.release()
        mSilentPlayer?.release()
        mSilentPlayer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        if(mOrientationListener != null)
            mOrientationListener?.disable()
    }

    /**
     * Both volume keys act as a shutter: each forwards to onMediaButtonClick and returns true, so
     * the key is consumed and never reaches super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                OneDayLog.d(TAG, "volume down pressed")
                mCameraImageFragment?.onMediaButtonClick()
                return true
            }

            KeyEvent.KEYCODE_VOLUME_UP -> {
                OneDayLog.d(TAG, "volume up pressed")
                mCameraImageFragment?.onMediaButtonClick()
                return true
            }

            else -> return super.onKeyDown(keyCode, event)
        }
    }

    private fun initOrientationListener() {
        // The flag is never cleared, so later resumes reuse the first listener rather than
        // creating another.
        if(!isOrientationInitialized) {
            isOrientationInitialized = true
            mOrientationListener = object : OrientationEventListener(
                this@CameraImageActivity,
                SensorManager.SENSOR_DELAY_NORMAL
            ) {
                override fun onOrientationChanged(orientation: Int) {
                    // Example: a reading of 270 enables capture at 0 degrees, 90 enables it at 180
                    // degrees, and 0 or ORIENTATION_UNKNOWN (-1) disables capture.
                    if (orientation <= maxYLeftAngle && orientation >= minYLeftAngle) {
                        mCameraImageFragment?.disableCapture(false)
                        mCameraImageFragment?.rotateCameraUI(0f)
                    } else if (orientation <= maxYRightAngle && orientation >= minYRightAngle) {
                        mCameraImageFragment?.disableCapture(false)
                        mCameraImageFragment?.rotateCameraUI(180f)
                    } else {
                        mCameraImageFragment?.disableCapture(true)
                    }
                }
            }
            // On a device that cannot detect orientation, the listener stays disabled and the
            // fragment gets no disableCapture or rotateCameraUI calls from it.
            if (mOrientationListener!!.canDetectOrientation()) {
                mOrientationListener?.enable()
            } else {
                mOrientationListener?.disable()
            }
        }

    }

    /**
     * Runs on every resume and is paired with the releases in onPause, so each resume gets a fresh
     * player and session.
     */
    private fun initMediaSession() {
        val silentPlayer = MediaPlayer.create(this, R.raw.silent)
        // With isLooping true, MediaPlayer does not report completion while looping, so the player
        // is normally released by onPause rather than here.
        silentPlayer.setOnCompletionListener { silentPlayer.release() }
        silentPlayer.isLooping = true
        silentPlayer.start()
        mSilentPlayer = silentPlayer
        mMediaSession = MediaSessionCompat(this, TAG)
        if(mMediaSession != null){
            mMediaSession!!.setCallback(object : MediaSessionCompat.Callback() {
                override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
                    val event = mediaButtonIntent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    val keyCode = event?.getAction()
                    OneDayLog.d(TAG, "media button keycode action  = $keyCode")

                    // Only ACTION_DOWN reaches the fragment, so a press that sends down and up
                    // events fires once; returning true consumes every media button intent,
                    // including the up events.
                    if (keyCode != null && keyCode == KeyEvent.ACTION_DOWN) {
                        mCameraImageFragment?.onMediaButtonClick()
                    }
                    return true
                }
            })
        }

        mMediaSession?.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)

        // The session is activated only after its callback and flags are set, so button events
        // that arrive once it is active reach the callback.
        if (!mMediaSession?.isActive!!) {
            mMediaSession?.isActive = true
        }
    }

}
