/*
 * Opens the prospects, residents, archived residents and team lists from one menu, each through
 * tapTo into SelectProspectActivity, and checks which names appear. shownOnceLoaded waits until
 * the given names show and returns the shown texts, which the negative checks then search. The
 * residents screen is reused at the end: its first row must open ResidentProfileActivity with the
 * resident's channel uuid.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.openMenu
import com.allafen.mystory.oneday.sales.shownTexts
import com.allafen.mystory.oneday.sales.tapTo
import com.allafen.mystory.oneday.sales.waitToShow
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** From the menu the sales user browses prospects, residents, archived residents and their team. */
class BrowseListsTest : SalesJobTest() {

    /**
     * An extension on SelectProspectActivity, so each list's wait-and-read is one call.
     */
    private fun SelectProspectActivity.shownOnceLoaded(vararg names: String) = waitToShow(this, *names)

    @Test
    fun salesUserBrowsesProspectsResidentsArchivedAndTeam() {
        val menu = openMenu()

        val prospects = tapTo(menu, R.id.tv_prospect, SelectProspectActivity::class.java)
        val prospectRows = prospects.shownOnceLoaded("Peter Parsons", "Grace Hall")
        assertFalse("an archived prospect is not listed", "Arthur Vance" in prospectRows)
        assertFalse("a resident is not listed", "Walter Green" in prospectRows)

        // The negative check runs only after the resident has shown, so an empty list cannot pass
        // it.
        val residents = tapTo(menu, R.id.tv_residents, SelectProspectActivity::class.java)
        assertFalse("Peter Parsons" in residents.shownOnceLoaded("Walter Green"))
        // The right button on the residents screen opens the archived list, marked by its screen
        // identifier extra.
        val archived = tapTo(residents, R.id.right_tv, SelectProspectActivity::class.java)
        assertEquals("ShowArchivedResident", archived.intent.getStringExtra("intent_extra_screen_identifier"))
        // The archived list is expected empty, so the test waits for the no-resident message
        // instead of a name.
        waitToShow(archived, archived.getString(R.string.no_resident))

        val team = tapTo(menu, R.id.tv_my_company, SelectProspectActivity::class.java)
        // Only requires that the two team names show and some text was read.
        assertTrue(team.shownOnceLoaded("Casey", "Cole").isNotEmpty())

        // The first row of the residents list is opened, and its click must start the resident
        // profile.
        residents.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_prospect).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val profile = waitForStart(ResidentProfileActivity::class.java)
        assertEquals("5b0e9c1e-1111-4a7b-9d1e-000000000201", profile.getStringExtra("INTENT_EXTRA_CHANNEL_UUID"))
    }
}
