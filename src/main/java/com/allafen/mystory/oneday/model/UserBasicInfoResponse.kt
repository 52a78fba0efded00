/*
 * Wraps a single optional region value, null when not provided.
 */
package com.allafen.mystory.oneday.model

data class UserBasicInfoResponse(
    val region: String? = null
)
