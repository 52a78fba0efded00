/*
 * Resolves where a community theme's intro, outro and background audio live on disk, and whether
 * they are downloaded. URLs and media types come from the nested content when present, otherwise
 * from the top-level intro and outro fields. Local file names join modifiedEp with the URL's file
 * name under the scopeId and themeUuid folder. The companion reads the selected community from the
 * session manager to decide whether playback must wait for theme or music downloads.
 */
package com.allafen.mystory.oneday.sales.model.response

import android.content.Context
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.VideoHelper
import java.io.Serializable
import java.util.Locale

data class ThemeResponse(val product: String,
                         val scopeId: String,
                         val content: Content?,
                         val createdEp: Long?,
                         val createdByUser: String?,
                         val assetType: String?,
                         val status: String?,
                         val created: String?,
                         val modifiedEp: Long?,
                         val scope: String?,
                         val themeId: String?,
                         val themeUuid: String?,
                         val isThemeActive: Boolean?,
                         val isDefault: Boolean?,
                         val themeImage: String?,
                         val thumbnail: String?,
                         val description: String?,
                         val name: String?,
                         val modified: String?,
                         val uploadUrl: String?,
                         val intro: AssetModel?,
                         val outro: AssetModel?,
                         val textColor: String?,
                         val displayName: String?,
                         val displayImage: String?) : Serializable {

  /**
   * Only the top-level intro and outro URLs count here, not content; both must be non-empty, and a
   * null on either side gives false.
   */
  fun isAvailable(): Boolean {
    return intro?.url?.isNotEmpty() ?: false
            && outro?.url?.isNotEmpty() ?: false
  }

  fun getTempPath(context: Context, url: String): String? {
    // The modifiedEp prefix gives a changed theme a new file name: modifiedEp 42 and a derived
    // name intro.mp4 give 42_intro.mp4, and a null modifiedEp gives the prefix null_.
    val fileName = "${modifiedEp.toString()}_${FileUtils.getFileNameFromUrl(url)}"
    // A null themeUuid returns null before any path is built.
    return FileUtils.getThemeAssetTempPath(context, scopeId, themeUuid ?: return null, fileName)
  }

  fun getLocalPath(context: Context, url: String): String? {
    val fileName = "${modifiedEp.toString()}_${FileUtils.getFileNameFromUrl(url)}"
    return FileUtils.getThemeAssetPath(context, scopeId, themeUuid ?: return null, fileName)
  }

  fun getPreviewPath(context: Context, asset: Asset): String? {
    // Types are compared case-sensitively here, unlike getDuration. Image assets map to the mp4
    // from getVideoPath, and unknown or null types give null.
    return when (getType(asset)) {
      "video" -> getLocalPath(context, asset)
      "image" -> getVideoPath(context, asset)
      else -> null
    }
  }

  fun getVideoPath(context: Context, asset: Asset): String? {
    // The name is asset.name plus .mp4, independent of the URL and modifiedEp.
    return FileUtils.getThemeAssetPath(context, scopeId, themeUuid
            ?: return null, "${asset.name}.mp4")
  }

  fun getUrl(asset: Asset): String? {
    // A non-null content wins even when its intro or outro is null, so the top-level fields are
    // used only without content.
    return when (asset) {
      Asset.AUDIO -> this.content?.backgroundAudio?.url
      Asset.INTRO -> if (this.content == null) this.intro?.url else this.content.intro?.url
      Asset.OUTRO -> if (this.content == null) this.outro?.url else this.content.outro?.url
    }
  }

  fun isDownloaded(theme: ThemeResponse, context: Context): Boolean {
    // URLs come from the theme argument but files are checked on this instance; an asset with no
    // URL counts as downloaded.
    val isIntroDownloaded = theme.getUrl(Asset.INTRO) == null
            || isFileExist(context, Asset.INTRO)
    val isOutroDownloaded = theme.getUrl(Asset.OUTRO) == null
            || isFileExist(context, Asset.OUTRO)
    return isIntroDownloaded && isOutroDownloaded
  }

  fun getDuration(context: Context, asset: Asset): Double {
    // A null or non-video type uses the fixed defaults. For video, an empty path is passed when no
    // local path can be built.
    return when (getType(asset)?.toLowerCase(Locale.US)) {
      "video" -> VideoHelper.getVideoDurationInSeconds(context, getLocalPath(context, asset)
              ?: "")
      else -> getDefaultDuration(asset)
    }
  }

  private fun getDefaultDuration(asset: Asset): Double {
    return when (asset) {
      Asset.AUDIO -> 0.0
      Asset.INTRO -> 3.0
      Asset.OUTRO -> 4.0
    }
  }

  /**
   * Same naming as the URL overload, but gives null when the asset has no URL.
   */
  fun getLocalPath(context: Context, asset: Asset): String? {
    val url = getUrl(asset) ?: return null
    val fileName = "${modifiedEp.toString()}_${FileUtils.getFileNameFromUrl(url)}"
    return FileUtils.getThemeAssetPath(context, scopeId, themeUuid ?: return null, fileName)
  }

  fun getType(asset: Asset): String? {
    return when (asset) {
      Asset.AUDIO -> this.content?.backgroundAudio?.type
      Asset.INTRO -> if (this.content == null) this.intro?.type else this.content.intro?.type
      Asset.OUTRO -> if (this.content == null) this.outro?.type else this.content.outro?.type
    }
  }

  private fun isFileExist(context: Context, asset: Asset): Boolean {
    return when (asset) {
      // Audio never blocks isDownloaded; other assets without a buildable path count as missing.
      Asset.AUDIO -> true
      else -> getLocalPath(context, asset)?.let { FileUtils.doesFileExist(it) }
              ?: false
    }
  }

  companion object {
    /**
     * Checks and validates enter/exit theme animation files whether to download it
     * before playing video
     *
     * @return true if should wait before theme assets download completed
     */
    fun shouldWaitOnTheme(context: Context): Boolean {
      val selectedCommunity = OneDayAccountSessionManager.getInstance().selectedCommunity
      // A selected theme takes precedence over the community's default theme.
      val theme = selectedCommunity?.selectedTheme ?: selectedCommunity?.defaultTheme
      // Availability uses the top-level URLs, while download state follows getUrl, which prefers
      // content.
      return theme != null
              && theme.isAvailable()
              && !theme.isDownloaded(theme, context)
    }

    /**
     * Checks and validates background music file whether to download it
     * before playing video
     *
     * @return true if should wait before music asset download completed
     */
    fun shouldWaitOnMusic(context: Context): Boolean {
      val music = OneDayAccountSessionManager.getInstance().selectedCommunity?.selectedMusic
      return music != null
              && !music.isDownloaded(context)
    }
  }
}
