/*
 * Serializable user record whose fields Gson maps from JSON keys of the same names, plus an
 * initials value rebuilt from firstname and lastname on each read.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InternalUser(

    @SerializedName("firstname") var firstname: String? = null,
    @SerializedName("lastname") var lastname: String? = null,
    @SerializedName("username") var username: String? = null,
    @SerializedName("communityUuid") var communityUuid: String? = null,
    @SerializedName("role") var role: String? = null,
    @SerializedName("isAlreadyAdded") var isAlreadyAdded: Boolean? = false,
) : Serializable {
    val initials: String
        get() {
            val firstFirstNameCharacter = "${firstname?.trim()?.firstOrNull()?.uppercaseChar() ?: ""}"
            val firstLastNameCharacter = lastname?.trim()?.firstOrNull()?.uppercaseChar() ?: ""
            // Blank names yield no letter instead of throwing. For example, " ann" and "lee" give
            // "AL", and a null lastname gives just "A".
            return if (lastname != null) "$firstFirstNameCharacter$firstLastNameCharacter"
            else firstFirstNameCharacter
        }
}
