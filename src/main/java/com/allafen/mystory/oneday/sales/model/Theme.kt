/*
 * Holds one theme's fields as a value that Java serialization can write and read whole.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

/**
 * Only themeImage and modifiedEp can change after construction; modifiedEp stays null unless
 * given.
 */
data class Theme(
    val product: String,
    val content: Content,
    val themeUuid: String,
    val createdByUser: String,
    val isThemeActive: Boolean,
    val created: String,
    val themeName: String,
    val description: String,
    val thumbnail: String,
    val themeId: String,
    val modified: String,
    val isDefault: Boolean,
    var themeImage: String,
    var modifiedEp: Long? = null
) : Serializable
