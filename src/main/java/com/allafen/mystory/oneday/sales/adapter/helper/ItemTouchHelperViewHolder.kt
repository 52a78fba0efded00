package com.allafen.mystory.oneday.sales.adapter.helper

/** A row told when its drag starts (onItemSelected) and ends (onItemClear). */
interface ItemTouchHelperViewHolder {
    fun onItemSelected()
    fun onItemClear()
}
