/*
 * Returns a recipient's enquire last name as a comparable key, or null when there is no enquire
 * user model.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.model.RecipientModel

object EnquireRecipientLastNameSelector: (RecipientModel.Recipient) -> Comparable<*>? {
    override fun invoke(user: RecipientModel.Recipient): Comparable<*>? = user.enquireUserModel?.lastName
}
