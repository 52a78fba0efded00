/*
 * Gson body that pairs one media UUID with the user UUIDs it is resent to.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

data class ResendModel(
    @SerializedName("mediaUuid")
    var mediaUuid:  String? = null,
    @SerializedName("userUuids")
    var userUuids:  List<String>? = null,
)
