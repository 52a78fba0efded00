/*
 * Click listener that only writes a debug log under EditVideoActivity.TAG; the view passed in is
 * never used.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.view.View

import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.CustomClickListener

class DeleteClipsCancelListener : CustomClickListener {
    override fun onClick(view: View) {
        OneDayLog.d(EditVideoActivity.TAG, "bottomSheet cancelled")
    }
}
