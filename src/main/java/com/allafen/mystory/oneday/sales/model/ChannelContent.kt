package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.model.Section
import java.io.Serializable

data class ChannelContent(
    @SerializedName("firstname") var firstName : String? = "",
    @SerializedName("section") var section: ArrayList<Section>?=null,
    @SerializedName("dateOfBirth")var dateOfBirth : String?=null,
    @SerializedName("dateOfDeath")var dateOfDeath : String? = null,
    @SerializedName("lastname") var lastName : String? = "",
    @SerializedName("honorific") var honorific : String? = null,
    @SerializedName("middleName") var middleName : String? = null,
    @SerializedName("playlists")var playlists : ArrayList<PlayList> = arrayListOf()

) : Serializable {
    /**
     * Joins honorific, first, middle and last name with single spaces, skipping null or empty
     * parts. For example, "Dr", "Ann", null, "Lee" gives "Dr Ann Lee".
     */
    val fullName: String get() {
        var name = ""
        // Add honorific if available
        if (!honorific.isNullOrEmpty()) {
            name += "$honorific"
        }

        // Add first name
        if (!firstName.isNullOrEmpty()) {
            name += if (name.isNotEmpty()) " $firstName" else firstName
        }

        // Add middle name
        if (!middleName.isNullOrEmpty()) {
            // Middle and last names get a leading space only when a name precedes them.
            name += if (name.isNotEmpty()) " $middleName" else middleName
        }

        // Add last name
        if (!lastName.isNullOrEmpty()) {
            name += if (name.isNotEmpty()) " $lastName" else lastName
        }

        return name
    }

    fun getInitials(): String {
        var initials = ""

        // Get first name initial
        if (!firstName.isNullOrBlank()) {
            // isNullOrBlank guarantees trim() leaves a character, so first() cannot throw; "
            // rita" gives "R".
            initials += firstName!!.trim().first().uppercaseChar() // e.g., "R"
        }

        // Get last name initial
        if (!lastName.isNullOrBlank()) {
            initials += lastName!!.trim().first().uppercaseChar() // e.g., "C"
        }

        return initials
    }
}
