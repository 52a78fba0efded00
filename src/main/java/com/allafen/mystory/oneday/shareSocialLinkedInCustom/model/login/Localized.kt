/*
 * Keeps only the en_US text, and with no @SerializedName the JSON key must be exactly en_US.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.login

import java.io.Serializable

data class Localized(
    var en_US: String?
):Serializable
