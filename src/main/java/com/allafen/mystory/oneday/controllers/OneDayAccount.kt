package com.allafen.mystory.oneday.controllers

import android.text.TextUtils

import java.util.Date
import java.util.regex.Pattern

class OneDayAccount {
    class AccountModel {
        var communityId: Int = 0
        var companyId: Int = 0
        var expireDate: Date? = null
        var tokenExpiry: Int = 0
        var userId: String = ""
        var emailAddress: String = ""
        var firstName: String = ""
        var lastName: String = ""
        var password: String = ""
        var authenticationToken: String = ""
        var refreshToken: String = ""
    }

    companion object {
        private val EMAIL_ADDRESS = Pattern.compile(
                "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+\\!\\#\\$\\%\\&\\'\\*-\\/\\=\\?\\^\\_\\`\\{\\|\\}~]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+")
        /**
         * Validate email address format
         *
         * @param email
         * Email address to validate
         * @return true if email address is valid
         */
        fun validateEmail(email: String): Boolean {
            return !TextUtils.isEmpty(email) && EMAIL_ADDRESS.matcher(email).matches()
        }
        /**
         * Validate password is at least six characters long
         *
         * @param password Password to validate
         * @return true if password is valid
         */
        fun validatePassword(password: String):Boolean {
            return password.length >= 6
        }

        /**
         * Needs at least two space-separated words. "Ann" fails, while "Ann Lee" and "Mary-Jo
         * Smith Jr." pass.
         */
        fun isValidName(name:String):Boolean {
            // Without UNICODE_CHARACTER_CLASS, \p{Alpha} matches ASCII letters only, so "José
            // García" fails. The pattern is compiled again on every call.
            val regex = Pattern.compile("\\p{Alpha}+(-\\p{Alpha}+)*\\.?" +
                            "( \\p{Alpha}+(-\\p{Alpha}+)*\\.?)+")
            val matcher = regex.matcher(name)
            return matcher.matches()
        }
    }
}
