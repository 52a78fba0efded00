/*
 * Runs the sales-side startup loading. initializeSales fetches communities and channels, and in
 * parallel the notification settings, on a global coroutine; only when both parts report success
 * does it broadcast a local "initialized" intent and then load categories and themes. Each
 * repository call carries HeaderUtils sales headers. The later steps read lists from ApiModelStore
 * and the community UUID held in preferences, which getCommunity may set. Theme and music files
 * missing on disk start DownloadThemeService, and push tokens go to the backend whenever a sales
 * user is logged in.
 */
package com.allafen.mystory.oneday.application

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.service.sales.DownloadThemeService
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getCommunityUuid
import com.allafen.mystory.oneday.extensions.setCommunityUuid
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.extensions.isServiceRunning
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.CommunityRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.DeviceInfo
import com.allafen.mystory.oneday.sales.model.MediaParameters
import com.allafen.mystory.oneday.sales.model.NotificationParameter
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileDownloadUtils
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.HeaderUtils
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ApplicationModel(
    private val context: Context,
    private val communityRepository: CommunityRepository,
    private val channelRepository: ChannelRepository,
    private val userRepository: UserRepository,
    private val mediaRepository: MediaRepository
) {

    private val TAG = ApplicationModel::class.java.simpleName

    var vsAppDataInitialized = false

    /**
     * When isFromNetworkObserver is true, the notification-settings fetch is skipped and counted
     * as a success. The try only covers launching the coroutine and initSocket, which runs at once
     * without waiting for the data; each called method handles its own failures.
     */
    fun initializeSales(isFromNetworkObserver: Boolean) {
        try {
            GlobalScope.launch {
                OneDayLog.i(TAG, "Loading essential data")
                // The community result is ignored; only the channel result decides
                val isChannel = async {
                    // Runs before getChannel in the same async block, so the first community's
                    // UUID may already be stored when channels load.
                    getCommunity()
                    getChannel()
                }
                val isNotificationSetting = async { if (isFromNetworkObserver) true else getNotificationSettings() }
                // Returns straight away because the token arrives through a Firebase callback, so
                // it never delays the awaits below.
                updateNotificationToken()
                OneDayAccountSessionManager.getInstance().configureEnhancedVSCrashReport()
                // If channel loading failed, nothing further runs: no broadcast, no categories, no
                // themes.
                if (!isChannel.await()) return@launch
                // getNotificationSettings returns true on every path that does not throw.
                if (!isNotificationSetting.await()) return@launch
                OneDayLog.i(TAG, "Loaded essential data")
                // The broadcast goes out before categories and themes load, so listeners cannot
                // assume those are ready yet.
                notifyInitialized()
                // Its result is ignored; getThemeList runs whether or not categories loaded.
                callCategoryApi()
                getThemeList()
            }
            SocketMessageHelper.initSocket(OneDayApplication.sharedInstance)
        } catch (e: Exception) {
            OneDayLog.e(TAG, errorMessage(e))
        }
        OneDayLog.i(TAG, "Loaded: Sales App Initialized")
    }

    /**
     * Fire-and-forget on the main-dispatcher helper; failures are only logged.
     */
    fun loadUserData() {
        Coroutines.main {
            try {
                userRepository.getUserDetail(HeaderUtils.getSalesHeaders())
            } catch (e: Exception) {
                OneDayLog.e(TAG, errorMessage(e))
            }
        }
    }

    fun userPing() {
        Coroutines.main {
            try {
                userRepository.sendUserPing(HeaderUtils.getSalesHeaders())
            } catch (e: Exception) {
                OneDayLog.e(TAG, errorMessage(e))
            }
        }
    }

    /**
     * Any exception gives false, and initializeSales then stops before notifying.
     */
    private suspend fun getChannel(): Boolean {
        try {
            channelRepository.getChannelList(HeaderUtils.getSalesHeaders())
        } catch (e: Exception) {
            OneDayLog.e(TAG, errorMessage(e))
            return false
        }
        return true
    }

    /**
     * Logo downloads start on a separate IO coroutine that is not awaited. The first community is
     * stored only when the session has no selection. For example, list [A, B] with an empty
     * selection stores A's UUID in preferences.
     */
    suspend fun getCommunity(): Boolean {
        try {
            val globalCommunityList = communityRepository.getCommunityList(HeaderUtils.getSalesHeaders())
            downloadLogo(globalCommunityList)
            if (globalCommunityList.isNotEmpty() && OneDayAccountSessionManager.getInstance().selectedCommunityUuid.isEmpty())
                setCommunityUuid(getPreferences(context), globalCommunityList[0].communityUuid)
        } catch (e: Exception) {
            OneDayLog.e(TAG, errorMessage(e))
            return false
        }
        return true
    }

    /**
     * The theme request uses the community UUID from preferences. Music is fetched only when
     * ApiModelStore.communityList holds a matching community with an accountUuid. A failure here
     * returns false before any download check. A failure to start the service is logged, and true
     * is still returned.
     */
    suspend fun getThemeList(): Boolean {
        var accountUuid: String? = null
        try {
            val selectedCommunityUuid = getCommunityUuid(getPreferences(context))
            OneDayLog.d(TAG, "Getting theme for community :: $selectedCommunityUuid")
            communityRepository.getThemeList(HeaderUtils.getSalesHeaders(), selectedCommunityUuid)
            accountUuid = ApiModelStore.communityList.firstOrNull { it.communityUuid == selectedCommunityUuid }?.accountUuid
            accountUuid?.let { communityRepository.getMusicList(HeaderUtils.getSalesHeaders(), it) }
        } catch (e: Exception) {
            OneDayLog.e(TAG, errorMessage(e))
            return false
        }
        try {
            if (!isServiceRunning(context, DownloadThemeService::class.java)) {
                callDownloadService()
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, errorMessage(e))
        }
        return true
    }

    /**
     * A download is needed when any theme or any music item is not yet on disk. With empty lists,
     * all() is true and any() is false, so no service starts. If the foreground start throws, a
     * plain startService is tried, but only on API 26 (O) and above.
     */
    fun callDownloadService() {
        var isDownload = false
        val isImageDownloaded = ApiModelStore.themeList.all { it.isDownloaded(it, context) }
        if (!isImageDownloaded) isDownload = true
        if (!isDownload && ApiModelStore.musicList.any { !it.isDownloaded(context) }) isDownload = true
        if (isDownload) {
            try {
                val serviceIntent = Intent(context, DownloadThemeService::class.java)
                ContextCompat.startForegroundService(context, serviceIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val serviceIntent = Intent(context, DownloadThemeService::class.java)
                    context.startService(serviceIntent)
                }
            }
        }
    }

    /**
     * Uses the session manager's selectedCommunityUuid rather than the preferences value that
     * getThemeList reads.
     */
    suspend fun callCategoryApi(): Boolean {
        try {
            communityRepository.getCategoryList(HeaderUtils.getSalesHeaders(), OneDayAccountSessionManager.getInstance().selectedCommunityUuid)
            return true
        } catch (e: Exception) {
            OneDayLog.e(TAG, errorMessage(e))
        }
        return false
    }

    /**
     * Runs one IO coroutine that downloads each community's logo in turn.
     */
    private fun downloadLogo(communityList: List<CommunityResponseModel>) {
        Coroutines.io {
            communityList.forEach {
                downloadLogo(it)
            }
        }
    }

    /**
     * Communities without a watermark file name are skipped, and so are files that already exist.
     * logoWatermarkUrl must be non-null whenever waterMarkFileName is set, or the !! throws. The
     * download writes through a temporary path before the final local path.
     */
    fun downloadLogo(model: CommunityResponseModel) {
        val logoAwsFileName = model.waterMarkFileName ?: return
        val watermarkOutputPath = FileUtils.getCommunityWaterMarkPath(context, model.communityUuid, logoAwsFileName)
        val fileToDownload = File(watermarkOutputPath)
        if (!fileToDownload.exists()) {
            val parameters = MediaParameters(model.logoWatermarkUrl!!,
                    token = OneDayAccountSessionManager.getInstance().getAmplifyIdToken(),
                    localPath = watermarkOutputPath,
                    tempPath = FileUtils.getCommunityTempWaterMarkPath(context, model.communityUuid, logoAwsFileName)
            )
            FileDownloadUtils.downloadFile(parameters)
        }
    }

    /**
     * Cached settings with a settingUuid return at once without a network call. Only ApiException
     * is caught, and it is logged only when its message contains "404". Other exception types
     * propagate to the caller's coroutine.
     */
    private suspend fun getNotificationSettings(): Boolean {
        if (ApiModelStore.notificationSettings?.settingUuid != null) {
            return true
        }
        try {
            userRepository.getNotificationSettings(HeaderUtils.getSalesHeaders(), getUserUuid(getPreferences(OneDayApplication.sharedInstance)))
        } catch (e: ApiException) {
            e.printStackTrace()
            if (e.message?.contains("404") == true) {
                OneDayLog.e(TAG, errorMessage(e))
            }
        }
        return true
    }

    /**
     * Receivers must register for the "INTENT_EXTRA_INITIALIZED" action string to hear this. The
     * broadcast is sent from the main-dispatcher helper.
     */
    private fun notifyInitialized() {
        OneDayLog.i(TAG, "Broadcasting essential data")
        Coroutines.main {
            val intent = Intent("INTENT_EXTRA_INITIALIZED")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * Gets the current instance ID from Firebase and passes its token, with shouldRemove
     * unchanged, to the overload below. A failed task is logged, and a null token is dropped.
     */
    fun updateNotificationToken(shouldRemove: Boolean? = null) {
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        OneDayLog.e(TAG, "getInstanceId failed " + (task.exception ?: ""))
                        return@OnCompleteListener
                    }

                    // Get new Instance ID token
                    val token = task.result?.token

                    token?.let {
                        updateNotificationToken(it, shouldRemove)
                    }
                })
    }

    /**
     * Does nothing unless a sales user is logged in and the token is non-empty. Headers are read
     * before the IO coroutine starts, and a failed upload is logged, not retried.
     */
    fun updateNotificationToken(token: String, shouldRemove: Boolean? = null) {
        if (OneDayAccountSessionManager.getInstance().isSalesUserLoggedIn && token.isNotEmpty()) {
            val header = HeaderUtils.getSalesHeaders()
            val deviceInfo = DeviceInfo("Android", token)
            val notification = NotificationParameter(deviceInfo, shouldRemove)
            OneDayLog.i("Device Token", token)
            Coroutines.io {
                try {
                    userRepository.setDeviceToken(header, notification)
                    OneDayLog.i(TAG, "Updated the device token")
                } catch (e: Exception) {
                    OneDayLog.e(TAG, "Failed to update the device token :: ${e.message}")
                }
            }
        }
    }
}
