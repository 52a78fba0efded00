/*
 * Sets the input filters of an EditText; each function assigns a whole new filters array, so
 * filters set earlier on the view are replaced rather than added to.
 */
package com.allafen.mystory.oneday.extensions

import android.text.InputFilter
import android.widget.EditText
import com.allafen.mystory.oneday.util.EmojiExcludeFilter
import com.allafen.mystory.oneday.util.SpecialCharacterExcludeFilter

fun EditText.setEditTextMaxLength(length: Int, restrictEmoji: Boolean){
    this.filters = if (restrictEmoji) {
        arrayOf<InputFilter>(
            InputFilter.LengthFilter(length),
            EmojiExcludeFilter()
        )
    } else{
        arrayOf<InputFilter>(
            InputFilter.LengthFilter(length)
        )
    }
}


/**
 * Builds the same filters as setEditTextMaxLength.
 */
fun EditText.setNameplateFilters(length: Int, restrictEmoji: Boolean){
    this.filters = if (restrictEmoji) {
        arrayOf<InputFilter>(InputFilter.LengthFilter(length), EmojiExcludeFilter())
    } else{
        arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }
}

fun EditText.setCustomFilters(){
    // Drops any length limit too, leaving the special-character filter alone.
    this.filters = arrayOf<InputFilter>(SpecialCharacterExcludeFilter())
}
