/*
 * Orders video items by createdEp, newest first: the arguments to compareValues are swapped, so
 * items with createdEp 3 and 5 sort as 5, then 3.
 */
package com.allafen.mystory.oneday.sales.ui.myvideos

import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem

import java.util.Comparator

import kotlin.comparisons.compareValues

class MyVideosFragmentSortByCreatedEpDescending : Comparator<MyVideoResponseModelItem> {
    override fun compare(first: MyVideoResponseModelItem, second: MyVideoResponseModelItem): Int {
        return compareValues(second.createdEp, first.createdEp)
    }
}
