/*
 * Upload progress callback that logs each report, with a different message when progress goes
 * backwards. It also posts a percentage and the total size to the review ViewModel.
 */
package com.allafen.mystory.oneday.sales.ui.review

import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.network.ProgressRequestBody
import kotlin.jvm.internal.Ref

class VideoUploadProgressCallback(
    private var lastProgress: Ref.LongRef,
    private val viewModel: ReviewViewModel
) : ProgressRequestBody.ProgressCallback {
    override fun onProgress(progress: Long, total: Long) {
        // lastProgress is a shared mutable holder, so the highest value seen so far persists
        // between calls.
        if (lastProgress.element <= progress) {
            lastProgress.element = progress
            OneDayLog.i(ReviewViewModel.TAG, "Video upload progress :: $progress :: total :: $total")
        } else {
            OneDayLog.i(ReviewViewModel.TAG, "Video upload progress Again :: $progress :: total :: $total")
        }
        // Maps the upload onto 30 to 100 percent: 50 of 200 gives 25, times 0.7 is 17 after
        // truncation, and 47 is posted.
        val progressPercent = ((progress * 100 / total).toInt() * 0.7).toInt()
        viewModel.showProgressPercentage.postValue(progressPercent + 30)
        viewModel.localZipFileSize = total
    }
}
