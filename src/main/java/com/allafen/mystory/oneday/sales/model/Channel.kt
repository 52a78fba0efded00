/*
 * Describes a channel as read from JSON, with each property bound to a key through Gson's
 * SerializedName and the class marked Serializable. It derives display and state checks from the
 * raw fields: username visibility, archived status, prospect status and a recipient-count label.
 * Equality and hashing are written by hand over the same subset of fields, so the two overrides
 * must be changed together.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only channelUuid has no default, so every construction in Kotlin must supply it; all other
 * constructor properties may be left out.
 */
data class Channel(
    @SerializedName("product")
    var product: String? = null,
    @SerializedName("isIntraAccount")
    var isIntraAccount: Boolean? = null,
    @SerializedName("intgEntity")
    var intgEntity: String? = null,
    @SerializedName("intgUuid")
    var intgUuid: String? = null,
    @SerializedName("content")
    var content: ChannelContent? = null,
    @SerializedName("uploadPath")
    var uploadPath: String? = null,
    @SerializedName("isModerated")
    var isModerated: Boolean? = false,
    @SerializedName("isOpenInvite")
    var isOpenInvite: Boolean? = false,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("created")
    var created: String? = null,
    @SerializedName("createdEp")
    var createdEp: Long? = null,
    @SerializedName("associatedUsername")
    var associatedUsername: String? = null,
    @SerializedName("associatedEntityUuid")
    var associatedEntityUuid: String? = null,
    @SerializedName("associatedEntity")
    var associatedEntity: String? = null,
    @SerializedName("communityUuid")
    var communityUuid: String? = null,
    @SerializedName("isChannelActive")
    var isChannelActive: Boolean? = null,
    @SerializedName("creatorUserUuid")
    var creatorUserUuid: String? = null,
    @SerializedName("channelUuid")
    var channelUuid: String,
    @SerializedName("accountUuid")
    var accountUuid: String? = null,
    @SerializedName("isMediaExternalShare")
    var isMediaExternalShare: Boolean? = null,
    @SerializedName("modifiedByUser")
    var modifiedByUser: String? = null,
    @SerializedName("modified")
    var modified: String? = null,
    @SerializedName("modifiedEp")
    var modifiedEp: Long? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("displayImage")
    var displayImage: String? = null,
    @SerializedName("userConsumerCount")
    var contactCount: Int = 0
) : Serializable{

    // Declared in the body, so tags and accessType are left out of the data-class copy, toString
    // and component functions, and the overridden equals ignores them too.
    @SerializedName("tags")
    var tags: Tags? = null

    @SerializedName("accessType")
    var accessType: String = ""

    // A null associatedUsername makes the safe call yield null, and null == true is false, so both
    // null and empty give false.
    fun shouldShowUsername(): Boolean {
        return associatedUsername?.isNotEmpty() == true
    }

    // Exact, case-sensitive match; a null or differently cased status counts as not archived.
    val isArchived: Boolean get() {
        return status == "archived"
    }

    val isSherpaProspect: Boolean get() {
        return !intgUuid.isNullOrEmpty()
    }

    // Also needs a non-empty channelUuid, so a channel with an intgUuid but a blank channelUuid is
    // a prospect without being an active one.
    fun isActiveSherpaProspect(): Boolean {
        return isSherpaProspect && channelUuid.isNotEmpty()
    }

    // Only counts above one take the plural: 3 gives "3 Additional Recipients", while 1, 0 or a
    // negative count take the singular, e.g. "0 Additional Recipient".
    fun getActiveContactCount(): String {
        return if (contactCount > 1) {
            "$contactCount Additional Recipients"
        } else {
            "$contactCount Additional Recipient"
        }
    }

    // Compares 14 fields; intgEntity, intgUuid, displayImage, contactCount, tags, accessType and
    // the other unlisted fields are ignored, so channels differing only in those are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Channel

        if (product != other.product) return false
        if (isIntraAccount != other.isIntraAccount) return false
        if (content != other.content) return false
        if (uploadPath != other.uploadPath) return false
        if (isModerated != other.isModerated) return false
        if (status != other.status) return false
        if (created != other.created) return false
        if (communityUuid != other.communityUuid) return false
        if (isChannelActive != other.isChannelActive) return false
        if (creatorUserUuid != other.creatorUserUuid) return false
        if (channelUuid != other.channelUuid) return false
        if (accountUuid != other.accountUuid) return false
        if (modified != other.modified) return false
        if (title != other.title) return false

        return true
    }

    // Hashes exactly the fields equals compares, in the same order, so equal channels get equal
    // hashes; a null field adds 0 before the next multiply by 31.
    override fun hashCode(): Int {
        var result = product?.hashCode() ?: 0
        result = 31 * result + (isIntraAccount?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (uploadPath?.hashCode() ?: 0)
        result = 31 * result + (isModerated?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + (communityUuid?.hashCode() ?: 0)
        result = 31 * result + (isChannelActive?.hashCode() ?: 0)
        result = 31 * result + (creatorUserUuid?.hashCode() ?: 0)
        result = 31 * result + channelUuid.hashCode()
        result = 31 * result + (accountUuid?.hashCode() ?: 0)
        result = 31 * result + (modified?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }
}
