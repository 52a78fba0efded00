/*
 * Click handler that only writes a debug log entry, under the review activity's tag, reporting the
 * bottom sheet as cancelled.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.view.View
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.CustomClickListener

class ShowAddContactOptionsListener : CustomClickListener {
    override fun onClick(view: View) {
        OneDayLog.d(ReviewActivity.TAG, "bottomSheet cancelled")
    }

}
