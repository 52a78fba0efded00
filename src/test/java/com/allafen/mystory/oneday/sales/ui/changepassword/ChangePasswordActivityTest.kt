/*
 * Signs in as the sales user, fills the current, new and confirm fields on ChangePasswordActivity,
 * and taps the navigation bar's right button. It then waits for the screen to finish and for the
 * stub server's record for SALES_USER to hold the new password.
 */
package com.allafen.mystory.oneday.sales.ui.changepassword

import android.widget.EditText
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import org.junit.Test

/** The account's change-password screen updates the password through Amplify/Cognito. */
class ChangePasswordActivityTest : JobTest() {

    @Test
    fun salesUserChangesPassword() {
        signInSales()
        val screen = launch(ChangePasswordActivity::class.java)
        screen.findViewById<EditText>(R.id.et_current_password).setText(SALES_PASSWORD)
        screen.findViewById<EditText>(R.id.et_new_password).setText("Sales#2025")
        screen.findViewById<EditText>(R.id.et_verify_password).setText("Sales#2025")
        // right_tv is looked up inside nav_layout so the tap hits the navigation bar's button.
        screen.findViewById<android.view.View>(R.id.nav_layout).findViewById<android.view.View>(R.id.right_tv).performClick()

        val sam = server.state.salesUsers.first { it.get("username").asString == SALES_USER }
        waitUntil { screen.isFinishing }
        // The server record changes asynchronously, so its stored password is polled rather than
        // read once.
        waitUntil { sam.get("_password").asString == "Sales#2025" }
    }
}
