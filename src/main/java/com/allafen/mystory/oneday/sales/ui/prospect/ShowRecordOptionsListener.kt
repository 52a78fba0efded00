/*
 * Click listener that only writes a debug log, under SelectProspectActivity's tag, saying the
 * bottom sheet was cancelled.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import android.view.View
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.CustomClickListener

class ShowRecordOptionsListener internal constructor() : CustomClickListener {
    override fun onClick(view: View) {
        OneDayLog.d(SelectProspectActivity.TAG, "bottomSheet cancelled")
    }
}
