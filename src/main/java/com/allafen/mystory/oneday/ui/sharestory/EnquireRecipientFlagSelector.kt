/*
 * Returns the recipient's isEnquireRecipient value as a comparable key, in the selector shape that
 * compareBy accepts.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.model.RecipientModel

object EnquireRecipientFlagSelector: (RecipientModel.Recipient) -> Comparable<*>? {
    override fun invoke(user: RecipientModel.Recipient): Comparable<*>? = user.isEnquireRecipient
}
