package com.allafen.mystory.oneday.controllers.phonenumbevalidator

import android.widget.EditText

/**
 * Validation and formatting of phone numbers for one region. Obtain one from [PhoneNumberFactory].
 */
interface PhoneNumberInterface {
    fun isValidPhone(phone: String): Boolean

    fun getCursorOffset(textField: EditText): Int

    fun getPhoneDigits(): Int

    fun getFormatedPhoneNumber(phone: String): String

    fun configureStartNumbers(startNumber: String): String?
}
