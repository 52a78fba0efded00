/*
 * Watches the last-name field of the phone contact dialog and stores the trimmed text in a shared
 * reference. The positive button's state depends only on the first name and the number, so the
 * last name is optional.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.extensions.isValidPhoneEmail
import com.allafen.mystory.oneday.logging.OneDayLog
import kotlin.jvm.internal.Ref

class ShowMobileDialogLastNameListener(
    private val lastName: Ref.ObjectRef<String>,
    private val firstName: Ref.ObjectRef<String>,
    private val mobile: Ref.ObjectRef<String>,
    private val activity: ReviewActivity
) : ContactTextChangeListener {
    override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
        OneDayLog.d(ReviewActivity.TAG, "name changed to $text")
        // Trimming stores " Kim " as "Kim"; the last name itself plays no part in the check below.
        lastName.element = text.trim()
        // The same condition as in the other phone-dialog listeners is repeated, so the button
        // reflects the current fields whichever one changed last.
        if (firstName.element!!.isNotEmpty() && mobile.element!!.isNotEmpty() && isValidPhoneEmail(mobile.element!!, activity)) {
            binding.tvPositiveMd.isEnabled = true
            binding.tvPositiveMd.setTextColor(
                ContextCompat.getColor(activity, R.color.sales_primary))
        } else {
            binding.tvPositiveMd.isEnabled = false
            binding.tvPositiveMd.setTextColor(Color.GRAY)
        }
    }
}
