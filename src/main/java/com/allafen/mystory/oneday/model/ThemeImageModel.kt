/*
 * Gson maps server JSON into this Serializable image record through the SerializedName keys. Every
 * field is nullable except isGlobal, which defaults to false.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ThemeImageModel(
    @SerializedName("CmsImageId")
    var cmsImageId: Int? = null,

    @SerializedName("CompanyId")
    var companyId: Int? = null,

    @SerializedName("Name")
    var name: String? = null,

    @SerializedName("ImageTypeId")
    var imageTypeId: Int? = null,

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

    @SerializedName("IsGlobal")
    var isGlobal: Boolean = false
) : Serializable {

    var generatedFileName: String? = null

    /**
     * The fallback order is generatedFileName, then fileName, then an empty string. For example, a
     * null generatedFileName with fileName "a.png" yields "a.png".
     */
    val finalImageName: String get() {
        return generatedFileName ?: fileName ?: ""
    }
}
