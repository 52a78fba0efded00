package com.allafen.mystory.oneday.util

/**
 * Runs block and swallows any exception it throws. Inline, so the block may call suspend
 * functions and return from itself with return@ignoreException.
 */
inline fun ignoreException(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
    }
}
