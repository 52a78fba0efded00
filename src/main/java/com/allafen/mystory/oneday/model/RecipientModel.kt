package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

object RecipientModel {

    /**
     * A person a story is shared with, reached by email or phone. recipientUserId is the server's
     * user id for the recipient.
     */
    data class Recipient(
        @SerializedName("RecipientId")     var recipientId: Int?,
        @SerializedName("RecipientUserId") var recipientUserId: Int?,
        @SerializedName("Email")           var email: String?,
        @SerializedName("PhoneNumber")     var phoneNumber: String?
    ) : Serializable {
        @SerializedName("IsBlackList")
        var isBlackList: Boolean? = false

        /**
         * How often the recipient opened the share link and watched the video, as the server
         * sends them.
         */
        @SerializedName("ShortlinkClickCount")
        var shortlinkClickCount: String? = null
        @SerializedName("VideoViewedCount")
        var videoViewedCount: String? = null

        /**
         * Declared in the body, so these are left out of equals, hashCode, toString and copy.
         * They describe the recipient's place in the share screen, not the server record.
         */
        var isShared: Boolean = false
        var isResend: Boolean = false
        var isMarketingRecipient: Boolean = false
        var isEnquireRecipient: Boolean = false
        var enquireUserModel: EnquireUserModel? = null
        var isSherpaRecipient: Boolean = false
        var sherpaContactModel: SherpaContactFlatModel? = null

        /**
         * Accessor-style forms of the properties above, for the callers that use them.
         */
        @JvmName("isBlackListOrNull")
        fun isBlackList(): Boolean? = isBlackList

        @JvmName("markSherpaRecipient")
        fun setSherpaRecipient(value: Boolean) {
            isSherpaRecipient = value
        }

        @JvmName("attachSherpaContactModel")
        fun setSherpaContactModel(model: SherpaContactFlatModel?) {
            sherpaContactModel = model
        }
    }

    /**
     * Response of AddNewRecipient: the recipient's user id, a message such as an existing-user or
     * not-subscribed note, and whether the address is blacklisted.
     */
    data class CreateRecipient(
        @SerializedName("UserId")      var userId: Int?,
        @SerializedName("Message")     var message: String?,
        @SerializedName("IsBlackList") var isBlackList: Boolean?
    ) : Serializable
}
