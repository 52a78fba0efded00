/*
 * Gson body that pairs one media UUID with the addresses it is sent to.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

data class SendToCoworkers(
    @SerializedName("mediaUuid")
    var mediaUuid : String? = null,
    @SerializedName("addresses")
    var addresses : List<String>?=null
)
