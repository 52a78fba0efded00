/*
 * Reformats the phone number in an EditText with the formattedMobileNo extension as the user
 * types, and keeps the cursor at the end of the text.
 */
package com.allafen.mystory.oneday.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.allafen.mystory.oneday.extensions.formattedMobileNo

class PhoneTextFormatter(private val mEditText: EditText) : TextWatcher {

    override fun onTextChanged(inputText: CharSequence, start: Int, before: Int, count: Int) {
        // count is 0 when text is only deleted, so a backspace is left unformatted.
        if (count > 0) {
            val phoneText = inputText.toString().formattedMobileNo()
            // The watcher is detached before setText so that its own change does not trigger this
            // callback again; it is re-attached afterwards.
            mEditText.removeTextChangedListener(this)
            mEditText.setText(phoneText)
            mEditText.setSelection(phoneText.length)
            mEditText.addTextChangedListener(this)
        }
    }

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
