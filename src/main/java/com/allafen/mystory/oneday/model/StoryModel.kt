package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A CMS story template: its title, theme and the ids of its moment prompts. Every parameter has a
 * default, so Kotlin also generates a no-argument constructor.
 */
data class StoryModel(
    @SerializedName("CmsStoryId")
    var cmsStoryId: Int? = null,

    @SerializedName("Title")
    var title: String? = null,

    @SerializedName("CmsThemeId")
    var cmsThemeId: Int? = null,

    @SerializedName("Moments")
    var moments: List<Int>? = null,

    ) : Serializable
