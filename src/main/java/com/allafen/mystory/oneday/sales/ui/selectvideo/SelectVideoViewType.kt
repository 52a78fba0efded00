/*
 * Lists the four tile kinds, matching adapter codes 0 to 3.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo

enum class SelectVideoViewType {
    StoryVideoView,
    SalesVideoView,
    internalVideoView,
    CustomVideoView
}
