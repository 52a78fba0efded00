/*
 * Callback for taps on the add prospect, resident and contacts actions and on a contact.
 */
package com.allafen.mystory.oneday.sales.ui.resident

import com.allafen.mystory.oneday.sales.model.InvitationModel

interface CreateResidentListener {
    fun tappedAddProspect()
    fun tappedAddResident()
    fun tappedAddContacts()
    fun tappedContactItem(invitationModel: InvitationModel)
}
