/*
 * Suspending callable that just forwards to the activity's saveMydata, adding nothing else.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

class InitObservers10SaveMydata(private val activity: EditVideoActivity) {
    suspend operator fun invoke() {
        activity.saveMydata()
    }
}
