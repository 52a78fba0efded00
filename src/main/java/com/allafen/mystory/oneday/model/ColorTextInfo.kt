/*
 * Pairs one text index range with the colorRes applied over it.
 */
package com.allafen.mystory.oneday.model

import kotlin.ranges.IntRange

data class ColorTextInfo(val colorRange: IntRange, val colorRes: Int)
