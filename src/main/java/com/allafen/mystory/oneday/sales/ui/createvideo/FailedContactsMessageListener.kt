/*
 * Responds to a tap on a clickable span by closing the alert dialog and passing the failed
 * invitations to showFailedContactsName.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.allafen.mystory.oneday.extensions.SpannableClickListener
import com.allafen.mystory.oneday.sales.model.InvitationModel

import kotlin.jvm.internal.Ref

class FailedContactsMessageListener(
    private val alertDialog: Ref.ObjectRef<AlertDialog?>,
    val activity: CreateVideoActivity,
    private val failedContacts: ArrayList<InvitationModel>
) : SpannableClickListener {
    override fun onClick(position: Int, view: View) {
        // The dialog is read from its box at click time; if the box is still null, no dismiss
        // happens.
        alertDialog.element?.dismiss()
        activity.showFailedContactsName(failedContacts)
    }
}
