/*
 * Row taps the create-video adapter reports to its screen; CreateVideoActivity handles each one.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import com.allafen.mystory.oneday.sales.model.InvitationModel

interface CreateVideoListener {
    fun tappedSelectFromPreset()
    fun tappedClear()
    fun tappedSendVideoToYourself()
    fun tappedAddContacts()
    fun tappedAddProspect()
    fun tappedContact(invitationModel: InvitationModel)
}
