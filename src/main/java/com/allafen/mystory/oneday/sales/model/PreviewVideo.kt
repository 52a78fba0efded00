/*
 * Describes one clip of a preview: its remote and local paths, its duration, and the optional
 * nameplate and prompt text shown with it.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

open class PreviewVideo : Serializable {
    var urlPath: String? = null
    var promptImageUrlPath: String? = null
    var duration: Double? = null
    var fadeRequired: Boolean? = false
    var isLocal: Boolean? = false
    var localPath: String? = ""

    // Name Plate
    var nameplatePrimaryText: String = ""
    var nameplateSecondaryText: String = ""

    // Prompt
    var isPrompt: Boolean? = false
    var promptText: String = ""

    /**
     * Only the primary text counts, so secondary text alone gives no nameplate.
     */
    val hasNamePlate: Boolean
        get() {
            return nameplatePrimaryText.isNotEmpty()
        }
}
