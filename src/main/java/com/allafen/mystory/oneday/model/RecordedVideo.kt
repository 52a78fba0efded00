/*
 * Holds one recorded-video entry as Gson reads it from JSON. Each property is bound to a
 * capitalized JSON key through its SerializedName annotation, so renaming a Kotlin property is
 * harmless, but changing an annotation value breaks the mapping.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any take whatever Gson builds for that JSON value, such as a String, a Double
 * for any number, or a map for an object, so callers must check the type before use. All
 * properties are var and feed the data class's equals and hashCode, so changing one after using
 * the object as a hash key changes its hash.
 */
data class RecordedVideo(
        @SerializedName("UserId")
        var userId: Int,
        @SerializedName("CommunityId")
        var communityId: Int,
        @SerializedName("VideoId")
        var videoId: Int,
        @SerializedName("Id")
        var id: String,
        @SerializedName("UId")
        var uId: Any,
        @SerializedName("ThumbNailPath")
        var thumbNailPath: String,
        @SerializedName("FirstName")
        var firstName: Any,
        @SerializedName("LastName")
        var lastName: Any,
        @SerializedName("VideoPath")
        var videoPath: String,
        @SerializedName("ShortUrl")
        var shortUrl: String,
        @SerializedName("Description")
        var description: String,
        @SerializedName("IsFeatured")
        var isFeatured: Boolean,
        @SerializedName("VideoDuration")
        var videoDuration: Int,
        @SerializedName("Shares")
        var shares: Int,
        @SerializedName("LastShared")
        var lastShared: Any,
        @SerializedName("Likes")
        var likes: Int,
        @SerializedName("VideoInvites")
        var videoInvites: Any,
        @SerializedName("LastLiked")
        var lastLiked: Any,
        @SerializedName("VideoLiked")
        var videoLiked: Any,
        @SerializedName("VideoViews")
        var videoViews: Int,
        @SerializedName("LastViewed")
        var lastViewed: String,
        @SerializedName("IsActive")
        var isActive: Boolean,
        @SerializedName("IsNew")
        var isNew: Any,
        @SerializedName("CreatedDate")
        var createdDate: String,
        @SerializedName("ModifiedDate")
        var modifiedDate: Any,
        @SerializedName("RoleId")
        var roleId: Int,
        @SerializedName("Email")
        var email: Any,
        @SerializedName("ExternalId")
        var externalId: String
)
