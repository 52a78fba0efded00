/*
 * Gson-mapped user record whose fields are all nullable and mutable, so keys missing from the JSON
 * leave them null.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class rather than a data class, so equality is by identity.
 * accountCommunityUuids maps each string key to a list of ids. modifiedEp and createdEp are
 * strings here, unlike the Long in Theme.
 */
class UserModel(
    @SerializedName("userUuid")
    var userUuid: String? = null,

    @SerializedName("username")
    var username: String? = null,

    @SerializedName("firstname")
    var firstname: String? = null,

    @SerializedName("lastname")
    var lastname: String? = null,

    @SerializedName("product")
    var product: String? = null,

    @SerializedName("accountCommunityUuids")
    var accountCommunityUuids: HashMap<String, ArrayList<String>>? = null,

    @SerializedName("role")
    var role: String? = null,

    @SerializedName("canAddUsers")
    var canAddUsers: Boolean? = null,

    @SerializedName("emailAddress")
    var emailAddress: String? = null,

    @SerializedName("isUserActive")
    var isUserActive: Boolean? = null,

    @SerializedName("modifiedEp")
    var modifiedEp: String? = null,

    @SerializedName("createdEp")
    var createdEp: String? = null
)
