/*
 * Holds a phone number with its type and extension, read by Gson from the JSON keys shown. Every
 * field is nullable.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PhoneNumber (
        @SerializedName("type")         var type: String?,
        @SerializedName("extension")    var extension: String?,
        @SerializedName("phoneNumber")  var phoneNumber: String?
) : Serializable
