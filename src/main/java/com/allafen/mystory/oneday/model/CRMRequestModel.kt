/*
 * Holds a contact record that Gson maps under capitalised JSON keys, plus local selection flags.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CRMRequestModel(
    @SerializedName("FirstName")
    var firstName: String,
    @SerializedName("LastName")
    var lastName: String,
    @SerializedName("Email")
    var email: String,
    @SerializedName("PhoneNumber")
    var phone: String,
    @SerializedName("CommunityId")
    var communityId: Int
) : Serializable {
    /**
     * These body flags are outside equals and hashCode, but Gson still writes them under their own
     * field names.
     */
    var isSelected = false
    var isShared = false
    var isAdded = false

    /**
     * An empty string counts as no phone.
     */
    fun isPhone(): Boolean = phone.isNotEmpty()
    fun isEmail(): Boolean = email.isNotEmpty()
}
