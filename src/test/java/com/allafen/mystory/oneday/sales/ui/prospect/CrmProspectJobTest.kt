package com.allafen.mystory.oneday.sales.ui.prospect

import android.app.Activity
import com.allafen.mystory.oneday.sales.SalesJobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A prospect from the CRM (Maple Grove is linked to Sherpa): Helen Rivera's son has an
 * email and a mobile, so the mobile is chosen as his preferred contact; the CRM prospect is created
 * on the server and comes back to the create screen with its contacts.
 */
class CrmProspectJobTest : SalesJobTest() {

    @Test
    fun crmProspectWithPreferredContact() {
        val create = openCreateProspect("Select from CRM")
        val crm = start<Activity>(nextActivity())
        waitFor { texts(crm.window.decorView).any { "Helen" in it } }
        click(crm.window.decorView, "Helen Rivera") { "Helen" in it }
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && texts(ShadowDialog.getLatestDialog().window!!.decorView).any { "Mark" in it } }
        click(ShadowDialog.getLatestDialog().window!!.decorView, "+15555550141")
        waitFor { crm.isFinishing }
        shadowOf(create).receiveResult(crm.intent, shadowOf(crm).resultCode, shadowOf(crm).resultIntent)
        waitFor { texts(create.window.decorView).any { "Helen" in it } }

        val channel = server.state.channels.last { it.get("title")?.asString?.contains("Helen") == true }
        val uuid = channel.get("channelUuid").asString
        val usernames = server.state.access.filter { it.get("channelUuid")?.asString == uuid }.map { it.get("username")?.asString }
        assertTrue(usernames.toString(), "+15555550141" in usernames)
        assertEquals(false, "mark.rivera@family.example" in usernames)
    }
}
