/*
 * Holds a notification payload that Gson maps to and from JSON under the message, template,
 * subject and recipientUserUuids keys.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, but a Kotlin-built instance starts with an empty recipient list rather
 * than null.
 */
data class Notification (
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("template")
    var template: String? = null,
    @SerializedName("subject")
    var subject: String? = null,
    @SerializedName("recipientUserUuids")
    var recipientUserUuids: ArrayList<String>? = arrayListOf()
)
