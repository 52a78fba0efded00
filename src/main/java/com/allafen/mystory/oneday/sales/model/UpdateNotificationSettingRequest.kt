/*
 * Gson request body for push settings; with default Gson settings, a null list is left out.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

data class UpdateNotificationSettingRequest(
    @SerializedName("push")
    var push: ArrayList<String>? = null
)
