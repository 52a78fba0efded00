/*
 * Sorts comments by createdEp in ascending order.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import com.allafen.mystory.oneday.sales.model.Comment

class VideoFeedAscendingComparator: Comparator<Comment> {
    /**
     * Passing o1 before o2 keeps the natural ascending order.
     */
    override fun compare(o1: Comment, o2: Comment): Int =
            compareValues(
                    o1.createdEp,
                    o2.createdEp
            )
}
