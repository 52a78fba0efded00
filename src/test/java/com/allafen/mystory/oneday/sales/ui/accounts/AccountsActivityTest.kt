/*
 * Drives the account screen's rename flow from end to end. It checks that the new first name
 * reaches the stub server first, then the in-memory sales session, then the Room user table.
 * renameTo walks the menu to AccountsActivity and then to UserActivity, types the name, runs an
 * optional hook and waits for the edit screen to finish. serverUser reads the stub server's record
 * for SALES_UUID, and both tests assert against that record.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import android.view.View
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityAccountsBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.sales.binding
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.openMenu
import com.allafen.mystory.oneday.sales.shownTexts
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.stubs.server.Http
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** From the menu the sales user renames themself on the account screen; server, session and Room follow. */
class AccountsActivityTest : SalesJobTest() {

    /**
     * beforeSave runs after the name is typed and before the save tap. A test can use it to change
     * server state between the app loading the user and sending its update.
     */
    private fun renameTo(first: String, beforeSave: () -> Unit = {}): UserActivity {
        openMenu().findViewById<View>(R.id.cl_account).performClick()
        val accounts = launch(AccountsActivity::class.java, waitForStart(AccountsActivity::class.java))
        // An unformatted "%1$" in a shown text would mean a string resource was displayed without
        // its format argument.
        assertTrue(shownTexts(accounts).none { "%1\$" in it })
        accounts.binding<ActivityAccountsBinding>().clName.performClick()
        // The name row opens UserActivity for a result. Robolectric only records that intent, so
        // the test launches the screen itself from it.
        val request = shadowOf(accounts).nextStartedActivityForResult
        val user = launch(UserActivity::class.java, request.intent)
        user.findViewById<CesEditText>(R.id.etFirstNameEditContact).setText(first)
        beforeSave()
        user.findViewById<View>(R.id.right_tv).performClick()
        // The edit screen finishing marks the end of the save; reading the server before this
        // could see the old name.
        waitUntil { user.isFinishing }
        return user
    }

    /**
     * The !! makes a missing seeded user fail at this call rather than as a null inside an
     * assertion.
     */
    private fun serverUser() = server.state.salesUser(SALES_UUID)!!

    @Test
    fun salesUserChangesTheirName() {
        renameTo("Samuel")

        assertEquals("Samuel", Http.str(serverUser(), "firstname"))
        // The session is updated after the server responds, so it is polled rather than asserted
        // once.
        waitUntil { OneDayAccountSessionManager.instance.salesUser?.userFirstName == "Samuel" }
        // Room takes the user after the session, on the same background job.
        waitUntil { background { SalesDatabase.getAppDataBase(app).userDao.getAllUser().single().userFirstName } == "Samuel" }
    }

    /** Someone else changed the user meanwhile: the stale If-Match gets 409, the app reloads user/self and retries. */
    @Test
    fun staleUpdateIsRetriedAfterAConflict() {
        // Bumping modifiedEp on the server after the user was loaded makes the app's copy stale.
        // "Sammy" still landing on the server shows the update went through.
        renameTo("Sammy") { serverUser().addProperty("modifiedEp", 1_800_000_000_000) }

        assertEquals("Sammy", Http.str(serverUser(), "firstname"))
    }

    companion object {
        /**
         * The same uuid appears in NotificationSettingsActivityTest, and ProfilePhotoTest reads it
         * from here.
         */
        const val SALES_UUID = "9a7d3f20-3333-4c9d-9f3a-000000000001"
    }
}
