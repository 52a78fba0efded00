/*
 * Carries the inputs for composing one video: clips, optional audio, intro and outro images,
 * theme, background volume, flags, priority, quality and a contact file path. Gson reads and
 * writes each property under its @SerializedName key, so renaming a property keeps the JSON format
 * but changing a key breaks it.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.model.ThemeImageModel
import java.io.Serializable

/**
 * Java serialization of an instance needs every non-null property value, including each Clips
 * entry, to be serializable too.
 */
data class ONETimeline(
        @SerializedName("VideoUniqueId") var videoUniqueId: String?,
        @SerializedName("VideoPathList") var videoPathList: ArrayList<Clips>,
        @SerializedName("AudioPath") var audioPath: String? = null,
        @SerializedName("Intro") var intro: ThemeImageModel? = null,
        @SerializedName("Outro") var outro: ThemeImageModel? = null,
        @SerializedName("ThemeId") var themeId: Int?,
        @SerializedName("BackgroundVolume") var backgroundVolume: Double?,
        @SerializedName("IsNameplateNeeded") var isNamePlateNeeded : Boolean = false,
        @SerializedName("Priority") var priority : PRIORITY? = PRIORITY.HIGH,
        @SerializedName("Quality") var quality : CompositionQuality? = CompositionQuality(Quality.Standard),
        @SerializedName("doNotShowPromtps") var doNotShowPrompts : Boolean = false,
        @SerializedName("contactFilePath") var contactFilePath : String? = null
):Serializable
