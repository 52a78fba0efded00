package com.allafen.mystory.oneday.util.list_helper

/**
 * Adapter side of drag and swipe in a list: a row moved (true when the move was taken), a row
 * swiped away.
 */
interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    fun onItemDismiss(position: Int)
}
