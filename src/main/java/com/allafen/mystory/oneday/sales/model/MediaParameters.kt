/*
 * Bundles a server URL, a token and local and temp paths as one value.
 */
package com.allafen.mystory.oneday.sales.model

data class MediaParameters(
    val serverUrl:String,
    val token:String,
    val localPath:String,
    val tempPath:String
)
