package com.allafen.mystory.oneday.util

import com.allafen.mystory.oneday.model.BottomSheetOption

/**
 * Tap on one option row of a bottom sheet.
 */
interface BottomSheetItemClickListener {
    fun onClick(bottomSheetOption: BottomSheetOption)
}
