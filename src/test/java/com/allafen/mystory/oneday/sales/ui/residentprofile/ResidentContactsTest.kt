/*
 * Removes a family contact from a resident's recipients: the resident is picked from the menu's
 * residents list, the profile is turned to its second page, and the contact's row opens the edit
 * screen, whose remove action is confirmed. The test waits until the server no longer has the
 * access entry joining the resident's channel to that username, then hands the result back and
 * waits until the list drops the contact but still shows the resident's own address.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.openMenu
import com.allafen.mystory.oneday.sales.rowWith
import com.allafen.mystory.oneday.sales.shownTexts
import com.allafen.mystory.oneday.sales.tapExactly
import com.allafen.mystory.oneday.sales.tapTo
import com.allafen.mystory.oneday.sales.waitToShow
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity
import com.allafen.mystory.stubs.server.Http
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** On a resident: the sales user removes a family contact from Walter Green's recipients; the server and the list drop it. */
class ResidentContactsTest : SalesJobTest() {

    /**
     * Channel uuid of the resident; together with dan it identifies the access entry that must
     * disappear.
     */
    private val walter = "5b0e9c1e-1111-4a7b-9d1e-000000000201"
    private val dan = "dan.green@family.example"

    @Test
    fun salesUserRemovesAResidentsContact() {
        val residents = tapTo(openMenu(), R.id.tv_residents, SelectProspectActivity::class.java)
        waitToShow(residents, "Walter Green")
        // The first row is clicked, so the resident has to be listed first.
        residents.findViewById<RecyclerView>(R.id.rv_prospect).getChildAt(0).performClick()
        val profile = launch(ResidentProfileActivity::class.java, waitForStart(ResidentProfileActivity::class.java))
        profile.findViewById<ViewPager>(R.id.viewpager_resident_profile).currentItem = 1

        rowWith(profile, R.id.rv_contacts_list, dan).performClick()
        val request = shadowOf(profile).nextStartedActivityForResult
        val edit = launch(EditContactActivity::class.java, request.intent)
        edit.findViewById<View>(R.id.tvRemoveContact).performClick()
        tapExactly(edit.getString(R.string.alertRemove))
        waitUntil { edit.isFinishing }
        waitUntil { server.state.access.none { Http.str(it, "channelUuid") == walter && Http.str(it, "username") == dan } }
        shadowOf(profile).receiveResult(request.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        waitUntil { dan !in shownTexts(profile) && "walter.green@residents.example" in shownTexts(profile) }
    }
}
