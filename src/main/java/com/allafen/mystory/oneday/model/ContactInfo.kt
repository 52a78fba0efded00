package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

/**
 * Contact details of a user.
 */

data class ContactInfo(

    @SerializedName("UserId")
    var userId: Int,

    @SerializedName("ContactName")
    var contactName: String?,

    @SerializedName("Tagline")
    var contactTagline: String?,

    @SerializedName("Website")
    var contactWebsite: String?,

    @SerializedName("PhoneNumber")
    var contactPhone: String?,

    @SerializedName("Email")
    var contactEmail: String?,

    @SerializedName("AdditionalInfo")
    var contactAdditionalInfo: String?
) {
    /**
     * Declared outside the constructor, so it takes no part in equals, hashCode, toString or copy.
     */
    @SerializedName("ContactInfoToMovies")
    var addToMovies: Boolean? = false

    /**
     * Gets the name and tagline details joined with a new line.
     * @return The name and tagline details joined with a new line.
     */
    val nameAndTagline: String get() {
        // Name "N" and tagline "T" give "N\nT", a lone value is returned as is, and neither gives
        // "".
        if (!contactName.isNullOrEmpty()) {
            return if (!contactTagline.isNullOrEmpty())
                "$contactName\n$contactTagline"
            else
                contactName.toString()
        }

        if (!contactTagline.isNullOrEmpty())
            return contactTagline.toString()

        return ""
    }

    /**
     * Gets the other information details joined with a new line.
     * @return The other information details joined with a new line.
     */
    val otherInformation: String get() {
        // Phone and email are joined without a leading newline. Website and extra info are always
        // prefixed with "\n", so website "w" alone gives "\nw".
        var otherInformation = ""
        if (!contactPhone.isNullOrEmpty()) otherInformation = contactPhone.toString()

        if (!contactEmail.isNullOrEmpty()) {
            otherInformation += if (!contactPhone.isNullOrEmpty())
                "\n$contactEmail"
            else
                contactEmail.toString()
        }

        if (!contactWebsite.isNullOrEmpty())
            otherInformation += "\n$contactWebsite"

        if (!contactAdditionalInfo.isNullOrEmpty())
            otherInformation += "\n$contactAdditionalInfo"

        return otherInformation
    }

}
