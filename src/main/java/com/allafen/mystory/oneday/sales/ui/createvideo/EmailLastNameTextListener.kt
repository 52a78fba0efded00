/*
 * Reacts to edits of the last-name field in the email contact dialog by storing the trimmed text
 * in the shared lastName box and refreshing the positive button.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.logging.OneDayLog

import kotlin.jvm.internal.Ref

class EmailLastNameTextListener(
    private val lastName: Ref.ObjectRef<String>,
    private val firstName: Ref.ObjectRef<String>,
    private val email: Ref.ObjectRef<String>,
    private val activity: CreateVideoActivity
) : ContactTextChangeListener {
    override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
        OneDayLog.d(CreateVideoActivity.TAG, "name changed to $text")
        lastName.element = text.trim()
        // The last name plays no part in this check: the button is enabled only for a non-empty
        // first name and a non-empty email accepted by isValidEmail, so a blank last name never
        // disables it.
        if (firstName.element.isNotEmpty() &&
            email.element.isNotEmpty() && email.element.isValidEmail()) {
            binding.tvPositiveMd.isEnabled = true
            binding.tvPositiveMd.setTextColor(ContextCompat.getColor(activity, R.color.sales_primary))
        } else {
            binding.tvPositiveMd.isEnabled = false
            binding.tvPositiveMd.setTextColor(Color.GRAY)
        }
    }
}
