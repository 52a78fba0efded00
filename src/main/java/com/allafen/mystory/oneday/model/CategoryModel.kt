/*
 * Describes a category mapped by Gson, whose fields all default to null when the JSON omits them.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategoryModel(
    @SerializedName("CmsCategoryId")
    var cmsCategoryId: Int? = null,

    @SerializedName("Name")
    var name: String? = null,

    @SerializedName("Stories")
    var stories: List<Int>? = null,

    ) : Serializable
