package com.allafen.mystory.oneday.sales.ui.linkedinShare

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.LinkedinToken
import com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.SocialUser
import com.allafen.mystory.stubs.server.Http
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/**
 * Post a published video to LinkedIn. Nothing in the app starts LinkedInShareActivity (its
 * caller and the LinkedIn sign-in that hands out the member's token are not in the code), so the
 * screen is started with the intent its own code reads: the video ("model", as the sales API lists
 * it) and the signed-in LinkedIn member ("socialUser").
 */
class LinkedInShareTest : JobTest() {

    private fun open(token: String): Pair<LinkedInShareActivity, MyVideoResponseModelItem> {
        val media = synchronized(server.state) { server.state.media.first { Http.str(it, "externalShareUrl") != null } }
        val model = Gson().fromJson(Http.strip(media), MyVideoResponseModelItem::class.java)
        val member = server.state.linkedInMembers.first()
        val intent = Intent(app, LinkedInShareActivity::class.java)
            .putExtra("model", model)
            .putExtra("socialUser", SocialUser(Http.str(member, "id"), LinkedinToken(token)))
        return launch(LinkedInShareActivity::class.java, intent) to model
    }

    @Test
    fun postsTheVideoWithTheMessage() {
        val (screen, model) = open("AQX-stub-linkedin-sam-seller")
        screen.findViewById<EditText>(R.id.et_post).setText("Meet Peter and the Maple Grove team")
        screen.findViewById<View>(R.id.btn_post).performClick()

        waitUntil { screen.isFinishing }
        val post = synchronized(server.state) { server.state.linkedInPosts.last() }
        assertEquals("urn:li:person:sAm5eLl3r", Http.str(post, "author"))
        val share = post.getAsJsonObject("specificContent").getAsJsonObject("com.linkedin.ugc.ShareContent")
        assertEquals("Meet Peter and the Maple Grove team", Http.str(share.getAsJsonObject("shareCommentary"), "text"))
        assertEquals(model.externalShareUrl, Http.str(share.getAsJsonArray("media")[0].asJsonObject, "originalUrl"))
        assertEquals(app.getString(R.string.succes_linkedin), ShadowToast.getTextOfLatestToast())
    }

    /** LinkedIn refuses the member's token: the screen says so and stays open for another try. */
    @Test
    fun aRefusedTokenKeepsTheScreenOpen() {
        val (screen, _) = open("AQX-revoked")
        val posts = synchronized(server.state) { server.state.linkedInPosts.size }
        screen.findViewById<View>(R.id.btn_post).performClick()

        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_linkedin) }
        assertFalse(screen.isFinishing)
        assertEquals(posts, synchronized(server.state) { server.state.linkedInPosts.size })
    }
}
