/*
 * Picks a PhoneNumberInterface implementation from a value stored in the app's preferences, and
 * offers the helper that strips formatting characters. getSalesValidator keys on the selected
 * region name, while getValidator keys on the stored country code. Both fall back to USValidator
 * for any unmatched value. The validators call removeSpecialChars before checking a number, so the
 * characters it strips decide what formatted input they accept.
 */
package com.allafen.mystory.oneday.controllers.phonenumbevalidator

import android.content.Context
import com.allafen.mystory.oneday.application.OnedayRegion
import com.allafen.mystory.oneday.extensions.getCountryCode
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSelectedRegion

class PhoneNumberFactory {

    companion object {

        fun getSalesValidator(context: Context): PhoneNumberInterface {
            val selectedRegion = getSelectedRegion(getPreferences(context))
            return when {
                selectedRegion == OnedayRegion.US.name -> USValidator(context)
                selectedRegion == OnedayRegion.CA.name -> CAValidator(context)
                // The EU region is served by the UK validator.
                selectedRegion == OnedayRegion.EU.name -> UKValidator(context)
                else -> USValidator(context)
            }
        }

        fun getValidator(context: Context): PhoneNumberInterface {
            val countryCode = getCountryCode(getPreferences(context))
            return when {
                // Compares against the two-letter codes in PhoneRegion, so a code stored in
                // another case or form falls to the default.
                countryCode == PhoneRegion.US -> USValidator(context)
                countryCode == PhoneRegion.CA -> CAValidator(context)
                countryCode == PhoneRegion.GB -> UKValidator(context)
                else -> USValidator(context)
            }
        }

        /**
         * Removes only parentheses, hyphens and spaces, keeping '+', dots and anything else; e.g.
         * "(555) 123-4567" becomes "5551234567".
         */
        fun removeSpecialChars(phone: String) : String {
            return phone.replace("(", "")
                .replace(")", "")
                .replace("-", "")
                .replace(" ", "")
        }
    }
}
