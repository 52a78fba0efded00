/*
 * Validates and formats North American numbers for PhoneNumberInterface, and is open so
 * CAValidator can inherit it. isValidPhone strips formatting characters, then accepts a numeric
 * string that has either 11 characters starting with 1 or 10 characters not starting with 1.
 * getFormatedPhoneNumber drops a leading 1 before passing the rest to PhoneNumberUtils with the US
 * region. configureStartNumbers never changes typed input.
 */
package com.allafen.mystory.oneday.controllers.phonenumbevalidator

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.widget.EditText
import com.allafen.mystory.oneday.logging.OneDayLog

open class USValidator(private val context: Context): PhoneNumberInterface {
    private val region = PhoneRegion.US
    private val TAG = USValidator::class.java.name

    override fun isValidPhone(phone: String): Boolean {
        try {
            val formatedPhone = PhoneNumberFactory.removeSpecialChars(phone)
            val pattern = "-?\\d+(\\.\\d+)?".toRegex()

            val isDigit =   pattern.matches(formatedPhone)
            // E.g. "1 (555) 123-4567" strips to "15551234567", which has 11 characters and a
            // leading 1, so it passes; "555-1234" strips to 7 characters and fails.
            if ((formatedPhone.startsWith("1") && formatedPhone.length == 11) ||
                (!formatedPhone.startsWith("1") && formatedPhone.length == 10)) {
                return isDigit
            }
            return false
        }catch (e:Exception){
            OneDayLog.e(TAG, e.message ?: "US Phone number invalid : $phone")
        }
        return false
    }

    override fun getCursorOffset(textField: EditText): Int {
        return 0
    }

    override fun getPhoneDigits(): Int {
        return 14
    }

    override fun getFormatedPhoneNumber(phone: String): String {
        var temp =phone
        // Only one leading 1 is removed, so "15551234567" is formatted from "5551234567".
        if (phone.startsWith("1")) {
            temp = phone.substring(1)
        }
        return PhoneNumberUtils.formatNumber(temp, region)
    }

    override fun configureStartNumbers(startNumber: String): String? {
        return null
    }

}
