/*
 * Holds one video feed item as parsed from JSON by Gson, plus view-only flags that the screen sets
 * on it. Constructor properties carry the server fields, while the flags declared in the body are
 * marked transient, so they are skipped when the object is serialized and are left out of the
 * data-class equals, hashCode and copy. The helper methods derive the item's time-ago label and
 * the text shown under its comments.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.util.DateUtil
import java.io.Serializable

data class VideoFeedModel(
    @SerializedName("accountUuid")
    val accountUuid: String? = null,
    @SerializedName("annotations")
    val annotations: List<String>? = emptyList(),
    @SerializedName("channelUuid")
    val channelUuid: String? = null,
    @SerializedName("comments")
    var comments: ArrayList<Comment>? = ArrayList(),
    @SerializedName("communityUuid")
    val communityUuid: String? = null,
    @SerializedName("created")
    val created: String? = null,
    @SerializedName("createdByUser")
    val createdByUser: String? = null,
    @SerializedName("createdEp")
    val createdEp: Long? = 0,
    @SerializedName("createdFirstname")
    val createdFirstname: String? = null,
    @SerializedName("createdLastname")
    val createdLastname: String? = null,
    @SerializedName("createdUsername")
    val createdUsername: String? = null,
    @SerializedName("downloadUrl")
    val downloadUrl: String? = null,
    @SerializedName("externalShareCode")
    val externalShareCode: String? = null,
    @SerializedName("externalShareUrl")
    val externalShareUrl: String? = null,
    @SerializedName("isExternalShare")
    val isExternalShare: Boolean? = false,
    @SerializedName("isMediaActive")
    val isMediaActive: Boolean? = false,
    @SerializedName("lengthSec")
    val lengthSec: Double? = 0.0,
    @SerializedName("masterUrl")
    val masterUrl: String? = null,
    @SerializedName("mediaUuid")
    val mediaUuid: String? = null,
    @SerializedName("modelUrl")
    val modelUrl: String? = null,
    @SerializedName("modified")
    val modified: String? = null,
    @SerializedName("modifiedEp")
    val modifiedEp: Long? = 0,
    @SerializedName("product")
    val product: String? = null,
    @SerializedName("sizeKb")
    val sizeKb: Double? = null,
    @SerializedName("tags")
    val tags: List<Any>? = emptyList(),
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("userContentUrls")
    val userContentUrls: List<String?>,
    @SerializedName("videoCompletionDate")
    val videoCompletionDate: String? = null,
    @SerializedName("videoRequestDate")
    val videoRequestDate: Long? = 0,
    @SerializedName("isCommentsEnabled")
    val isCommentsEnabled: Boolean? = true,
) : Serializable {

    // These body flags hold UI state only; a copy() starts them again at their initial values.
    @Transient
    var enableReplyTextField: Boolean = false

    @Transient
    var isHighlighted: Boolean = false

    @Transient
    var shouldShowAllComments: Boolean = false

    @Transient
    var isDelivered: Boolean ?= false

    @Transient
    var isOpened: Boolean ?= false

    @Transient
    var isCommented: Boolean ?= false

    @Transient
    var isPlayed: Boolean ?= false

    fun getTime():String{
      // The !! throws if createdEp is null, so this relies on the field being present or keeping
      // its 0 default.
      return DateUtil.getTimeAgo(createdEp!!)
    }

    fun shouldShowViewMoreReplies(): Boolean {
        // The toggle appears only above two comments, e.g. 3 comments gives true and 2 gives
        // false.
        return (comments?.size ?:0) > 2
    }

    fun viewMoreRepliesCount(): String {
        val commentCount = comments?.size ?: 0
        // Once the list is expanded, the label offers to collapse it whatever the count is.
        if(shouldShowAllComments){
            return "Hide previous replies"
        }
        // One comment less than the total is reported, e.g. 5 comments gives "View more replies
        // (4)".
        val displayedCommentCount = commentCount - 1
        return "View more replies ($displayedCommentCount)"
    }

    fun videoTitle(): String {
        // Adds a leading space and quotes, e.g. a title of Demo gives ` "Demo"`.
        return " \"$title\""
    }
}
