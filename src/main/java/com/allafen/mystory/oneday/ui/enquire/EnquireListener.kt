package com.allafen.mystory.oneday.ui.enquire

import com.allafen.mystory.oneday.model.EnquireUserModel

/**
 * Told by EnquireAdapter when a contact's check box changes.
 */
interface EnquireListener {
    fun checkBoxTapped(state: Boolean, userModel: EnquireUserModel)
}
