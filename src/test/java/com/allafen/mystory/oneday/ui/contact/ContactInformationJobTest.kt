/*
 * One test signs in as a OneDay user and edits the phone number on the Contact Information screen,
 * reached from the drawer's account options. It checks that the server's contact record holds the
 * new number. It also checks that the end-card image written to CONTACT_INFO_IMAGE_PATH is 1280 by
 * 720 pixels.
 */
package com.allafen.mystory.oneday.ui.contact

import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.extensions.contactInfo
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.ui.navigation.NavigationOptionsActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class ContactInformationJobTest : JobTest() {

    /** Account > Contact Information saves the card on the server and renders the 1280x720 end card. */
    @Test
    fun contactInformationSavesEndCard() {
        val library = launch(UserLibraryActivity::class.java, signInOneDay())
        // The sign-in fetches the contact card in the background; the screen shows the stored one
        waitUntil { app.preferences.contactInfo != null }
        library.findViewById<View>(R.id.rl_nav_account).performClick()
        // `waitForStart` returns the intent that the account tap started, and `launch` builds that
        // screen from it.
        val options = launch(NavigationOptionsActivity::class.java, waitForStart(NavigationOptionsActivity::class.java))
        options.findViewById<View>(R.id.ll_contact_information).performClick()
        val contact = launch(ContactInformationActivity::class.java, waitForStart(ContactInformationActivity::class.java))
        val phone = contact.findViewById<EditText>(R.id.et_contact_phone)
        // The field starts with the number from the contact card fetched at sign-in.
        assertEquals("+12175550100", phone.text.toString())
        phone.setText("+12175550199")
        // The top bar's right text is the save action. The screen finishes once the card has been
        // saved.
        contact.findViewById<View>(R.id.right_tv).performClick()
        waitUntil { contact.isFinishing }
        // The server keeps one contact record per user, and 1001 is the signed-in user's id.
        val saved = server.state.odContactInfo.first { it.get("UserId").asInt == 1001 }
        assertEquals("+12175550199", saved.get("PhoneNumber").asString)
        // The end card is rendered from the saved details, and only its size is checked.
        val image = BitmapFactory.decodeFile(AppConstants.CONTACT_INFO_IMAGE_PATH)
        assertEquals(1280, image.width)
        assertEquals(720, image.height)
    }
}
