/*
 * Checks the drawer's hidden moments library. A one-second mp4 is generated with ffmpeg under the
 * member's Moments folder, so the list has one real file to show. Five taps on the drawer header
 * reveal the row that was gone before. Tapping the row opens the list, and the first row's play
 * button opens the preview with the file's absolute path as an extra.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.storypreview.VideoPreviewActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class VideoLibraryJobTest : JobTest() {

    /** Five taps on the drawer's logo show the moments library, which lists and plays a recorded moment. */
    @Test
    fun hiddenMomentsLibrary() {
        val signedIn = signInOneDay()
        // a moment recorded earlier on this device (the recorder writes them under the member's Moments folder)
        val moment = File(FileUtils.getMemberPath(), "2001/Video/Story/s1/Moments/31/Movie/moment.mp4").apply { parentFile!!.mkdirs() }
        // This runs an ffmpeg binary found on the PATH and writes a 1-second 320×240, 30 fps test
        // pattern. waitFor() blocks until the file is complete.
        ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=30", "-t", "1", "-pix_fmt", "yuv420p", moment.path)
            .inheritIO().start().waitFor()
        val library = launch(UserLibraryActivity::class.java, signedIn)
        val row = library.findViewById<View>(R.id.rl_nav_video_library)
        assertEquals(View.GONE, row.visibility)
        // The count is exact: the test expects the row to be gone before these five taps and
        // visible after them.
        repeat(5) { library.findViewById<View>(R.id.iv_header_nav).performClick() }
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        val options = launch(NavigationOptionsActivity::class.java, waitForStart(NavigationOptionsActivity::class.java))
        val list = options.findViewById<RecyclerView>(R.id.rv_video_library)
        assertEquals(1, list.adapter!!.itemCount)
        // A fixed measure and layout makes the list bind its first row so the play button can be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_play_video_library).performClick()
        assertEquals(moment.absolutePath, waitForStart(VideoPreviewActivity::class.java).getStringExtra("INTENT_VIDEO_LIBRARY"))
    }
}
