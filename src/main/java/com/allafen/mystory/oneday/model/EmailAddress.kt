/*
 * Serializable wrapper for one email address, mapped from the "emailAddress" JSON key.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EmailAddress(

    @SerializedName("emailAddress") var emailAddress: String

) : Serializable
