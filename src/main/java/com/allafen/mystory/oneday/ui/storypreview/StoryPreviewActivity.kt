/*
 * Chooses and shows one of three preview fragments in the same container, based on the intent
 * extras and on the stored story record. If a story id is present and the clip-preview flag is
 * set, the clip preview fragment is shown straight away. Otherwise the story is looked up in the
 * database on a worker thread. The result is posted back to the UI thread, which shows the video
 * fragment for composed or restored stories and the story preview fragment for all others. The
 * remaining public fields are read from the intent here and are not set anywhere else in this
 * class.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity

class StoryPreviewActivity : OneDayBaseActivity() {
    private val TAG = StoryPreviewActivity::class.java.simpleName
    var mVideoUniqueId: String? = ""
    var mVideoIsComposed: Boolean? = false
    var mClipPreviewFlag: Boolean? = false
    var mClipPreviewFromCamera: Boolean? = false
    var mClipPreviewFromShare: Boolean? = false
    var mClipUniqueId: String? = ""
    private var mStoryPreviewFragment = StoryPreviewFragment()
    private var mStoryVideoFragment: StoryVideoFragment? = null
    private var mClipPreviewFragment = ClipPreviewFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_preview)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Every extra is read with safe calls, so a missing bundle leaves these fields null; both
        // branches below then fail and no fragment is added.
        mVideoUniqueId = intent?.getExtras()?.getString("STORY_ID")
        mVideoIsComposed = intent?.getExtras()?.getBoolean("VIDEO_IS_COMPOSED")
        // Bundle.getBoolean without a default yields false for an absent key, so the clip branch
        // only runs when the flag is explicitly true.
        mClipPreviewFlag = intent?.getExtras()?.getBoolean("INTENT_CLIP_PREVIEW")
        mClipPreviewFromShare = intent?.getExtras()?.getBoolean("CLIP_PREVIEW_FROM_SHARE", false)
        mStoryVideoFragment = StoryVideoFragment()

        if (!mVideoUniqueId.isNullOrEmpty() && mClipPreviewFlag == true) {
            mClipUniqueId = intent?.getExtras()?.getString("INTENT_CLIP_UNIQUE_ID")
            // This is set only in the clip branch, so in every other path it keeps its default of
            // false.
            mClipPreviewFromCamera = intent?.getExtras()?.getBoolean("CLIP_PREVIEW_FROM_CAMERA", false)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_story_preview_container, mClipPreviewFragment)
                    .commit()
        } else if (!mVideoUniqueId.isNullOrEmpty()){
            // The database read runs off the main thread, and fragment transactions must run on
            // the main thread, hence the runOnUiThread hop. A null record means nothing is shown.
            Thread(Runnable {
                val db = OneDayDataBase.getAppDataBase(context = this)
                val storyData = db?.videoDao?.getVideo(uniqueId = mVideoUniqueId)
                storyData?.let {
                    runOnUiThread {
                        // A composed flag from the intent selects the video player even if the
                        // record is not restored. The logging below checks the flag first for the
                        // same reason.
                        if (mVideoIsComposed == true || storyData.videoRestored) {
                            try {
                                supportFragmentManager.beginTransaction()
                                        .replace(R.id.fl_story_preview_container, mStoryVideoFragment as Fragment)
                                        .commit()
                            } catch (e:IllegalStateException) {
                                // commit throws IllegalStateException if the activity's state was
                                // already saved while the query ran. In that case the screen is
                                // closed instead.
                                finish()
                            } catch (e:Exception) {
                                finish()
                            }
                            if (mVideoIsComposed == true) {
                                OneDayLog.d(TAG, "Playing final composed video")
                            } else if (storyData.videoRestored) {
                                OneDayLog.d(TAG, "Playing restored video ")
                            }
                        } else {
                            try {
                                supportFragmentManager.beginTransaction()
                                        .replace(R.id.fl_story_preview_container, mStoryPreviewFragment)
                                        .commit()
                            } catch (e:IllegalStateException) {
                                finish()
                            }
                            OneDayLog.d(TAG, "Loading video")
                        }
                    }
                }
            }).start()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The portrait lock is skipped only when this was a clip preview opened from the camera; a
        // null value also triggers the lock.
        if (mClipPreviewFromCamera == false) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

}
