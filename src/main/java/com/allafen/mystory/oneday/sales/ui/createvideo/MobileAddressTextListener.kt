/*
 * Reacts to edits of the mobile field in a contact input dialog by storing the text in the shared
 * mobile box and re-checking the positive button. The first name is read from a box another
 * listener keeps current, so the button reflects both fields.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.extensions.isValidPhoneEmail
import com.allafen.mystory.oneday.logging.OneDayLog

import kotlin.jvm.internal.Ref

class MobileAddressTextListener(
    private val mobile: Ref.ObjectRef<String>,
    private val firstName: Ref.ObjectRef<String>,
    private val activity: CreateVideoActivity
) : ContactTextChangeListener {
    override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
        OneDayLog.d(CreateVideoActivity.TAG, "address changed to $text")
        // Stored untrimmed; validation goes through isValidPhoneEmail, which is given the
        // activity.
        mobile.element = text
        if (firstName.element.isNotEmpty() &&
            mobile.element.isNotEmpty() &&
            mobile.element.isValidPhoneEmail(activity)
        ) {
            binding.tvPositiveMd.isEnabled = true
            binding.tvPositiveMd.setTextColor(ContextCompat.getColor(activity, R.color.sales_primary))
        } else {
            binding.tvPositiveMd.isEnabled = false
            binding.tvPositiveMd.setTextColor(Color.GRAY)
        }
    }
}
