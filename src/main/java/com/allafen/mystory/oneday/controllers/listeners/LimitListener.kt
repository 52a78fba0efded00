package com.allafen.mystory.oneday.controllers.listeners

/**
 * The user tried to select more items than the list allows.
 */
interface LimitListener {
    fun onLimitReached()
}
