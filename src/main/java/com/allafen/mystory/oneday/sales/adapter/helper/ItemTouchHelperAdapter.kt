package com.allafen.mystory.oneday.sales.adapter.helper

/** What a list that can be reordered by dragging hears from SimpleItemTouchHelperCallback. */
interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)
    fun onItemDismiss(position: Int)
    fun onItemDropped()
}
