/*
 * Carries the message, template and subject for an override, plus the UUIDs of the users who
 * receive it.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

/**
 * recipientUserUuids starts as an empty list rather than null.
 */
data class Override(
    @SerializedName("message")
     var message:String? = null,
    @SerializedName("template")
     var template:String? = null,
    @SerializedName("subject")
    var subject:String? = null,
    @SerializedName("recipientUserUuids")
   var recipientUserUuids:ArrayList<String>? = ArrayList()
)
