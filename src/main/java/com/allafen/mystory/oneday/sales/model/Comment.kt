/*
 * Holds one comment as Gson reads it from JSON, plus two UI flags (highlighted, expanded) that are
 * marked transient and so stay out of both Gson and Java serialization. The derived properties
 * turn the author's name fields into a display name and initials, turn the creation epoch into a
 * relative time, and use the comment length and expanded flag to drive a show more/less toggle.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.util.DateUtil
import java.io.Serializable

data class Comment(
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("commentUuid") val commentUuid: String? = null,
    @SerializedName("createdByUser") val createdByUser: String? = null,
    @SerializedName("createdEp") val createdEp: Long? = 0,
    @SerializedName("createdFirstname") val createdFirstname: String? = null,
    @SerializedName("createdLastname") val createdLastname: String? = null,
    @SerializedName("createdUsername") val createdUsername: String? = null,
    @SerializedName("modifiedEp") val modifiedEp: Long? = 0,
) : Serializable {

    @Transient
    var isHighlighted: Boolean = false

    @Transient
    var isExpanded: Boolean = false

    /**
     * Puts a space after the first name only. So "Ann" alone gives "Ann " with a trailing space, a
     * last name alone gives "Lee", and neither gives "".
     */
    val name: String
        get() {
            var name = ""
            if (!createdFirstname.isNullOrEmpty()) {
                name += "$createdFirstname "
            }
            if (!createdLastname.isNullOrEmpty()) {
                name += createdLastname
            }
            return name
        }

    val time: String
        get() = DateUtil.getTimeAgo(createdEp!!)

    val firstNameInitial: String
        get() = createdFirstname?.firstOrNull()?.uppercaseChar()?.toString() ?: ""

    /**
     * Takes the first character of each non-empty name without upper-casing it, so "ann lee" gives
     * "al", unlike firstNameInitial.
     */
    val initials: String
        get() {
            var initials = ""
            if (!createdFirstname.isNullOrEmpty()) {
                initials += createdFirstname.first().toString()
            }
            if (!createdLastname.isNullOrEmpty()) {
                initials += createdLastname.first().toString()
            }
            return initials
        }

    /**
     * Null counts as length 0, so only text longer than 160 characters offers expansion.
     */
    fun enableExpand() = (comment?.length ?: 0) > 160

    val expandText: String
        get() = if (isExpanded) "Show less" else "Show more"
}
