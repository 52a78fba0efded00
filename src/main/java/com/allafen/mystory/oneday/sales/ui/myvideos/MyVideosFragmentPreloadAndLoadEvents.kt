/*
 * Starts preloading each item's thumbnail through ImageHelper, then loads the events into the UI
 * inside Coroutines.main.
 */
package com.allafen.mystory.oneday.sales.ui.myvideos

import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.ImageHelper

import java.util.ArrayList

internal fun MyVideosFragment.preloadAndLoadEvents(eventList: ArrayList<MyVideoResponseModelItem>) {
    // Preloading is skipped without a context, but the UI load still runs.
    context?.let { ctx ->
        ImageHelper.preloadImageList(ctx, eventList.map { it.thumbnailUrl })
    }
    Coroutines.main {
        loadEventsAfterPreload(eventList)
    }
}
