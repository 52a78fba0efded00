/*
 * Holds one music entry from a sales response and works out where its audio file lives on the
 * device. Local and temporary paths are built from scopeId, musicUuid, and a file name made of
 * modifiedEp plus the name taken from the URL. isDownloaded checks whether that local file exists.
 * The companion checks whether the session community's default theme still needs to be downloaded.
 */
package com.allafen.mystory.oneday.sales.model.response

import android.content.Context
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.VideoHelper
import java.io.Serializable
import java.util.Locale

/**
 * Serializable, so an instance can be passed whole through Java serialization.
 */
data class MusicResponse(

    val product: String,

    val scopeId: String,

    val createdEp: Long?,

    val status: String?,

    val created: String?,

    val modifiedEp: Long?,

    val scope: String?,

    val musicId: String?,

    val musicUuid: String?,

    val musicUrl: String?,

    val isMusicActive: Boolean?,

    val thumbnail: String?,

    val modified: String?,

    val uploadUrl: String?,

    val name: String?,

    val displayName: String?

) : Serializable {
    /**
     * Same naming as getLocalPath, but under the theme-asset temp location.
     */
    fun getTempPath(context: Context, url: String): String? {
        val fileName = FileUtils.getFileNameFromUrl(url)
        // With modifiedEp 1700 and file name song.mp3 this gives 1700_song.mp3; a null modifiedEp
        // gives null_song.mp3, and a new modifiedEp gives a different path.
        val filePath = "${modifiedEp}_$fileName"
        // Without a musicUuid there is no folder to key on, so the result is null.
        return musicUuid?.let { FileUtils.getThemeAssetTempPath(context, scopeId, it, filePath) }
    }

    fun getLocalPath(context: Context, url: String): String? {
        val fileName = FileUtils.getFileNameFromUrl(url)
        val filePath = "${modifiedEp}_$fileName"
        return musicUuid?.let { FileUtils.getThemeAssetPath(context, scopeId, it, filePath) }
    }


    fun getPreviewPath(context: Context, asset: Asset): String? {
        return when (getType(asset)) {
            "video" -> getLocalPath(context, asset)
            "image" -> getVideoPath(context, asset)
            else -> null
        }
    }

    fun getVideoPath(context: Context, asset: Asset): String? {
        return musicUuid?.let { FileUtils.getThemeAssetPath(context, scopeId, it, "${asset.name}.mp4") }
    }

    fun getUrl(asset: Asset): String? {
        return when (asset) {
            // Only AUDIO has a URL; a missing musicUrl makes the path methods return null.
            Asset.AUDIO -> musicUrl ?: return null
            else -> ""
        }
    }

    fun isDownloaded(context: Context): Boolean {
        return isFileExist(context, Asset.AUDIO)
    }

    fun getDuration(context: Context, asset: Asset): Double {
        return if (getType(asset)?.lowercase(Locale.US) == "video") {
            VideoHelper.getVideoDurationInSeconds(context, getLocalPath(context, asset).orEmpty())
        } else {
            getDefaultDuration(asset)
        }
    }

    /**
     * Fixed lengths in seconds: INTRO 3, OUTRO 4, AUDIO 0.
     */
    private fun getDefaultDuration(asset: Asset) = when (asset) {
        Asset.INTRO -> 3.0
        Asset.OUTRO -> 4.0
        Asset.AUDIO -> 0.0
    }

    fun getLocalPath(context: Context, asset: Asset): String? {
        val url = getUrl(asset) ?: return null
        val fileName = FileUtils.getFileNameFromUrl(url)
        val filePath = "${modifiedEp}_$fileName"
        return musicUuid?.let { FileUtils.getThemeAssetPath(context, scopeId, it, filePath) }
    }

    fun getType(asset: Asset): String {
        return when (asset) {
            Asset.AUDIO -> "music"
            else -> ""
        }
    }

    private fun isFileExist(context: Context, asset: Asset): Boolean {
        // A null path counts as not present, so the result is false.
        return getLocalPath(context, asset)?.let { FileUtils.doesFileExist(it) } == true
    }

    companion object {
        /**
         * True only when a default theme exists, is available, and is not yet downloaded; with no
         * selected community or theme it returns false.
         */
        fun shouldWaitOnTheme(context: Context): Boolean {
            val defaultTheme =
                OneDayAccountSessionManager.getInstance().selectedCommunity?.defaultTheme

            return defaultTheme?.let {
                it.isAvailable() && !it.isDownloaded(defaultTheme, context)
            } == true
        }
    }
}
