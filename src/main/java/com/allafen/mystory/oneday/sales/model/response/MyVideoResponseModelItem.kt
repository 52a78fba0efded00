/*
 * Holds one video record parsed with Gson from a server response, with a `@SerializedName` key for
 * each property. It also derives display text from the raw fields: a formatted duration, the raw
 * length as text and a "time passed • channel" caption. `toMyVideosDbTable` copies the fields into
 * a new `MyVideosTable` row for local storage. `annotations`, `tags`, `previewModel` and `events`
 * are not among the copied fields, so they stay only on this object.
 */
package com.allafen.mystory.oneday.sales.model.response

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.sales.database.tables.MyVideosTable
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * When a JSON key is absent, the field keeps its default: null, false, 0, 0.0, true or an empty
 * list. `Serializable` lets the whole object be written out as a unit.
 */
data class MyVideoResponseModelItem(
    @SerializedName("isCommentsEnabled") var isCommentsEnabled: Boolean = false,
    @SerializedName("accountUuid") var accountUuid: String? = null,
    @SerializedName("annotations") val annotations: List<String> = emptyList(),
    @SerializedName("channelTitle") var channelTitle: String? = null,
    @SerializedName("channelUuid") var channelUuid: String? = null,
    @SerializedName("communityUuid") var communityUuid: String? = null,
    @SerializedName("created") var created: String? = null,
    @SerializedName("createdByUser") var createdByUser: String? = null,
    @SerializedName("createdEp") var createdEp: Long? = null,
    @SerializedName("createdFirstname") var createdFirstname: String? = null,
    @SerializedName("createdLastname") var createdLastname: String? = null,
    @SerializedName("createdUsername") var createdUsername: String? = null,
    @SerializedName("downloadUrl") var downloadUrl: String? = null,
    @SerializedName("externalShareCode") var externalShareCode: String? = null,
    @SerializedName("externalShareUrl") var externalShareUrl: String? = null,
    @SerializedName("isExternalShare") var isExternalShare: Boolean? = false,
    @SerializedName("isMediaActive") var isMediaActive: Boolean? = false,
    @SerializedName("isPrivate") var isPrivate: Boolean? = false,
    @SerializedName("lengthSec") var lengthSec: Double? = 0.0,
    @SerializedName("masterUrl") var masterUrl: String? = null,
    @SerializedName("mediaUuid") var mediaUuid: String? = null,
    @SerializedName("modelUrl") var modelUrl: String? = null,
    @SerializedName("modified") var modified: String? = null,
    @SerializedName("modifiedEp") var modifiedEp: Long? = null,
    @SerializedName("playTimeSec") var playTimeSec: String? = null,
    @SerializedName("product") var product: String? = null,
    @SerializedName("sizeKb") var sizeKb: Double? = null,
    @SerializedName("tags") val tags: List<Any> = emptyList(),
    @SerializedName("thumbnailUrl") var thumbnailUrl: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("userContentUrls") var userContentUrls: List<String> = emptyList(),
    @SerializedName("videoCompletionDate") var videoCompletionDate: String? = null,
    @SerializedName("videoRequestDate") var videoRequestDate: Long? = null,
    @SerializedName("media-delivered-email") var emailDeliver: Int? = 0,
    @SerializedName("media-open-email") var emailOpen: Int? = 0,
    @SerializedName("media-play") var videoPlayed: Int? = 0,
    @SerializedName("media-delivered-text") var textDeliver: Int? = 0,
    @SerializedName("media-open-text") var textOpened: Int? = 0,
    @SerializedName("comment-create-media") var comment: Int? = 0,
    @SerializedName("previewModel") var previewModel: Preview? = null,
    @SerializedName("isLocal") var isLocal: Boolean = false,
    @SerializedName("isEditable") var isEditable: Boolean? = true,
    @SerializedName("events") var events: Any? = null
) : Serializable {

    // Null when `lengthSec` is null. Otherwise `toInt()` drops the fraction before the formatter
    // sees it, so 125.9 seconds is passed on as 125.
    val duration: String?
        get() = lengthSec?.let { FileUtils.calculateSecondsToMinutes(it.toInt()) }

    // Unlike `duration`, this keeps the raw `Double` text, so a length of 125.0 gives "125.0", and
    // it is null when `lengthSec` is null.
    val originalDuration: String?
        get() = lengthSec?.toString()

    val description: String
        get() {
            // A missing `createdEp` is passed on as 0L. Whenever the helper returns an empty
            // string, the caption shows "Just now" instead.
            val timePassed = DateUtil.getTimePassed(createdEp ?: 0L).ifEmpty { "Just now" }
            // The branches are checked in order, so a null or empty title gives an empty channel
            // part before the name comparisons run.
            val channelName = when {
                channelTitle.isNullOrEmpty() -> ""
                // Both "Internal-videos" and "Team" are shown as "Team". Any other title is used
                // as it stands.
                channelTitle == "Internal-videos" || channelTitle == "Team" -> "Team"
                else -> channelTitle.toString()
            }
            // Joins the two parts with a bullet character. For example, an empty time and the
            // title "Internal-videos" give "Just now • Team". A missing title still leaves the
            // bullet, followed by an empty name.
            return "$timePassed \u2022 $channelName"
        }

    // Builds a fresh row on each call and assigns the properties one by one inside `apply`. The
    // `this@MyVideoResponseModelItem` qualifier is needed because the row has properties with the
    // same names, and an unqualified name would resolve to the row's own property.
    fun toMyVideosDbTable(): MyVideosTable {
        val myVideosTable = MyVideosTable()

        myVideosTable.apply {
            isCommentsEnabled = this@MyVideoResponseModelItem.isCommentsEnabled
            // This is the only field converted on the way over. Kotlin's `toString()` on a null
            // value returns the text "null", so a record without `mediaUuid` is stored under that
            // text rather than as null.
            mediaUuid = this@MyVideoResponseModelItem.mediaUuid.toString()
            accountUuid = this@MyVideoResponseModelItem.accountUuid
            channelTitle = this@MyVideoResponseModelItem.channelTitle
            channelUuid = this@MyVideoResponseModelItem.channelUuid
            communityUuid = this@MyVideoResponseModelItem.communityUuid
            created = this@MyVideoResponseModelItem.created
            createdByUser = this@MyVideoResponseModelItem.createdByUser
            createdEp = this@MyVideoResponseModelItem.createdEp
            createdFirstname = this@MyVideoResponseModelItem.createdFirstname
            createdLastname = this@MyVideoResponseModelItem.createdLastname
            createdUsername = this@MyVideoResponseModelItem.createdUsername
            downloadUrl = this@MyVideoResponseModelItem.downloadUrl
            externalShareCode = this@MyVideoResponseModelItem.externalShareCode
            externalShareUrl = this@MyVideoResponseModelItem.externalShareUrl
            isExternalShare = this@MyVideoResponseModelItem.isExternalShare
            isMediaActive = this@MyVideoResponseModelItem.isMediaActive
            isPrivate = this@MyVideoResponseModelItem.isPrivate
            lengthSec = this@MyVideoResponseModelItem.lengthSec
            masterUrl = this@MyVideoResponseModelItem.masterUrl
            modelUrl = this@MyVideoResponseModelItem.modelUrl
            modified = this@MyVideoResponseModelItem.modified
            modifiedEp = this@MyVideoResponseModelItem.modifiedEp
            playTimeSec = this@MyVideoResponseModelItem.playTimeSec
            product = this@MyVideoResponseModelItem.product
            sizeKb = this@MyVideoResponseModelItem.sizeKb
            thumbnailUrl = this@MyVideoResponseModelItem.thumbnailUrl
            title = this@MyVideoResponseModelItem.title
            type = this@MyVideoResponseModelItem.type
            videoCompletionDate = this@MyVideoResponseModelItem.videoCompletionDate
            videoRequestDate = this@MyVideoResponseModelItem.videoRequestDate
            // The engagement counters are copied as nullable values. The zero defaults apply only
            // when the JSON omitted the key, so an explicit null from the server reaches the row
            // as null.
            emailDeliver = this@MyVideoResponseModelItem.emailDeliver
            emailOpen = this@MyVideoResponseModelItem.emailOpen
            videoPlayed = this@MyVideoResponseModelItem.videoPlayed
            textDeliver = this@MyVideoResponseModelItem.textDeliver
            textOpened = this@MyVideoResponseModelItem.textOpened
            comment = this@MyVideoResponseModelItem.comment
            isLocal = this@MyVideoResponseModelItem.isLocal
            isEditable = this@MyVideoResponseModelItem.isEditable
            userContentUrls = this@MyVideoResponseModelItem.userContentUrls
        }

        // The returned row is not saved here. Whoever calls this method decides when and how it is
        // stored.
        return myVideosTable
    }
}
