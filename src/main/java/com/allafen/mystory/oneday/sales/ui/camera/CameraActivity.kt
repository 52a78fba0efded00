/*
 * Hosts the clip-recording camera fragment and reads the launch intent into fields that callers
 * reach through this activity, passing the resident-story flag and prompt list to the fragment
 * type through its static setters. When a video id is supplied, the matching SalesVideo is loaded
 * in the background into mVideo. Shortly after creation an orientation listener starts and sends a
 * bucketed rotation angle to the fragment's rotateCamera. The screen is kept on while the activity
 * is shown, and onDestroy cancels the pending listener start and disables the sensor.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.view.OrientationEventListener
import android.view.WindowManager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein

/**
 * Activity hosting the camera fragment used to record clips.
 */
class CameraActivity : OneDayBaseActivity(), KodeinAware {
    override val kodein by kodein()

    private val TAG: String = CameraActivity::class.java.simpleName
    private var isOrientationInitialized: Boolean = false
    private var firstName = ""
    private var recordLabel: String? = ""
    var mVideoUuid = ""
    var isFromEditVideo: Boolean? = false
    var isReRecordNeeded: Boolean = false
    var previousClipUuid: String = ""
    var hideExternalVideo = false
    var promptsModelList: ArrayList<String> = ArrayList()
    var promptsBufferList: ArrayList<PromptRecord> = ArrayList()
    var mVideo: SalesVideo? = null

    var isFromResidentStory = false
    var reviewModel: ReviewModel? = null
    private var mOrientationListener: OrientationEventListener? = null
    var mCameraVideoFragment: Camera2VideoFragment? = null

    /**
     * The handler and runnable are kept as fields so that onDestroy can cancel the delayed
     * listener start posted in onCreate.
     */
    private val mHandler = Handler()
    private val mRunnable = Runnable { initOrientationListener() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        mCameraVideoFragment = Camera2VideoFragment.newInstance()

        // Each extra is read only when present, so fields keep their defaults when the launching
        // intent omits them.
        if (intent.hasExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID")) {
            mVideoUuid = intent?.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID") ?: ""
            getVideoFromDB(mVideoUuid)
        }
        if (intent.hasExtra("intent_extra_from_edit_video")) {
            isFromEditVideo = intent.getBooleanExtra("intent_extra_from_edit_video", false)
        }
        if (intent.hasExtra("intent_from_resident_story")) {
            isFromResidentStory = intent.getBooleanExtra("intent_from_resident_story", false)
        }
        // These setters are called on the fragment type, not the instance, so the values are set
        // whether or not the extras were present.
        Camera2VideoFragment.setFromResidentStory(isFromResidentStory)
        if (intent.hasExtra("intent_extra_prompts")) {
            promptsModelList = intent.getStringArrayListExtra("intent_extra_prompts")!!
        }
        Camera2VideoFragment.setPromptsModelList(promptsModelList)
        if (intent.hasExtra("intent_extra_prompts_buffer")) {
            promptsBufferList = intent.getSerializableExtra("intent_extra_prompts_buffer") as ArrayList<PromptRecord>
        }

        hideExternalVideo = intent.getBooleanExtra("inter_extra_hide_external", false)
        if (intent.hasExtra("intent_extra_rerecord")) {
            isReRecordNeeded = intent.getBooleanExtra("intent_extra_rerecord", false)
        }
        if (intent.hasExtra("CLIP_UNIQUE_ID")) {
            previousClipUuid = intent.getStringExtra("CLIP_UNIQUE_ID") ?: ""
        }

        if (intent.hasExtra("intent_extra_review_model")) {
            reviewModel = intent.getSerializableExtra("intent_extra_review_model") as ReviewModel?
        }

        firstName = intent?.getStringExtra("intent_extra_first_name") ?: ""
        // The first name is inserted into the localized alert string, and an empty string is used
        // when no name was passed.
        recordLabel = String.format(getString(R.string.memory_for_user_alert), firstName)

        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (null != mCameraVideoFragment) {
            // When the activity is recreated, the fragment manager brings back the earlier
            // fragment, so replacing it only on a fresh start avoids putting a second one in the
            // container.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().replace(R.id.container, mCameraVideoFragment!!).commit()
            }
            // Starts the orientation listener 200 ms later instead of during onCreate.
            mHandler.postDelayed(mRunnable, 200)
        }

    }

    /**
     * Runs on the IO dispatcher and sets mVideo only when the query finishes, so mVideo can still
     * be null just after onCreate returns.
     */
    private fun getVideoFromDB(videoId: String) {
        // Load the SalesVideo for videoId from the database
        Coroutines.io {
            val videoDao = SalesDatabase.getAppDataBase(this).getVideoDao()
            mVideo = videoDao.getVideo(videoId)
        }
    }

    private fun initOrientationListener() {
        // The flag ensures only one listener is created even if this method runs more than once.
        if (!isOrientationInitialized) {
            isOrientationInitialized = true
            mOrientationListener = object : OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                override fun onOrientationChanged(orientation: Int) {
                    // Each angle bucket maps to a fixed value, e.g. 100 gives 90 and 200 gives
                    // 195, while values outside 0..360, such as the unknown-orientation -1, give
                    // -1.
                    val rotation = when (orientation) {
                        in 46..135 -> 90
                        in 136..180 -> 165
                        in 181..225 -> 195
                        in 226..315 -> 300
                        in 0..45 -> 15
                        in 316..360 -> 345
                        else -> -1
                    }
                    // Changing the orientation
                    mCameraVideoFragment?.rotateCamera(rotation)
                }
            }
        }

        // The listener is enabled only when the device can report orientation; otherwise it stays
        // disabled.
        mOrientationListener?.run {
            if (canDetectOrientation()) enable()
            else disable()
        }
    }

    override fun onDestroy() {
        // Cancels a listener start that has not run yet, then stops sensor updates so that no
        // rotation reaches the fragment after destroy.
        mHandler.removeCallbacks(mRunnable)
        mOrientationListener?.disable()
        super.onDestroy()
    }

    fun getRecordLabel(): String? {
        return recordLabel
    }

    fun setRecordLabel(recordLabel: String?) {
        this.recordLabel = recordLabel
    }
}
