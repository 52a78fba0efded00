/*
 * Maps the JSON key "displayImage~" onto displayImage, because a tilde cannot appear in a Kotlin
 * name. @Expose only matters if Gson is set to skip fields without that annotation.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

 data class ProfilePicture(
    @SerializedName("displayImage~")
    @Expose
    var displayImage: DisplayImage?

):Serializable
