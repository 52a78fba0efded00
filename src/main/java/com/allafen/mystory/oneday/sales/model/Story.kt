/*
 * Groups clips with an optional community logo and thumbnail; getDefaultStory returns an empty
 * story with no logo or thumbnail key and thumbnailSec 0.0.
 */
package com.allafen.mystory.oneday.sales.model

data class Story(
        var clips: ArrayList<Clip>,
        val communityLogo: CommunityLogo?,
        var thumbnailKey: String?,
        var thumbnailSec: Double
){
    companion object {
        fun getDefaultStory(): Story {
            return  Story(
                arrayListOf(), null, null, 0.0
            )
        }
    }
}
