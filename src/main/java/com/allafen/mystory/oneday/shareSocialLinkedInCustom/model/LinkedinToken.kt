package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * OAuth token of a LinkedIn sign-in.
 */
data class LinkedinToken(
    @SerializedName("access_token")
    var accessToken: String? = null
) : Serializable
