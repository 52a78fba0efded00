/*
 * Returns a recipient's sherpa first name as a comparable key, or null when there is no sherpa
 * contact model.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.model.RecipientModel

object SherpaRecipientFirstNameSelector: (RecipientModel.Recipient) -> Comparable<*>? {
    override fun invoke(user: RecipientModel.Recipient): Comparable<*>? {
        return user.sherpaContactModel?.firstName
    }
}
