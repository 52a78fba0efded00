/*
 * Holds user profile edits whose JSON keys are fixed by Gson's SerializedName annotations.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so Gson with default settings writes only the
 * fields that were set. It is not a data class, so equality is by reference.
 */
class EditUserModel(@SerializedName("firstname")
                    var firstname: String? = null,
                    @SerializedName("lastname")
                    var lastname: String? = null,
                    @SerializedName("emailAddress")
                    var emailAddress: String? = null,
                    @SerializedName("phoneNumber")
                    var phoneNumber: String? = null,
                    @SerializedName("canAddUsers")
                    var canAddUsers: Boolean? = null,
                    @SerializedName("preferredContact")
                    var preferredContact: String? = null,
                    @SerializedName("logoUrl")
                    var logoUrl: String? = null)
