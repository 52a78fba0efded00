/*
 * Serializable holder of optional intro, outro and background audio assets plus two nullable color
 * strings.
 */
package com.allafen.mystory.oneday.sales.model.response

import java.io.Serializable

data class Content(
    val outro: AssetModel?,
    val primaryColor: String?,
    val backgroundAudio: AssetModel?,
    val intro: AssetModel?,
    val secondaryColor: String?
) : Serializable
