/*
 * Holds one video entry that Gson maps by the names in each @SerializedName and that can pass
 * through Java serialization. Every property has a default, so a model built in code starts with
 * empty strings, a zero id and a one-element residentIds array. Equality and hashing are written
 * out so the residentIds array is compared by its contents.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class VideoModel(
    @SerializedName("VideoId")
    var videoId: Int = 0,

    @SerializedName("Description")
    var videoDesc: String = "",

    @SerializedName("path")
    var path: String = "",

    @SerializedName("VideoPath")
    var videoPath: String = "",

    @SerializedName("ThumbNailPath")
    var thumbnailPath: String = "",

    @SerializedName("duration")
    var duration: String = "",

    @SerializedName("FirstName")
    var firstName: String = "",


    @SerializedName("LastName")
    var lastName: String = "",


    @SerializedName("CreatedDate")
    var createdDate: String = Date().toString(),

    @SerializedName("ResidentId")
    var residentId: String = "",

    @SerializedName("Id")
    var identifier: String = "",

    @SerializedName("categoryId")
    var categoryId: String = "",

    @SerializedName("CommunityId")
    var communityId: String = "",

    @SerializedName("CompanyID")
    var companyId: String = "",

    @SerializedName("ResidentIds")
    var residentIds: Array<String> = arrayOf("")
): Serializable {

    // Name of the folder that holds the video file
    val id: String
        get() {
            // Takes the second-to-last path segment, e.g. "videos/abc/clip.mp4" becomes
            // "videos/abc" and then "abc". A path with no slash, such as "clip.mp4", is returned
            // unchanged.
            return videoPath.substringBeforeLast("/", videoPath)
                .let { it.substringAfterLast("/", it) }
        }

    // companyId is not part of equality or the hash
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // Smart cast is safe here because the class check above already passed.
        other as VideoModel

        if (videoId != other.videoId) return false
        if (videoDesc != other.videoDesc) return false
        if (path != other.path) return false
        if (videoPath != other.videoPath) return false
        if (thumbnailPath != other.thumbnailPath) return false
        if (duration != other.duration) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (createdDate != other.createdDate) return false
        if (residentId != other.residentId) return false
        if (identifier != other.identifier) return false
        if (categoryId != other.categoryId) return false
        if (communityId != other.communityId) return false
        // Arrays use reference equality by default, so two models with equal id lists would differ
        // without contentEquals.
        if (!residentIds.contentEquals(other.residentIds)) return false

        return true
    }

    /**
     * Uses the same fields as equals, so objects that are equal always get the same hash; adding a
     * field to one method means adding it to the other.
     */
    override fun hashCode(): Int {
        var result = videoId
        result = 31 * result + videoDesc.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + videoPath.hashCode()
        result = 31 * result + thumbnailPath.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + residentId.hashCode()
        result = 31 * result + identifier.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + communityId.hashCode()
        // contentHashCode matches the contentEquals comparison of residentIds.
        result = 31 * result + residentIds.contentHashCode()
        return result
    }

}
