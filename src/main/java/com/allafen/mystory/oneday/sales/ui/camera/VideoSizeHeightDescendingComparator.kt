/*
 * Sorts sizes tallest first, e.g. height 1080 before 720.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.util.Size

internal class VideoSizeHeightDescendingComparator : Comparator<Size> {
    override fun compare(x: Size, y: Size) = compareValues(y.height, x.height)
}
