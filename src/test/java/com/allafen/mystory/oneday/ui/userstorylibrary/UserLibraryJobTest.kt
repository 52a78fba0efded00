/*
 * Signs in and polls, one after another, for three effects of opening the library: a dialog on
 * screen, the no-story text visible and the email-verified flag in preferences reading true. Each
 * waitUntil keeps polling until its condition holds, so the later checks may pass only after
 * asynchronous work has finished.
 */
package com.allafen.mystory.oneday.ui.userstorylibrary

import android.view.View
import android.widget.TextView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.isVerified
import com.allafen.mystory.oneday.ui.OneDayJobTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UserLibraryJobTest : OneDayJobTest() {

    /** The library opens after sign-in: empty state, the server's stories offered for restore, the email check stored. */
    @Test
    fun libraryOpensWithRestorePromptAndEmailCheck() {
        val library = signIn()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        waitUntil { library.findViewById<TextView>(R.id.noStoryTextView).visibility == View.VISIBLE }
        waitUntil { isVerified(getPreferences(library)) == true }
    }
}
