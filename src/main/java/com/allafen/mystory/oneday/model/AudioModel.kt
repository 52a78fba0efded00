/*
 * Describes one audio record that Gson maps from PascalCase JSON keys to nullable Kotlin fields.
 * It is Serializable, so a whole record can go through Java serialization.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can
 * call. Any key missing from the JSON then leaves its field null.
 */
data class AudioModel(

    @SerializedName("CmsAudioId")
    var cmsAudioId: Int? = null,

    @SerializedName("CompanyId")
    var companyId: Int? = null,

    @SerializedName("Name")
    var name: String? = null,

    @SerializedName("FileName")
    var fileName: String? = null,

    @SerializedName("Url")
    var url: String? = null,

    @SerializedName("ContentType")
    var contentType: String? = null,

    @SerializedName("FileSize")
    var fileSize: Int? = null,

    @SerializedName("StatusId")
    var statusId: Int? = null,

    @SerializedName("LastActivity")
    var lastActivity: String? = null,

    @SerializedName("ModifiedDate")
    var modifiedDate: String? = null,

    @SerializedName("CreatedDate")
    var createdDate: String? = null,

    @SerializedName("CmsAudioIdEncrypted")
    var cmsAudioIdEncrypted: String? = null,

    @SerializedName("IsGlobal")
    var isGlobal: Boolean? = null,

    @SerializedName("IsHidden")
    var isHidden: Boolean? = null

) : Serializable
