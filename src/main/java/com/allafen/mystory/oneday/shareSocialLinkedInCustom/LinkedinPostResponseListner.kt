package com.allafen.mystory.oneday.shareSocialLinkedInCustom

/**
 * Result of a LinkedIn post, delivered on the main thread.
 */
interface LinkedinPostResponseListner {
    fun linkedinPostSuccess()

    fun linkedinPostFailed(error: String)
}
