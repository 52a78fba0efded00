/*
 * Holds the nullable country and language strings that describe the locale of a name field.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.login

import java.io.Serializable

data class PreferredLocale(
    var country: String?,
    var language: String?
): Serializable
