package com.allafen.mystory.oneday.ui.sharestory

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.service.VideoCompositionService
import com.allafen.mystory.oneday.controllers.service.VideoUploadService
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getAllowedCellDataUpload
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.OneDayJobTest
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.ui.navigation.NavigationOptionsActivity
import com.allafen.mystory.oneday.ui.storyThumbnail.StoryThumbnailActivity
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.stubs.server.Http
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * The OneDay share jobs (19, 23-26): a story recorded with a real clip is composed by the app's
 * FFmpeg chain, uploaded to the stand-in's S3 store, published and its recipients invited.
 */
@RunWith(RobolectricTestRunner::class)
class OneDayShareTest : OneDayJobTest() {

    /** The services the app started, as Android runs them (Robolectric only records the start). */
    private val services = ArrayList<ServiceController<out Service>>()

    @After
    fun stopServices() {
        services.forEach { runCatching { it.destroy() } }
        services.clear()
    }

    /** The media framework knows which of the app's mp4 files have sound (MediaHost reads only length and size). */
    private fun hasAudio() {
        app.filesDir.walk().filter { it.isFile && it.extension == "mp4" }.forEach { f ->
            val p = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=index", "-of", "csv=p=0", f.absolutePath).start()
            val audio = p.inputStream.bufferedReader().readText().isNotBlank()
            p.waitFor()
            for (ds in listOf(DataSource.toDataSource(f.absolutePath), DataSource.toDataSource(app, Uri.fromFile(f)))) {
                ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, if (audio) "yes" else "no")
            }
        }
    }

    /** The device's active network: Wi-Fi, or (false) mobile data. */
    private fun network(wifi: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val type = if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    }

    /**
     * Android as the host of the app's own services: a started composition or upload service is
     * created and started, one that stopped itself or was stopped is destroyed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun hostServices() {
        val stopped = generateSequence { shadowOf(app).nextStoppedService }.map { it.component?.className }.toSet()
        services.filter { shadowOf(it.get()).isStoppedBySelf || it.get().javaClass.name in stopped }.forEach { it.destroy(); services.remove(it) }
        generateSequence { shadowOf(app).nextStartedService }.forEach { intent ->
            val type = intent.component?.className
            if (type == VideoCompositionService::class.java.name || type == VideoUploadService::class.java.name) {
                val running = services.firstOrNull { it.get().javaClass.name == type }
                if (running != null) running.startCommand(0, services.size + 1)
                else services += Robolectric.buildService(Class.forName(type) as Class<Service>, intent).create().startCommand(0, 1)
            }
        }
    }

    /** Waits (running the app's services) until [done] holds. */
    private fun waitWithServices(seconds: Int = 120, done: () -> Boolean) = waitUntil(seconds) { hostServices(); done() }

    private fun video(id: String): Video = db { it.videoDao!!.getVideo(id)!! }

    /** The invitations the stand-in server received for [video] (the server lives as long as the test class). */
    private fun invitations(video: Video) = server.state.odInvitations.filter { Http.str(it, "VideoId") == video.videoShareId }

    /** The story restored from the server. */
    private fun restored(): Video = db { it.videoDao!!.getAllVideo() }.map { it.video!! }.single { it.videoRestored }

    /** The view [id] in the first row of [list] that has one, after a layout pass. */
    private fun row(list: RecyclerView, id: Int): View? = rows(list, id).firstOrNull()

    /** The views [id] in the rows of [list], after a layout pass. */
    private fun rows(list: RecyclerView, id: Int): List<View> {
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(id) }
    }

    /** Harold's story recorded and opened on the share screen, with his recipient (Tom) loaded. */
    private fun shareScreen(): ShareStoryActivity {
        val edit = recordStory(resident = "harold")
        hasAudio()
        edit.findViewById<View>(R.id.shareButton).performClick()
        return tomLoaded(start(next(ShareStoryActivity::class.java)))
    }

    private fun tomLoaded(share: ShareStoryActivity): ShareStoryActivity {
        val list = loaded(share).findViewById<RecyclerView>(R.id.shareRecyclerView)
        waitUntil { (row(list, R.id.recipientTextView) as? TextView)?.text?.toString() == "tom.brooks@family.example" }
        return share
    }

    /** "Share" on the share screen; the app returns to the library. */
    private fun tapShare(share: ShareStoryActivity): Intent {
        share.findViewById<View>(R.id.shareButton).performClick()
        return next(UserLibraryActivity::class.java).also { start<UserLibraryActivity>(it) }
    }

    /** Shares Harold's story with Tom; returns its id and the library intent once invited. */
    private fun shareHaroldsStory(): Pair<String, Intent> {
        val share = shareScreen()
        val storyId = share.intent.getStringExtra("STORY_ID")!!
        val library = tapShare(share)
        waitWithServices { video(storyId).videoShareStatus == VideoShareStatus.Invited.name }
        return storyId to library
    }

    /** The story card of a library started with [intent] that opens the share screen (a shared or restored story). */
    private fun openCard(intent: Intent): Intent = openCardOf(intent, ShareStoryActivity::class.java)

    /** Taps the story cards of a library started with [intent] until one opens [type]. */
    private fun openCardOf(intent: Intent, type: Class<out Activity>): Intent {
        val library: UserLibraryActivity = start(intent)
        val stories = library.findViewById<RecyclerView>(R.id.storyRecyclerView)
        var opened: Intent? = null
        waitUntil {
            rows(stories, R.id.cardButton).forEach { it.performClick() }
            opened = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            opened != null
        }
        return opened!!
    }

    /** The share screen's options sheet (toolbar menu). */
    private fun options(share: ShareStoryActivity): Dialog {
        share.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menuShareOptions, 0)
        idle()
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Margaret's story on the server (a real mp4 in the stand-in's store), restored from the cloud
     * (drawer > Restore Stories) and opened from the library.
     */
    private fun openRestoredStory(): ShareStoryActivity {
        server.state.putObject("mystory-oneday", "videos/1/7d1c2a90/video.mp4", makeClip("restored.mp4", 4).readBytes(), "video/mp4", HashMap())
        // free space for the restore
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        val signedIn = signInOneDay()
        val library: UserLibraryActivity = start(signedIn)
        library.findViewById<View>(R.id.rl_nav_restore).performClick()
        val options: NavigationOptionsActivity = start(next(NavigationOptionsActivity::class.java))
        val restoreList = options.findViewById<RecyclerView>(R.id.restoreRecyclerView)
        // Margaret's (the stories this class shared from the app are listed too)
        var margaret: View? = null
        waitUntil { margaret = rows(restoreList, R.id.dateTextView).firstOrNull { "Margaret" in (it as TextView).text }; margaret != null }
        restoreList.findContainingItemView(margaret!!)!!.findViewById<View>(R.id.restoreStoryButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.option1Button).performClick()
        waitUntil(30) { db { it.videoDao!!.getAllVideo() }.any { it.video?.videoShareStatus == VideoShareStatus.Restored.name } && VideoAdapter.restoreProgressMap.isEmpty() }
        return loaded(start(openCard(signedIn)))
    }

    /** "Share" composes the story, uploads it, publishes it and invites Harold's recipient. */
    @Test
    fun shareAStory() {
        network(wifi = true)
        val storyId = shareHaroldsStory().first
        val shared = video(storyId)
        assertTrue(shared.videoShared && shared.isComposed && shared.videoUpload)
        // the composed story: the prompt card and the clip, a real mp4
        assertTrue(durationOf(File(shared.videoPath!!)) > 3.0)
        val published = server.state.odVideos.single { Http.str(it, "VideoId") == shared.videoShareId }
        val key = "mystory-oneday/" + Http.str(published, "VideoPath")
        assertEquals(File(shared.videoPath!!).length(), server.state.objects[key]?.bytes?.size?.toLong())
        assertTrue(server.state.objects.containsKey(key.replace("video.mp4", "thumbnail.jpeg")))
        // Restore lists the stories of the account's company and community
        assertEquals(listOf("1", "101"), listOf(Http.str(published, "CompanyID"), Http.str(published, "CommunityId")))
        val invitation = invitations(shared).single()
        assertEquals("2002", Http.str(invitation, "_memberId"))
        assertEquals(listOf("3503"), Http.strings(invitation.get("RecipientUserIds")))
    }

    /** On a shared story, "resend invite", Tom chosen, "Resend": the server resends his invitation. */
    @Test
    fun resendInvitations() {
        network(wifi = true)
        val (storyId, library) = shareHaroldsStory()
        val share = tomLoaded(start(openCard(library)))
        val list = share.findViewById<RecyclerView>(R.id.shareRecyclerView)
        row(list, R.id.resendCL)!!.performClick()
        // nobody chosen yet: nothing is sent
        share.findViewById<View>(R.id.shareButton).performClick()
        assertTrue(dialogShows(share.getString(R.string.shareStoryNeedRecipient)))
        tapInDialog(share.getString(R.string.alertOk))
        row(list, R.id.resendCheckBox)!!.performClick()
        share.findViewById<View>(R.id.shareButton).performClick()
        waitWithServices(30) { invitations(video(storyId)).size == 2 }
        val resent = invitations(video(storyId)).last()
        assertEquals(listOf("3503"), Http.strings(resent.get("RecipientUserIds")))
        assertTrue(Http.bool(resent, "IsVideoReShare"))
        waitUntil { video(storyId).videoShareStatus == VideoShareStatus.Invited.name && !video(storyId).resend }
    }

    /** On a published story (Margaret's, restored), "edit thumbnail", "update": the new thumbnail replaces the published one. */
    @Test
    fun changeTheThumbnailOfASharedStory() {
        network(wifi = true)
        val share = openRestoredStory()
        val storyId = share.intent.getStringExtra("STORY_ID")!!
        waitUntil { share.findViewById<View>(R.id.editThumbnailBtnShare).visibility == View.VISIBLE }
        share.findViewById<View>(R.id.editThumbnailBtnShare).performClick()
        val thumbnail: StoryThumbnailActivity = start(next(StoryThumbnailActivity::class.java))
        waitUntil { thumbnail.findViewById<View>(R.id.thumbnail_seekbar_ll).visibility == View.VISIBLE }
        thumbnail.findViewById<View>(R.id.updateThumbnailBtn).performClick()
        waitUntil(30) { thumbnail.isFinishing }
        val chosen = File(video(storyId).videoThumbnailPath!!)
        val published = server.state.odVideos.single { Http.str(it, "VideoId") == video(storyId).videoShareId }
        assertArrayEquals(chosen.readBytes(), server.state.objects["mystory-oneday/" + Http.str(published, "ThumbNailPath")]!!.bytes)
    }

    /** "save to gallery" on the options sheet: the story's video is written where the user picks. */
    @Test
    fun saveAStoryToTheGallery() {
        network(wifi = true)
        val share = openRestoredStory()
        options(share).findViewById<View>(R.id.saveToCameraRollTv).performClick()
        // the system's document picker, among the activities started so far
        var pick: Intent? = null
        waitUntil { pick = generateSequence { shadowOf(share).nextStartedActivityForResult?.intent }.firstOrNull { it.action == Intent.ACTION_CREATE_DOCUMENT }; pick != null }
        assertEquals("video/mp4", pick!!.type)
        // the documents app: the user picks a place in Movies
        val picked = File(app.cacheDir, "picked.mp4")
        val uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AMovies%2Fstory.mp4")
        shadowOf(app.contentResolver).registerOutputStream(uri, FileOutputStream(picked))
        shadowOf(share).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        assertArrayEquals(File(restored().restoredVideoPath).readBytes(), picked.readBytes())
        assertEquals(share.getString(R.string.save_to_gallery_sl2), ShadowToast.getTextOfLatestToast())
    }

    /** The options sheet of an unshared story switches it from Harold to marketing, and back to an untagged resident story. */
    @Test
    fun switchAStoryToMarketing() {
        network(wifi = true)
        val share = shareScreen()
        val storyId = share.intent.getStringExtra("STORY_ID")!!
        val toggle = options(share).findViewById<TextView>(R.id.shareForResidentTv)
        assertEquals(share.getString(R.string.share_for_marketing), toggle.text.toString())
        toggle.performClick()
        waitUntil { share.mVideo?.member?.name == "Sales and Marketing" && ShadowDialog.getLatestDialog()?.isShowing != true }
        assertEquals(ShareMode.Marketing.name, video(storyId).storyType)
        // no resident row and no recipients of Harold's any more
        val list = share.findViewById<RecyclerView>(R.id.shareRecyclerView)
        assertNull(row(list, R.id.residentCL))
        assertNull(row(list, R.id.recipientTextView))

        // back to a resident story, which now has no resident: it is not shared until one is tagged
        val back = options(share).findViewById<TextView>(R.id.shareForResidentTv)
        assertEquals(share.getString(R.string.share_for_resident), back.text.toString())
        back.performClick()
        waitUntil { row(list, R.id.createResidentCL) != null }
        assertEquals(ShareMode.Resident.name, video(storyId).storyType)
        share.findViewById<View>(R.id.shareButton).performClick()
        waitUntil { dialogShows(share.getString(R.string.shareStoryNeedTagTitle)) }
        assertTrue(server.state.odVideos.none { Http.str(it, "path")?.contains(storyId) == true })
    }

    /** A shared story is reused for a new share (a copy with its video), then deleted. */
    @Test
    fun reuseThenDeleteASharedStory() {
        network(wifi = true)
        val share = openRestoredStory()
        val reuse = options(share).findViewById<TextView>(R.id.shareForResidentTv)
        assertEquals(share.getString(R.string.reuse_video_for_new_share), reuse.text.toString())
        reuse.performClick()
        val library = next(UserLibraryActivity::class.java)
        val original = restored()
        val copy = db { it.videoDao!!.getAllVideo() }.map { it.video!! }.single { it.videoUniqueId != original.videoUniqueId }
        assertTrue(copy.videoCopied && copy.isComposed && !copy.videoShared)
        assertArrayEquals(File(original.restoredVideoPath).readBytes(), File(copy.videoPath!!).readBytes())

        val reopened = loaded(start(openCard(library)))
        assertEquals(original.videoUniqueId, reopened.intent.getStringExtra("STORY_ID"))
        options(reopened).findViewById<View>(R.id.deleteShareTv).performClick()
        clickDialog(R.id.tv_positive_md)
        next(UserLibraryActivity::class.java)
        assertNull(db { it.videoDao!!.getVideo(original.videoUniqueId) })
        assertFalse(File(FileUtils.getUniqueStoryPath("2001", original.videoUniqueId)).exists())
        assertTrue(File(copy.videoPath!!).exists())
    }

    /**
     * On mobile data a share is composed but not uploaded until the user allows cell data: the
     * share screen then asks, and "Use cellular" lets the upload, publication and invitation run.
     */
    @Test
    fun onMobileDataTheUploadWaitsUntilCellDataIsAllowed() {
        network(wifi = false)
        val share = shareScreen()
        val storyId = share.intent.getStringExtra("STORY_ID")!!
        val library = tapShare(share)
        waitWithServices { video(storyId).isComposed && video(storyId).videoShareStatus == VideoShareStatus.Rendered.name }
        hostServices()
        assertTrue(server.state.objects.keys.none { it.contains(storyId) })
        assertTrue(server.state.odVideos.none { Http.str(it, "path")?.contains(storyId) == true })

        // the story again (unshared: through the editor) and "Share"
        val edit: StoryEditActivity = start(openCardOf(library, StoryEditActivity::class.java))
        edit.findViewById<View>(R.id.shareButton).performClick()
        val again = tomLoaded(start(next(ShareStoryActivity::class.java)))
        again.findViewById<View>(R.id.shareButton).performClick()
        waitUntil { dialogShows(again.getString(R.string.use_cell_data)) }
        tapInDialog(again.getString(R.string.use_cellular))
        next(UserLibraryActivity::class.java)
        assertEquals("ON", getAllowedCellDataUpload(app.getPreferences()))
        waitWithServices { video(storyId).videoShareStatus == VideoShareStatus.Invited.name }
        assertEquals(listOf("3503"), Http.strings(invitations(video(storyId)).single().get("RecipientUserIds")))
    }
}
