/*
 * Checks Version ordering and equality, the password and email rules in StringUtils, and that
 * showToast puts its text into the latest toast that Robolectric recorded.
 */
package com.allafen.mystory.oneday.util

import com.allafen.mystory.oneday.extensions.showToast
import com.allafen.mystory.oneday.util.StringUtils.isValidPassword
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UtilTest {

    @Test
    fun versionsCompareByNumberAndMissingPartsCountAsZero() {
        // Parts compare as numbers, so 10 beats 9 even though "1.10" sorts lower as text.
        assertTrue(Version("1.10") > Version("1.9"))
        // A missing third part counts as 0.
        assertEquals(Version("1.2"), Version("1.2.0"))
        // A non-numeric part makes the constructor throw.
        assertTrue(runCatching { Version("1.a") }.isFailure)
    }

    @Test
    fun passwordNeedsSixCharactersWithDigitUpperAndLowerCase() {
        assertTrue("Abc123".isValidPassword())
        // This one has no uppercase letter. The next one has every kind of character but only
        // three of them.
        assertFalse("abc123".isValidPassword())
        assertFalse("Ab1".isValidPassword())
        // An address with surrounding spaces is accepted.
        assertTrue(StringUtils.isEmailValid(" user@example.com "))
        assertFalse(StringUtils.isEmailValid("user@"))
    }

    @Test
    fun showToastShowsTheText() {
        RuntimeEnvironment.getApplication().showToast("Saved")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }
}
