package com.allafen.mystory.oneday.sales.model

/**
 * The defaults satisfy endTime minus startTime equals duration (6.0 - 0.0 = 6.0). Text fields
 * apply to text overlays, originalPath to images.
 */
data class Overlay(
    val overlayType: OverlayType,
    val isEnabled: Boolean = true, // Whether the overlay is enabled
    val duration: Float = 6.0f, // Overall duration
    val startTime: Float = 0.0f, // Start time within video
    val endTime: Float = 6.0f, // End time within video

    //for Text
    val primaryText: String? = null,
    val secondaryText: String? = null,

    //for images
    val originalPath: String? = null
) {
    // Kept on the device only; the compilation JSON has no field for it.
    @Transient var isOriginal: Boolean = false

    /** A text overlay, as the review screen names its fields. */
    constructor(type: OverlayType, isOriginal: Boolean, primaryText: String?, secondaryText: String?) :
            this(overlayType = type, primaryText = primaryText, secondaryText = secondaryText) {
        this.isOriginal = isOriginal
    }

    /** A text overlay, as the preview helper names its fields. */
    constructor(type: OverlayType, text: String?, textSecondary: String?) :
            this(overlayType = type, primaryText = text, secondaryText = textSecondary)
}
