/*
 * Gson model of an account; each SerializedName matches its property name, and all four fields are
 * declared as non-null Strings.
 */
package com.allafen.mystory.oneday.sales.model.response

import com.google.gson.annotations.SerializedName

data class AccountResponseModel(
    @SerializedName("accountName")
    var accountName: String,
    @SerializedName("accountUuid")
    var accountUuid: String,
    @SerializedName("product")
    var product: String,
    @SerializedName("logoUrl")
    var logoUrl: String
)
