/*
 * Changes the password of the signed-in user from the change-password screen, opened as if from
 * the drawer's account screen. After submitting, the test waits until the server record holds the
 * new password and the stored session carries a token different from the one before. This shows
 * that the app signed in again with the new password. Confirming the success dialog finishes the
 * screen, and the account email stays the same.
 */
package com.allafen.mystory.oneday.ui.password

import android.content.Intent
import android.widget.EditText
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.account
import com.allafen.mystory.oneday.extensions.preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** From the drawer's account screen, the password changes and the session signs in again with it. */
class ChangePasswordActivityTest : JobTest() {

    @Test
    fun oneDayUserChangesPassword() {
        signInOneDay()
        // The token is captured before the change so that a re-sign-in can be detected as a
        // different token.
        val oldToken = app.preferences.account!!.authenticationToken
        // The PARENT_ACTIVITY extra tells the screen which activity it was opened from.
        val intent = Intent(app, ChangePasswordActivity::class.java).putExtra("PARENT_ACTIVITY", "NavigationOptionsActivity")
        val screen = launch(ChangePasswordActivity::class.java, intent)
        screen.findViewById<EditText>(R.id.oldPasswordEditText).setText(ONEDAY_PASSWORD)
        screen.findViewById<EditText>(R.id.newPasswordEditText).setText("NewDay2025")
        screen.findViewById<EditText>(R.id.confirmPasswordEditText).setText("NewDay2025")
        screen.findViewById<android.view.View>(R.id.changePasswordButton).performClick()

        val olivia = server.state.odUsers.first { it.get("Email").asString == ONEDAY_USER }
        // Both conditions are awaited together, because the server update and the new session
        // token arrive at different times.
        waitUntil { olivia.get("_password").asString == "NewDay2025" && app.preferences.account!!.authenticationToken != oldToken }
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        tapInDialog(app.getString(R.string.alertOk))
        assertTrue(screen.isFinishing)
        assertEquals(ONEDAY_USER, app.preferences.account!!.emailAddress)
        assertNotEquals(oldToken, app.preferences.account!!.authenticationToken)
    }
}
