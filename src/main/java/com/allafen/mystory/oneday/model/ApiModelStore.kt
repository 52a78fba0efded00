/*
 * Holds API results and flags in one Kotlin object, so every caller in the process reads and
 * replaces the same lists, models and flags. The lists start empty and the single models start
 * null, and nothing here loads, copies or clears them. The accessor functions and the two extra
 * properties read and write these same fields, and @JvmName gives each of their JVM methods a name
 * that does not clash with the getters and setters Kotlin generates.
 */
package com.allafen.mystory.oneday.model

import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.NotificationSettingResponse
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse

import java.util.ArrayList

object ApiModelStore {

    var channelList: ArrayList<Channel> = arrayListOf()
    var communityList: ArrayList<CommunityResponseModel> = arrayListOf()
    var realTimeCommunityResponseModel: CommunityResponseModel? = null

    /**
     * The communityApiInProgress property below reads and writes this same field, so both names
     * always show one value.
     */
    var isCommunityApiInProgress: Boolean = false

    var realtimeEventList: ArrayList<Event> = arrayListOf()
    var realtimeEventListTemp: ArrayList<Event> = arrayListOf()

    var realtimeMyVideoMediaList: MyVideoResponseModelItem? = null
    var realtimeMyVideoMediaListTemp: MyVideoResponseModelItem? = null

    var themeList: ArrayList<ThemeResponse> = arrayListOf()
    var categoryList: ArrayList<StoryCategoryResponseModel.Category> = arrayListOf()
    var musicList: ArrayList<MusicResponse> = arrayListOf()

    var myvideoLocalList: MyVideoResponseModelItem? = null

    var notificationSettings: NotificationSettingResponse? = null
    /**
     * Nullable, so it can hold null, false or true, and it starts as false.
     */
    var isForceRefreshNotificationEvents: Boolean? = false

    /**
     * Accessor forms of the fields above, for the callers that use them.
     */
    @JvmName("channelListOf") fun getChannelList() = channelList
    @JvmName("themeListOf") fun getThemeList() = themeList
    @JvmName("musicListOf") fun getMusicList() = musicList
    @JvmName("notificationSettingsOf") fun getNotificationSettings() = notificationSettings
    /**
     * Kotlin already emits setNotificationSettings for the field, so this function needs another
     * JVM name.
     */
    @JvmName("storeNotificationSettings") fun setNotificationSettings(settings: NotificationSettingResponse?) {
        notificationSettings = settings
    }

    var communityApiInProgress: Boolean
        @JvmName("communityApiInProgressOf") get() = isCommunityApiInProgress
        /**
         * Kotlin already emits setCommunityApiInProgress for the isCommunityApiInProgress field,
         * so without this rename the two JVM setters would clash, as would
         * setForceRefreshNotificationEvents below.
         */
        @JvmName("storeCommunityApiInProgress") set(value) {
            isCommunityApiInProgress = value
        }

    var forceRefreshNotificationEvents: Boolean?
        @JvmName("forceRefreshNotificationEventsOf") get() = isForceRefreshNotificationEvents
        @JvmName("storeForceRefreshNotificationEvents") set(value) {
            isForceRefreshNotificationEvents = value
        }
}
