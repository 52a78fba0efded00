package com.allafen.mystory.oneday.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts work in a coroutine on the main thread or on the IO pool. The coroutine is not tied to a
 * lifecycle, so it runs to its end even when the caller goes away.
 */
object Coroutines {

    fun main(work: suspend (() -> Unit)): Job =
        CoroutineScope(Dispatchers.Main).launch {
            work()
        }

    fun io(work: suspend (() -> Unit)): Job =
        CoroutineScope(Dispatchers.IO).launch {
            work()
        }
}
