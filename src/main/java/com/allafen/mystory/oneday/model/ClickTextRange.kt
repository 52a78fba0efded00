/*
 * Pairs several text index ranges with one click listener shared by them all.
 */
package com.allafen.mystory.oneday.model

import com.allafen.mystory.oneday.extensions.SpannableClickListener

import kotlin.ranges.IntRange

data class ClickTextRange(
    val clickRanges: List<IntRange>,
    val clickListener: SpannableClickListener
)
