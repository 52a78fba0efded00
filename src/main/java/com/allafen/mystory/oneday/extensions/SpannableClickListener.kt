package com.allafen.mystory.oneday.extensions

import android.view.View

/**
 * Tap on one of the clickable ranges of a text; position is the range's index.
 */
interface SpannableClickListener {
    fun onClick(position: Int, view: View)
}
