/*
 * Reacts to edits of the email field in a contact input dialog by storing the text and enabling or
 * disabling the dialog's positive button. Email and first name sit in shared Ref boxes, so the
 * first name read here is whatever another listener holding the same box last wrote.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.StringUtils

import kotlin.jvm.internal.Ref

class EmailAddressTextListener(
    private val email: Ref.ObjectRef<String>,
    private val firstName: Ref.ObjectRef<String>,
    private val activity: CreateVideoActivity
) : ContactTextChangeListener {
    override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
        OneDayLog.d(CreateVideoActivity.TAG, "address changed to $text")
        // Stored as typed, without trimming, so any surrounding spaces reach the validity check
        // below.
        email.element = text
        if (firstName.element.isNotEmpty() &&
            email.element.isNotEmpty() && StringUtils.isEmailValid(email.element)) {
            binding.tvPositiveMd.isEnabled = true
            binding.tvPositiveMd.setTextColor(ContextCompat.getColor(activity, R.color.sales_primary))
        } else {
            binding.tvPositiveMd.isEnabled = false
            binding.tvPositiveMd.setTextColor(Color.GRAY)
        }
    }
}
