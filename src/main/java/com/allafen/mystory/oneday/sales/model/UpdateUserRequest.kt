/*
 * Request body for profile changes; Gson writes the names under the keys firstname and lastname.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, and default Gson leaves null fields out, so only the fields that
 * are set reach the JSON.
 */
data class UpdateUserRequest(
    @SerializedName("firstname")
    val firstName: String? = null,
    @SerializedName("lastname")
    val lastName: String? = null,
    @SerializedName("emailAddress")
    val emailAddress: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("logoUrl")
    val logoUrl: String? = null
)
