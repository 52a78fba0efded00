/*
 * Click listener that only writes a debug log under EditVideoActivity.TAG; the passed view is
 * unused and nothing else happens.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.view.View

import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.CustomClickListener

class ClipOptionsCancelListener : CustomClickListener {
    override fun onClick(view: View) {
        OneDayLog.d(EditVideoActivity.TAG, "bottomSheet cancelled")
    }
}
