/*
 * Orders video feed models by createdEp in descending order, so a sort puts the newest first.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import com.allafen.mystory.oneday.sales.model.VideoFeedModel

import kotlin.comparisons.compareValues

/**
 * Class : [VideoFeedModelCreatedDescComparator]
 *
 * @constructor Creates [VideoFeedModelCreatedDescComparator] instance
 */
class VideoFeedModelCreatedDescComparator : Comparator<VideoFeedModel> {

    /**
     * Passing the right model first reverses compareValues' ascending order; for example,
     * createdEp 5 on the left against 9 on the right gives a positive result.
     */
    override fun compare(modelLeft: VideoFeedModel, modelRight: VideoFeedModel) =
        compareValues(modelRight.createdEp, modelLeft.createdEp)
}
