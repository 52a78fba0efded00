/*
 * Holds a moment's CMS id and title as Gson reads them, both defaulting to null.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

data class MomentModel(
        @SerializedName("CmsMomentId")   var cmsMomentId: Int?    = null,
        @SerializedName("Title")         var title: String?       = null
) {
}
