/*
 * Handles the cancel tap on the contact options bottom sheet by only writing a debug log entry,
 * changing no state.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.view.View

import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.CustomClickListener

class ContactOptionsCancelListener : CustomClickListener {
    override fun onClick(view: View) {
        OneDayLog.d(CreateVideoActivity.TAG, "bottomSheet cancelled")
    }
}
