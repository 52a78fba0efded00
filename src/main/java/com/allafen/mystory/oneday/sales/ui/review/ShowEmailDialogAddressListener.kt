/*
 * Watches the email field of a contact-input dialog. It stores the lowercased text in a reference
 * shared with the name listeners. It enables the positive button only while a first name is
 * present and the address passes the email check.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.StringUtils
import java.util.Locale
import kotlin.jvm.internal.Ref

class ShowEmailDialogAddressListener(
    private val email: Ref.ObjectRef<String>,
    private val firstName: Ref.ObjectRef<String>,
    private val activity: ReviewActivity
) : ContactTextChangeListener {
    override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
        OneDayLog.d(ReviewActivity.TAG, "address changed to $text")
        email.element = text.lowercase(Locale.ROOT)
        // Both shared references must already hold strings, because the !! operator throws on
        // null; an empty first name keeps the button grey even when the address is valid.
        if (firstName.element!!.isNotEmpty() && email.element!!.isNotEmpty() && StringUtils.isEmailValid(email.element)) {
            binding.tvPositiveMd.isEnabled = true
            binding.tvPositiveMd.setTextColor(
                ContextCompat.getColor(activity, R.color.sales_primary))
        } else {
            binding.tvPositiveMd.isEnabled = false
            binding.tvPositiveMd.setTextColor(Color.GRAY)
        }
    }
}
