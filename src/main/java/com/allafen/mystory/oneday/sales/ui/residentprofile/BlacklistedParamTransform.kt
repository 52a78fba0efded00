package com.allafen.mystory.oneday.sales.ui.residentprofile

import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.sales.model.InvitationModel

// Shows an invitee by e-mail, or otherwise by the bare mobile number
val blacklistedParamTransform = { inv: InvitationModel ->
    val userName = inv.username!!
    if (userName.isValidEmail()) userName else userName.nonFormattedMobileNo()
}
