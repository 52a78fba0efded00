/*
 * Runs the forgot-password flow from the login screen twice, once with the sales user's email and
 * once with the OneDay user's. askForReset types the email, waits for the button to enable,
 * submits, and confirms the success dialog, which finishes the screen. The server state keeps a
 * separate list of reset requests for each backend, so each list must hold exactly the one email
 * routed to it.
 */
package com.allafen.mystory.oneday.ui.password

import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityLoginBinding
import com.allafen.mystory.oneday.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** "Forgot Password" on the login screen asks the sales platform or the OneDay server for a reset. */
class PasswordForgotActivityTest : JobTest() {

    private fun askForReset(email: String) {
        val login = launch(LoginActivity::class.java)
        // The binding is taken from the first child of the content view; the !! fails if the login
        // layout was not inflated through data binding.
        DataBindingUtil.getBinding<ActivityLoginBinding>(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
            .salesForgotPasswordTv.performClick()
        val forgot = launch(PasswordForgotActivity::class.java, waitForStart(PasswordForgotActivity::class.java))
        forgot.findViewById<EditText>(R.id.et_forgot_password).setText(email)
        // The button is enabled only after the typed email has been taken in, so clicking earlier
        // would do nothing.
        waitUntil { forgot.findViewById<android.view.View>(R.id.forgotPasswordBtn).isEnabled }
        forgot.findViewById<android.view.View>(R.id.forgotPasswordBtn).performClick()
        waitUntil { dialogShows(app.getString(R.string.forgot_password_success_message)) }
        tapInDialog(app.getString(R.string.alertOk))
        assertTrue(forgot.isFinishing)
    }

    @Test
    fun salesAndOneDayUsersGetAReset() {
        askForReset(SALES_USER)
        // An exact single-element list also shows that the sales request did not reach the OneDay
        // list.
        assertEquals(listOf(SALES_USER), server.state.salesPasswordResets)
        askForReset(ONEDAY_USER)
        assertEquals(listOf(ONEDAY_USER), server.state.odPasswordResets)
    }
}
