/*
 * Handles a tap on a clickable span: it closes the dialog held in the shared reference, then asks
 * the activity to list the contacts that failed.
 */
package com.allafen.mystory.oneday.sales.ui.resident

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.allafen.mystory.oneday.extensions.SpannableClickListener
import com.allafen.mystory.oneday.sales.model.InvitationModel
import kotlin.jvm.internal.Ref

internal class ContactsFailedClickListener(
    private val alertDialog: Ref.ObjectRef<AlertDialog>,
    private val activity: CreateResidentActivity,
    private val failedContacts: ArrayList<InvitationModel>
) : SpannableClickListener {

    override fun onClick(position: Int, view: View) {
        // The reference is read at click time, so the dialog dismissed is whichever one was stored
        // after this listener was made.
        alertDialog.element?.dismiss()
        activity.showFailedContactsName(failedContacts)
    }
}
