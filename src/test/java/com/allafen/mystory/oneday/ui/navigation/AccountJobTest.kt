package com.allafen.mystory.oneday.ui.navigation

import android.view.View
import android.widget.TextView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.JobTestB
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountJobTest : JobTestB() {

    /** Job 30: the account screen from the drawer shows the account and sends the verification email. */
    @Test
    fun accountSendsVerificationEmail() {
        val user = server.state.odUsers.first { it.get("UserId").asInt == 1001 }
        user.addProperty("IsVerified", false)
        user.addProperty("IsVerificationMailSent", false)
        val library = start<UserLibraryActivity>(signIn())
        library.findViewById<View>(R.id.rl_nav_account).performClick()
        val options = start<NavigationOptionsActivity>(nextStarted()!!)
        val verify = options.findViewById<TextView>(R.id.tv_account_verify_email)
        assertTrue(waitFor { verify.isShown && verify.text.isNotEmpty() })
        assertEquals("Maple Grove", options.findViewById<TextView>(R.id.tv_account_community).text.toString())
        assertEquals("olivia.day@maplegrove.example", options.findViewById<TextView>(R.id.tv_account_email).text.toString())
        assertEquals(options.getString(R.string.send), verify.text.toString())

        options.findViewById<View>(R.id.ll_acount_verify_email).performClick()
        idle()
        clickDialog()
        assertTrue(waitFor { user.get("_verificationSentEp") != null })
        assertTrue(user.get("IsVerificationMailSent").asBoolean)
    }
}
