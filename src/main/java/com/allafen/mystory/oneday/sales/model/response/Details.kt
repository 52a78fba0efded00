/*
 * Gson fills these nullable, mutable fields from the matching JSON keys; a missing key leaves
 * null.
 */
package com.allafen.mystory.oneday.sales.model.response

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("comment")
    var comment: String?,
    @SerializedName("mediaThumbnailUrl")
    var mediaThumbnailUrl: String?,
    @SerializedName("mediaTitle")
    var mediaTitle: String?
)
