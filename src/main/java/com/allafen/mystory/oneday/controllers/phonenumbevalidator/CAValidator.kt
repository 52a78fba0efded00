/*
 * Reuses every USValidator check and format unchanged, as it overrides no member.
 */
package com.allafen.mystory.oneday.controllers.phonenumbevalidator

import android.content.Context

class CAValidator(private val context: Context): USValidator(context) {
    private val region = PhoneRegion.CA
    private val TAG = CAValidator::class.java.name

}
