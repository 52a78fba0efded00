/*
 * Restricts text entered into an edit field to ASCII letters, digits, comma, period, apostrophe,
 * hyphen and space by dropping every other character from the inserted range. Returning null tells
 * the framework to accept the insertion unchanged; otherwise the filtered text replaces it.
 */
package com.allafen.mystory.oneday.util

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

import java.util.regex.Matcher
import java.util.regex.Pattern

class SpecialCharacterExcludeFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val sub = StringBuilder(end - start)

        // Stays true only if no character was removed, so typing "ab" returns null while "a#b"
        // yields "ab".
        var keepOriginal = true

        for (i in start until end) {
            val c = source[i]


            if (isCharAllowed(c)) {
                sub.append(c)
            } else {
                keepOriginal = false
            }
        }

        // return the original if the filter did nothing
        if (keepOriginal) return null

        // If the original was a spanned string, the spans are copied over
        return if (source is Spanned) {
            val sp = SpannableString(sub)
            TextUtils.copySpansFrom(source, start, sub.length, null, sp, 0)
            sp
        } else {
            sub
        }

    }

    private fun isCharAllowed(c: Char): Boolean {
        val ps: Pattern = Pattern.compile("^[a-zA-Z0-9,.'\\- ]+$")
        val ms: Matcher = ps.matcher(c.toString())
        return ms.matches()
    }

}
