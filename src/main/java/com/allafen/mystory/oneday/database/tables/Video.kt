/*
 * A Room entity for one story, also Serializable so a whole Video can travel as one object. Every
 * stored field has a default, so Room can build an instance with the no-argument constructor and
 * then fill in each column. Several getters build strings from videoUniqueId and userId, so both
 * ids must be set before those paths are used. The three alias properties at the end forward to
 * the is-prefixed fields, so writing through either name changes the same stored value.
 */
package com.allafen.mystory.oneday.database.tables

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.io.Serializable
import java.util.ArrayList
import java.util.Date

/**
 * One story. The columns follow the Video table that OneDayDataBase_Impl creates, in the same
 * order; the @Ignore members are kept in memory only.
 */
@Entity(tableName = "Video")
public class Video : Serializable {
    /**
     * A fresh Video() has "" as its key, so it needs a distinct id before insert; two unsaved
     * Videos would share the same empty key.
     */
    @PrimaryKey
    public var videoUniqueId: String = ""
    public var userId: String = ""
    public var userName: String = ""
    public var communityId: String = ""
    public var videoId: Int = 0
    public var videoShareId: String? = null
    public var videoName: String? = null
    public var videoPath: String? = null
    public var videoDateCreated: Date? = null
    public var videoDateModified: Date? = null
    public var videoDuration: Int = 0
    public var videoUpload: Boolean = false
    public var videoThumbnailUpload: Boolean = false
    public var videoShared: Boolean = false
    public var videoInvited: Boolean = false
    public var videoRestored: Boolean = false
    public var videoCopied: Boolean = false
    public var videoThumbnailPath: String? = null
    public var videoRestoredIdentifier: String? = null
    public var videoThumbnailDateCreated: Date? = null
    public var videoThumbnailDateModified: Date? = null
    public var videoUrlPath: String? = null
    public var thumbnailUrlPath: String? = null
    public var videoIsActive: Boolean? = false
    public var videoThemeId: Int = 0
    public var videoAudioId: Int = 0
    /**
     * Holds an enum entry's name, such as "Resident", not its ordinal, and videoShareStatus below
     * works the same way; renaming an entry of ShareMode or VideoShareStatus leaves stored rows
     * with names that no longer match.
     */
    public var storyType: String = ShareMode.Resident.name
    public var videoShareStatus: String = VideoShareStatus.None.name
    public var restoredThumbnailPath: String = ""
    public var restoredVideoPath: String = ""
    public var isComposed: Boolean = false
    public var recipientIdString: String = ""
    /**
     * Nullable, unlike most flags here, so a null can be stored and read back, and the saveOnly
     * alias passes that null through.
     */
    public var isSaveOnly: Boolean? = false
    public var customMessage: String? = ""
    public var customSubject: String? = ""
    public var backgroundVolume: Double = 0.5
    public var momentQuestionList: String = ""
    public var companyId: String = ""
    public var communityAdminId: String = ""
    public var doNotShowPrompts: Boolean = false
    public var isPrepareOnly: Boolean = false
    public var resend: Boolean = false
    public var showContactInfo: Boolean = false

    //region not stored
    @Ignore
    public var member: MemberModel.Member? = null
    /**
     * Room neither reads nor writes these, so a Video loaded from the database has an empty clip
     * list and no recipients until a caller fills them in.
     */
    @Ignore
    public var videoClipList: List<Clips> = ArrayList<Clips>()
    @Ignore
    public var recipients: ArrayList<RecipientModel.Recipient> = ArrayList<RecipientModel.Recipient>()
    @Ignore
    public var videoUploadStartTime: Date? = null
    @Ignore
    public var videoUploadFailedTime: Date? = null

    // The paths are derived from the ids on every read.
    public val shareThumbnailPath: String
        get() = "$videoUniqueId/thumbnail.jpeg"

    /**
     * For videoUniqueId "v1" this gives "v1/video.mp4"; with the empty default id it is
     * "/video.mp4".
     */
    public val shareVideoPath: String
        get() = "$videoUniqueId/video.mp4"

    /**
     * Unlike the two share paths, this one also depends on userId through FileUtils, so both ids
     * must be set first.
     */
    public val restoredVideoTempPath: String
        get() = "${FileUtils.getRestoredVideoPath(userId, videoUniqueId)}/video.mp4"

    public val restoredThumbnailTempPath: String
        get() = "${FileUtils.getRestoredThumbnailPath(userId, videoUniqueId)}/thumbnail.jpeg"

    // The theme is looked up from the CMS themes by videoThemeId on every read.
    public val theme: Theme?
        get() = AssetsUtil.getThemeFor(videoThemeId)

    // Kotlin callers also write isComposed, isPrepareOnly and isSaveOnly without the "is"; the JVM
    // names of these setters differ from setComposed and its siblings, which Room's code calls.
    public var composed: Boolean
        get() = isComposed
        /**
         * The isComposed property already owns the JVM setter name setComposed, so this setter
         * needs a different name or the class would not compile; the other two aliases follow the
         * same rule.
         */
        @JvmName("setComposedValue")
        set(value) {
            isComposed = value
        }

    public var prepareOnly: Boolean
        get() = isPrepareOnly
        @JvmName("setPrepareOnlyValue")
        set(value) {
            isPrepareOnly = value
        }

    public var saveOnly: Boolean?
        get() = isSaveOnly
        @JvmName("setSaveOnlyValue")
        set(value) {
            isSaveOnly = value
        }
    //endregion
}
