/*
 * Checks, formats and guides entry of UK mobile numbers for the PhoneNumberInterface contract.
 * isValidPhone strips formatting characters, requires a numeric string, and accepts it only as 11
 * characters starting with 07 or 10 characters starting with 7. configureStartNumbers nudges the
 * first one or two typed characters toward a 07 prefix. Formatting is left to PhoneNumberUtils
 * with the GB region.
 */
package com.allafen.mystory.oneday.controllers.phonenumbevalidator

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.widget.EditText
import com.allafen.mystory.oneday.logging.OneDayLog

class UKValidator(private val context: Context): PhoneNumberInterface {
    private val TAG = UKValidator::class.java.name
    private val region = PhoneRegion.GB

    override fun isValidPhone(phone: String): Boolean {
        try {
            val formatedPhone = PhoneNumberFactory.removeSpecialChars(phone)
            // The pattern also allows a leading minus and one decimal part, so it only proves the
            // string is numeric; the prefix and length rules below narrow it further.
            val pattern = "-?\\d+(\\.\\d+)?".toRegex()
            val isDigit = pattern.matches(formatedPhone)

            // E.g. "07123 456789" strips to "07123456789", 11 characters starting with 07, so the
            // digit check decides; "7123456789" passes with 10 characters.
            if (
                (formatedPhone.startsWith("07") && formatedPhone.length  == 11)
                || formatedPhone.startsWith("7") && formatedPhone.length  == 10
                ) {
                return isDigit
            }else{
                return false
            }
        }catch (e:Exception){
            // Any exception is logged and the method then returns false.
            OneDayLog.e(TAG, e.message ?: "UK Phone number invalid : $phone")
        }
        return false
    }

    override fun getCursorOffset(textField: EditText): Int {
        return 0
    }

    override fun getPhoneDigits(): Int {
        return 12
    }

    override fun getFormatedPhoneNumber(phone: String): String {
        return PhoneNumberUtils.formatNumber(phone, region)
    }

    /**
     * Returns a replacement for the typed start, or null when no change is needed: "5" becomes "",
     * "7" becomes "07", a two-character start other than "07" such as "08" becomes "0", and "0",
     * "07" or longer input give null.
     */
    override fun configureStartNumbers(startNumber: String): String? {
        if (startNumber.length == 1 && startNumber[0] != '0' && startNumber[0] != '7') {
            return ""
        } else if (startNumber.length == 1 && startNumber[0] == '7') {
            return "0" + startNumber
        } else if (startNumber.length == 2 && startNumber != "07") {
            return "0"
        }
        return null
    }
}
