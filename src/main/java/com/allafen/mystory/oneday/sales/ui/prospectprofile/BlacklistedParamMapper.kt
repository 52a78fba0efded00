/*
 * Maps an invitation to its username: the username is kept as is when it passes isValidEmail, and
 * otherwise it is converted with nonFormattedMobileNo.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.sales.model.InvitationModel

/**
 * Object : [BlacklistedParamMapper]
 */
object BlacklistedParamMapper : (InvitationModel) -> CharSequence {
    override operator fun invoke(source: InvitationModel): CharSequence {
        // username!! throws a NullPointerException when the invitation has no username.
        return with(source.username!!) {
            if (isValidEmail()) {
                this
            } else {
                nonFormattedMobileNo()
            }
        }
    }
}
