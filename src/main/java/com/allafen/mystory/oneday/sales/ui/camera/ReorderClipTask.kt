/*
 * Renumbers a video's clips so that clipOrder matches each clip's index in the array returned by
 * getClips, and writes back only the clips whose order changed.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.content.Context
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.dao.SalesClipsDao
import com.allafen.mystory.oneday.sales.database.tables.SalesClips

class ReorderClipTask(private val context: Context, private val videoId: String) {
    fun run() {
        val clipsDao: SalesClipsDao = SalesDatabase.getAppDataBase(context).clipsDao
        val clips: Array<SalesClips>? = clipsDao.getClips(videoId)
        // For example, stored orders 0, 2, 5 become 0, 1, 2, and only the second and third clips
        // are updated.
        clips?.forEachIndexed { index, item ->
            if (item.clipOrder != index) {
                item.clipOrder = index
                clipsDao.updateClip(item)
            }
        }
        OneDayLog.i("reorderClip", "Clip reordering")
    }
}
