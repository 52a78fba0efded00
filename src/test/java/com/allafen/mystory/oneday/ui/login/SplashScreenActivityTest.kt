/*
 * Exercises the launcher activity's two outcomes against the test server's state, using the
 * launch, wait and sign-in helpers inherited from JobTest. When the server reports a forced
 * update, the splash screen shows a dialog that cannot be cancelled, stays open and starts nothing
 * until its positive button opens the store page for this package. The flag is cleared in finally
 * so it does not leak into later tests. Without the flag, a launch with no stored sign-in goes to
 * login, and a launch after signInOneDay goes to the user library.
 */
package com.allafen.mystory.oneday.ui.login

import android.content.Intent
import android.net.Uri
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The launcher checks for a forced update, then routes by the stored sign-in. */
class SplashScreenActivityTest : JobTest() {

    /**
     * Resolved from the package manager on each access; the !! fails the test if the manifest
     * declares no launcher activity.
     */
    private val launcher get() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Test
    fun forcedUpdateBlocksWithItsDialog() {
        server.state.forceUpdate.addProperty("isForceUpdate", true)
        try {
            val splash = launch(SplashScreenActivity::class.java, launcher)
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            waitUntil(3) { true }
            val dialog = ShadowDialog.getLatestDialog()
            assertFalse(shadowOf(dialog).isCancelable)
            assertFalse(splash.isFinishing)
            // An empty queue of started activities shows that the dialog blocks routing instead of
            // showing over a screen the app has already moved to.
            assertNull(shadowOf(app).nextStartedActivity)

            dialog.findViewById<android.view.View>(R.id.tv_positive_md).performClick()
            val store = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals(Uri.parse("market://details?id=${app.packageName}"), store.data)
        } finally {
            // The server state is shared by the test class, so the flag is switched back even when
            // an assertion above fails.
            server.state.forceUpdate.addProperty("isForceUpdate", false)
        }
    }

    @Test
    fun routesToLoginThenToTheSignedInUsersScreen() {
        launch(SplashScreenActivity::class.java, launcher)
        waitForStart(LoginActivity::class.java)
        signInOneDay()
        launch(SplashScreenActivity::class.java, launcher)
        waitForStart(UserLibraryActivity::class.java)
    }
}
