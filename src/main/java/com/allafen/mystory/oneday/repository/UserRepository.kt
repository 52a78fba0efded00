/*
 * Wraps the SalesApi calls for the signed-in user, their contacts, channels and notification
 * settings. Most calls go through SafeApiRequest.apiRequest with the caller's header map, and
 * their results are then post-processed. Usernames that look like phone numbers are reformatted,
 * and cached contact counts in ApiModelStore.channelList are adjusted. Notification settings are
 * stored in ApiModelStore, and user data is written to OneDayAccountSessionManager, preferences
 * and SalesDatabase. User updates and profile-picture uploads retry up to three attempts, and
 * pings retry once per repository instance.
 */
package com.allafen.mystory.oneday.repository

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.SafeApiRequest
import com.allafen.mystory.oneday.extensions.appliesPhoneFormat
import com.allafen.mystory.oneday.extensions.formattedMobileNo
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setDefaultCommunityUuid
import com.allafen.mystory.oneday.extensions.setUserUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.BulkInviteResponse
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.NotificationParameter
import com.allafen.mystory.oneday.sales.model.NotificationSettingResponse
import com.allafen.mystory.oneday.sales.model.UpdateNotificationSettingRequest
import com.allafen.mystory.oneday.sales.model.UpdateUserRequest
import com.allafen.mystory.oneday.sales.model.UserModel
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.ignoreException
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class UserRepository(
    private val salesApi: SalesApi
) : SafeApiRequest() {
    /**
     * Set to false after the first failed ping and never set back to true here, so sendUserPing
     * retries once per repository instance; every later ApiException returns null.
     */
    private var isRetry = true

    /**
     * Searches marketing channels tied to this user within the community currently selected in the
     * session manager.
     */
    suspend fun getUserChannelDetails(headerMap: HashMap<String, String>, userId: String): List<Channel> {
        val communityId = OneDayAccountSessionManager.instance.selectedCommunityUuid

        val map = hashMapOf<String, String>().apply {
            put("type", "marketing")
            put("associatedEntity", "user")
            put("communityUuid", communityId)
            put("associatedEntityUuid", userId)
        }

        return apiRequest(headerMap) {
            salesApi.getChannelDetailsBySearch(headerMap, map)
        }
    }

    suspend fun getUserChannelDetailsForCustomVideo(headerMap: HashMap<String, String>, userId: String, isInternalVideo: Boolean): List<Channel> {
        val communityId = OneDayAccountSessionManager.instance.selectedCommunityUuid
        // Same search as getUserChannelDetails except for the type: true gives "internal" and
        // false gives "sales".
        val type = if (isInternalVideo) "internal" else "sales"
        val map = hashMapOf<String, String>().apply {
            put("type", type)
            put("associatedEntity", "user")
            put("communityUuid", communityId)
            put("associatedEntityUuid", userId)
        }

        return apiRequest(headerMap){
            salesApi.getChannelDetailsBySearch(headerMap, map)
        }
    }

    suspend fun getContacts(headerMap: HashMap<String, String>, channelUuid: String): List<InvitationModel> {
        return apiRequest(headerMap){
            salesApi.getAccessByParam(headerMap, channelUuid)
        }.onEach {
            if (it.username?.appliesPhoneFormat() == true) {
                it.username = it.username?.formattedMobileNo()
            }
        }
    }

    suspend fun addNewContacts(headerMap: HashMap<String, String>, bulkInviteModel: BulkInviteModel): BulkInviteResponse {
        return apiRequest(headerMap){
             salesApi.sendBulkInvite(headerMap, bulkInviteModel)
        }.also {
            // Runs only after apiRequest returns. A cached channel with 5 contacts and 3 invites
            // becomes 8; if the channel is not in channelList, nothing changes.
            with(ApiModelStore.channelList.find { it.channelUuid == bulkInviteModel.channelUuid }) {
                this?.apply { contactCount += bulkInviteModel.invites.size }
            }
        }
    }

    suspend fun updateContact(headerMap: HashMap<String, String>, invitationModel: InvitationModel): UserModel {
        return apiRequest(headerMap){
            salesApi.updateContact(headerMap, invitationModel)
        }.also {
            // The returned contact gets the same phone-number normalisation as getContacts.
            if (it.username?.appliesPhoneFormat() == true) {
                it.username = it.username?.formattedMobileNo()
            }
        }
    }

    suspend fun getUserDetail(headers: HashMap<String, String>): User {
        return apiRequest(headers) {
            salesApi.getUserDetail(headers)
        }.also { user ->
            OneDayAccountSessionManager.instance.salesUser = user.toSalesDbUser()
            // A missing userUuid is stored as an empty string, and a missing default community
            // falls back to getFirstCommunityUUid.
            OneDayApplication.sharedInstance.getPreferences().setUserUuid(user.userUuid ?: "")
            OneDayApplication.sharedInstance.getPreferences()
                .setDefaultCommunityUuid(user.defaultCommunityUuid ?: getFirstCommunityUUid(user))
            // The insert is launched asynchronously, so this function returns the user before the
            // database write finishes.
            Coroutines.io {
                val salesUser = OneDayAccountSessionManager.instance.salesUser ?: user.toSalesDbUser()
                SalesDatabase.getAppDataBase(OneDayApplication.sharedInstance).userDao.insertUser(salesUser)
            }
        }
    }

    suspend fun sendUserPing(headers: HashMap<String, String>): Any? {
        return try {
            apiRequest(headers){
                salesApi.pingUser(headers)
            }
        }catch (e: ApiException) {
            if (isRetry) {
                isRetry = false
                sendUserPing(headers)
            }else null
        }
    }

    // Falls back to the first community of the first account when no default community is set
    @Suppress("UNCHECKED_CAST")
    private fun getFirstCommunityUUid(user: User): String {
        val communityMap = user.accountCommunityUuids as? Map<String, Any?>
        if (communityMap?.isNotEmpty() == true) {
            // Uses the first key in the map's iteration order. For example, {"a": ["c1", "c2"]}
            // yields "c1"; a value that is not an ArrayList yields the empty fallback.
            val communityUuidList = communityMap.getValue(communityMap.keys.toTypedArray()[0]) as? ArrayList<String>
                ?: arrayListOf()
            if (communityUuidList.isNotEmpty()) return communityUuidList[0]
        }
        return ""
    }

    suspend fun updateUser(
        headerMap: HashMap<String, String>,
        userUuid: String,
        updateUserRequest: UpdateUserRequest
    ): User {
        // With retryLeft = 3, updateUserWithRetry makes at most three attempts before rethrowing
        // the conflict.
        return updateUserWithRetry(headerMap, userUuid, updateUserRequest, retryLeft = 3)
            .also {
                // The session and database are updated on IO after the user has already been
                // returned to the caller.
                Coroutines.io {
                    OneDayAccountSessionManager.instance.salesUser = it.toSalesDbUser()
                    SalesDatabase.getAppDataBase(OneDayApplication.sharedInstance).userDao.updateUser(it.toSalesDbUser())
                }
            }
    }

    suspend fun deleteContact(headerMap: HashMap<String, String>, params: HashMap<String, Any>): Any {
        return apiRequest(headerMap) {
            salesApi.deleteContact(headerMap, params)
        }.also {
            // The cached count drops by one per successful call, matched by comparing
            // params["channelUuid"] with each channel's channelUuid.
            with(ApiModelStore.channelList.find { it.channelUuid == params["channelUuid"] }) {
                this?.apply { contactCount-- }
            }
        }
    }

    suspend fun getBlacklistedContacts(
        headers: HashMap<String, String>,
        params: HashMap<String, String>
    ): ArrayList<String> {
        return apiRequest(headers) {
            salesApi.getBlacklistedNotifications(headers, params)
        }["unsubscribe"]?.map {
            if (it.appliesPhoneFormat()) it.formattedMobileNo() else it
        }?.toCollection(arrayListOf<String>()) ?: arrayListOf<String>()
    }

    suspend fun getNotificationSettings(
        headerMap: HashMap<String, String>,
        userUuid: String
    ): NotificationSettingResponse {
        return apiRequest(headerMap) {
            salesApi.getNotificationSettings(headerMap, userUuid)
        }.also {
            // getNotificationSettings, updateNotificationSettings and postNotificationSettings
            // each overwrite ApiModelStore.notificationSettings with the latest server response.
            ApiModelStore.notificationSettings = it
        }
    }

    suspend fun updateNotificationSettings(
        headerMap: HashMap<String, String>,
        settingsUuid: String,
        updateNotificationSettingRequest: UpdateNotificationSettingRequest
    ): NotificationSettingResponse {
        return apiRequest(headerMap) {
            salesApi.updateNotificationSettings(headerMap, settingsUuid, updateNotificationSettingRequest)
        }.also {
            ApiModelStore.notificationSettings = it
        }
    }

    suspend fun postNotificationSettings(
        headerMap: HashMap<String, String>,
        updateNotificationSettingRequest: UpdateNotificationSettingRequest
    ): NotificationSettingResponse {
        return apiRequest(headerMap) {
            salesApi.postNotificationSettings(headerMap, updateNotificationSettingRequest)
        }.also {
            ApiModelStore.notificationSettings = it
        }
    }

    suspend fun setDeviceToken(header: HashMap<String, String>, parameter: NotificationParameter) {
        // The response is discarded, and any exception from apiRequest propagates to the caller.
        apiRequest(header) {
            salesApi.setUserDevice(header, parameter)
        }
    }

    suspend fun uploadProfilePic(
        headerMap: HashMap<String, String>,
        file: File, serverUrl: String,
        retryLeft: Int = 3
    ): Boolean {
        // This bypasses apiRequest, so any token refresh happens here. A failed refresh is
        // swallowed by ignoreException, and the one-second delay still follows before the upload.
        if(OnedayApiManager.shouldTokenRefresh(headerMap)) {
            ignoreException {
                OnedayApiManager.refreshAccessTokenValues(headerMap)
            }
            delay(TimeUnit.SECONDS.toMillis(1))
            OneDayLog.i(
                "Aws Auth",
                "Api is calling with the recently updated token"
            )
        }
        val reqFile: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val apiResponse = salesApi.uploadProfilePicture(headerMap, serverUrl, reqFile)
        OneDayLog.i("uploadImage", "${apiResponse.code()}")
        // With the default of 3, a non-200 retries with 2, then with 1. At 1 the check (0 > 0)
        // fails, so there are at most three attempts, and each one re-checks the token. The result
        // is true only for status 200.
        if (apiResponse.code() != 200 && (retryLeft - 1) > 0) return uploadProfilePic(headerMap, file, serverUrl, retryLeft- 1)
        return apiResponse.code() == 200
    }

    // On a conflict, refetch the user to get the latest modifiedEp and retry with it
    private suspend fun updateUserWithRetry(
        headerMap: HashMap<String, String>,
        userUuid: String,
        updateUserRequest: UpdateUserRequest,
        retryLeft: Int
    ): User {
        return try {
            apiRequest(headerMap) {
                salesApi.updateUser(headerMap, userUuid, updateUserRequest)
            }
        } catch (ex: ApiConflictException) {
            // With retryLeft = 3, a first conflict leaves 2 and retries, and a second leaves 1 and
            // retries. A third leaves 0 and rethrows the ApiConflictException.
            val remaining = retryLeft - 1
            if (remaining <= 0) throw ex
            // The caller's map must contain "Token"; otherwise !! throws NullPointerException
            // instead of retrying.
            val token = headerMap["Token"]!!
            val commonHeaders = HeaderUtils.getCommonHeaders(token, null)
            // Refetching through getUserDetail also rewrites the session user, preferences and
            // database before the retry is sent.
            val modifiedEp = getUserDetail(commonHeaders).modifiedEp
            // The retry uses only the headers HeaderUtils builds from the token and the fresh
            // modifiedEp, not the caller's original map.
            val retryHeaders = HeaderUtils.getCommonHeaders(token, modifiedEp)
            updateUserWithRetry(retryHeaders, userUuid, updateUserRequest, remaining)
        }
    }
}
