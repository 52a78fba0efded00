/*
 * Serializable request body pairing one channel UUID with the list of invitations, keyed for Gson.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BulkInviteModel(
    @SerializedName("channelUuid")
    var channelUuid: String,
    @SerializedName("invites")
    var invites: ArrayList<InvitationModel>,
) : Serializable
