/*
 * Logs a debug line under EditVideoActivity.TAG when clicked; the clicked view is ignored and
 * nothing else changes.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.view.View

import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.CustomClickListener

class AddAnotherClipCancelListener : CustomClickListener {
    override fun onClick(view: View) {
        OneDayLog.d(EditVideoActivity.TAG, "bottomSheet cancelled")
    }
}
