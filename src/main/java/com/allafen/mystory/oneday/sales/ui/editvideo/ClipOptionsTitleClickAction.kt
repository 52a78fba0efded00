package com.allafen.mystory.oneday.sales.ui.editvideo

import com.allafen.mystory.oneday.logging.OneDayLog

/**
 * Callback that ignores its Boolean argument and only logs a title-click debug message.
 */
object ClipOptionsTitleClickAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        OneDayLog.d(EditVideoActivity.TAG, "clicked title")
    }
}
