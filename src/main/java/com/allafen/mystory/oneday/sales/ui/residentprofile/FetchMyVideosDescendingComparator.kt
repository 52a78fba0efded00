/*
 * Sorts video items by createdEp in descending order.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem

 class FetchMyVideosDescendingComparator: Comparator<MyVideoResponseModelItem> {
    /**
     * Passing o2 before o1 inverts compareValues, so larger createdEp values come first.
     */
    override fun compare(o1: MyVideoResponseModelItem, o2: MyVideoResponseModelItem): Int =
            compareValues(
                o2.createdEp,
                    o1.createdEp
            )
}
