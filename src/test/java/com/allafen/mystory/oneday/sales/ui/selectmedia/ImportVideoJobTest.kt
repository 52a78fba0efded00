package com.allafen.mystory.oneday.sales.ui.selectmedia

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.os.Environment
import android.provider.DocumentsContract
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * In the recorder, import a video from the device: the folder picker's Movies folder lists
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

    /** A folder kept in Downloads: the picker's Downloads provider names it by its path ("raw:/..."), not by a number, and the import lists its video. */
    @Test
    fun aFolderInDownloadsListsItsVideo() {
        val downloads = "com.android.providers.downloads.documents"
        val provider = ProviderInfo().apply { authority = downloads; packageName = app.packageName; name = "DownloadStorageProvider" }
        shadowOf(app.packageManager).addOrUpdateProvider(provider)
        shadowOf(app.packageManager).addIntentFilterForProvider(ComponentName(app.packageName, provider.name), IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        val folder = File(Environment.getExternalStorageDirectory(), "Download/Videos")
        val (camera, _) = openRecorder()
        val (_, select) = openFolder(camera, File(folder, "tour.mp4"), downloads, "raw:" + folder.path)
        assertEquals(1, select.findViewById<RecyclerView>(R.id.rv_list_media).adapter!!.itemCount)
    }
}
