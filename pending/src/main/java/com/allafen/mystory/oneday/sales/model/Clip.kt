package com.allafen.mystory.oneday.sales.model

/**
 * Only clipOrder, effects, originalPath, isZipped and zippedFileName are var; all other properties
 * are fixed once constructed.
 */
data class Clip(
    val backgroundColor: String?,
    val backgroundVolumeHigh: Boolean,
    var clipOrder: Int,
    val contentType: String,
    val duration: Double,
    var effects: List<Effect>?,
    val isMomentLess: Boolean,
    val momentText: String?,
    var originalPath: String?,
    val overlay: List<Overlay>?,
    val silentAudio: Boolean,
    val textColor: String?,
    val thumbnailKey: String?,
    val title: String?,
    val clipUuid: String?,
    var isZipped: Boolean?,
    var zippedFileName: String?
)
