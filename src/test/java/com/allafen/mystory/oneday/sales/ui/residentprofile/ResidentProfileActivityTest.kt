/*
 * Opens a resident from the menu, starts a story for them and archives them. Starting the story
 * must carry the resident-story flag, and the edit screen must show no unformatted placeholder.
 * Archiving here is confirmed without a reason step and must set the server channel's status to
 * archived. Once the result is handed back, the profile's right button is hidden.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.tapExactly
import com.allafen.mystory.oneday.sales.openMenu
import com.allafen.mystory.oneday.sales.shownTexts
import com.allafen.mystory.oneday.sales.tapTo
import com.allafen.mystory.oneday.sales.waitToShow
import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectActivity
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import com.allafen.mystory.stubs.server.Http
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The sales user opens a resident's profile from the menu, starts a story for them and archives them. */
class ResidentProfileActivityTest : SalesJobTest() {

    private val walter = "5b0e9c1e-1111-4a7b-9d1e-000000000201"

    @Test
    fun salesUserManagesAResident() {
        val residents = tapTo(openMenu(), R.id.tv_residents, SelectProspectActivity::class.java)
        waitToShow(residents, "Walter Green")
        // The first row is clicked, so the resident has to be listed first.
        residents.findViewById<RecyclerView>(R.id.rv_prospect).getChildAt(0).performClick()
        val profile = launch(ResidentProfileActivity::class.java, waitForStart(ResidentProfileActivity::class.java))
        waitToShow(profile, "Walter Green")

        profile.findViewById<View>(R.id.iv_story).performClick()
        val story = waitForStart(SelectStoryActivity::class.java)
        assertTrue(story.getBooleanExtra("intent_from_resident_story", false))

        profile.findViewById<View>(R.id.right_tv).performClick()
        val request = shadowOf(profile).nextStartedActivityForResult
        val edit = launch(EditProspectActivity::class.java, request.intent)
        assertTrue(shownTexts(edit).none { "%1\$" in it })
        edit.findViewById<View>(R.id.tvArchiveProspect).performClick()
        tapExactly(edit.getString(R.string.archive))
        waitUntil { edit.isFinishing }
        assertEquals("archived", Http.str(server.state.channel(walter), "status"))
        // RESULT_OK is passed whatever result code the edit screen set.
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        assertEquals(View.GONE, profile.findViewById<View>(R.id.right_tv).visibility)
    }
}
