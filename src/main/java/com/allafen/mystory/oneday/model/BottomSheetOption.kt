/*
 * Describes one entry of a bottom-sheet list, whose callback receives a Boolean.
 */
package com.allafen.mystory.oneday.model

import android.graphics.Color
import java.io.Serializable

data class BottomSheetOption(
    var title: String,
    var textColor: Int,
    var listener: (Boolean) -> Unit
) : Serializable {
    /**
     * These body flags are outside equals, hashCode and copy.
     */
    var isChecked = false
    var isTitle = false
    var secondaryText: String? = null
    var isEnabled = true
    var isAlreadyAdded = false
    var checkColor = Color.GRAY
}
