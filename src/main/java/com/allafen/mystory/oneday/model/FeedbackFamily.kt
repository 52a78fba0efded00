/*
 * Holds one family feedback entry about a resident's story video, filled by Gson from JSON. Each
 * field is tied to its JSON key through @SerializedName, so property names can change freely but
 * the annotation strings must match the JSON keys exactly.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var, so instances can be edited after parsing, and title is the only
 * nullable one. recipientPhNumber is typed Any, so Gson fills it with whatever the JSON holds,
 * such as a Double for a number or a String for text, and callers must check its type before use.
 * videoId and residentID are declared as java.lang.Integer rather than Kotlin Int.
 */
data class FeedbackFamily(
    @SerializedName("FeedBackId")
    var feedBackId: Int,
    @SerializedName("Resident")
    var resident: String,
    @SerializedName("Recipient")
    var recipient: String,
    @SerializedName("RecipientEmail")
    var recipientEmail: String,
    @SerializedName("RecipientPhNumber")
    var recipientPhNumber: Any,
    @SerializedName("IsEnjoyed")
    var isEnjoyed: Boolean,
    @SerializedName("WhyEnjoyed")
    var whyEnjoyed: String,
    @SerializedName("otherComments")
    var otherComments: String,
    @SerializedName("storyID")
    var storyID: String,
    @SerializedName("Title")
    var title: String?,
    @SerializedName("video")
    var video: String,
    @SerializedName("CreatedDate")
    var createdDate: String,
    @SerializedName("IsRecorded")
    var isRecorded: Boolean,
    @SerializedName("CompanyName")
    var companyName: String,
    @SerializedName("CommunityName")
    var communityName: String,
    @SerializedName("VideoDate")
    var videoDate: String,
    @SerializedName("VideoId")
    var videoId: Integer,
    @SerializedName("encryptedVideoID")
    var encryptedVideoID: String,
    @SerializedName("IsRead")
    var isRead: Boolean,
    @SerializedName("ResidentID")
    var residentID: Integer,
    @SerializedName("ResidentPhotoPath")
    var residentPhotoPath: String,
    @SerializedName("ThumbNailPath")
    var thumbNailPath: String,
    @SerializedName("VideoPath")
    var videoPath: String,
    @SerializedName("ExternalThumbNailPath")
    var externalThumbNailPath: String,
    @SerializedName("ExternalVideoPath")
    var externalVideoPath: String,
    @SerializedName("RelativeVideoDate")
    var relativeVideoDate: String,
    @SerializedName("RelativeCreatedDate")
    var relativeCreatedDate: String,
    @SerializedName("ExternalId")
    var externalId: String
)
