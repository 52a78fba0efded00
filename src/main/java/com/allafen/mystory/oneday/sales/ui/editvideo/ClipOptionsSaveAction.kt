/*
 * Saves a clip's video to the gallery through the activity, preferring the trimmed file and
 * falling back to the untrimmed one.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.util.FileUtils

class ClipOptionsSaveAction(
    private val clip: SalesClips,
    private val activity: EditVideoActivity
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        OneDayLog.d(EditVideoActivity.TAG, "Save")
        // A null path becomes an empty string, which fails the existence check; if neither file
        // exists, nothing is saved.
        if (FileUtils.doesFileExist(clip.clipTrimPath ?: "")) {
            activity.saveToGallery(clip.clipTrimPath ?: "")
        } else {
            if (FileUtils.doesFileExist(clip.clipPath ?: "")) {
                activity.saveToGallery(clip.clipPath ?: "")
            }
        }
    }
}
