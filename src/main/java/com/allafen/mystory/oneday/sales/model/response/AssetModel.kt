/*
 * Nullable asset type and url, made Serializable for Java serialization.
 */
package com.allafen.mystory.oneday.sales.model.response

import java.io.Serializable

data class AssetModel(val type: String?, var url: String?) : Serializable
