/*
 * Fetches community, theme, music and category data from SalesApi, with each call wrapped in
 * apiRequest, and stores most results in the shared ApiModelStore. The community fetch also saves
 * the community UUIDs to preferences, caches each community in the database in the background, and
 * picks a default community. If a request throws, the stored values from earlier calls stay as
 * they were.
 */
package com.allafen.mystory.oneday.repository

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.SafeApiRequest
import com.allafen.mystory.oneday.extensions.communityUuid
import com.allafen.mystory.oneday.extensions.communityUuids
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.util.Coroutines
import java.util.Locale

class CommunityRepository(private val salesApi : SalesApi) : SafeApiRequest() {

    /**
     * The catch resets isCommunityApiInProgress before rethrowing, so a failed request never
     * leaves the flag set.
     */
    suspend fun getCommunityList(headerMap : HashMap<String,String>) :List<CommunityResponseModel> {
        ApiModelStore.isCommunityApiInProgress = true
        val response = try {
            apiRequest(headerMap){ salesApi.getCommunityList(headerMap)}
        } catch (e: Exception) {
            ApiModelStore.isCommunityApiInProgress = false
            throw e
        }
        // Sorting ignores case under the default locale, so "apple" comes before "Banana"; a null
        // name sorts first.
        var list = response.sortedWith(compareBy { it.communityName?.lowercase(Locale.getDefault()) })
        ApiModelStore.isCommunityApiInProgress = false
        ApiModelStore.communityList = ArrayList(list)
        val communityUuids = list.map { it.communityUuid }
        OneDayApplication.sharedInstance.preferences.communityUuids = ArrayList(communityUuids)
        // Cache the communities in the local database
        Coroutines.io {
            ApiModelStore.communityList.forEach {
                val communityDb = it.toCommunityDb()
                SalesDatabase.getAppDataBase(OneDayApplication.sharedInstance)
                    .communityDao
                    .insertCommunity(communityDb)
            }
        }

        val communityUuid = OneDayApplication.sharedInstance.preferences.communityUuid
        // A default is set only when no selection is stored: with UUIDs [a, b] and an empty
        // preference, a is selected; an empty response changes nothing.
        if(communityUuid.isNullOrEmpty() && communityUuids.isNotEmpty()) {
            OneDayApplication.sharedInstance.preferences.communityUuid = communityUuids[0]
        }

        return list
    }


    /**
     * Unlike getThemeList, the result is not stored in ApiModelStore.
     */
    suspend fun getTheme(headerMap : HashMap<String,String>, communityUuid : String) :List<ThemeResponse> {
        return apiRequest(headerMap){ salesApi.getThemeForCommunity(headerMap, communityUuid)}
    }


    suspend fun getThemeList(headerMap : HashMap<String,String>, communityUuid : String) :List<ThemeResponse> {
        val response = apiRequest(headerMap){ salesApi.getThemeListForCommunity(headerMap,communityUuid)}
        ApiModelStore.themeList = ArrayList(response)
        return response
    }

    suspend fun getMusicList(headerMap: HashMap<String, String>, accountUuid : String): List<MusicResponse> {
        val response =  apiRequest(headerMap){salesApi.getMusicListForCommunity(headerMap, accountUuid)}
        ApiModelStore.musicList = ArrayList(response)
        return response
    }

    suspend fun getCategoryList( headerMap: HashMap<String, String>, communityUuid: String
    ): List<StoryCategoryResponseModel.Category>{
        val response = apiRequest(headerMap) {salesApi.getCategoryListForCommunity(headerMap,communityUuid)}
        // Clearing empties the old list object first, so any other reference to it sees no
        // categories.
        ApiModelStore.categoryList.clear()
        ApiModelStore.categoryList = ArrayList(response)
        return response

    }

}
