/*
 * Holds one video record as mutable properties with defaults and turns it into a
 * MyVideoResponseModelItem. A caller creates or fills the record, then calls toMyVideosModel,
 * which copies every property one to one into a new item without converting or checking any value.
 * Each call returns a separate item, so later changes to this record do not reach items already
 * built, except through the shared list of content URLs.
 */
package com.allafen.mystory.oneday.sales.database.tables

import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem

/**
 * Only mediaUuid, isCommentsEnabled, isLocal and userContentUrls are non-null. mediaUuid defaults
 * to an empty string, the counters default to 0, and most other fields default to null, so an item
 * built from defaults carries these same placeholders.
 */
class MyVideosTable(
    var mediaUuid: String ="",
    var isCommentsEnabled: Boolean = true,
    var accountUuid: String? = null,
    var channelTitle: String? = null,
    var channelUuid: String? = null,
    var communityUuid: String? = null,
    var created: String? = null,
    var createdByUser: String? = null,
    var createdEp: Long? = null,
    var createdFirstname: String? = null,
    var createdLastname: String? = null,
    var createdUsername: String? = null,
    var downloadUrl: String? = null,
    var externalShareCode: String? = null,
    var externalShareUrl: String? = null,
    var isExternalShare: Boolean? = false,
    var isMediaActive: Boolean? = false,
    var isPrivate: Boolean? = false,
    var lengthSec: Double? = 0.0,
    var masterUrl: String? = null,
    var modelUrl: String? = null,
    var modified: String? = null,
    var modifiedEp: Long? = null,
    var playTimeSec: String? = null,
    var product: String? = null,
    var sizeKb: Double? = null,
    var thumbnailUrl: String? = null,
    var title: String? = null,
    var type: String? = null,
    var videoCompletionDate: String? = null,
    var videoRequestDate: Long? = null,
    var emailDeliver: Int? = 0,
    var emailOpen: Int? = 0,
    var videoPlayed: Int? = 0,
    var textDeliver: Int? = 0,
    var textOpened: Int? = 0,
    var comment: Int? = 0,
    var isLocal : Boolean = false,
    var isEditable : Boolean? = true,
    var userContentUrls : List<String> = emptyList()
) {

    /**
     * Builds a fresh item on every call by plain assignment. Nullable fields keep null when they
     * hold null, so the receiving properties must accept null.
     */
    fun toMyVideosModel(): MyVideoResponseModelItem {
        var myVideos = MyVideoResponseModelItem();
        // Calling toString on a String yields the same text, so the empty default passes through
        // as an empty string.
        myVideos.mediaUuid = mediaUuid.toString()
        myVideos.isCommentsEnabled = isCommentsEnabled
        myVideos.accountUuid = accountUuid
        myVideos.channelTitle = channelTitle
        myVideos.channelUuid = channelUuid
        myVideos.communityUuid = communityUuid
        myVideos.created = created
        myVideos.createdByUser = createdByUser
        myVideos.createdEp = createdEp
        myVideos.createdFirstname = createdFirstname
        myVideos.createdLastname = createdLastname
        myVideos.createdUsername = createdUsername
        myVideos.downloadUrl = downloadUrl
        myVideos.externalShareCode = externalShareCode
        myVideos.externalShareUrl = externalShareUrl
        // These nullable flags default to false but are copied as they are, so an explicitly set
        // null reaches the item unchanged.
        myVideos.isExternalShare = isExternalShare
        myVideos.isMediaActive = isMediaActive
        myVideos.isPrivate = isPrivate
        myVideos.lengthSec = lengthSec
        myVideos.masterUrl = masterUrl
        myVideos.modelUrl = modelUrl
        myVideos.modified = modified
        myVideos.modifiedEp = modifiedEp
        myVideos.playTimeSec = playTimeSec
        myVideos.product = product
        myVideos.sizeKb = sizeKb
        myVideos.thumbnailUrl = thumbnailUrl
        myVideos.title = title
        myVideos.type = type
        myVideos.videoCompletionDate = videoCompletionDate
        myVideos.videoRequestDate = videoRequestDate
        myVideos.emailDeliver = emailDeliver
        myVideos.emailOpen = emailOpen
        myVideos.videoPlayed = videoPlayed
        myVideos.textDeliver = textDeliver
        myVideos.textOpened = textOpened
        myVideos.comment = comment
        myVideos.isLocal = isLocal
        myVideos.isEditable = isEditable
        // The same List instance is assigned, not copied, so the item and this record share it.
        myVideos.userContentUrls = userContentUrls

        return myVideos
    }
}
