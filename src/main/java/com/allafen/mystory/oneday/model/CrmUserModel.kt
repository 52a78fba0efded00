/*
 * Plain serializable record of a CRM contact's name, type and primary-contact flag, mapped from
 * JSON keys.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CrmUserModel (
        @SerializedName("Name") var  name :String,
        @SerializedName("Type") var type :String,
        @SerializedName("IsPrimaryContact") var isPrimary : Boolean
) : Serializable
