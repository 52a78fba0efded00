/*
 * Maps an email address and optional id through Gson, and can be serialized.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EmailAddress(
    @SerializedName(value = "emailAddress")
    var emailAddress: String,
    @SerializedName("id")
    var id: String? = null
) : Serializable
