/*
 * Serializable media record keyed by mediaUuid. Its other fields are declared in the class body
 * and default to null or false. Helper methods turn the completion date, the creator's name and
 * the creation epoch into display values.
 */
package com.allafen.mystory.oneday.sales.model

import com.allafen.mystory.oneday.util.DateUtil
import java.io.Serializable
import java.util.Date

data class MediaModel(
    val mediaUuid: String,
) : Serializable {

    companion object {
        val TYPE_IMAGE = "image"
        val TYPE_VIDEO = "video"
        val ANNOTATION_PROFILE = "profile"
        val ANNOTATION_THUMBNAIL = "thumbnail"
        val ANNOTATION_MEMORY = "memory"
    }

    /**
     * Only mediaUuid is in the constructor, so equals, hashCode and copy compare and carry just
     * that field.
     */
    var title:String? = null
    var type:String? = null
    val channelUuid: String? = null
    val sizeKb: Float? = null
    val sourceUrl: String? = null
    val externalShareUrl: String? = null
    val downloadUrl: String? = null
    val tags : Array<String>? = null
    val annotations : Array<String>? = null
    val downloadKey: String? = null
    val createdByUser: String? = null
    val videoCompletionDate: String? = null
    val created: String? = null
    var lengthSec: Double? = null
    val modelKey: String? = null
    var thumbnailUrl: String? = null
    val communityUuid: String? = null
    val isMediaActive: Boolean? = null
    val userContentUrls: Array<String>? = null
    val masterUrl: String? = null
    val modified: String? = null
    var createdFirstname: String? = null
    var createdLastname: String? = null
    var createdEp: Long? = null
    var mediaType:String? = null
    var isCompiled:Boolean? = null
    var isAvailable:Boolean? = null

    var thumbnailLocalPath: String? = null
    var localVideoPath: String? = null
    var isDragging:Boolean = false
    var isChecked:Boolean = false

    /**
     * Parses videoCompletionDate as ISO 8601. When it is null, it falls back to the current time.
     */
    fun getDateFromString():Date {
        return if (videoCompletionDate != null){
            DateUtil.parseISO8601(videoCompletionDate)
        }else{
            Date()
        }
    }

    /**
     * Both names give "First Last" and only a first name gives that name. Only a last name gives
     * "", because the else branch checks just the first name.
     */
    fun getAuthor():String?{
        return if (!createdFirstname.isNullOrEmpty() && !createdLastname.isNullOrEmpty()){
            var name = ""
            name += if (createdFirstname.isNullOrEmpty()) "" else "$createdFirstname "
            name += if (createdLastname.isNullOrEmpty()) "" else "$createdLastname"
            return name
        }else{
            if (createdFirstname.isNullOrEmpty()){
                ""
            }else{
                createdFirstname
            }
        }
    }

    /**
     * Joins the author and the relative time with ", ", e.g. "Ann Lee, <time>". Either part alone
     * is returned as is, and "" is returned when both are empty.
     */
    fun getAuthorAndTimeStamp():String{
        val timeString:String = if(createdEp != null){
            DateUtil.getTimeAgo(createdEp!!)
        }else{
            ""
        }
        var text = ""
        if (!getAuthor().isNullOrEmpty() && timeString.isNotEmpty()){
            text = "${getAuthor()}, $timeString"
        }else if (timeString.isEmpty() && !getAuthor().isNullOrEmpty()){
            return getAuthor().toString()
        }else if(getAuthor().isNullOrEmpty() && timeString.isNotEmpty()){
            text = timeString
        }
        return text

    }

}
