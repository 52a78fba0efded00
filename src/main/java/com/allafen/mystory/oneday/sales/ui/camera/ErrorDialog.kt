/*
 * Displays a message passed through fragment arguments in an alert dialog; newInstance stores the
 * text under the argMessage key, and onCreateDialog reads it back.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Shows an error message dialog.
 */
class ErrorDialog : DialogFragment() {

    private val argMessage = "message"

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog =
            AlertDialog.Builder(activity)
                    .setMessage(arguments?.getString(argMessage))
                    .setPositiveButton(android.R.string.ok) { _, _ -> activity?.finish() }
                    .create()

    companion object {

        /**
         * Create a new instance of ErrorDialog with a given message.
         */
        fun newInstance(message: String): ErrorDialog = ErrorDialog().apply {
            arguments = Bundle().apply { putString(argMessage, message) }
        }

    }

}
