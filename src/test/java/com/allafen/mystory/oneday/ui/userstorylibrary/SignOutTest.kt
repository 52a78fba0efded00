/*
 * Signs in, opens the library and signs out through the drawer, confirming in the dialog. It then
 * waits for the login screen and checks three things: the library is finishing, the stored account
 * is gone and the session manager reports no user.
 */
package com.allafen.mystory.oneday.ui.userstorylibrary

import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.account
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.ui.login.LoginActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** "Sign out" in the library's drawer clears the account and returns to login. */
class SignOutTest : JobTest() {

    @Test
    fun signOutFromTheDrawer() {
        val library = launch(UserLibraryActivity::class.java, signInOneDay())
        library.findViewById<android.view.View>(R.id.rl_nav_sign_out).performClick()
        // The dialog button is found by its sign-out label, not by a view id.
        tapInDialog(app.getString(R.string.sign_out))

        waitForStart(LoginActivity::class.java)
        assertTrue(library.isFinishing)
        assertNull(app.preferences.account)
        assertFalse(OneDayAccountSessionManager.getInstance().isUserLoggedIn())
    }
}
