package com.allafen.mystory.oneday.sales

import android.app.Activity
import android.view.View
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewActivity
import com.allafen.mystory.oneday.sales.ui.selectmedia.importClip
import com.allafen.mystory.stubs.server.Http
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.util.zip.ZipInputStream

/**
 * Job 49 (review and publish) and job 50 (send to myself or my team): a video with an imported
 * clip goes from the edit screen to the review screen, which zips the clips, uploads thumbnail and
 * zip to the channel's upload path, has the stand-in compile it and invites the chosen contacts.
 */
class SalesPublishTest : SalesJobTest() {

    private val peter = "5b0e9c1e-1111-4a7b-9d1e-000000000101"

    /** The edit screen the recorder's close button opens once the imported clip is stored, then its Next: the review screen. */
    private fun review(camera: Activity, videoId: String): ReviewActivity {
        val clips = SalesDatabase.getAppDataBase(app).getClipsDao()
        waitFor { background { clips.getClips(videoId) }.isNotEmpty() && camera.findViewById<View>(R.id.videoCloseButton).isShown }
        println("DIAG clip thumb " + background { clips.getClips(videoId) }.map { it.clipThumbnailPath + " " + java.io.File(it.clipThumbnailPath ?: "").exists() })
        camera.findViewById<View>(R.id.videoCloseButton).performClick()
        val edit = start<Activity>(nextActivity())
        waitFor { edit.findViewById<View>(R.id.rl_edit_video_next).isShown }
        idle(); Thread.sleep(2000); idle()
        println("DIAG clip thumb2 " + background { clips.getClips(videoId) }.map { it.clipThumbnailPath + " " + java.io.File(it.clipThumbnailPath ?: "").exists() })
        println("DIAG video thumb " + background { SalesDatabase.getAppDataBase(app).videoDao.getVideo(videoId)?.videoThumbnailPath })
        edit.findViewById<View>(R.id.rl_edit_video_next).performClick()
        return start(nextActivity())
    }

    /** Publish, "Share" in the confirmation; waits for the compilation on the stand-in and gives it. */
    private fun publish(review: ReviewActivity, channelUuid: String): com.google.gson.JsonObject {
        val publish = review.findViewById<View>(R.id.rl_publish)
        try {
            waitFor { publish.isEnabled }
        } catch (e: IllegalStateException) {
            throw AssertionError("Publish stays off; the review shows ${shownTexts(review)}")
        }
        publish.performClick()
        tapExactly(review.getString(R.string.share_button))
        waitFor(60) { server.state.compilations.any { Http.str(it, "channelUuid") == channelUuid } }
        return server.state.compilations.last { Http.str(it, "channelUuid") == channelUuid }
    }

    /** The zip the compilation names, as the stand-in's S3 stores it: the clip entries it holds. */
    private fun zipEntries(url: String): List<String> {
        val path = url.removePrefix(server.baseUrl + "/")
        val zip = server.state.getObject(path.substringBefore('/'), path.substringAfter('/'))!!
        val names = ArrayList<String>()
        ZipInputStream(zip.bytes.inputStream()).use { z -> generateSequence { z.nextEntry }.forEach { names.add(it.name) } }
        return names
    }

    @Test
    fun reviewPublishesTheVideoToPetersContacts() {
        val (camera, videoId) = importClip()
        val review = review(camera, videoId)
        val model = publish(review, peter)

        val clipIds = background { SalesDatabase.getAppDataBase(app).getClipsDao().getClips(videoId) }.map { it.clipUniqueId }
        assertTrue(zipEntries(Http.str(model, "zippedFilePath")!!).let { names -> clipIds.all { id -> names.any { id in it } } })
        val media = server.state.media.last { Http.str(it, "channelUuid") == peter }
        val invited = server.state.events.filter { Http.str(it, "mediaUuid") == Http.str(media, "mediaUuid") }
        assertTrue(invited.toString(), invited.isNotEmpty())

        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        val home = nextActivity()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        start<Activity>(home)
        val uuid = Http.str(media, "mediaUuid")!!
        waitFor(30) { background { SalesDatabase.getAppDataBase(app).getMyVideosDao().getAllMyVideos(MAPLE_GROVE) }.any { it.mediaUuid == uuid } }
    }
}
