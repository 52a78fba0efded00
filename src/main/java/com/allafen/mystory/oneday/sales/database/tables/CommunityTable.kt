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
    // Copies all 23 fields by hand into a response model. A field added to this class must also be
    // added here, or it is silently dropped.
    fun toCommunityDb(): CommunityResponseModel {
        // A new instance on each call, so setting fields on the result never changes this row.
        val communityDb = CommunityResponseModel()
        communityDb.communityUuid = communityUuid
        communityDb.createdByUser = createdByUser
        // Nullable flags and counts pass through as they are. A null stays null and does not
        // become false or 0.
        communityDb.isAccountActive = isAccountActive
        communityDb.communityName = communityName
        communityDb.modified = modified
        communityDb.mediaImageCount = mediaImageCount
        communityDb.product = product
        communityDb.createdEp = createdEp
        communityDb.modifiedEp = modifiedEp
        communityDb.uploadPath = uploadPath
        communityDb.userAdminCount = userAdminCount
        communityDb.mediaVideoMemoirCount = mediaVideoMemoirCount
        communityDb.channelCount = channelCount
        communityDb.mediaCount = mediaCount
        communityDb.mediaVideoCount = mediaVideoCount
        communityDb.created = created
        communityDb.accountUuid = accountUuid
        communityDb.logoUrl = logoUrl
        communityDb.logoWatermarkUrl = logoWatermarkUrl
        communityDb.accountName = accountName
        communityDb.crmCompanyId = crmCompanyId
        communityDb.crmCommunityId = crmCommunityId
        communityDb.crmVendor = crmVendor
        return communityDb
    }
}
