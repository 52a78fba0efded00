package com.allafen.mystory.oneday.ui.login

/**
 * A value posted through LiveData that is acted on once: an observer that is attached again, for
 * example after a rotation, does not show the same alert or open the same screen twice.
 */
class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    fun process(action: (T) -> Unit) {
        if (!hasBeenHandled) {
            hasBeenHandled = true
            action(content)
        }
    }
}
