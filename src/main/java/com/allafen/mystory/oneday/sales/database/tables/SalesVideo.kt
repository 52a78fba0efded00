/*
 * Holds one sales video record as a mutable, serializable object whose fields callers read and
 * write directly. Defaults come from the property initializers and are then overwritten by the
 * init block, which turns the nullable flags and status strings into concrete starting values.
 * Five properties compute their value on every read: four build storage paths from videoUniqueId
 * and userId, and theme looks up the community matching communityId in
 * ApiModelStore.communityList.
 */
package com.allafen.mystory.oneday.sales.database.tables

import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.util.FileUtils
import java.io.Serializable
import java.util.ArrayList
import java.util.Date

/**
 * Java serialization writes every non-transient field, so the objects referenced by member,
 * videoClipList and recipients must be serializable when an instance is written, or writing fails.
 */
public class SalesVideo : Serializable {
    public var videoId: Int = 0
    public var videoName: String? = null
    public var videoAudioId: Int = 0
    public var videoThemeId: Int = 0
    public var videoPath: String? = null
    public var videoUrlPath: String? = null
    public var videoThumbnailPath: String? = null
    public var thumbnailUrlPath: String? = null
    public var videoDateCreated: Date? = null
    public var videoDateModified: Date? = null
    public var videoShared: Boolean = false
    public var videoInvited: Boolean = false
    public var videoUploadStartTime: Date? = null
    public var videoUploadFailedTime: Date? = null
    public var videoThumbnailDateCreated: Date? = null
    public var videoThumbnailDateModified: Date? = null
    public var isPrepareOnly: Boolean = false
    public var doNotShowPrompts: Boolean = false
    public var videoShareId: String? = null
    public var videoDuration: Int = 0
    public var videoUpload: Boolean = false
    public var videoCopied: Boolean = false
    public var videoRestored: Boolean = false
    public var videoRestoredIdentifier: String? = null
    public var isComposed: Boolean = false
    public var member: MemberModel.Member? = null
    public var videoThumbnailUpload: Boolean = false
    public var resend: Boolean = false
    public var showContactInfo: Boolean = false
    /**
     * Key for the derived paths below: with videoUniqueId "abc", shareVideoPath reads
     * "abc/video.mp4" and shareThumbnailPath reads "abc/thumbnail.jpeg".
     */
    public var videoUniqueId: String = ""
    public var userId: String = ""
    public var userName: String = ""
    public var communityId: String = ""
    public var channelId: String = ""
    public var prospectUUID: String = ""
    public var thumbnailSec: Long? = 0
    public var videoIsActive: Boolean? = null
    public var storyType: String = ""
    public var videoShareStatus: String = ""
    public var restoredThumbnailPath: String = ""
    public var restoredVideoPath: String = ""
    public var videoClipList: List<SalesClips> = ArrayList<SalesClips>()
    public var recipientIdString: String = ""
    public var isSaveOnly: Boolean? = null
    public var customMessage: String? = ""
    public var customSubject: String? = ""
    public var backgroundVolume: Double = 10.0
    public var momentQuestionList: String = ""
    public var companyId: String = ""
    public var communityAdminId: String = ""
    public var recipients: ArrayList<RecipientModel.Recipient> = ArrayList<RecipientModel.Recipient>()

    //region Video
    // The stored values are kept, but the getters always derive the path from the ids.
    public var shareThumbnailPath: String = ""
        get() {
            return "$videoUniqueId/thumbnail.jpeg"
        }

    public var shareVideoPath: String = ""
        get() {
            return "$videoUniqueId/video.mp4"
        }

    public var restoredVideoTempPath: String = ""
        get() {
            // Distinct from restoredVideoPath, which is a plain stored field; this one appends the
            // file name to the directory FileUtils returns for this user and video.
            return "${FileUtils.getRestoredVideoPath(userId, videoUniqueId)}/video.mp4"
        }

    public var restoredThumbnailTempPath: String = ""
        get() {
            return "${FileUtils.getRestoredThumbnailPath(userId, videoUniqueId)}/thumbnail.jpeg"
        }

    // The theme is looked up from the community this video belongs to.
    public var theme: ThemeResponse? = null
        get() {
            // Searched on every read, and the first match wins; returns null when no community has
            // this uuid, including when the list has not been filled yet.
            val communityObj = ApiModelStore.communityList.find { item -> item.communityUuid == communityId }
            return communityObj?.defaultTheme
        }

    /**
     * Runs after all property initializers, so these assignments win; besides recreating the
     * lists, it changes videoIsActive and isSaveOnly from null to false, and storyType and
     * videoShareStatus from empty to the Resident and None enum names.
     */
    init {
        videoIsActive = false
        storyType = ShareMode.Resident.name
        videoShareStatus = VideoShareStatus.None.name
        restoredThumbnailPath = ""
        restoredVideoPath = ""
        videoClipList = ArrayList()
        recipientIdString = ""
        isSaveOnly = false
        customMessage = ""
        customSubject = ""
        backgroundVolume = 10.0
        momentQuestionList = ""
        companyId = ""
        communityAdminId = ""
        recipients = ArrayList()
    }
}
