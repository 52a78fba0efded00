package com.allafen.mystory.oneday.sales.ui.resident

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * New video, Prospect, +: a prospect added by hand (name, email) is created on the server
 * and the video goes on to the templates with it (a resident's as a resident story); a contact
 * that another prospect already has answers with a conflict, and "Use existing prospect" takes
 * that prospect.
 */
class AddProspectByHandJobTest : SalesJobTest() {

    @Test
    fun prospectAddedByHandGoesToTemplates() {
        val create = openCreateProspect()
        val add = addProspect(create, "Nina", "New", "nina.new@prospect.example")
        waitFor { add.isFinishing }
        returnResult(create, add)
        waitFor { "Nina New" in texts(create.window.decorView) && create.findViewById<View>(R.id.rl_create_resident_next).isEnabled }
        assertTrue(server.state.channels.any { it.get("title").asString == "Nina New" })

        create.findViewById<View>(R.id.rl_create_resident_next).performClick()
        val story = nextActivity()
        assertEquals(SelectStoryActivity::class.java.name, story.component!!.className)
        val review = story.getSerializableExtra("intent_extra_review_model") as ReviewModel
        assertEquals("Nina New", review.channel?.title)
        assertEquals(listOf("nina.new@prospect.example"), review.contactsList!!.map { it.username })
    }

    /** The same for a resident: the video goes on as the resident's story. */
    @Test
    fun residentAddedByHandGoesOnAsAResident() {
        val create = openCreateProspect("Create new resident", "Resident")
        val add = addProspect(create, "Rita", "Rowe", "rita.rowe@family.example")
        waitFor { add.isFinishing }
        returnResult(create, add)
        waitFor { "Rita Rowe" in texts(create.window.decorView) && create.findViewById<View>(R.id.rl_create_resident_next).isEnabled }
        create.findViewById<View>(R.id.rl_create_resident_next).performClick()
        assertTrue(nextActivity().getBooleanExtra("intent_from_resident_story", false))
    }

    @Test
    fun takenContactOffersTheExistingProspect() {
        val create = openCreateProspect()
        val add = addProspect(create, "Pete", "P", "peter.parsons@prospect.example")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "Peter Parsons" in it } }
        click(ShadowDialog.getLatestDialog().window!!.decorView, "Use existing prospect")
        waitFor { add.isFinishing }
        assertEquals(true, shadowOf(add).resultIntent.getBooleanExtra("INTENT_EXTRA_IS_EXISTING_CHANNEL", false))
        returnResult(create, add)
        waitFor { "Peter Parsons" in texts(create.window.decorView) }
        assertEquals(0, server.state.channels.count { it.get("title").asString == "Pete P" })
    }

    /** The add screen: first and last name typed, the email entered in its dialog ("Add"), then Done. */
    private fun addProspect(create: Activity, first: String, last: String, email: String): Activity {
        val add = start<Activity>(nextActivity())
        add.findViewById<EditText>(R.id.et_prospect_first).setText(first)
        add.findViewById<EditText>(R.id.et_prospect_last).setText(last)
        idle()
        click(add.window.decorView, "Add email or mobile number")
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.cv_contact_input).setText(email)
        idle()
        click(input.window!!.decorView, "Add")
        click(add.window.decorView, "Done")
        return add
    }

    private fun returnResult(create: Activity, add: Activity) {
        shadowOf(create).receiveResult(add.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        idle()
    }
}
