/*
 * Hosts a CameraVideoFragment for recording and carries member, story, share-mode and id data from
 * the launching intent, which the fragment can read back through memberId, memberName, storyModel
 * and the public fields. onResume attaches the fragment only when both camera and microphone
 * permissions are granted. It then schedules an orientation listener that allows capture in one
 * landscape band and otherwise passes a rotation to rotateRecordDisabled. Volume keys and the
 * media session kept alive by a looping silent clip both call onMediaButtonClick. onPause releases
 * the session and player and tears the listener down, and back navigation returns to
 * NewStoryPickerActivity when launched from resident creation.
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
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity

class CameraVideoActivity : OneDayBaseActivity() {
    private val TAG = CameraVideoActivity::class.java.toString()
    /**
     * Set in onCreate, which always runs before onResume, where it is dereferenced with !!.
     */
    var mCameraVideoFragment: CameraVideoFragment? = null
    var mMediaSession: MediaSessionCompat? = null
    private var mOrientationListener: OrientationEventListener? = null
    private var mSilentPlayer: MediaPlayer? = null
    private var mMemberId: String? = null
    private var mMemberName: String? = null
    /**
     * Assigned on every path through onCreate, including JSON parse failure, so it is initialized
     * once onCreate returns.
     */
    private lateinit var mStoryModel: StoryModel

    private  var isOrientationInitialized = false

    /**
     * Stays an empty string when the intent has no UNIQUE_STORY_ID or UNIQUE_MOMENT_ID extra.
     */
    var videoUniqueId = ""

    var clipUniqueId = ""


    var isFromCreateResident = false
    var member: MemberModel.Member? = null


    internal var mode = ShareMode.Resident

    // capture is enabled only while the orientation is within this range
    val minYLeftAngle = 240
    val maxYLeftAngle = 300

    private val mHandler = Handler()
    private val mRunnable = Runnable { initOrientationListener() }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        mCameraVideoFragment = CameraVideoFragment()

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The member is read only when the resident-creation flag extra is present; it is kept so
        // onBackPressed can pass it on.
        if(intent.hasExtra("iSFromCreateResident")){
            isFromCreateResident = intent.getBooleanExtra("iSFromCreateResident",false)
            member = intent.getSerializableExtra("memberModel") as MemberModel.Member
        }
        mMemberId = intent.getStringExtra("memberKey")
        mMemberName = intent.getStringExtra("memberNameKey")



        videoUniqueId = intent.getStringExtra("UNIQUE_STORY_ID") ?: ""
        clipUniqueId = intent.getStringExtra("UNIQUE_MOMENT_ID") ?: ""

        // The as? cast yields null for a missing or non-ShareMode extra, so mode falls back to
        // Resident.
        mode = intent.getSerializableExtra("INTENT_EXTRA_SHARE_MODE") as? ShareMode ?: ShareMode.Resident

        // The Story extra holds JSON; a null or empty string, or any exception thrown by Gson,
        // leaves a default StoryModel.
        val story = intent.getStringExtra("Story")
        try {
            mStoryModel = if (story.isNullOrEmpty()) {
                StoryModel()
            } else {
                Gson().fromJson(story, StoryModel::class.java)
            }
        } catch (exception: Exception) {
            mStoryModel = StoryModel()
        }
    }

    override fun onResume() {
        super.onResume()
        // Permissions are requested one at a time: camera is checked first, the microphone only
        // once camera is granted, and the fragment is attached only when both are granted.
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermissions()
        } else if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestMicrophonePermissions()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.container, mCameraVideoFragment!!).commit()
            // The orientation listener starts 200 ms after the fragment commit. onPause disables
            // it and clears the flag inside initOrientationListener, so each resume builds it anew.
            mHandler.postDelayed(mRunnable, 200)
        }

        initMediaSession()
    }

    /**
     * Reverses everything onResume set up, including a listener start that is still pending and a
     * listener that is already running.
     */
    override fun onPause() {
        super.onPause()
        if (mMediaSession != null)
            mMediaSession?.release()
        mSilentPlayer?.release()
        mSilentPlayer = null
        mHandler.removeCallbacks(mRunnable)
        mOrientationListener?.disable()
        isOrientationInitialized = false
    }

    /**
     * When launched from resident creation, back opens NewStoryPickerActivity with the member
     * under memberKey and closes this screen; otherwise default back handling runs and finish is
     * called as well.
     */
    override fun onBackPressed() {
        if(isFromCreateResident){
            val intent = Intent(this@CameraVideoActivity, NewStoryPickerActivity::class.java)
            intent.putExtra("memberKey",member)
            this@CameraVideoActivity.startActivity(intent)
            finish()
        }else{
            super.onBackPressed()
            finish()
        }
    }


    private fun initOrientationListener() {
        if(!(isOrientationInitialized)) {
            isOrientationInitialized = true
            mOrientationListener = object : OrientationEventListener(this@CameraVideoActivity, SensorManager.SENSOR_DELAY_NORMAL) {
                override fun onOrientationChanged(orientation: Int) {
                    // The local copy reads the fragment property once per callback, so both calls
                    // below act on the same instance.
                    val mCameraVideoFragment = mCameraVideoFragment

                    if (orientation <= maxYLeftAngle && orientation >= minYLeftAngle) {
                        mCameraVideoFragment?.disableCapture(false)
                    } else {
                        mCameraVideoFragment?.disableCapture(true)
                        // Worked values: 50 gives 270, 150 gives 180, 220 gives 90 and 320 gives
                        // 0; 0, 239, 346 to 359 and ORIENTATION_UNKNOWN (-1) fall to the final
                        // branch and give 270.
                        var degree = 0
                        if (orientation in 1..99) {
                            degree = 270
                        } else if (orientation in 100..199) {
                            degree = 180
                        } else if (orientation in 200..238) {
                            degree = 90
                        } else if (orientation >= 301 && orientation <= 345) {
                            degree = 0
                        } else {
                            degree = 270
                        }
                        mCameraVideoFragment?.rotateRecordDisabled(degree)
                    }
                }
            }
            // Any exception from checking or enabling the sensor is logged and not rethrown, so
            // resume continues; the flag stays set until onPause clears it.
            try {
                if (mOrientationListener!!.canDetectOrientation()) {
                    mOrientationListener?.enable()
                } else {
                    mOrientationListener?.disable()
                }
            }catch (exception: IllegalStateException){
                OneDayLog.d(TAG, errorMessage(exception))
            }catch (exception: Exception){
                OneDayLog.d(TAG, errorMessage(exception))
            }



        }
    }
    /**
     * Null and empty both map to an empty string, so callers never receive null.
     */
    val memberId: String get() {
        return if (mMemberId.isNullOrEmpty()) "" else mMemberId!!
    }

    val memberName: String get() {
        return if (mMemberName.isNullOrEmpty()) "" else mMemberName!!
    }

    val storyModel: StoryModel get() {
        return mStoryModel
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                OneDayLog.d(TAG, "volume down pressed")
                mCameraVideoFragment?.onMediaButtonClick()
                return true
            }

            KeyEvent.KEYCODE_VOLUME_UP -> {
                OneDayLog.d(TAG, "volume up pressed")
                mCameraVideoFragment?.onMediaButtonClick()
                return true
            }

            else -> return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Runs on every resume, even while permissions are missing; onPause releases the player and
     * session created here.
     */
    private fun initMediaSession() {
        // Now create a new media session.
        val silentPlayer = MediaPlayer.create(this, R.raw.silent)
        mSilentPlayer = silentPlayer
        // With isLooping true, MediaPlayer does not signal completion, so onPause, not this
        // listener, normally releases the player.
        silentPlayer.setOnCompletionListener { silentPlayer.release() }
        silentPlayer.isLooping = true
        silentPlayer.start()
        mMediaSession = MediaSessionCompat(this, TAG)

        if(mMediaSession != null){
            mMediaSession!!.setCallback(object : MediaSessionCompat.Callback() {
                override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
                    val event = mediaButtonIntent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    val keyCode = event?.getAction()
                    OneDayLog.d(TAG, "media button keycode action  = $keyCode")

                    // Only ACTION_DOWN reaches the fragment, so one press fires once; true is
                    // returned for every intent, so up events are consumed as well.
                    if (keyCode != null && keyCode == KeyEvent.ACTION_DOWN) {
                        mCameraVideoFragment?.onMediaButtonClick()
                    }
                    return true
                }

            })
        }

        // Comparing with false skips activation when the session is null, because a null isActive
        // is not equal to false.
        if (mMediaSession?.isActive == false) {
            mMediaSession?.setActive(true)
        }
    }
}
