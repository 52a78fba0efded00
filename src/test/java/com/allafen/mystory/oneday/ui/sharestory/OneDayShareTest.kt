package com.allafen.mystory.oneday.ui.sharestory

import android.app.Service
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.service.VideoCompositionService
import com.allafen.mystory.oneday.controllers.service.VideoUploadService
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.OneDayJobTest
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.stubs.server.Http
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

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

    /** The device's active network: Wi-Fi, or (false) mobile data. */
    private fun network(wifi: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val type = if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    }

    /**
     * Android as the host of the app's own services: a started composition or upload service is
     * created and started, one that stopped itself is destroyed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun hostServices() {
        services.filter { shadowOf(it.get()).isStoppedBySelf }.forEach { it.destroy(); services.remove(it) }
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

    /** The view [id] in the first row of [list] that has one, after a layout pass. */
    private fun row(list: RecyclerView, id: Int): View? {
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(id) }
    }

    /** Harold's story recorded and opened on the share screen, with his recipient (Tom) loaded. */
    private fun shareScreen(): ShareStoryActivity {
        val edit = recordStory(resident = "harold")
        edit.findViewById<View>(R.id.shareButton).performClick()
        val share: ShareStoryActivity = start(next(ShareStoryActivity::class.java))
        val list = share.findViewById<RecyclerView>(R.id.shareRecyclerView)
        waitUntil { (row(list, R.id.recipientTextView) as? TextView)?.text?.toString() == "tom.brooks@family.example" }
        return share
    }

    /** Job 23: "Share" composes the story, uploads it, publishes it and invites Harold's recipient. */
    @Test
    fun shareAStory() {
        network(wifi = true)
        val share = shareScreen()
        val storyId = share.intent.getStringExtra("STORY_ID")!!
        share.findViewById<View>(R.id.shareButton).performClick()
        next(UserLibraryActivity::class.java)

        waitWithServices { video(storyId).videoShareStatus == VideoShareStatus.Invited.name }
        val shared = video(storyId)
        assertTrue(shared.videoShared && shared.isComposed && shared.videoUpload)
        // the composed story: clip plus the prompt card, a real mp4
        assertTrue(durationOf(File(shared.videoPath!!)) > 3.0)
        val published = server.state.odVideos.single { Http.str(it, "VideoId") == shared.videoShareId }
        val key = "mystory-oneday/" + Http.str(published, "VideoPath")
        assertEquals(File(shared.videoPath!!).length(), server.state.objects[key]?.bytes?.size?.toLong())
        val invitation = server.state.odInvitations.single()
        assertEquals("2002", Http.str(invitation, "_memberId"))
        assertEquals(listOf("3503"), Http.strings(invitation.get("RecipientUserIds")))
    }
}
