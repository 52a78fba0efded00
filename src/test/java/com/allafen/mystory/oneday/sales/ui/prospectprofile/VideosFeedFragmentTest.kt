package com.allafen.mystory.oneday.sales.ui.prospectprofile

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.tapExactly
import com.allafen.mystory.oneday.sales.openProspect
import com.allafen.mystory.oneday.sales.rowWith
import com.allafen.mystory.oneday.sales.texts
import com.allafen.mystory.oneday.sales.ui.dialogs.ActionDialogFragment
import com.allafen.mystory.oneday.ui.player.RemotePlayerActivity
import com.allafen.mystory.stubs.server.Http
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/** On a prospect's video feed: comment, see who watched and resend to one and to all; watch the video. */
class VideosFeedFragmentTest : SalesJobTest() {

    private val video = "Welcome, Peter!"
    private val mediaUuid = "8c2f4e10-2222-4b8c-8e2f-000000000501"

    @Test
    fun salesUserCommentsSeesWhoWatchedAndResends() {
        val profile = openProspect("Peter Parsons")

        rowWith(profile, R.id.rv_videos_list, video).findViewById<View>(R.id.tv_reply).performClick()
        val row = rowWith(profile, R.id.rv_videos_list, video)
        row.findViewById<EditText>(R.id.et_reply_to_video).setText("Lovely to meet you")
        row.findViewById<View>(R.id.tv_reply_post).performClick()
        // Under the stand-in's lock, so its request is wholly handled (its event comes after the comment).
        waitUntil { synchronized(server.state) { server.state.comments.any { Http.str(it, "comment") == "Lovely to meet you" && Http.str(it, "_mediaUuid") == mediaUuid } } }

        val sentBefore = synchronized(server.state) { server.state.events.size }
        // The feed ignores row taps until the contacts are loaded; every tap after that fetches the
        // actions and shows one more dialog, so tap once, when the tap counts (repeated taps left a
        // second actions dialog in front of the Resend confirmation).
        val model = ViewModelProvider(profile).get(ProspectProfileViewModel::class.java)
        waitUntil { model.contactDetailsUpdated }
        rowWith(profile, R.id.rv_videos_list, video).findViewById<View>(R.id.cl_video_item).performClick()
        waitUntil { profile.supportFragmentManager.findFragmentByTag("dialog") is ActionDialogFragment }
        val actions = profile.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        waitUntil { actions.dialog?.isShowing == true }
        // A row shows the contact's name and status (Peter played the video); its tap offers resend to him alone.
        val rows = actions.requireView().findViewById<RecyclerView>(R.id.rv_actions)
        waitUntil { rows.childCount > 0 }
        val peter = (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Peter Parsons" in it.texts() }
        val played = peter.findViewById<ImageView>(R.id.iv_type3)
        assertNotNull(played.drawable)
        assertEquals(profile.getColor(R.color.color_played_action), played.imageTintList?.defaultColor)
        peter.performClick()
        tapExactly(profile.getString(R.string.resent_invite_to, "Peter"))
        tapExactly(profile.getString(R.string.resend))
        waitUntil { synchronized(server.state) { server.state.events.size > sentBefore } }
        assertEquals(listOf("peter.parsons@prospect.example"), synchronized(server.state) { server.state.events.drop(sentBefore).map { Http.str(it, "toUsername") } })
        tapExactly(profile.getString(R.string.alertOk))

        val sentToOne = synchronized(server.state) { server.state.events.size }
        rowWith(profile, R.id.rv_videos_list, video).findViewById<View>(R.id.cl_video_item).performClick()
        waitUntil { (profile.supportFragmentManager.findFragmentByTag("dialog") as? DialogFragment)?.takeIf { it !== actions }?.dialog?.isShowing == true }
        profile.supportFragmentManager.findFragmentByTag("dialog")!!.requireView().findViewById<View>(R.id.btn_resent_invites).performClick()
        tapExactly(profile.getString(R.string.resend))
        waitUntil { server.state.events.size > sentToOne }
    }

    @Test
    fun salesUserWatchesAPublishedVideo() {
        val profile = openProspect("Peter Parsons")

        rowWith(profile, R.id.rv_videos_list, video).findViewById<View>(R.id.cv_video_item).performClick()
        val play = waitForStart(RemotePlayerActivity::class.java)
        assertEquals(video, play.getStringExtra("intent_video_title"))
        assertEquals(server.state.media.first { Http.str(it, "mediaUuid") == mediaUuid }.get("masterUrl").asString,
            play.getStringExtra("intent_video_master_url"))
        launch(RemotePlayerActivity::class.java, play)
    }
}
