/*
 * Starts a new video from Home's floating button, picks Prospect, and checks the picker and the
 * intent it sends to SelectStoryActivity. The intent's ReviewModel carries the picked channel and
 * its contacts as the server has them. The first test also waits for Room to store a video under
 * the intent's video id. The second checks that the server's unsubscribed contact is listed in
 * blacklistedContacts and flagged in the contact list.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import android.app.Activity
import android.view.View
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** New video, Prospect: the community's prospects listed; a tap loads the prospect's contacts and opens the templates. */
class PickProspectJobTest : SalesJobTest() {

    @Test
    fun pickedProspectGoesToTemplatesWithItsContacts() {
        val home = signInAt(MAPLE_GROVE)
        home.findViewById<View>(R.id.fab_notification).performClick()
        val types = start<Activity>(nextActivity())
        click(types.window.decorView, "Prospect")
        val picker = start<Activity>(nextActivity())
        // Waits for both prospects so the resident check below runs on a loaded list.
        waitFor { texts(picker.window.decorView).containsAll(listOf("Peter Parsons", "Grace Hall")) }
        // A resident must not appear among prospects.
        assertEquals(false, texts(picker.window.decorView).contains("Walter Green"))

        click(picker.window.decorView, "Peter Parsons")
        val story = nextActivity()
        assertEquals(SelectStoryActivity::class.java.name, story.component!!.className)
        val review = story.getSerializableExtra("intent_extra_review_model") as ReviewModel
        assertEquals("Peter Parsons", review.channel?.title)
        // Compared as sets, so the order of the contacts is not part of the check.
        assertEquals(setOf("peter.parsons@prospect.example", "+1 555-555-0123"), review.contactsList!!.map { it.username }.toSet())
        val id = story.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID")!!
        // The cast to Any? makes the lambda's result nullable, so the != null test compiles
        // whatever getVideo declares.
        waitFor { background { SalesDatabase.getAppDataBase(app).videoDao.getVideo(id) as Any? } != null }
    }

    @Test
    fun unsubscribedContactIsFlagged() {
        val home = signInAt(MAPLE_GROVE)
        home.findViewById<View>(R.id.fab_notification).performClick()
        click(start<Activity>(nextActivity()).window.decorView, "Prospect")
        val picker = start<Activity>(nextActivity())
        waitFor { "Grace Hall" in texts(picker.window.decorView) }
        click(picker.window.decorView, "Grace Hall")
        val review = nextActivity().getSerializableExtra("intent_extra_review_model") as ReviewModel
        // Only the unsubscribed email is blacklisted.
        assertEquals(listOf("unsubscribed@family.example"), review.blacklistedContacts)
        // Maps each username to its flag. Both contacts must be present, and only the email is
        // marked unsubscribed.
        assertEquals(mapOf("+1 555-555-0124" to false, "unsubscribed@family.example" to true),
            review.contactsList!!.associate { it.username to it.hasUserUnsubscribed })
    }
}
