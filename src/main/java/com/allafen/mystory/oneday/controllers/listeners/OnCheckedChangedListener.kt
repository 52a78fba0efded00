package com.allafen.mystory.oneday.controllers.listeners

/**
 * A check box or switch bound to model was checked or unchecked.
 */
interface OnCheckedChangedListener<T> {
    fun onCheckedChanged(model: T, isChecked: Boolean)
}
