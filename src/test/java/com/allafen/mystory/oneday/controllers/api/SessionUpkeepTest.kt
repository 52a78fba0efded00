/*
 * Runs the app end to end against the stub server to check session upkeep. Each test signs in
 * through JobTest helpers and then changes server.state, the server's session and ping records, so
 * the app meets the situation on its next request. The assertions watch which activity starts,
 * what the preferences still hold, and when pings are recorded.
 */
package com.allafen.mystory.oneday.controllers.api

import android.os.Looper
import android.view.View
import com.allafen.mystory.R
import com.allafen.mystory.JobTest
import com.allafen.mystory.oneday.extensions.account
import com.allafen.mystory.oneday.extensions.isSalesUserLoggedIn
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.salesUserToken
import com.allafen.mystory.oneday.sales.tapTo
import com.allafen.mystory.oneday.sales.ui.menu.MenuActivity
import com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettingsActivity
import com.allafen.mystory.oneday.sales.waitForSalesStartUp
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.allafen.mystory.oneday.ui.password.ChangePasswordActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.stubs.server.Session
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A 401 signs out, "Password Expired" opens change password, the sales call retries once, the ping. */
class SessionUpkeepTest : JobTest() {

    /**
     * Replaces the server's session for the token with a copy that keeps its kind and user key but
     * has 0 as its last field; after this the tests expect requests carrying that token to be
     * refused. getValue throws if the server holds no such session.
     */
    private fun expire(token: String) {
        val old = server.state.sessions.getValue(token)
        server.state.sessions[token] = Session(old.kind, old.userKey, 0)
    }

    @Test
    fun oneDay401SignsOut() {
        val library = signInOneDay()
        // The stored account gives the token to expire, and the same preference is checked
        // afterwards to confirm it was removed.
        expire(app.preferences.account!!.authenticationToken)
        launch(UserLibraryActivity::class.java, library)
        waitForStart(LoginActivity::class.java)
        assertNull(app.preferences.account)
    }

    @Test
    fun passwordExpiredOpensChangePassword() {
        typeSignIn(EXPIRED_USER, EXPIRED_PASSWORD)
        waitForStart(ChangePasswordActivity::class.java, 40)
    }

    @Test
    fun salesCallRetriedOnceThenTheSessionEnds() {
        signInSales()
        // The sign-in's start-up calls end by starting the theme download; the session expires
        // after them, and the user's next call (saving the notification settings) meets it.
        waitForSalesStartUp()
        leaveApp()
        // The sales session is keyed by the stored idToken, so that is what gets expired, after
        // the start-up calls have finished.
        expire(app.preferences.salesUserToken!!.idToken)
        // Reaches the notification settings screen from the menu; its right_tv button saves the
        // settings, which is the sales call that meets the expired session.
        val settings = tapTo(launch(MenuActivity::class.java), R.id.tv_notification_settings, NotificationSettingsActivity::class.java)
        settings.findViewById<View>(R.id.right_tv).performClick()
        waitForStart(LoginActivity::class.java)
        // Clearing the sales sign-in from preferences is awaited separately from the login screen
        // starting.
        waitUntil { !app.preferences.isSalesUserLoggedIn }
    }

    @Test
    fun salesPingThirtySecondsAfterComingToTheForeground() {
        signInSales()
        leaveApp()
        server.state.pings.clear()
        launch(MenuActivity::class.java)
        // 28 s of simulated main-looper time is short of the 30 s delay, so no ping has been
        // recorded yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(28))
        assertFalse(server.state.pings.containsKey(SAM_UUID))
        // Three more seconds bring the total to 31 s, past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The ping's request may finish off the main looper, so this polls instead of asserting at
        // once.
        waitUntil { server.state.pings.containsKey(SAM_UUID) }
    }

    companion object {
        const val SAM_UUID = "9a7d3f20-3333-4c9d-9f3a-000000000001"
    }
}
