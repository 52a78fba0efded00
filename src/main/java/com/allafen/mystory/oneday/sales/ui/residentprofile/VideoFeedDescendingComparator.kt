/*
 * Sorts video feed items by createdEp in descending order.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import com.allafen.mystory.oneday.sales.model.VideoFeedModel

 class VideoFeedDescendingComparator: Comparator<VideoFeedModel> {
    /**
     * Comparing o2 to o1 reverses the natural order, so larger createdEp values lead.
     */
    override fun compare(o1: VideoFeedModel, o2: VideoFeedModel): Int =
            compareValues(
                    o2.createdEp,
                    o1.createdEp
            )
}
