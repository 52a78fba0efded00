/*
 * Serializable invitation entry: Gson maps the invitee's identity, access and phone fields, while
 * transient selection flags are skipped by both Gson and Java serialization. The display name and
 * initials are recomputed from firstname and lastname on every read. The contact type is derived
 * from whether username passes the email check.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.util.StringUtils
import java.io.Serializable

data class InvitationModel (@SerializedName("username") var username: String? = "",
                            @SerializedName("userUuid") var userUuid:String?=null,
                            @SerializedName("channelUuid") var channelUuid:String?=null,
                            @SerializedName("firstname") var firstname:String?=null,
                            @SerializedName("lastname") var lastname:String?=null,
                            @SerializedName("inviteMessage") var inviteMessage: String? = null,
                            @SerializedName("modifiedEp") var modifiedEp: Long? = null) :
    Serializable {
    @SerializedName("accessType")
    var accessType: String? = null

    @SerializedName("phoneNumber")
    var phoneNumber: String? = null

    /**
     * This flag is not transient, so unlike the flags below it is serialized and read by Gson
     * under its field name.
     */
    var hasUserUnsubscribed: Boolean = false

    @Transient
    var shouldShowCheckBox: Boolean = false

    @Transient
    var isSelectedToShare: Boolean = false

    @Transient
    private var contactType: ContactType? = null

    val name: String
        get() = "${firstname.orEmpty()}${if (lastname.isNullOrEmpty()) "" else " $lastname"}"

    val initials: String
        get() {
            val firstFirstNameCharacter =
                if (firstname.isNullOrBlank()) "" else "${firstname?.trim()?.first()?.uppercaseChar()}"
            val firstLastNameCharacter =
                if (lastname.isNullOrBlank()) "" else lastname?.trim()?.first()?.uppercaseChar()
            return if (lastname.isNullOrBlank()) firstFirstNameCharacter
            else "$firstFirstNameCharacter$firstLastNameCharacter"
        }

    fun setContactType(contactType: ContactType) {
        this.contactType = contactType
    }

    fun getContactType(): ContactType {
        // A null username, or any username failing the email check, is classed as PHONE.
        username?.let {
            if (StringUtils.isEmailValid(it))
                return ContactType.EMAIL
        }
        return ContactType.PHONE
    }
}
