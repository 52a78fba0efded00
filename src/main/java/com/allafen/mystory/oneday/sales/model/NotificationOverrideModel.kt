/*
 * Holds an entity, event, entity UUID and channel UUID together with an Override, each mapped by
 * Gson to the JSON key of the same name; every field defaults to null.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

data class NotificationOverrideModel(
    @SerializedName("entity")
    var entity:String? = null,
    @SerializedName("event")
    var event:String? = null,
    @SerializedName("entityUuid")
    var entityUuid:String? = null,
    @SerializedName("channelUuid")
    var channelUuid:String? = null,
    @SerializedName("override")
    var override: Override? = null
)
