package com.allafen.mystory.oneday.database.tables

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.util.VideoHelper
import java.io.Serializable
import java.util.Date

/**
 * One recorded moment of a story. The columns follow the Clips table that OneDayDataBase_Impl
 * creates; deleting or re-keying the parent Video cascades to its clips.
 */
@Entity(
    tableName = "Clips",
    foreignKeys = [ForeignKey(
        entity = Video::class,
        parentColumns = ["videoUniqueId"],
        childColumns = ["videoUniqueId"],
        onUpdate = ForeignKey.CASCADE,
        onDelete = ForeignKey.CASCADE
    )]
)
public class Clips : Serializable {
    @PrimaryKey
    public var clipUniqueId: String = ""
    public var userId: String = ""
    public var videoUniqueId: String = ""
    public var clipId: Int = 0
    public var clipName: String = ""
    public var clipPath: String? = null
    public var clipDateCreated: Date? = null
    public var clipDateModified: Date? = null
    // Whole seconds, as VideoHelper.getVideoDuration gives them.
    public var clipDuration: Int = 0
    public var clipThumbnailPath: String? = null
    public var clipThumbnailDateCreated: Date? = null
    public var clipThumbnailDateModified: Date? = null
    public var clipOrder: Int = 0
    public var isMomentLess: Boolean = false
    public var namePlatePrimaryText: String = ""
    public var namePlateSecondaryText: String = ""
    public var isClipTrimmed: Boolean? = false
    public var clipTrimPath: String? = ""
    // Trim bounds in milliseconds; clipTrimDuration in whole seconds.
    public var clipTrimStart: Int? = 0
    public var clipTrimEnd: Int? = 0
    public var clipTrimDuration: Int = 0
    public var clipTrimThumbnailPath: String = ""

    //region not stored
    // The file that plays for this clip: the trimmed copy once the clip is trimmed.
    public val path: String
        get() = if (isClipTrimmed == true && !clipTrimPath.isNullOrEmpty()) clipTrimPath!! else clipPath ?: ""

    public val thumbnail: String?
        get() = if (isClipTrimmed == true && clipTrimThumbnailPath.isNotEmpty()) clipTrimThumbnailPath else clipThumbnailPath

    // Read from the file at path, so it follows a trim.
    public val clipOrientation: String
        get() = VideoHelper.getVideoOrientation(path)

    public var momentLess: Boolean
        get() = isMomentLess
        @JvmName("setMomentLessValue")
        set(value) {
            isMomentLess = value
        }

    /**
     * The clip's length in seconds. With exact true it is measured from the file at path, with its
     * fraction; otherwise it is the stored whole seconds, of the trim once the clip is trimmed.
     */
    fun getDuration(exact: Boolean): Double {
        if (exact) {
            return VideoHelper.getVideoDurationInSeconds(OneDayApplication.sharedInstance, path)
        }
        return (if (isClipTrimmed == true) clipTrimDuration else clipDuration).toDouble()
    }

    fun hasNamePlate(): Boolean = namePlatePrimaryText.isNotEmpty() || namePlateSecondaryText.isNotEmpty()
    //endregion
}
