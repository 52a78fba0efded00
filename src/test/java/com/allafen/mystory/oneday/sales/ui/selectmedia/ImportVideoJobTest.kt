package com.allafen.mystory.oneday.sales.ui.selectmedia

import android.os.Environment
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

/**
 * Job 42: in the recorder, import a video from the device: the folder picker's Movies folder lists
 * the mp4 made here (ffmpeg), the chosen one comes back to the recorder, is copied into the
 * video's clip folder and stored in Room under the first prompt.
 */
class ImportVideoJobTest : SalesJobTest() {

    @Test
    fun importedVideoBecomesTheFirstPromptsClip() {
        val (_, videoId) = importClip()
        val clips = SalesDatabase.getAppDataBase(app).getClipsDao()
        waitFor { background { clips.getClips(videoId) }.isNotEmpty() }
        val clip = background { clips.getClips(videoId) }.single()
        assertEquals("Thank them for visiting Maple Grove Senior Living", clip.clipName)
        assertEquals(File(Environment.getExternalStorageDirectory(), "Movies/tour.mp4").length(), File(clip.clipPath!!).length())
    }
}
