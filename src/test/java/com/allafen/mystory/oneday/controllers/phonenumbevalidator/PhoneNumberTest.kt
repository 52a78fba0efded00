/*
 * Checks how PhoneNumberFactory picks a validator from stored preferences, and how the US, UK and
 * CA validators accept, format and prefix numbers. getValidator follows the stored country code,
 * and getSalesValidator follows the selected sales region. Both read the same preferences, so each
 * setter call changes what the next lookup returns.
 */
package com.allafen.mystory.oneday.controllers.phonenumbevalidator

import com.allafen.mystory.oneday.application.OnedayRegion
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setCountryCode
import com.allafen.mystory.oneday.extensions.setSelectedRegion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhoneNumberTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun factoryPicksTheValidatorByCommunityCountryOrSalesRegion() {
        val preferences = getPreferences(context)
        // With no country code stored yet, the factory falls back to USValidator.
        assertEquals(USValidator::class, PhoneNumberFactory.getValidator(context)::class)
        setCountryCode(preferences, "GB")
        assertEquals(UKValidator::class, PhoneNumberFactory.getValidator(context)::class)
        setCountryCode(preferences, "CA")
        assertEquals(CAValidator::class, PhoneNumberFactory.getValidator(context)::class)

        // The EU region maps to the UK validator, and a region name the factory does not know
        // falls back to US.
        setSelectedRegion(preferences, OnedayRegion.EU.name)
        assertEquals(UKValidator::class, PhoneNumberFactory.getSalesValidator(context)::class)
        setSelectedRegion(preferences, OnedayRegion.CA.name)
        assertEquals(CAValidator::class, PhoneNumberFactory.getSalesValidator(context)::class)
        setSelectedRegion(preferences, "unknown")
        assertEquals(USValidator::class, PhoneNumberFactory.getSalesValidator(context)::class)
    }

    @Test
    fun usNumbersHaveTenDigitsOrElevenWithTheLeadingOne() {
        val us = USValidator(context)
        // Brackets, spaces and dashes are ignored. Ten digits, or eleven beginning with 1, pass.
        assertTrue(us.isValidPhone("(555) 123-4567"))
        assertTrue(us.isValidPhone("1 555 123 4567"))
        // Ten digits that start with 1 are refused, so a leading 1 is only accepted as the first
        // of eleven digits. A letter in place of a digit also fails.
        assertFalse(us.isValidPhone("1555123456"))
        assertFalse(us.isValidPhone("555-123-456a"))
        // Formatting an eleven-digit number drops the leading 1 and groups the remaining ten.
        assertEquals("(555) 123-4567", us.getFormatedPhoneNumber("15551234567"))
        // For the CA validator, an entry of 5 yields null.
        assertNull(CAValidator(context).configureStartNumbers("5"))
    }

    @Test
    fun ukMobileNumbersStartWithSevenOrZeroSeven() {
        val uk = UKValidator(context)
        // Eleven digits beginning 07, or ten beginning 7, pass. Ten digits beginning 07 are one
        // short.
        assertTrue(uk.isValidPhone("07123 456789"))
        assertTrue(uk.isValidPhone("7123456789"))
        assertFalse(uk.isValidPhone("0712345678"))
        assertEquals("07123 456789", uk.getFormatedPhoneNumber("07123456789"))

        // configureStartNumbers maps a partial entry to a prefix: 5 gives an empty string, 7 gives
        // 07, 08 gives 0, and 07 gives null.
        assertEquals("", uk.configureStartNumbers("5"))
        assertEquals("07", uk.configureStartNumbers("7"))
        assertEquals("0", uk.configureStartNumbers("08"))
        assertNull(uk.configureStartNumbers("07"))
    }
}
