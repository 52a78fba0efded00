/*
 * Checks the menu's outbound links and its sign-out. tap clicks a view and returns the intent the
 * app started next. Each link is then checked as an ACTION_VIEW on its URL, and contact support as
 * a wrapped ACTION_SEND to the support address. Sign-out is confirmed in a dialog and must reach
 * LoginActivity with the sales token and the logged-in flag cleared.
 */
package com.allafen.mystory.oneday.sales.ui.menu

import android.content.Intent
import android.net.Uri
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.isSalesUserLoggedIn
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.salesUserToken
import com.allafen.mystory.oneday.sales.waitForSalesStartUp
import com.allafen.mystory.oneday.ui.login.LoginActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The menu's help, policy and support links, and sign out. */
class MenuActivityTest : JobTest() {

    /**
     * Reads the application's shadow, so activities started from any context in the app are seen.
     */
    private fun tap(menu: MenuActivity, id: Int): Intent {
        menu.findViewById<android.view.View>(id).performClick()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun helpAndPolicyLinksOpen() {
        signInSales()
        val menu = launch(MenuActivity::class.java)
        // Each pair is a menu row id and the URL its tap must open.
        for ((id, url) in listOf(
            R.id.tv_support to "https://kb.app-vendor.example/senior-living-4-0",
            R.id.tv_terms to "https://www.app-vendor.example/terms-and-conditions",
            R.id.tv_privacy to "https://app-vendor.example/privacy-policy"
        )) {
            val view = tap(menu, id)
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(Uri.parse(url), view.data)
        }
        // The mail intent arrives inside EXTRA_INTENT, as a chooser carries it, so the ACTION_SEND
        // is unwrapped before its checks.
        val mail = tap(menu, R.id.tv_contact_support).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun signOutClearsTheSalesSession() {
        signInSales()
        // The sign-in's start-up calls end by starting the theme download: a late one after the
        // sign-out meets the cleared token, and its retry may store a token again.
        waitForSalesStartUp()
        val menu = launch(MenuActivity::class.java)
        menu.findViewById<android.view.View>(R.id.tv_sign_out).performClick()
        // Sign-out proceeds only after the dialog's confirm button is tapped.
        tapInDialog(app.getString(R.string.sign_out))

        waitForStart(LoginActivity::class.java)
        // Preferences may clear after LoginActivity starts, so the flag is polled. The two asserts
        // then check that the token is null and the flag stays false.
        waitUntil { !app.preferences.isSalesUserLoggedIn }
        assertNull(app.preferences.salesUserToken)
        assertFalse(app.preferences.isSalesUserLoggedIn)
    }
}
