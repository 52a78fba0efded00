/*
 * Holds the client platform string, sent as the body of a force-update request.
 */
package com.allafen.mystory.oneday.model.request

data class ForceUpdateRequest(
    val platform: String
)
