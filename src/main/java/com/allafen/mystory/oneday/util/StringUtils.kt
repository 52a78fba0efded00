/*
 * Groups stateless string checks used for form validation; each returns a Boolean and none keeps
 * state.
 */
package com.allafen.mystory.oneday.util

import androidx.core.util.PatternsCompat

import java.util.Locale
import java.util.regex.Pattern

object StringUtils {

    /**
     * The star lets the empty string pass as well.
     */
    fun isAlphaNumeric(string: String): Boolean {
        return string.matches("[A-Za-z0-9]*".toRegex())
    }

    fun isEmailValid(email: String): Boolean {
        val lowerEmail = email.lowercase(Locale.getDefault())
        return PatternsCompat.EMAIL_ADDRESS.matcher(email.trim()).matches()
    }

    /**
     * Checks only the length, so any ten characters pass.
     */
    fun isMobileValid(mobile: String): Boolean {
        return mobile.length == 10
    }

    /**
     * Requires at least six characters with at least one digit, one uppercase and one lowercase
     * ASCII letter; "Abc123" passes, while "abc123" fails for lacking an uppercase letter.
     */
    fun String.isValidPassword(): Boolean {
        var isValidPassword = true;
        if (this.length < 6) {
            isValidPassword = false;
        }
        if (!Pattern.compile(".*[0-9].*", Pattern.CASE_INSENSITIVE).matcher(this).matches()) {
            isValidPassword = false;
        }
        if (!Pattern.compile(".*[A-Z].*").matcher(this).matches()) {
            isValidPassword = false;
        }
        if (!Pattern.compile(".*[a-z].*").matcher(this).matches()) {
            isValidPassword = false;
        }
        return isValidPassword
    }

    @JvmName("isValidPasswordText")
    fun isValidPassword(password: String): Boolean = password.isValidPassword()

}
