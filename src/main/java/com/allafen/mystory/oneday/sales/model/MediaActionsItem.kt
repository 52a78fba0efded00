/*
 * Gson-mapped record of one person's actions on a media item: their name, user id and whether the
 * item was delivered, opened, commented on or played. It is Serializable, and getName and
 * getInitials build display text from the two name fields.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MediaActionsItem(
    @SerializedName("firstName")
    var firstName: String? = null,
    @SerializedName("lastName")
    var lastName: String? = null,
    @SerializedName("isDelivered")
    var isDelivered: Boolean? = false,
    @SerializedName("isOpened")
    var isOpened: Boolean? = false,
    @SerializedName("isCommented")
    var isCommented: Boolean? = false,
    @SerializedName("isPlayed")
    var isPlayed: Boolean? = false,
    @SerializedName("userUuid")
    var userUuid: String? = null,
) : Serializable {
    //Local Data Flag

    @Transient
    @JvmField
    var isActive = false

    /**
     * Joins the names with a space, e.g. "Ann" and "Lee" give "Ann Lee". With only "Ann" the
     * result is "Ann " with a trailing space, and with neither name it is "".
     */
    fun getName(): String {
        var name = ""
        name += if (firstName.isNullOrEmpty()) "" else "$firstName "
        name += if (lastName.isNullOrEmpty()) "" else "$lastName"
        return name
    }

    /**
     * Takes the first character of each non-empty name, e.g. "Ann" and "Lee" give "AL". With
     * neither name it returns "".
     */
    fun getInitials(): String {
        var initials = ""
        initials += if (firstName.isNullOrEmpty()) "" else "${firstName?.first()}"
        initials += if (lastName.isNullOrEmpty()) "" else "${lastName?.first()}"
        return initials
    }
}
