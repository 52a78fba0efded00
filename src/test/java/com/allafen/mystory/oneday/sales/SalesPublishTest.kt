package com.allafen.mystory.oneday.sales

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewActivity
import com.allafen.mystory.oneday.sales.ui.selectmedia.importClip
import com.allafen.mystory.oneday.sales.ui.selectmedia.importInto
import com.allafen.mystory.stubs.server.Http
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import com.allafen.mystory.oneday.ui.MediaHost
import java.io.File
import android.Manifest
import android.content.Intent
import android.os.Environment
import android.provider.DocumentsContract
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.oneday.sales.ui.accounts.AccountsActivityTest
import com.allafen.mystory.oneday.sales.ui.selectmedia.SharedStorageDocuments
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowDialog
import java.util.zip.ZipInputStream

/**
 * The publishing jobs' steps (49 review and publish, 50 send to myself or my team): a video with an
 * imported clip goes from the edit screen to the review screen, which zips the clips, uploads
 * thumbnail and zip to the channel's upload path, has the stand-in compile it and invites the
 * chosen contacts.
 */
@Config(shadows = [MediaHost::class, PublishJobTest.ThumbnailHost::class])
abstract class PublishJobTest : SalesJobTest() {

    /**
     * The device's media framework makes a clip's thumbnail from its first frame (Robolectric's
     * makes none, and the app drops an empty thumbnail file): Debian's ffmpeg extracts it.
     */
    @Implements(ThumbnailUtils::class)
    class ThumbnailHost {
        companion object {
            @JvmStatic
            @Implementation
            fun createVideoThumbnail(filePath: String, @Suppress("UNUSED_PARAMETER") kind: Int): Bitmap? {
                val frame = File.createTempFile("frame", ".png")
                val p = ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-i", filePath, "-frames:v", "1", frame.path).redirectErrorStream(true).start()
                p.inputStream.readBytes()
                return if (p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0) BitmapFactory.decodeFile(frame.path) else null
            }
        }
    }

    /** The edit screen the recorder's close button opens once the imported clip is stored, then its Next: the review screen. */
    protected fun review(camera: Activity, videoId: String): ReviewActivity {
        val clips = SalesDatabase.getAppDataBase(app).getClipsDao()
        waitFor { background { clips.getClips(videoId) }.isNotEmpty() && camera.findViewById<View>(R.id.videoCloseButton).isShown }
        camera.findViewById<View>(R.id.videoCloseButton).performClick()
        return review(start<Activity>(nextActivity()))
    }

    /** The edit screen's Next: the review screen. */
    protected fun review(edit: Activity): ReviewActivity {
        waitFor { edit.findViewById<View>(R.id.rl_edit_video_next).isShown }
        edit.findViewById<View>(R.id.rl_edit_video_next).performClick()
        return start(nextActivity())
    }

    /** Publish, "Share" in the confirmation; waits for the compilation on the stand-in and gives it. */
    protected fun publish(review: ReviewActivity, channelUuid: String): com.google.gson.JsonObject {
        val publish = review.findViewById<View>(R.id.rl_publish)
        try {
            waitFor { publish.isEnabled }
        } catch (e: IllegalStateException) {
            throw AssertionError("Publish stays off; the review shows ${shownTexts(review)}")
        }
        publish.performClick()
        tapExactly(review.getString(R.string.share_button))
        // Under the stand-in's lock, so its request is wholly handled (the deliveries come after the compilation).
        waitFor(60) { synchronized(server.state) { server.state.compilations.any { Http.str(it, "channelUuid") == channelUuid } } }
        return server.state.compilations.last { Http.str(it, "channelUuid") == channelUuid }
    }

    /** The zip the compilation names, as the stand-in's S3 stores it: the clip entries it holds. */
    protected fun zipEntries(url: String): List<String> {
        val path = url.removePrefix(server.baseUrl + "/")
        val zip = server.state.getObject(path.substringBefore('/'), path.substringAfter('/'))!!
        val names = ArrayList<String>()
        ZipInputStream(zip.bytes.inputStream()).use { z -> generateSequence { z.nextEntry }.forEach { names.add(it.name) } }
        return names
    }

    /** Home, +, the [tile] type, no template, a clip imported in the recorder: the review screen of the new video. */
    protected fun customVideo(tile: String): ReviewActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = signInAt(MAPLE_GROVE)
        home.findViewById<View>(R.id.fab_notification).performClick()
        val types = start<Activity>(nextActivity())
        types.findViewById<RecyclerView>(R.id.rv_select_video).scrollToPosition(3)
        idle()
        click(types.window.decorView, tile)
        val templates = start<Activity>(nextActivity())
        templates.findViewById<View>(R.id.ll_no_template_btn).performClick()
        val cameraIntent = nextActivity()
        val videoId = cameraIntent.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID")!!
        val camera = start<Activity>(cameraIntent)
        importInto(camera)
        // a clip without a prompt goes straight to the edit screen
        waitFor { background { SalesDatabase.getAppDataBase(app).getClipsDao().getClips(videoId) }.isNotEmpty() }
        return review(start<Activity>(nextActivity()))
    }
}

/** A video for Peter Parsons with an imported clip, published from the review screen to his contacts. */
class SalesPublishTest : PublishJobTest() {

    private val peter = "5b0e9c1e-1111-4a7b-9d1e-000000000101"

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

    /** On the review screen, "Add new contact by mobile" with the number typed before the first name adds the contact to Peter's channel. */
    @Test
    fun reviewAddsAContactByMobileTypedBeforeTheFirstName() {
        val (camera, videoId) = importClip()
        val review = review(camera, videoId)
        val addContact = review.getString(R.string.add_contact)
        waitFor { addContact in shownTexts(review) }
        click(review.window.decorView, addContact)
        tapExactly(review.getString(R.string.add_new_contact_mobile))
        // the fields by their hints: the number first, then the first name
        fun field(hint: Int) = find(ShadowDialog.getLatestDialog().window!!.decorView) { it is EditText && it.hint?.toString() == review.getString(hint) } as EditText?
        waitFor { field(R.string.enter_mobile) != null }
        field(R.string.enter_mobile)!!.setText("5550104477")
        field(R.string.enter_first_name)!!.setText("Nina")
        tapExactly(review.getString(R.string.add))
        try {
            waitFor { synchronized(server.state) { server.state.access.any { Http.str(it, "channelUuid") == peter && Http.str(it, "username") == "5550104477" } } }
        } catch (e: IllegalStateException) {
            throw AssertionError("Nina's mobile is not on Peter's channel; the dialog in front shows ${ShadowDialog.getLatestDialog()?.window?.decorView?.texts()}")
        }
    }
}

/** Custom videos without a template, sent to myself or to my team (a class of its own: the stand-in's state is per class). */
class SendToSelfOrTeamTest : PublishJobTest() {

    /** An "Other" video without a template, recorded by import, sent to myself: compiled on my own (marketing) channel. */
    @Test
    fun salesUserSendsAVideoToThemself() {
        val review = customVideo("Other")

        val toSelf = review.findViewById<View>(R.id.rl_share_to_your_self)
        waitFor { toSelf.isShown }
        toSelf.performClick()
        tapExactly(review.getString(R.string.share_button))
        val me = AccountsActivityTest.SALES_UUID
        waitFor(60) {
            server.state.compilations.any { c -> server.state.channel(Http.str(c, "channelUuid"))?.let { Http.str(it, "type") == "marketing" && Http.str(it, "associatedEntityUuid") == me } == true }
        }
    }

    /** An Employee video sent to a team member picked from My Team: compiled on the internal channel, delivered to Casey. */
    @Test
    fun salesUserSendsAVideoToTheirTeam() {
        val review = customVideo("Employee")
        // the list lays out its rows (shownTexts measures the screen)
        waitFor { shownTexts(review).isNotEmpty() && find(review.window.decorView) { it.id == R.id.btn_add } != null }
        find(review.window.decorView) { it.id == R.id.btn_add }!!.performClick()
        tapExactly(review.getString(R.string.select_from_team_members))
        val request = shadowOf(review).nextStartedActivityForResult
        val team = start<Activity>(request.intent)
        waitFor { "Casey" in texts(team.window.decorView) }
        click(team.window.decorView, "Casey")
        waitFor { team.isFinishing }
        shadowOf(review).receiveResult(request.intent, shadowOf(team).resultCode, shadowOf(team).resultIntent)

        val channel = server.state.channels.last { Http.str(it, "type") == "internal" }
        val model = publish(review, Http.str(channel, "channelUuid")!!)
        val casey = server.state.access.first { Http.str(it, "channelUuid") == Http.str(channel, "channelUuid") && Http.str(it, "username") == "casey.cole@maplegrove.example" }
        assertTrue(model.toString(), Http.str(casey, "userUuid")!! in model.getAsJsonObject("notification").get("recipientUserUuids").toString())
    }
}
