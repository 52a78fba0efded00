package com.allafen.mystory.oneday.util.list_helper

/**
 * View holder side of drag and swipe: the row was picked up, and released.
 */
interface ItemTouchHelperViewHolder {
    fun onItemSelected()

    fun onItemClear()
}
