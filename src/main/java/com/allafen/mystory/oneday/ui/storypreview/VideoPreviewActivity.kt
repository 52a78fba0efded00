/*
 * Plays the video file whose path is passed in the intent, using the story video fragment. If no
 * existing file is found at that path, it forces portrait orientation and closes at once.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.FileUtils

class VideoPreviewActivity : OneDayBaseActivity() {
    private val TAG = VideoPreviewActivity::class.java.simpleName
    private var mStoryVideoFragment = StoryVideoFragment()
    var clipPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_preview)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (intent.hasExtra("INTENT_VIDEO_LIBRARY")) {
            // A missing or null extra leaves the path empty, and the existence check below then
            // decides whether anything plays.
            clipPath = intent.getStringExtra("INTENT_VIDEO_LIBRARY") ?: ""
        }
        if (FileUtils.doesFileExist(clipPath)) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_story_preview_container, mStoryVideoFragment)
                .commit()
        } else {
            // Portrait is restored before finishing, because the video player may have run in
            // another orientation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The screen returns to portrait after the default back handling runs.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        finish()
    }
}
