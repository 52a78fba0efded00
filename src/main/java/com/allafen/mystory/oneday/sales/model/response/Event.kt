/*
 * Maps an activity event from JSON via Gson, with a sending user, an optional receiving user and
 * optional media, channel and comment details. A display name is derived from the shared
 * ApiModelStore.channelList. Name helpers choose between sender and receiver fields and turn any
 * null into an empty string, so callers always receive a non-null String.
 */
package com.allafen.mystory.oneday.sales.model.response

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.model.Channel

data class Event(
  @SerializedName("eventUuid") var eventUuid: String,
  @SerializedName("fromUserUuid") var userUuid: String,
  @SerializedName("fromUsername") var userName: String,
  @SerializedName("fromFirstname") var firstName: String,
  @SerializedName("fromLastname") var lastName: String?,
  @SerializedName("identifier") var identifier: String?,
  @SerializedName("createdDate") var createdDate: String?,
  @SerializedName("createdEp") var createdEp: Long?,
  @SerializedName("accountUuid") var accountUuid: String?,
  @SerializedName("channelUuid") var channelUuid: String?,
  @SerializedName("communityUuid") var communityUuid: String?,
  @SerializedName("mediaUuid") var mediaUuid: String?,
  @SerializedName("entityUuid") var entityUuid: String?,
  @SerializedName("comment") var comment: String?,
  @SerializedName("mediaThumbnailUrl") var mediaThumbnailUrl: String?,
  @SerializedName("mediaTitle") var mediaTitle: String?,
  @SerializedName("toUsername") var toUsername: String?,
  @SerializedName("toFirstname") var toFirstname: String?,
  @SerializedName("toLastname") var toLastname: String?,
  @SerializedName("isMediaCreatedByUser") var isMediaCreatedByUser: Boolean?
) {
  /**
   * Looked up again on every read by taking the first channel whose channelUuid equals this
   * event's; yields that channel's title, or an empty string when no channel matches.
   */
  val prospectName: String get() {
    return ApiModelStore.channelList.firstOrNull { it.channelUuid == this.channelUuid }?.title
      ?: ""
  }

  /**
   * true returns the sender's firstName; false returns toFirstname, with null becoming "". For
   * example, getFirstName(false) with toFirstname null gives "".
   */
  fun getFirstName(isFromNameRequired: Boolean): String {
    return (if (isFromNameRequired) firstName else (toFirstname ?: "")) ?: ""
  }

  /**
   * Same choice for last names; lastName is nullable, so the outer fallback also covers the sender
   * branch.
   */
  fun getLastName(isFromNameRequired: Boolean): String {
    return (if (isFromNameRequired) (lastName) else (toLastname ?: "")) ?: ""
  }
}
