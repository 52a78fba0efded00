/*
 * Click handler for a text span that closes the alert held in a shared reference, then asks the
 * review activity to show the names of the contacts that failed.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.allafen.mystory.oneday.extensions.SpannableClickListener
import com.allafen.mystory.oneday.sales.model.InvitationModel
import kotlin.jvm.internal.Ref

class ShowContactsFailedMessage(
    private val alertDialog: Ref.ObjectRef<AlertDialog>,
    private val activity: ReviewActivity,
    private val failedContacts: ArrayList<InvitationModel>
) : SpannableClickListener {
    override fun onClick(position: Int, view: View) {
        // The ?. call skips dismissal when the reference is still empty, so the names are shown
        // either way.
        alertDialog.element?.dismiss()
        activity.showFailedContactsName(failedContacts)
    }
}
