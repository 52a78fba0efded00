/*
 * Opens the account screen from the library drawer for a user whose server record is forced to
 * unverified, with no verification mail sent. The test checks the community, email and "send"
 * label the screen shows. It then confirms the send in the dialog and checks that the server
 * marked the mail as sent. The server record is the same JSON object the request handler changes,
 * so the flags are read straight from it.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.view.View
import android.widget.TextView
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class AccountJobTest : JobTest() {

    /** The account screen from the drawer shows the account and sends the verification email. */
    @Test
    fun accountSendsVerificationEmail() {
        // Resetting both flags makes the screen offer the send action, whatever an earlier test
        // left in the shared server state.
        val user = server.state.odUsers.first { it.get("UserId").asInt == 1001 }
        user.addProperty("IsVerified", false)
        user.addProperty("IsVerificationMailSent", false)
        val library = launch(UserLibraryActivity::class.java, signInOneDay())
        library.findViewById<View>(R.id.rl_nav_account).performClick()
        // waitForStart returns the intent the library started, and launch builds the options
        // activity from that intent.
        val options = launch(NavigationOptionsActivity::class.java, waitForStart(NavigationOptionsActivity::class.java))
        val verify = options.findViewById<TextView>(R.id.tv_account_verify_email)
        // The label is filled after the account loads, so the assertions wait for it to be shown
        // and non-empty.
        waitUntil { verify.isShown && verify.text.isNotEmpty() }
        assertEquals("Maple Grove", options.findViewById<TextView>(R.id.tv_account_community).text.toString())
        assertEquals(ONEDAY_USER, options.findViewById<TextView>(R.id.tv_account_email).text.toString())
        assertEquals(options.getString(R.string.send), verify.text.toString())

        options.findViewById<View>(R.id.ll_acount_verify_email).performClick()
        // the dialog's message also holds "send": tap the button whose text is exactly "Send"
        val buttons = ArrayList<View>()
        // This search collects every view under the dialog window whose text contains the string,
        // ignoring case, so the exact-match filter below is still needed.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(buttons, options.getString(R.string.send), View.FIND_VIEWS_WITH_TEXT)
        buttons.first { (it as TextView).text.toString() == options.getString(R.string.send) }.performClick()
        waitUntil { dialogShows("Verification email sent to $ONEDAY_USER") }
        assertTrue(user.get("IsVerificationMailSent").asBoolean)
    }
}
