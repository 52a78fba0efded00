package com.allafen.mystory.oneday.model

/**
 * Serves only as a namespace for Community and holds no state of its own.
 */
object CommunityList {

    /**
     * Every property is non-null and has no default. Data-class equality compares all fields,
     * including the counters, not only CommunityId.
     */
    data class Community(
        val CommunityId: Int,
        val Name: String,
        val FriendlyName: String,
        val Address1: String,
        val City: String,
        val State: String,
        val Zip: String,
        val Phone: String,
        val CompanyId: Int,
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
        val CountryCode: String,
        val EncryptedCommunityId: String,
        val IsEnquireCRMEnabled: Boolean,
        val IsEnquireCRMMapped: Boolean,
        val IsSherpaEnabled: Boolean,
        val IsSherpaCommunityMapped: Boolean,
    )
}
