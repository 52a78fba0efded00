/*
 * Callback that sets the prospect's preferred contact to the chosen email address, then passes the
 * prospect to SelectProspectActivity.createNewProspect to create it.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import com.allafen.mystory.oneday.sales.model.EmailAddress
import com.allafen.mystory.oneday.sales.model.SherpaContact

internal class SelectPreferredContactProspectEmailOption ( private val contact: SherpaContact,
                                                  private val email: EmailAddress,
                                                  private val activity: SelectProspectActivity) : (Boolean) -> Unit {
    override fun invoke(cancelled: Boolean) {
        contact.preferredContact = email.emailAddress
        activity.createNewProspect(contact)
    }

}
