/*
 * Callbacks the review screen raises when the user taps the thumbnail, a contact, an unsubscribed
 * contact, an add action, self-sharing, or a channel.
 */
package com.allafen.mystory.oneday.sales.ui.review

import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel

interface ReviewListener {
    fun tappedThumbnail()
    fun tappedContact(invitationModel: InvitationModel)
    fun tappedUnSubscribedContact(invitationModel: InvitationModel)
    fun tappedAddContacts()
    fun tappedAddProspect()
    fun tappedAddResident()
    fun tappedShareToYourSelf()
    fun tappedProspectOrResident(channel: Channel)
}
