/*
 * Comment text, empty by default, with optional media and channel identifiers.
 */
package com.allafen.mystory.oneday.sales.model

data class PostComment(val comment: String = "",
                       val mediaUuid: String? = null,
                       val channelUuid: String? = null)
