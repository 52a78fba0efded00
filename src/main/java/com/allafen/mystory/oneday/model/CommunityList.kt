/*
 * Describes one community record as a Gson-mapped data class. Properties marked with
 * SerializedName read a PascalCase JSON key into a camelCase name. The rest are named exactly as
 * their JSON keys, so renaming any unannotated property changes the key Gson looks for.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

/**
 * The object only namespaces Community, so code refers to it as CommunityList.Community, and it
 * holds no list or state of its own.
 */
object CommunityList {

    /**
     * Every property is non-null and has no default. Data-class equality compares all fields,
     * including the counters, not only communityId.
     */
    data class Community(
        @SerializedName("CommunityId") val communityId: Int,
        @SerializedName("Name") val name: String,
        val FriendlyName: String,
        val Address1: String,
        val City: String,
        val State: String,
        val Zip: String,
        val Phone: String,
        @SerializedName("CompanyId") val companyId: Int,
        val UserVideos: Int,
        val VideoLikes: Int,
        val VideoShares: Int,
        val VideoInvites: Int,
        val VideoViews: Int,
        val VideoFeatured: Int,
        val NewVideos: Int,
        val Logins: Int,
        val CompanyUrl: String,
        val VideoPlayerUrl: String,
        @SerializedName("CountryCode") val countryCode: String,
        val EncryptedCommunityId: String,
        @SerializedName("IsEnquireCRMEnabled") val isEnquireCRMEnabled: Boolean,
        @SerializedName("IsEnquireCRMMapped") val isEnquireCRMMapped: Boolean,
        @SerializedName("IsSherpaEnabled") val isSherpaEnabled: Boolean,
        @SerializedName("IsSherpaCommunityMapped") val isSherpaCommunityMapped: Boolean,
    )
}
