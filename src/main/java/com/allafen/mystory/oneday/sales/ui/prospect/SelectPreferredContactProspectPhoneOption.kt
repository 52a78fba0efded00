/*
 * Callback that sets the prospect's preferred contact to the chosen phone number and then passes
 * the prospect to SelectProspectActivity.createNewProspect.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import com.allafen.mystory.oneday.sales.model.PhoneNumber
import com.allafen.mystory.oneday.sales.model.SherpaContact

internal class SelectPreferredContactProspectPhoneOption (
    private val contact: SherpaContact,
    private val phone: PhoneNumber,
    private val activity: SelectProspectActivity
) : (Boolean) -> Unit {

    override fun invoke(cancelled: Boolean) {
        contact.preferredContact = phone.phoneNumber
        activity.createNewProspect(contact)
    }
}
