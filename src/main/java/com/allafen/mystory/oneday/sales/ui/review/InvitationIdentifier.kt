/*
 * Gives the text that identifies an invitation: its username if that passes the email check, else
 * the username in non-formatted mobile number form.
 */
package com.allafen.mystory.oneday.sales.ui.review

import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.sales.model.InvitationModel

internal object InvitationIdentifier : (InvitationModel) -> CharSequence {
    override fun invoke(it: InvitationModel): CharSequence {
        // A null username throws here, so every invitation passed in must have one.
        val username = it.username!!
        return if (username.isValidEmail()) username else username.nonFormattedMobileNo()
    }
}
