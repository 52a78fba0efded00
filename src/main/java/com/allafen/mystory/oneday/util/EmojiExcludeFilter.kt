/*
 * Strips chars whose Unicode type is surrogate or other symbol from text entering a field: filter
 * copies the allowed chars of the new range, and isCharAllowed judges each char alone.
 */
package com.allafen.mystory.oneday.util

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

/**
 * Input filter that drops emoji: surrogate halves and other symbols. Everything else is kept.
 */
class EmojiExcludeFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val sub = StringBuilder(end - start)

        var keepOriginal = true

        for (i in start until end) {
            val c = source[i]
            if (isCharAllowed(c)) {
                sub.append(c)
            } else {
                keepOriginal = false
            }
        }

        // Null tells the framework to accept the source range unchanged, so text with no dropped
        // chars is not copied.
        if (keepOriginal) return null

        return if (source is Spanned) {
            val sp = SpannableString(sub)
            TextUtils.copySpansFrom(source, start, sub.length, null, sp, 0)
            sp
        } else {
            sub
        }
    }

    private fun isCharAllowed(c: Char): Boolean {
        val type = Character.getType(c)
        // Both halves of a surrogate pair are SURROGATE, so a supplementary-plane char is always
        // dropped whole and no lone half remains.
        return type != Character.SURROGATE.toInt() && type != Character.OTHER_SYMBOL.toInt()
    }
}
