/*
 * Watches the last-name field of the email contact dialog and stores the trimmed text in a shared
 * reference. The positive button's state depends only on the first name and email, so the last
 * name may stay empty.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.logging.OneDayLog
import kotlin.jvm.internal.Ref

class ShowEmailDialogLastNameListener(
    private val lastName: Ref.ObjectRef<String>,
    private val firstName: Ref.ObjectRef<String>,
    private val email: Ref.ObjectRef<String>,
    private val activity: ReviewActivity
) : ContactTextChangeListener {
    override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
        OneDayLog.d(ReviewActivity.TAG, "name changed to $text")
        // Trimming stores "  Lee " as "Lee" for later use by whatever reads this reference.
        lastName.element = text.trim()
        // The same test as in the other email-dialog listeners is repeated here, so the button
        // state stays current whichever field changed last.
        if (firstName.element!!.isNotEmpty() && email.element!!.isNotEmpty() && isValidEmail(email.element!!)) {
            binding.tvPositiveMd.isEnabled = true
            binding.tvPositiveMd.setTextColor(
                ContextCompat.getColor(activity, R.color.sales_primary))
        } else {
            binding.tvPositiveMd.isEnabled = false
            binding.tvPositiveMd.setTextColor(Color.GRAY)
        }
    }
}
