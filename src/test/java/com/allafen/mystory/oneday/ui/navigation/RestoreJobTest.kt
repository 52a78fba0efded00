/*
 * Restores a story from the server through the drawer's Restore Stories screen. The test gives the
 * device free space, waits for the single listed story and confirms its restore. It then waits
 * until the database row reaches the "Restored" status. Finally it compares the downloaded file
 * byte for byte with the object held in the server's store. Database reads run on a separate
 * thread because Room rejects queries on the main thread by default.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Environment
import android.os.Looper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class RestoreJobTest : JobTest() {

    /** Restore Stories lists the server's story, checks S3 and downloads it into the library. */
    @Test
    fun restoreStoryFromServer() {
        // the device has room for the download (Robolectric reports 0 free bytes otherwise)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        val library = launch(UserLibraryActivity::class.java, signInOneDay())
        library.findViewById<View>(R.id.rl_nav_restore).performClick()
        val options = launch(NavigationOptionsActivity::class.java, waitForStart(NavigationOptionsActivity::class.java))
        val list = options.findViewById<RecyclerView>(R.id.restoreRecyclerView)
        // The list is filled from the server asynchronously; exactly one entry is expected.
        waitUntil { list.adapter!!.itemCount == 1 }
        // A fixed 1080×1920 measure and layout makes the RecyclerView bind its rows; without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.restoreStoryButton).performClick()
        // Draining the main looper lets the click's confirmation dialog appear before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.option1Button).performClick()
        // This allows up to 30 seconds for the download. firstOrNull keeps the check false,
        // instead of throwing, while no row exists yet.
        waitUntil(30) { videos().firstOrNull()?.video?.videoShareStatus == "Restored" }
        val video = videos().single().video
        assertTrue(video.videoRestored)
        assertEquals("About Me", video.videoName)
        // The key matches the object the server state holds for this story; the restored file must
        // carry exactly these bytes.
        val bytes = server.state.objects["mystory-oneday/videos/1/7d1c2a90/video.mp4"]!!.bytes
        assertTrue(File(video.restoredVideoPath).readBytes().contentEquals(bytes))
        // The list drops the story in a main-looper step the file check posts (not ordered with the status)
        waitUntil { list.adapter!!.itemCount == 0 }
    }

    /**
     * The query runs on a new thread and join() waits for it. The list is then read after the
     * join, so the assignment is visible here.
     */
    private fun videos() = run {
        var list = emptyList<com.allafen.mystory.oneday.database.tables.VideoAndClips>()
        Thread { list = DBHelper.getVideoList(app) }.apply { start(); join() }
        list
    }
}
