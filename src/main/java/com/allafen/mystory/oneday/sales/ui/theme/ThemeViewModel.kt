/*
 * Holds the theme and music selection state as LiveData for a screen. populateTheme and
 * populateMusic publish the catalogue lists from ApiModelStore and work out which theme and music
 * UUIDs are current and original, using saved preferences with fallbacks. analyzeTheme and
 * analyzeMusic publish a tapped item's UUID on separate realtime LiveData. getClipList fills
 * clipsList from the media repository in a background coroutine.
 */
package com.allafen.mystory.oneday.sales.ui.theme

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSelectedMusicUuid
import com.allafen.mystory.oneday.extensions.getSelectedThemeUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.model.ChannelContent
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.util.Coroutines

class ThemeViewModel(
    private val channelRepository: ChannelRepository,
    private val mediaRepository: MediaRepository
) : ViewModel() {

    private val TAG = ThemeViewModel::class.java.simpleName

    /**
     * The original ids are posted only when a saved or default UUID is found. The current ids can
     * also receive the "no theme" and "no music" sentinel strings.
     */
    var originalThemeId = MutableLiveData<String>()

    var currentThemeId = MutableLiveData<String>()

    var originalMusicId = MutableLiveData<String>()

    var currentMusicId = MutableLiveData<String>()

    var themeListLiveData = MutableLiveData<List<ThemeResponse>>()
    var musicListLiveData = MutableLiveData<List<MusicResponse>>()
    var realtimeThemeLiveData = MutableLiveData<String>()
    var realtimeMusicLiveData = MutableLiveData<String>()
    var channelContentLiveData = MutableLiveData<ChannelContent>()
    var channelImagePathLiveData = MutableLiveData<String>()
    var themeDownloadSuccess = MutableLiveData<Boolean>()
    /**
     * This is a plain list, not LiveData. It is written from the getClipList coroutine, so
     * observers are not notified and readers see only what has been added so far.
     */
    val clipsList = arrayListOf<SalesClips>()
    var isItemClicked = MutableLiveData<Boolean>()

    fun getClipList(videoUniqueId: String) {
        // Each call appends and nothing clears the list, so two calls for the same id add the
        // clips twice. A null result from the repository leaves the list unchanged.
        Coroutines.io {
            mediaRepository.getClipsFromDB(videoUniqueId)?.let { clipsList.addAll(it) }
        }
    }

    fun populateTheme() {
        Coroutines.main {
            val themesList = ApiModelStore.getThemeList()
            OneDayLog.d(TAG, "Themes = $themesList")
            // postValue hands the value to the main thread. If several posts to the same LiveData
            // happen before dispatch, only the last one is delivered.
            themeListLiveData.postValue(themesList)
            // This also refreshes the music selection from preferences, but only when one is
            // saved; nothing is posted otherwise.
            getSelectedMusicUuid(OneDayApplication.sharedInstance.getPreferences())?.let {
                currentMusicId.postValue(it)
            }
            // The theme is resolved in this order: the saved preference, then the selected
            // community's default theme, then the "no theme" sentinel. The preference is read
            // twice, and the posted value comes from the second read.
            if (getSelectedThemeUuid(OneDayApplication.sharedInstance.getPreferences()) != null) {
                val selectedThemeUuid = getSelectedThemeUuid(OneDayApplication.sharedInstance.getPreferences())
                currentThemeId.postValue(selectedThemeUuid)
                originalThemeId.postValue(selectedThemeUuid)
            } else if (OneDayAccountSessionManager.instance.getSelectedCommunity()
                    ?.defaultTheme
                    ?.themeUuid != null
            ) {
                // Fall back to the selected community's default theme
                OneDayAccountSessionManager.instance.getSelectedCommunity()
                    ?.defaultTheme?.themeUuid?.let {
                        currentThemeId.postValue(it)
                        originalThemeId.postValue(it)
                    }
            } else {
                // originalThemeId is not posted here, so it keeps any earlier value.
                currentThemeId.postValue("no theme")
            }
        }
    }

    fun populateMusic() {
        Coroutines.main {
            val musicList = ApiModelStore.getMusicList()
            OneDayLog.d(TAG, "Music = $musicList")
            musicListLiveData.postValue(musicList)
            // This mirrors populateTheme and refreshes the theme id only when a saved one exists.
            getSelectedThemeUuid(OneDayApplication.sharedInstance.getPreferences())?.let {
                currentThemeId.postValue(it)
            }
            if (getSelectedMusicUuid(OneDayApplication.sharedInstance.getPreferences()) != null) {
                val selectedMusicUuid = getSelectedMusicUuid(OneDayApplication.sharedInstance.getPreferences())
                currentMusicId.postValue(selectedMusicUuid)
                originalMusicId.postValue(selectedMusicUuid)
            } else {
                // Unlike themes, music has no community fallback, and originalMusicId keeps any
                // earlier value.
                currentMusicId.postValue("no music")
            }
        }
    }

    fun analyzeTheme(themeResponse: ThemeResponse) {
        // Only the realtime value is posted; currentThemeId and originalThemeId stay untouched.
        realtimeThemeLiveData.postValue(themeResponse.themeUuid)
    }

    fun analyzeMusic(musicResponse: MusicResponse) {
        realtimeMusicLiveData.postValue(musicResponse.musicUuid)
    }
}
