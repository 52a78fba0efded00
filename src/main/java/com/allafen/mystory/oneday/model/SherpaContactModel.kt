package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One contact of the Sherpa CRM. JSON keys are lower camelCase, like EmailAddress and PhoneNumber.
 */
data class SherpaContactModel(
    @SerializedName("type")           var type: String,
    @SerializedName("firstName")      var firstName: String,
    @SerializedName("lastName")       var lastName: String,
    @SerializedName("doNotContact")   var doNotContact: Boolean,
    @SerializedName("emailAddresses") var emailAddresses: List<EmailAddress>,
    @SerializedName("phoneNumbers")   var phoneNumbers: List<PhoneNumber>
) : Serializable
