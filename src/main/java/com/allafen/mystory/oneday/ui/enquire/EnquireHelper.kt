/*
 * Keeps selected users and recipients in singleton lists shared by all callers for the process
 * lifetime.
 */
package com.allafen.mystory.oneday.ui.enquire

import com.allafen.mystory.oneday.model.EnquireUserModel
import com.allafen.mystory.oneday.model.RecipientModel
import java.util.ArrayList

object EnquireHelper {
    var selectedUsers: ArrayList<EnquireUserModel> = arrayListOf()
    var selectedRecipients: ArrayList<RecipientModel.Recipient> = arrayListOf()

    /**
     * Empties both current lists in place, so any caller holding those list objects sees them
     * empty.
     */
    fun clearAll() {
        selectedUsers.clear()
        selectedRecipients.clear()
    }
}
