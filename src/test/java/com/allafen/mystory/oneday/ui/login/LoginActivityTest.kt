/*
 * Robolectric tests of the login screen, where `typeSignIn`, `signInSales` and `launch` come from
 * JobTest. The OneDay sign-in sets the region spinner and pauses and resumes the screen before
 * submitting. It then checks the stored region, the stored account and the OneDay session. The
 * sales sign-in checks for a stored token and the sales session, with no OneDay session. The
 * "Contact us" test checks the mail intent that the link starts.
 */
package com.allafen.mystory.oneday.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.allafen.mystory.JobTest
import com.allafen.mystory.databinding.ActivityLoginBinding
import com.allafen.mystory.oneday.application.OnedayRegion
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.account
import com.allafen.mystory.oneday.extensions.isSalesUserLoggedIn
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.salesUserToken
import com.allafen.mystory.oneday.extensions.selectedRegion
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation

/** A OneDay user signs in in the region chosen; a sales user signs in through Cognito. */
class LoginActivityTest : JobTest() {

    @Test
    fun oneDayUserSignsInInTheChosenRegion() {
        // The block runs on the login binding before the credentials are submitted.
        typeSignIn(ONEDAY_USER, ONEDAY_PASSWORD) {
            it.salesRegionSpinner.setSelection(1)
            // Idling lets the spinner's selection listener run before the pause.
            shadowOf(Looper.getMainLooper()).idle()
            // The user opens another screen (e.g. Forgot password) and comes back: the login screen pauses and resumes
            val login = it.lifecycleOwner as LoginActivity
            // Pausing and resuming the activity checks that the chosen region survives the screen
            // going to the background and returning.
            ShadowInstrumentation.getInstrumentation().run { callActivityOnPause(login); callActivityOnResume(login) }
        }
        // The sign-in makes several server calls, so this wait allows 40 for the library to start.
        val library = waitForStart(UserLibraryActivity::class.java, 40)

        val prefs = app.preferences
        assertEquals(OnedayRegion.EU.name, prefs.selectedRegion)
        assertEquals(ONEDAY_USER, prefs.account!!.emailAddress)
        assertEquals(101, prefs.account!!.communityId)
        // A OneDay sign-in opens a OneDay session and does not mark a sales user as logged in.
        assertTrue(OneDayAccountSessionManager.getInstance().isUserLoggedIn())
        assertFalse(prefs.isSalesUserLoggedIn)
        // The library is launched from the intent the sign-in started.
        launch(UserLibraryActivity::class.java, library)
    }

    @Test
    fun salesUserSignsIn() {
        // `signInSales` signs in through Cognito and returns the intent for the home screen.
        val home = signInSales()

        val prefs = app.preferences
        assertTrue(prefs.isSalesUserLoggedIn)
        // The stored Cognito token must include an id token.
        assertNotNull(prefs.salesUserToken!!.idToken)
        assertEquals(SALES_USER, OneDayAccountSessionManager.getInstance().salesUser!!.userEmailAddress)
        assertFalse(OneDayAccountSessionManager.getInstance().isUserLoggedIn())
        launch(HomeActivity::class.java, home)
    }

    /** "Contact us" on the login screen writes to the company's contact address. */
    @Test
    fun contactUsOpensAMail() {
        val login = launch(LoginActivity::class.java)
        // The login layout uses data binding, so its binding is read back from the content view's
        // root child.
        DataBindingUtil.getBinding<ActivityLoginBinding>(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
            .salesContactUs.performClick()
        val mail = shadowOf(app).nextStartedActivity
        // ACTION_SENDTO with a bare "mailto:" URI is handled only by mail apps. The recipient
        // travels in EXTRA_EMAIL rather than in the URI.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertArrayEquals(arrayOf("contact@company.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }
}
