/*
 * Offers a support contact dialog and, on request, opens an email composer addressed to one fixed
 * support address. showSupportAdvice fills the shared custom dialog layout with the address and
 * two buttons, and the positive button dismisses it and calls showEmailFrom. showEmailFrom builds
 * an ACTION_SEND intent with recipient and subject; if starting it throws, showErrorMessage shows
 * a dialog with a single OK button. The only state is the address, so the class can be reused, but
 * the passed context must be able to host dialogs, which in practice means an activity.
 */
package com.allafen.mystory.oneday.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.allafen.mystory.R
import com.allafen.mystory.oneday.model.CompanyAttributes

import kotlinx.android.synthetic.main.custom_material_dialog.view.*

class SupportHandler {

    // Used both in the dialog text and as the EXTRA_EMAIL recipient, so changing it here updates
    // both.
    private val supportEmail = "support@helpdesk.example"

    fun showSupportAdvice(context: Context) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.custom_material_dialog, null, false)
        dialogView.tv_title_md.visibility = View.GONE
        // Localized title followed by a space and the address.
        dialogView.tv_content_md.text = context.getString(R.string.supportContactTitle) + " $supportEmail"
        dialogView.tv_content_md.typeface = Typeface.createFromAsset(context.assets, "fonts/Proxima-Nova-Reg.otf")
        dialogView.tv_content_md.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        dialogView.tv_positive_md.text = context.getString(R.string.email)
        dialogView.tv_positive_md.typeface = Typeface.createFromAsset(context.assets, "fonts/Proxima-Nova-Reg.otf")
        dialogView.tv_positive_md.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        dialogView.tv_positive_md.setTextColor(CompanyAttributes.primaryColor)

        dialogView.tv_negative_md.text = context.getString(R.string.cancel)
        dialogView.tv_negative_md.typeface = Typeface.createFromAsset(context.assets, "fonts/Proxima-Nova-Reg.otf")
        dialogView.tv_negative_md.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        dialogView.tv_negative_md.setTextColor(CompanyAttributes.primaryColor)

        // Kept so the button listeners, attached after show(), can dismiss this dialog.
        val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogCustomTheme)
                .setView(dialogView)
                .show()

        dialogView.tv_positive_md.setOnClickListener {
            // Dismissed first so the dialog is gone before the email app opens or the error dialog
            // replaces it.
            alertDialog.dismiss()
            showEmailFrom(context)
        }

        dialogView.tv_negative_md.setOnClickListener {
            alertDialog.dismiss()
        }
    }

    private fun showEmailFrom(activityContext: Context) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            // EXTRA_EMAIL expects an array of recipients, even for a single address.
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
            intent.putExtra(Intent.EXTRA_SUBJECT, activityContext.getString(R.string.supportEmailSubject))
            // The MIME type decides which apps can handle the send; with no handler, startActivity
            // throws ActivityNotFoundException, which is caught below.
            intent.type = "text/html"
            activityContext.startActivity(intent)
        } catch (u: Exception) {
            // Any exception from building or starting the intent ends in the error dialog instead
            // of a crash.
            u.printStackTrace()
            showErrorMessage(activityContext)
        }
    }

    private fun showErrorMessage(activityContext: Context) {
        val dialogView = LayoutInflater.from(activityContext).inflate(R.layout.custom_material_dialog, null, false)
        dialogView.tv_title_md.text = activityContext.getString(R.string.supportEmailErrorTitle)
        dialogView.tv_title_md.typeface = Typeface.createFromAsset(activityContext.assets, "fonts/Proxima-Nova-Reg.otf")
        dialogView.tv_title_md.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        dialogView.tv_content_md.text = activityContext.getString(R.string.supportEmailErrorMessage)
        dialogView.tv_content_md.typeface = Typeface.createFromAsset(activityContext.assets, "fonts/Proxima-Nova-Reg.otf")
        dialogView.tv_content_md.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        dialogView.tv_positive_md.text = activityContext.getString(R.string.alertOk)
        dialogView.tv_positive_md.typeface = Typeface.createFromAsset(activityContext.assets, "fonts/Proxima-Nova-Reg.otf")
        dialogView.tv_positive_md.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // The negative button is hidden, so OK is the only way out of the dialog, and it only
        // dismisses it.
        dialogView.tv_negative_md.visibility = View.GONE

        val alertDialog = AlertDialog.Builder(activityContext, R.style.AlertDialogCustomTheme)
                .setView(dialogView)
                .show()

        dialogView.tv_positive_md.setOnClickListener {
            alertDialog.dismiss()
        }
    }
}
