/*
 * Serializable pair of an asset's type string and its URL, both required.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class AssetModel(
    val type: String,
    val url: String
) : Serializable
