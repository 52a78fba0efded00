/*
 * Holds the two-letter region codes that are handed to PhoneNumberUtils and compared with the
 * stored country code.
 */
package com.allafen.mystory.oneday.controllers.phonenumbevalidator

object PhoneRegion {
    val US = "US"
    val GB = "GB"
    val CA = "CA"
}
