/*
 * Reports whether a theme's assets are all present and, if they are not, starts their download in
 * the background.
 */
package com.allafen.mystory.oneday.util

import android.content.Context

import com.allafen.mystory.oneday.model.Theme

object ThemeUtil {
    fun isThemeDownloaded(context: Context, theme: Theme?): Boolean {
        if (theme != null && !theme.isAllAssetsDownloaded) {
            Thread {
                if (FileUtils.isMinimumSpaceAvailable()) {
                    theme.downloadThemeAudio(context)
                    theme.downloadThemeImages(context)
                }
            }.start()
            // Returns false without waiting for the background download.
            return false
        }
        return true
    }
}
