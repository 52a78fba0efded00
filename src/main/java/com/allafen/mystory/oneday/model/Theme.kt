/*
 * Holds a theme's settings as read from JSON through Gson field names, and checks or requests the
 * downloads of its image and audio assets. The download check resolves each asset id to a file
 * record, builds its path under the current account's community folder, and looks at the file on
 * disk. The two download methods hand the ids to background services through intents. Checking and
 * downloading share no state beyond the id fields.
 */
package com.allafen.mystory.oneday.model

import android.content.Context
import android.content.Intent
import com.google.gson.annotations.SerializedName
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.service.DownloadSingleAudioService
import com.allafen.mystory.oneday.controllers.service.DownloadSingleImageService
import com.allafen.mystory.oneday.extensions.getAccount
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File
import java.io.Serializable

data class Theme(
        @SerializedName("CmsThemeId")
        var cmsThemeId: Int? = null,

        @SerializedName("Title")
        var title: String? = null,

        @SerializedName("BackgroundColor")
        var backgroundColor: String? = null,

        @SerializedName("TitleColor")
        var titleColor: String? = null,

        @SerializedName("TitleFont")
        var titleFont : String? = null,

        @SerializedName("IntroImageId")
        var introImageId: Int? = null,

        @SerializedName("TitleBackgroundImageId")
        var titleBackgroundImageId: Int? = null,

        @SerializedName("OutroImageId")
        var outroImageId: Int? = null,

        @SerializedName("IntroImageLogoData")
        var introImageLogoData: String? = null,

        @SerializedName("OutroImageLogoData")
        var outroImageLogoData: String? = null,

        @SerializedName("IsGlobalTheme")
        var isGlobalTheme: Boolean ?=null,

        @SerializedName("CmsAudioId")
        var cmsAudioId: Int ?=null

) : Serializable {

    private val TAG = Theme::class.java.name

    /**
     * Returns false at the first asset whose file is missing or empty, checking intro, outro,
     * title background and then audio. An id that AssetsUtil resolves to null is skipped, so a
     * theme with no resolvable assets counts as fully downloaded. Each read checks the disk again
     * and may delete empty files as a side effect.
     */
    val isAllAssetsDownloaded: Boolean get() {
        val context = OneDayApplication.getSharedInstance().applicationContext

        // The live session account comes first; the copy stored in preferences is used only when
        // no session account is set.
        val accountModel : OneDayAccount.AccountModel ? = if (OneDayAccountSessionManager.getInstance().account != null) {
            OneDayAccountSessionManager.getInstance().account
        } else {
            getPreferences(context).getAccount()
        }

        // With no account at all, the safe call yields null and toString turns it into the text
        // "null", which then becomes part of every path built below.
        val communityId = accountModel?.communityId.toString()
        val intro = AssetsUtil.getThemeImageFor(introImageId)
        val outro = AssetsUtil.getThemeImageFor(outroImageId)
        val titleBackground = AssetsUtil.getThemeImageFor(titleBackgroundImageId)
        val audio = AssetsUtil.getAudioFor(cmsAudioId)
        // The asset's isGlobal flag picks between the global folder and the community folder for
        // the image path.
        if (intro != null && !isFileDownloaded(FileUtils.getImagePath(communityId, intro.isGlobal) + "/" + intro.fileName))
                return false

            if (outro != null && !isFileDownloaded(FileUtils.getImagePath(communityId, outro.isGlobal) + "/" + outro.fileName))
                return false

            if (titleBackground != null && !isFileDownloaded(FileUtils.getImagePath(communityId, titleBackground.isGlobal) + "/" + titleBackground.fileName))
                return false

            // The audio file lies in the audio folder under its file name, as the download saves it.
            if (audio != null && !isFileDownloaded(FileUtils.getAudioPath(communityId,audio.isGlobal) + "/" + audio.fileName))
                return false

        return true
    }

    // Empty files count as failed downloads and are removed
    private fun isFileDownloaded(filename: String): Boolean {
        val mediaFile = File(filename)
        if (mediaFile.exists()) {
            if (mediaFile.length() != java.lang.Long.valueOf(0))
            {
                OneDayLog.d(TAG, "File exist at path :: $filename")
                return true
            }
            if (mediaFile.length() == java.lang.Long.valueOf(0))
            {
                mediaFile.delete()
            }
        }
        return false
    }

    fun downloadThemeImages(context: Context) {
        OneDayLog.d(TAG, "theme called with titleBackground = $titleBackgroundImageId")
        val serviceIntent = Intent(context, DownloadSingleImageService::class.java)
        // The Int? ids cannot match the non-null int overload, so they are stored as Serializable
        // extras, possibly null, and must be read back as serializable values rather than with an
        // int default.
        serviceIntent.putExtra("cmsThemeId", this.cmsThemeId)
        serviceIntent.putExtra("IntroImageId", this.introImageId)
        serviceIntent.putExtra("OutroImageId", this.outroImageId)
        serviceIntent.putExtra("IntroImageLogoData", this.introImageLogoData)
        serviceIntent.putExtra("OutroImageLogoData", this.outroImageLogoData)
        serviceIntent.putExtra("TitleBackgroundImageId", this.titleBackgroundImageId)

        // Only the image ids and logo data go to this service; the audio id is sent through
        // downloadThemeAudio, so a caller that wants every asset enqueues both.
        DownloadSingleImageService.enqueueWork(context, serviceIntent)
    }

    fun downloadThemeAudio(context: Context) {
        val serviceIntent = Intent(context, DownloadSingleAudioService::class.java)
        serviceIntent.putExtra("cmsThemeId", this.cmsThemeId)
        serviceIntent.putExtra("CmsAudioId", this.cmsAudioId)
        DownloadSingleAudioService.enqueueWork(context, serviceIntent)
    }
}
