/*
 * Holds one community record as a Room row that Gson can also fill from JSON, and turns it into a
 * CommunityResponseModel. Each constructor property carries a JSON key equal to its own name.
 * communityUuid is the primary key that CommunityDao's REPLACE insert matches on. Because every
 * parameter has a default, Kotlin also emits a no-argument constructor for reflection-based
 * builders. toCommunityModel copies all twenty-three properties straight across, so the two types
 * must be kept in step.
 */
package com.allafen.mystory.oneday.sales.database.tables

import androidx.annotation.NonNull
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel

class CommunityTable(
    @PrimaryKey
    @SerializedName("communityUuid")
    @Expose
    @NonNull
    var communityUuid: String = "",
    @SerializedName("createdByUser")
    @Expose
    var createdByUser: String? = null,
    @SerializedName("isAccountActive")
    @Expose
    var isAccountActive: Boolean? = false,
    @SerializedName("communityName")
    @Expose
    var communityName: String? = null,
    @SerializedName("modified")
    @Expose
    var modified: String? = null,
    @SerializedName("mediaImageCount")
    @Expose
    var mediaImageCount: Int? = 0,
    @SerializedName("product")
    @Expose
    var product: String? = null,
    @SerializedName("createdEp")
    @Expose
    var createdEp: Long? = null,
    @SerializedName("modifiedEp")
    @Expose
    var modifiedEp: Long? = null,
    @SerializedName("uploadPath")
    @Expose
    var uploadPath: String? = null,
    @SerializedName("userAdminCount")
    @Expose
    var userAdminCount: Int? = 0,
    @SerializedName("mediaVideoMemoirCount")
    @Expose
    var mediaVideoMemoirCount: Int? = 0,
    @SerializedName("channelCount")
    @Expose
    var channelCount: Int? = 0,
    @SerializedName("mediaCount")
    @Expose
    var mediaCount: Int? = 0,
    @SerializedName("mediaVideoCount")
    @Expose
    var mediaVideoCount: Int? = 0,
    @SerializedName("created")
    @Expose
    var created: String? = null,
    @SerializedName("accountUuid")
    @Expose
    var accountUuid: String? = null,
    @SerializedName("logoUrl")
    @Expose
    var logoUrl: String? = null,
    @SerializedName("logoWatermarkUrl")
    @Expose
    var logoWatermarkUrl: String? = null,
    @SerializedName("accountName")
    @Expose
    var accountName: String? = null,
    @SerializedName("crmCompanyId")
    @Expose
    var crmCompanyId: String? = null,
    @SerializedName("crmCommunityId")
    @Expose
    var crmCommunityId: String? = null,
    @SerializedName("crmVendor")
    @Expose
    var crmVendor: String? = null
) {
    // Builds a fresh CommunityResponseModel and assigns each property one-to-one with no
    // conversion, so nulls and default counts pass through unchanged. A property added to this
    // class is not carried over until a matching line is added here.
    fun toCommunityModel(): CommunityResponseModel {
        val communityModel = CommunityResponseModel()
        communityModel.communityUuid = communityUuid
        communityModel.createdByUser = createdByUser
        communityModel.isAccountActive = isAccountActive
        communityModel.communityName = communityName
        communityModel.modified = modified
        communityModel.mediaImageCount = mediaImageCount
        communityModel.product = product
        communityModel.createdEp = createdEp
        communityModel.modifiedEp = modifiedEp
        communityModel.uploadPath = uploadPath
        communityModel.userAdminCount = userAdminCount
        communityModel.mediaVideoMemoirCount = mediaVideoMemoirCount
        communityModel.channelCount = channelCount
        communityModel.mediaCount = mediaCount
        communityModel.mediaVideoCount = mediaVideoCount
        communityModel.created = created
        communityModel.accountUuid = accountUuid
        communityModel.logoUrl = logoUrl
        communityModel.logoWatermarkUrl = logoWatermarkUrl
        communityModel.accountName = accountName
        communityModel.crmCompanyId = crmCompanyId
        communityModel.crmCommunityId = crmCommunityId
        communityModel.crmVendor = crmVendor
        // Each call returns a new object, so reassigning its fields does not alter this row.
        return communityModel
    }
}
