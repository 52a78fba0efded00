/*
 * Reacts to edits of the first-name field in the mobile contact dialog, storing the trimmed name
 * in the shared firstName box. The positive button is then enabled in the sales primary colour or
 * disabled in grey, from this name together with the mobile number held in the shared mobile box.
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

class MobileFirstNameTextListener(
    private val firstName: Ref.ObjectRef<String>,
    private val mobile: Ref.ObjectRef<String>,
    private val activity: CreateVideoActivity
) : ContactTextChangeListener {
    override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
        OneDayLog.d(CreateVideoActivity.TAG, "name changed to $text")
        // A name of only spaces trims to empty and keeps the button disabled.
        firstName.element = text.trim()
        if (firstName.element.isNotEmpty()
            && mobile.element.isNotEmpty()
            && mobile.element.isValidPhoneEmail(activity)
        ) {
            binding.tvPositiveMd.isEnabled = true
            binding.tvPositiveMd.setTextColor(ContextCompat.getColor(activity, R.color.sales_primary))
        } else {
            binding.tvPositiveMd.isEnabled = false
            binding.tvPositiveMd.setTextColor(Color.GRAY)
        }
    }
}
