package com.allafen.mystory.oneday.ui.navigation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.ui.JobTestB
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RestoreJobTest : JobTestB() {

    /** Job 27: Restore Stories lists the server's story, checks S3 and downloads it into the library. */
    @Test
    fun restoreStoryFromServer() {
        val library = start<UserLibraryActivity>(signIn())
        library.findViewById<View>(R.id.rl_nav_restore).performClick()
        val options = start<NavigationOptionsActivity>(nextStarted()!!)
        val list = options.findViewById<RecyclerView>(R.id.restoreRecyclerView)
        assertTrue(waitFor { list.adapter!!.itemCount == 1 })
        row(list, 0, R.id.restoreStoryButton).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.option1Button).performClick()
        assertTrue(waitFor(30) { DBHelper.getVideoList(app).firstOrNull()?.video?.videoShareStatus == "Restored" })
        val video = DBHelper.getVideoList(app).single().video
        assertTrue(video.videoRestored)
        assertEquals("About Me", video.videoName)
        val bytes = server.state.objects["mystory-oneday/videos/1/2001/7d1c2a90/video.mp4"]!!.bytes
        assertTrue(File(video.restoredVideoPath).readBytes().contentEquals(bytes))
        assertEquals(0, list.adapter!!.itemCount)
    }
}
