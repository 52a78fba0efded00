/*
 * Builds PreviewVideo objects for previews from three sources: a Clip, a set of local path fields,
 * or a remote URL. The local variants set localPath and isLocal. The remote variant sets urlPath
 * and turns a missing duration into 0.0.
 */
package com.allafen.mystory.oneday.util

import android.content.Context

import com.allafen.mystory.oneday.sales.model.Clip
import com.allafen.mystory.oneday.sales.model.PreviewVideo

object PreviewVideoHelper {
    //Clip Class Strcuture contains Nameplate Information
    fun getLocalPreviewVideo(context: Context, clip: Clip,
                             fadeFlag: Boolean, isLocalFlag: Boolean, isPrompt: Boolean = false): PreviewVideo {
        val updatedPreviewVideo = PreviewVideo().apply {
            localPath = clip.originalPath
            // The duration is read from the file through FileUtils; a null originalPath is passed
            // as "".
            duration = FileUtils.getDurationInSecondsDouble(context, clip.originalPath ?: "")
            fadeRequired = fadeFlag
            isLocal = isLocalFlag
            this.isPrompt = isPrompt
            promptText = clip.momentText ?: ""
            // Nameplate text comes only from the first overlay entry. A null overlay list gives
            // empty strings, while an empty non-null list makes get(0) throw.
            nameplatePrimaryText = clip.overlay?.get(0)?.primaryText ?: ""
            nameplateSecondaryText = clip.overlay?.get(0)?.secondaryText ?: ""
        }

        return updatedPreviewVideo
    }

    fun getLocalPreviewVideo(localPath: String?, fadeFlag: Boolean, isLocalFlag: Boolean,
                             duration: Double?, isPrompt: Boolean=false, promptText: String=""): PreviewVideo {
        val  updatedPreviewVideo = PreviewVideo().apply {
            this.localPath = localPath
            // The duration is passed through as given, null included, unlike
            // getRemotePreviewVideo, which turns null into 0.0.
            this.duration = duration
            fadeRequired = fadeFlag
            isLocal = isLocalFlag
            this.isPrompt = isPrompt
            this.promptText = promptText

        }

        return updatedPreviewVideo
    }


   fun getRemotePreviewVideo(url: String?, duration: Double?, fadeFlag: Boolean?): PreviewVideo {
     return   PreviewVideo().apply {
          urlPath = url
          this.duration = duration ?: 0.0
          // fadeRequired may be null because fadeFlag is nullable; localPath and isLocal keep
          // whatever values PreviewVideo() starts with.
          fadeRequired = fadeFlag

        }
    }
}
