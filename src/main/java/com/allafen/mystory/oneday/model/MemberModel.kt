/*
 * Models a user as Gson reads it from JSON under the keys given in each SerializedName, plus UI
 * state held only on the device. The two factory methods build blank placeholder members with
 * userId "0". The derived properties read the name parts and the user settings. isSales feeds
 * isEnquireUser and isSherpaUser, which also check shared preferences. requestMap turns the member
 * back into a key-value map for a request.
 */
package com.allafen.mystory.oneday.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.isEnquireCRMEnabled
import com.allafen.mystory.oneday.extensions.isEnquireCRMMapped
import com.allafen.mystory.oneday.extensions.isSherpaCommunityMapped
import com.allafen.mystory.oneday.extensions.isSherpaEnabled
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.DateUtil
import java.io.File
import java.io.Serializable
import java.util.UUID

object MemberModel {
    /**
     * The fully qualified class name, used as the tag for every log call in Member.
     */
    private val TAG = MemberModel::class.java.name.toString()

    const val CREATED_DATE_KEY = "created_date_"
    const val MARKETING       = "Marketing"
    /**
     * Compared with the ChannelType setting value in isSales, while INDIVIDUAL is what channelType
     * falls back to.
     */
    const val Sales           = "Sales"
    const val INDIVIDUAL      = "Individual"
    const val Group           = "Group"

    /**
     * Placeholder with empty text fields and zero ids. The email is a random UUID plus ".com", so
     * each call gives a different email string.
     */
    fun createMember(): Member = Member(
            userId        = "0",
            firstName     = "",
            lastName      = "",
            birthDate     = "",
            communityId   = 0,
            companyId     = 0,
            photoPath     = "",
            email         = UUID.randomUUID().toString() + ".com",
            photoCreateDate = "",
            userSettings  = arrayListOf()
    )

    /**
     * Same blank fields as createMember but with an empty email. The apply block sets a display
     * first name and isMarketing, so isSales is true whatever the settings hold.
     */
    fun createMarketingMember(): Member = Member(
            userId        = "0",
            firstName     = "",
            lastName      = "",
            birthDate     = "",
            communityId   = 0,
            companyId     = 0,
            photoPath     = "",
            email         = "",
            photoCreateDate = "",
            userSettings  = arrayListOf()
    ).apply {
        firstName = "Sales and Marketing"
        isMarketing = true
    }

    /**
     * As a data class, only the constructor properties take part in equals, hashCode, toString and
     * copy. The fields declared in the body are left out of all four, and copy() resets them to
     * their defaults.
     */
    data class Member (
        /**
         * User attributes
         */
        @SerializedName("UserId")             var userId: String,
        @SerializedName("FirstName")          var firstName: String?,
        @SerializedName("LastName")           var lastName: String?,
        @SerializedName("BirthDate")          var birthDate: String?,
        @SerializedName("CommunityId")        var communityId: Int,
        @SerializedName("CompanyId")          var companyId: Int,
        @SerializedName("Email")              var email: String,
        @SerializedName("PhotoPath")          var photoPath: String?,
        @SerializedName("PhotoCreateDate")    var photoCreateDate: String,
        @SerializedName("UserSettings")       var userSettings: List<UserSettings>?
    ) : Serializable {
        /**
         * Cached UI Member
         */
        var photoFile: File?                  = null
        /**
         * Set only by createMarketingMember here, and it makes isSales true.
         */
        var isMarketing: Boolean              = false
        var isDownloadingPhoto: Boolean       = false

        var recipients: ArrayList<RecipientModel.Recipient>  = arrayListOf()

        val photoFileName: String
            get() = "$userId.jpeg"

        /**
         * Uses the same file name as photoFileName. For example, userId "42" gives
         * "<filesDir>/ProfilePhotos/42.jpeg".
         */
        val photoFilePath: String
            get() = OneDayApplication.getSharedInstance().applicationContext.filesDir.absolutePath + "/ProfilePhotos/" + "$userId.jpeg"

        /**
         * The getter always rebuilds the name from firstName and lastName with one space between
         * them, so a null part shows as empty text.
         */
        var name: String = ""
            get() = firstName.orEmpty() + " " + lastName.orEmpty()
            set(value) {
                // With a limit of 2, only the first space splits the name: "Ann Lee Roy" sets
                // firstName "Ann" and lastName "Lee Roy". A single word such as "Ann" sets only
                // firstName and leaves lastName as it was.
                value.split(" ", limit = 2).apply {
                    if (this.isNotEmpty()) firstName = this[0]
                    if (this.size > 1) lastName = this[1]
                }
                field = value
            }

        /**
         * Takes the value of the first setting whose key is "ChannelType". A null settings list or
         * no matching entry gives INDIVIDUAL.
         */
        val channelType: String
            get() = userSettings?.firstOrNull { it.keys == "ChannelType" }?.value ?: INDIVIDUAL

        val formattedDob: String
            get() {
                var formattedDob = ""

                // A null or empty birth date yields "".
                if (!birthDate.isNullOrEmpty() && birthDate!!.isNotEmpty()) {
                    try {
                        // Parses the ISO string, then reformats it. Any exception is logged and
                        // leaves the result "".
                        val date = DateUtil.formatIsoDateStr(birthDate)
                        formattedDob = DateUtil.formatDate(date)
                    } catch (ex: Exception) {
                        OneDayLog.e(TAG, ex.message ?: "Birth Date Exception")
                    }
                }

                return formattedDob
            }

        val isSales: Boolean
            get() = channelType == Sales || isMarketing

        /**
         * Needs isSales and both preference flags to be true. The log line reads all three on
         * every call, even when isSales is false.
         */
        fun isEnquireUser(context: Context): Boolean {
            OneDayLog.d(TAG, "$isSales :: ${isEnquireCRMEnabled(getPreferences(context))} :: ${isEnquireCRMMapped(getPreferences(context))}")
            return isSales && isEnquireCRMEnabled(getPreferences(context))
                        && isEnquireCRMMapped(getPreferences(context))
        }
        fun isSherpaUser(context: Context): Boolean {
            OneDayLog.d(TAG, "$isSales :: ${isSherpaEnabled(getPreferences(context))} :: ${isSherpaCommunityMapped(getPreferences(context))}")
            return isSales && isSherpaEnabled(getPreferences(context))
                        && isSherpaCommunityMapped(getPreferences(context))
        }

        /**
         * Builds a new map on each access. Roles is always 1, and companyId, the photo fields and
         * the settings are not included.
         */
        val requestMap: HashMap<String, Any?> get() {
            return HashMap<String, Any?>().apply {
                put("UserId",       userId)
                put("FirstName",    firstName)
                put("LastName",     lastName)
                put("BirthDate",    birthDate)
                put("CommunityId",  communityId)
                put("Email",        email)
                put("Roles",        1)
            }
        }
    }

    /**
     * A single key-value setting. Its JSON id key is "UserID", cased unlike Member's "UserId".
     */
    data class UserSettings (
        @SerializedName("UserID")   var userId: String,
        @SerializedName("Keys")     var keys: String,
        @SerializedName("Value")    var value: String,
        @SerializedName("IsUnique") var isUnique: Boolean
    ) : Serializable
}
