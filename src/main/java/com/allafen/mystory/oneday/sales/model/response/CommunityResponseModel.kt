/*
 * Holds one community as returned by the API, keeping counts, timestamps, logo URLs and CRM
 * identifiers. Its computed properties read the shared theme and music lists in ApiModelStore and
 * compare them with choices saved in the app's preferences, so the result of each read depends on
 * the state of both at that moment. toCommunityDb copies the scalar fields into a new
 * CommunityTable row for local storage.
 */
package com.allafen.mystory.oneday.sales.model.response

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSelectedMusicUuid
import com.allafen.mystory.oneday.extensions.getSelectedThemeUuid
import com.allafen.mystory.oneday.extensions.isUseDefaultTheme
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.database.tables.CommunityTable
import com.allafen.mystory.oneday.util.FileUtils

/**
 * communityUuid is the only non-null field and defaults to an empty string; the count fields
 * default to 0 rather than null.
 */
data class CommunityResponseModel(
        var createdByUser: String? = null,
        var isAccountActive: Boolean? = false,
        var communityUuid: String = "",
        var communityName: String? = null,
        var modified: String? = null,
        var mediaImageCount: Int? = 0,
        var product: String? = null,
        var createdEp: Long? = null,
        var modifiedEp: Long? = null,
        var uploadPath: String? = null,
        var userAdminCount: Int? = 0,
        var mediaVideoMemoirCount: Int? = 0,
        var channelCount: Int? = 0,
        var mediaCount: Int? = 0,
        var mediaVideoCount: Int? = 0,
        var created: String? = null,
        var accountUuid: String? = null,
        var address: Address? = null,
        var contact: Contact? = null,
        var logoUrl: String? = null,
        var logoWatermarkUrl: String? = null,
        var accountName: String? = null,
        var crmCompanyId: String? = null,
        var crmCommunityId: String? = null,
        var crmVendor: String? = null
) {
    /**
     * Declared in the body, not the constructor, so themes is left out of the generated equals,
     * hashCode, toString and copy.
     */
    var themes: List<ThemeResponse>? = null

    /**
     * Prefixes the URL's file name with modifiedEp, so a new modification time gives a new name:
     * modifiedEp 1700 with file name X gives "1700_X". If modifiedEp is null the name starts with
     * "null_".
     */
    val waterMarkFileName: String? get() {
        return if (logoWatermarkUrl != null) {
            "${modifiedEp}_${FileUtils.getFileNameFromUrl(logoWatermarkUrl!!)}"
        } else {
            null
        }
    }

    /**
     * Returns the first theme scoped to this community with isDefault true, but only while the
     * use-default-theme preference is true; otherwise the result is null. A null isDefault counts
     * as not default.
     */
    val defaultTheme: ThemeResponse? get() {
        var defaultTheme: ThemeResponse? = null
        for (theme in ApiModelStore.themeList) {
            if (theme.scopeId == communityUuid && theme.isDefault == true &&
                    OneDayApplication.getSharedInstance().getPreferences().isUseDefaultTheme() == true) {
                defaultTheme = theme
                break
            }
        }
        return defaultTheme
    }

    /**
     * Matches the saved theme UUID against every theme in the shared list, not only this
     * community's, and returns null when nothing matches.
     */
    val selectedTheme: ThemeResponse? get() {
        var selectedTheme: ThemeResponse? = null
        for (theme in ApiModelStore.themeList) {
            if (theme.themeUuid == OneDayApplication.getSharedInstance().getPreferences().getSelectedThemeUuid()) {
                selectedTheme = theme
                break
            }
        }
        return selectedTheme
    }

    /**
     * Recomputed on each read: the first music entry whose UUID equals the saved selection, or
     * null.
     */
    val selectedMusic: MusicResponse? get() {
        var selectedMusic: MusicResponse? = null
        for (music in ApiModelStore.musicList) {
            if (music.musicUuid == OneDayApplication.getSharedInstance().getPreferences().getSelectedMusicUuid()) {
                selectedMusic = music
                break
            }
        }
        return selectedMusic
    }

    /**
     * Builds a new row on each call; address, contact and themes are not copied, so they are
     * absent from the stored row.
     */
    fun toCommunityDb(): CommunityTable {
        val communityTable = CommunityTable()
        communityTable.communityUuid = communityUuid
        communityTable.createdByUser = createdByUser
        communityTable.isAccountActive = isAccountActive
        communityTable.communityName = communityName
        communityTable.modified = modified
        communityTable.mediaImageCount = mediaImageCount
        communityTable.product = product
        communityTable.createdEp = createdEp
        communityTable.modifiedEp = modifiedEp
        communityTable.uploadPath = uploadPath
        communityTable.userAdminCount = userAdminCount
        communityTable.mediaVideoMemoirCount = mediaVideoMemoirCount
        communityTable.channelCount = channelCount
        communityTable.mediaCount = mediaCount
        communityTable.mediaVideoCount = mediaVideoCount
        communityTable.created = created
        communityTable.accountUuid = accountUuid
        communityTable.logoUrl = logoUrl
        communityTable.logoWatermarkUrl = logoWatermarkUrl
        communityTable.accountName = accountName
        communityTable.crmCompanyId = crmCompanyId
        communityTable.crmCommunityId = crmCommunityId
        communityTable.crmVendor = crmVendor
        return communityTable
    }

}
