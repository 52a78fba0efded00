/*
 * Tracks text typed into a custom input dialog, writing it into a Ref passed in by the caller and
 * restyling the dialog's positive button; both branches apply the same colour and enable the
 * button.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.databinding.CustomInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomEventListener
import com.allafen.mystory.oneday.logging.OneDayLog

import kotlin.jvm.internal.Ref

class RenameDialogEventListener(
    private val updatedText: Ref.ObjectRef<String>,
    private val activity: EditVideoActivity
) : CustomEventListener {
    override fun onTextChanged(text: String, binding: CustomInputDialogBinding) {
        OneDayLog.d(EditVideoActivity.TAG, "text changed to $text")
        // Whitespace-only input counts as blank; other text is stored untrimmed, so " a " keeps
        // its spaces.
        if (text.trim().isNotEmpty()) {
            updatedText.element = text
            binding.tvPositiveMd.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.sales_primary
                )
            )
            binding.tvPositiveMd.isEnabled = true
        } else {
            // Blank input resets the shared value to empty instead of keeping earlier text.
            updatedText.element = ""
            binding.tvPositiveMd.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.sales_primary
                )
            )
            binding.tvPositiveMd.isEnabled = true
        }
    }
}
