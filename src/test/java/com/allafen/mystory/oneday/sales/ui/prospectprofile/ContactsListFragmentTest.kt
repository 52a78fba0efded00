/*
 * Drives a prospect profile's recipients tab. It checks through ProspectProfileViewModel that the
 * unsubscribed contact is flagged, adds an email contact through the add dialog, and confirms it
 * in the server's access list. It then opens EditContactActivity, removes the contact, and checks
 * it is gone. onServer is the check in both directions, matching the prospect's channel uuid and
 * the new email. A second test rotates with the add sheet open and expects the rebuilt screen to
 * list recipients without the sheet.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.tapExactly
import com.allafen.mystory.oneday.sales.openProspect
import com.allafen.mystory.oneday.sales.rowWith
import com.allafen.mystory.oneday.sales.shownTexts
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.stubs.server.Http
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** On a prospect's recipients tab the sales user sees the unsubscribed contact flagged, adds a contact by email, then removes it. */
class ContactsListFragmentTest : SalesJobTest() {

    /**
     * Channel uuid of the prospect opened by name in both tests; onServer matches access records
     * on it.
     */
    private val grace = "5b0e9c1e-1111-4a7b-9d1e-000000000102"
    private val nina = "nina.hall@family.example"

    /**
     * Depth-first walk returning every EditText under root in child order; any other non-group
     * view adds nothing. The field indexes used below rely on this order.
     */
    private fun editTexts(root: View): List<EditText> = if (root is EditText) listOf(root) else
        (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { editTexts(g.getChildAt(it)) } } ?: emptyList()

    /**
     * True when any access record ties this channel to the new email.
     */
    private fun onServer() = server.state.access.any { Http.str(it, "channelUuid") == grace && Http.str(it, "username") == nina }

    @Test
    fun salesUserAddsAndRemovesAContact() {
        val profile = openProspect("Grace Hall")
        // Page 1 of the profile pager is the recipients tab.
        profile.findViewById<ViewPager>(R.id.viewpager_prospect_profile).currentItem = 1
        // The provider is scoped to the activity, so it returns the activity's ViewModel instance
        // rather than a fresh one.
        val model = ViewModelProvider(profile)[ProspectProfileViewModel::class.java]
        // contactList is read only after contactDetailsUpdated reports the load.
        waitUntil { model.contactDetailsUpdated }
        assertTrue(model.contactList.first { it.username == "unsubscribed@family.example" }.hasUserUnsubscribed)

        rowWith(profile, R.id.rv_contacts_list, "Ben Hall")
        profile.findViewById<View>(R.id.btn_add_contact).performClick()
        tapExactly(profile.getString(R.string.add_new_contact_email))
        var fields = emptyList<EditText>()
        // fields is reassigned inside the wait, so it keeps the last read once the dialog shows
        // three fields.
        waitUntil { fields = editTexts(ShadowDialog.getLatestDialog().window!!.decorView); fields.size == 3 }
        // Index 0 takes the first name and index 2 the email; the middle field is left empty.
        fields[0].setText("Nina")
        fields[2].setText(nina)
        tapExactly(profile.getString(R.string.add))
        waitUntil { onServer() }

        rowWith(profile, R.id.rv_contacts_list, "Nina").performClick()
        // The row opens EditContactActivity for a result; the test launches that screen from the
        // recorded intent.
        val request = shadowOf(profile).nextStartedActivityForResult
        val edit = launch(EditContactActivity::class.java, request.intent)
        // Same unformatted-placeholder check as on the account screen.
        assertTrue(shownTexts(edit).none { "%1\$" in it })
        edit.findViewById<View>(R.id.tvRemoveContact).performClick()
        tapExactly(edit.getString(R.string.alertRemove))
        // The edit screen finishes after the removal, so the server check below runs after the
        // request.
        waitUntil { edit.isFinishing }
        assertFalse(onServer())
    }

    /** Turned with the add sheet open, the profile closes the sheet and its restored recipients tab lists them again. */
    @Test
    fun recipientsStayListedWhenTurnedWithTheAddSheetOpen() {
        val profile = openProspect("Grace Hall")
        profile.findViewById<ViewPager>(R.id.viewpager_prospect_profile).currentItem = 1
        rowWith(profile, R.id.rv_contacts_list, "Ben Hall")
        profile.findViewById<View>(R.id.btn_add_contact).performClick()
        // Polled until the add sheet's email option is showing, so the rotation happens with the
        // sheet open.
        waitUntil { dialogShows(profile.getString(R.string.add_new_contact_email)) }

        val turned = rotate(profile)
        turned.findViewById<ViewPager>(R.id.viewpager_prospect_profile).currentItem = 1
        rowWith(turned, R.id.rv_contacts_list, "Ben Hall")
        // The old activity's string is used for the check; the resource text is the same after
        // rotation.
        assertFalse(dialogShows(profile.getString(R.string.add_new_contact_email)))
    }
}
