/*
 * Gson target for a bulk invite result whose JSON keys are capitalized; each list or string-keyed
 * map stays null when its key is absent.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

data class BulkInviteResponse(
    @SerializedName("Success")
    var success: ArrayList<String>? = null,
    @SerializedName("Failed")
    var failed: ArrayList<String>? = null,
    @SerializedName("UsernameUuids")
    var usernameUuids: HashMap<String, String>? = null,
    @SerializedName("Errors")
    var errors: HashMap<String, String>? = null,
)
