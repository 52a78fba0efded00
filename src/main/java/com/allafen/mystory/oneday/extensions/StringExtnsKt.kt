/*
 * Extension helpers for text and numbers: case conversion, email and phone checks, phone
 * formatting and digit stripping, clock-style durations and MD5 hex digests. The phone helpers
 * share one lazily built libphonenumber instance, and they parse numbers against a default region
 * that getCountryCode derives from the saved sales region.
 */
package com.allafen.mystory.oneday.extensions

import android.content.Context
import android.text.TextUtils
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.util.StringUtils
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.security.MessageDigest

/**
 * Built on first use from the application instance, so that instance must exist before any phone
 * helper runs; later calls reuse it.
 */
val phoneUtil by lazy { PhoneNumberUtil.createInstance(OneDayApplication.sharedInstance) }
/**
 * Uppercases the first character and each character after a space, period, comma or '(', and
 * lowercases all others, so "jOHN o'neil (uk)" becomes "John O'neil (Uk)".
 */
fun String.convertPascalCase(): String {
    val arr = this.trim().toCharArray()
    var isFirstChar = true
    val res = StringBuilder()
    for (c in arr) {
        if (isFirstChar) res.append(c.uppercaseChar()) else res.append(c.lowercaseChar())
        isFirstChar = false
        if (c == ' ' || c == '.' || c == ',' || c == '(') isFirstChar = true
    }
    return res.toString()
}

fun String.isValidPhoneEmail(
    context: Context,
): Boolean {
    // Email is checked first; the phone check runs only when that fails.
    return this.isValidEmail() || this.isValidPhoneNo(context)
}

fun String.isValidEmail(): Boolean {
    return StringUtils.isEmailValid(this)
}

fun String.isValidPhoneNo(context: Context): Boolean {
    return isPhoneNumberValid(this, context.getCountryCode())
}

fun Context.getCountryCode(): String {
    // Maps the saved sales region to the ISO region code used to parse local numbers; any unknown
    // or missing region falls back to "US".
    return when (this.getPreferences().getSelectedRegionSales()) {
        "us-east-1" -> "US"
        "ca-central-1" -> "CA"
        "eu-west-1" -> "GB"
        else -> "US"
    }
}

fun isPhoneNumberValid(
    phoneNumber: String?,
    countryCode: String?,
): Boolean {
    try {
        // The region is the default for numbers written without a leading '+', and the number must
        // also be valid for that same region.
        val number = phoneUtil.parse(phoneNumber, countryCode)
        return phoneUtil.isValidNumberForRegion(number, countryCode)
    } catch (e: NumberParseException) {
        System.err.println("NumberParseException was thrown: $e")
    }
    return false
}

/**
 * Returns if the given phoneNumber applies with appropriate format.
 *
 * @return true if given string applies with the format, false otherwise.
 */
fun String.appliesPhoneFormat(): Boolean {
    // A digits-only string needs at least 10 digits; otherwise it must be non-empty and hold only
    // digits once whitespace, '+', '(', ')' and '-' are removed.
    return if (TextUtils.isDigitsOnly(this))
        this.length >= 10
    else (this.isNotEmpty()) && (android.text.TextUtils.isDigitsOnly(this.replace("[\\s+()-]".toRegex(), "")))
}

fun String.formattedMobileNo(): String {
    try {
        val phoneNumber = phoneUtil.parse(this, OneDayApplication.sharedInstance.getCountryCode())
        return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
    } catch (_: NumberParseException) {
    }
    // Input that fails to parse is returned unchanged.
    return this
}

fun String.nonFormattedMobileNo(needCountryCode: Boolean = true): String {
    var num = this.replace("[^\\d]".toRegex(), "")
    // Without a country code, only the last 10 digits are kept: "+1 (555) 123-4567" gives
    // "15551234567", which becomes "5551234567".
    if (!needCountryCode && num.length > 10) {
        val startIndex = num.length - 10
        num = num.substring(startIndex)
    }
    return num
}

fun Long.formattedDurationWithMillis(): String {
    // Adding 500 rounds to the nearest second: 3661600 ms becomes 3662100, giving "01:01:02".
    val recordTime = this + 500
    val millisPart = this % 1000
    val durationSeconds: Long = (recordTime / 1000) % 60
    val durationMinutes: Long = (recordTime / 1000 / 60) % 60
    val durationHours: Long = recordTime / 1000 / 3600
    return String.format("%02d:%02d:%02d", durationHours, durationMinutes, durationSeconds)
}

fun String.md5(): String {
    val md = MessageDigest.getInstance("MD5")
    val array = md.digest(this.toByteArray(Charsets.UTF_8))
    val sb = StringBuilder()
    for (i in array.indices) {
        sb.append(
            Integer.toHexString(
                (array[i].toInt() and 0xFF) or 0x100
            ).substring(1, 3)
        )
    }
    return sb.toString()
}
