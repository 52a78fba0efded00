/*
 * Orders video items by their preview's createdTime, ascending; a missing preview or a null time
 * gives null, which compareValues treats as smallest, so those items sort first.
 */
package com.allafen.mystory.oneday.sales.ui.myvideos

import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem

import java.util.Comparator

import kotlin.comparisons.compareValues

class MyVideosFragmentSortByCreatedTime : Comparator<MyVideoResponseModelItem> {
    override fun compare(first: MyVideoResponseModelItem, second: MyVideoResponseModelItem): Int {
        return compareValues(
            first.previewModel?.createdTime,
            second.previewModel?.createdTime
        )
    }
}
