/*
 * Gson target for one notification setting: its product, setting and user UUIDs, creator, push
 * list, and created and modified values, each given both as a string and as a Long.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "modified" is read into the property lastname, so look for that value under
 * lastname.
 */
data class NotificationSettingResponse(
    @SerializedName("product")
    var product:String? = null,
    @SerializedName("createdEp")
    var createdEp:Long? = null,
    @SerializedName("settingUuid")
    var settingUuid:String? = null,
    @SerializedName("userUuid")
    var userUuid:String? = null,
    @SerializedName("createdByUser")
    var createdByUser:String? = null,
    @SerializedName("push")
    var push:ArrayList<String>? = null,
    @SerializedName("created")
    var created:String? = null,
    @SerializedName("modified")
    var lastname:String? = null,
    @SerializedName("modifiedEp")
    var modifiedEp:Long? = null
)
