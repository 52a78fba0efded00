package com.allafen.mystory.oneday.util

/***
 * This class acts as a wrapper around the actual data associated with an event. It allows the observer
 * to process the contained data exactly once.
 ***/
class Event<out T>(private val content: T) {

    var handled = false
        private set // Allow external read but not write

    fun process(fn: (T) -> Unit) {
        // handled is set only after fn returns, so if fn throws the content is offered again on
        // the next call.
        if (!handled) {
            fn(content)
            handled = true
        }
    }

}
