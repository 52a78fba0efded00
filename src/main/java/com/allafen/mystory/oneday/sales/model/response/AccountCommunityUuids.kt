/*
 * Gson reads the JSON field named ALL into the list aLL.
 */
package com.allafen.mystory.oneday.sales.model.response

import com.google.gson.annotations.SerializedName

data class AccountCommunityUuids(
    @SerializedName("ALL")
    val aLL: List<String>
)
