/*
 * Mutable Gson model for a channel: type defaults to "sales", and the two Boolean flags map to the
 * JSON keys isOpenInvite and isModerated.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

class ChannelPayload {
    var title: String? = ""

    var content: ProspectContent? = null

    var type: String = "sales"

    @SerializedName("isOpenInvite")
    var openInvite: Boolean = false

    @SerializedName("isModerated")
    var moderated: Boolean = false

    var displayImage: String? = null

    var communityUuid: String? = null
}
