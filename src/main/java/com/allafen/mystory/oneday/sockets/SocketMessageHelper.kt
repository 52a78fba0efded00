/*
 * Keeps one OkHttp WebSocket to the sync endpoint, sends register and unregister subscription
 * messages for a community, and routes each incoming JSON message by its "entity" field to a
 * handler. Each handler reads the message's "data" with Gson into a model, updates shared state in
 * ApiModelStore (users also go to the sales database and the session), and then calls every
 * registered WebSocketListener. Receivers live in a HashSet guarded by lock and are copied before
 * each dispatch. Sends go through the webSocket field, so nothing is sent until initSocket has
 * built it.
 */
package com.allafen.mystory.oneday.sockets

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.application.ServerSetting
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.service.sales.DownloadThemeService
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.HeaderUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONObject
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

/**
 * Socket message helper to handle send and receive message events
 */

object SocketMessageHelper {
    private val TAG = SocketMessageHelper::class.java.simpleName

    /**
     * The one active socket. It is null until initSocket builds it, and every send uses a safe
     * call, so register and unregister calls made before then do nothing.
     */
    private var webSocket: WebSocket? = null
    /**
     * Set only after a socket was built. While it is true, initSocket returns at once. It is
     * cleared by reconnectSocket and by a caught init failure.
     */
    private var isAlreadyInitialized = false
    private var okHttpClient: OkHttpClient? = null
    /**
     * reconnectSocket stops once this reaches 3, and initSocket sets it back to 0 whenever it
     * builds a socket without a caught error. The limit therefore counts only back-to-back
     * retries. Example: three reconnects whose inits each hit a timeout leave it at 3, and a
     * fourth call does nothing.
     */
    var reconnectCount = 0
    /**
     * Used both to read the "entity" field in analyzeEvents and to parse every payload type in the
     * handlers. It is internal, so other code in the module can share it.
     */
    internal val gson = Gson()


    // Event Constants
    private const val channelStr = "channel"
    /**
     * These values are compared with the "entity" field of incoming messages, in analyzeEvents and
     * again in handleAssetUpdates.
     */
    private const val userStr = "user"
    private const val accessStr = "access"
    private const val entity = "entity"
    private const val eventStr = "event"
    private const val communityStr = "community"
    private const val mediaStr = "media"
    private const val categoryStr = "category"
    private const val templateStr = "template"
    private const val promptStr = "prompts"
    private const val themeStr = "theme"
    private const val musicStr = "music"

    /**
     * Initialize web socket.
     */
    fun initSocket(context: Context) {

        // Because of this guard, repeated calls return at once after a successful setup.
        if (!isAlreadyInitialized) {
            try {
                // Any earlier socket is closed before a new one is built, so a reconnect replaces
                // the connection rather than opening a second one.
                webSocket?.close(socketListener.NORMAL_CLOSURE_STATUS, null)
                // OkHttp sends a ping every 20 seconds, which keeps an idle connection alive and
                // lets a dead one be noticed.
                okHttpClient = OkHttpClient()
                    .newBuilder()
                    .pingInterval(20, TimeUnit.SECONDS)
                    .build()
                // The request carries the sales headers from HeaderUtils, converted with
                // toHeaders, and the URL is passed through ServerSetting.url first.
                val request = Request.Builder().headers(HeaderUtils.getSalesHeaders().toHeaders())
                    .url(ServerSetting.url("https://wss.sync-service.example/sync")).build()
                Log.e(TAG, request.toString())
                // The listener gets the context before newWebSocket starts connecting, because the
                // socket's callbacks go to this listener.
                socketListener.initSocket(context)
                webSocket = okHttpClient?.newWebSocket(request, socketListener)
                okHttpClient?.dispatcher?.executorService?.shutdown()
                // This flag is set only after newWebSocket has returned. If a caught error happens
                // first, the flag stays false and the next initSocket call tries again.
                isAlreadyInitialized = true
                reconnectCount = 0
            } catch (e: SocketTimeoutException) {
                OneDayLog.e(TAG, e.errorMessage())
                isAlreadyInitialized = false
                // The failure is reported to Crashlytics as an InterruptedException that carries
                // the original message.
                FirebaseCrashlytics.getInstance()
                    .recordException(InterruptedException("Socket initialisation failed ${e.errorMessage()}"))
            } catch (e: OutOfMemoryError) {
                OneDayLog.e(TAG, e.errorMessage())
                isAlreadyInitialized = false
                FirebaseCrashlytics.getInstance()
                    .recordException(InterruptedException("Socket initialisation failed ${e.errorMessage()}"))
            }
        }
    }

    /**
     * Clears the guard flag and calls initSocket again, but only while fewer than three retries
     * have been counted. Calls made after that do nothing until a successful init resets the
     * counter.
     */
    fun reconnectSocket(context: Context) {
        if (reconnectCount < 3) {
            reconnectCount++
            isAlreadyInitialized = false
            initSocket(context)

            // Reporting sits in its own try, so a failure inside Crashlytics cannot escape
            // reconnectSocket.
            try {
                FirebaseCrashlytics.getInstance()
                    .recordException(InterruptedException("Socket reinitialised"))
            } catch (e: Exception) {
                // Ignored
            }
        }
    }

    /**
     * Send registering message to some event
     */
    fun registerCommunity(context: Context, communityUuid: String) {
        // Each message is a JSON object with action "register" and a data map of entity, then
        // event type, then a list holding this one uuid. For example, "c1" gives
        // {"action":"register","data":{"media":{"create":["c1"]}}}. Up to six messages are sent.
        OneDayLog.i(TAG, "community uuid = $communityUuid")
        // The community-level register messages are only built when a user uuid is stored.
        // Otherwise they are not sent. The media and asset registrations are
        // sent either way.
        val communityUpdate =
            if (getUserUuid(context.getPreferences()).isNotEmpty()) "{\"action\":\"register\",\"data\":{\"community\":{\"update\":[\"$communityUuid\"]}}}" else ""
        val communityDelete =
            if (getUserUuid(context.getPreferences()).isNotEmpty()) "{\"action\":\"register\",\"data\":{\"community\":{\"delete\":[\"$communityUuid\"]}}}" else ""
        // Media creation, and asset creation, update and deletion, are subscribed regardless of
        // the stored user uuid.
        val mediaCreated = "{\"action\":\"register\",\"data\":{\"media\":{\"create\":[\"$communityUuid\"]}}}"
        val assetCreated = "{\"action\":\"register\",\"data\":{\"asset\":{\"create\":[\"$communityUuid\"]}}}"
        val assetUpdate =  "{\"action\":\"register\",\"data\":{\"asset\":{\"update\":[\"$communityUuid\"]}}}"
        val assetDeleted =  "{\"action\":\"register\",\"data\":{\"asset\":{\"delete\":[\"$communityUuid\"]}}}"
        // Messages are sent in this order: community update and delete first, then media, then the
        // three asset messages. An empty string marks a community message that must not be sent.
        if (communityUpdate.isNotEmpty()) webSocket?.send(communityUpdate)
        if (communityDelete.isNotEmpty()) webSocket?.send(communityDelete)
        webSocket?.send(mediaCreated)
        webSocket?.send(assetCreated)
        webSocket?.send(assetUpdate)
        webSocket?.send(assetDeleted)
    }

    /**
     * Send un registering message to some event
     */
    fun unRegisterCommunity(context: Context, communityUuid: String) {
        // Mirrors registerCommunity with action "unregister". It builds the same six messages
        // under the same user-uuid condition, so each unregister matches an earlier register.
        OneDayLog.i(TAG, "unRegister community uuid = $communityUuid")
        val communityUpdate =
            if (getUserUuid(context.getPreferences()).isNotEmpty()) "{\"action\":\"unregister\",\"data\":{\"community\":{\"update\":[\"$communityUuid\"]}}}" else ""
        val communityDelete =
            if (getUserUuid(context.getPreferences()).isNotEmpty()) "{\"action\":\"unregister\",\"data\":{\"community\":{\"delete\":[\"$communityUuid\"]}}}" else ""
        val mediaCreated = "{\"action\":\"unregister\",\"data\":{\"media\":{\"create\":[\"$communityUuid\"]}}}"
        val assetCreated = "{\"action\":\"unregister\",\"data\":{\"asset\":{\"create\":[\"$communityUuid\"]}}}"
        val assetUpdate =  "{\"action\":\"unregister\",\"data\":{\"asset\":{\"update\":[\"$communityUuid\"]}}}"
        val assetDeleted =  "{\"action\":\"unregister\",\"data\":{\"asset\":{\"delete\":[\"$communityUuid\"]}}}"
        if (communityUpdate.isNotEmpty()) webSocket?.send(communityUpdate)
        if (communityDelete.isNotEmpty()) webSocket?.send(communityDelete)
        webSocket?.send(mediaCreated)
        webSocket?.send(assetCreated)
        webSocket?.send(assetUpdate)
        webSocket?.send(assetDeleted)
    }

    //region Socket Events
    fun analyzeEvents(text: String) {
        OneDayLog.i(TAG, "socket msg = $text")

        // The whole message is parsed into a generic map only to read "entity", and each handler
        // parses the raw text again itself. Malformed JSON throws out of this method, because
        // there is no try here.
        val map = gson.fromJson(text, MutableMap::class.java)

        // Messages whose entity matches none of these branches are dropped without any log beyond
        // the one above.
        when (map[entity]) {
            channelStr -> {
                handleChannelUpdates(text)
            }
            userStr -> {
                handleUserUpdates(text)
            }
            mediaStr -> {
                handleMyVideoMediaUpdates(text)
            }
            accessStr -> {
                handleAccessUpdates(text)
            }
            eventStr -> {
                handleEventUpdates(text)
            }
            communityStr -> {
                handleCommunityUpdates(text)
            }
            // The category, template, theme, music and prompts entities all go to
            // handleAssetUpdates, which switches on the entity a second time.
            categoryStr -> {
                handleAssetUpdates(text)
            }
            templateStr -> {
                handleAssetUpdates(text)
            }
            themeStr -> {
                handleAssetUpdates(text)
            }
            musicStr -> {
                handleAssetUpdates(text)
            }
            promptStr -> {
                handleAssetUpdates(text)
            }
        }
    }

    /**
     * Listeners added here are called on every dispatch. Since receivers is a HashSet, adding a
     * listener that is already present keeps only one entry.
     */
    fun addReceiver(receiver: WebSocketListener) {
        synchronized(lock) { receivers.add(receiver) }
    }

    fun removeReceiver(receiver: WebSocketListener) {
        synchronized(lock) {
            // Removes every entry equal to the receiver, under the same lock that receiverList
            // uses for its copy.
            receivers.removeAll {  it == receiver }
        }
    }

    /**
     * Web Socket Listener
     */
    private val socketListener = OnedayWebSocketListener()

    /**
     * addReceiver and removeReceiver change this set under lock. The dispatch loops read the copy
     * that receiverList makes.
     */
    internal val receivers = HashSet<WebSocketListener>()
    private val lock = Any()

    /** A copy taken under lock, so a receiver added or removed meanwhile cannot break a dispatch. */
    private fun receiverList() = synchronized(lock) { receivers.toList() }

    private class WeakDelegate(listener: WebSocketListener) {
        var webSocketListener: WebSocketListener = listener
    }

    private fun handleChannelUpdates(text: String) {
        OneDayLog.i(TAG, "Channel got updated")
        try {
            val jsonObj = JSONObject(text)
            // getString returns a nested JSON object as its JSON text, which Gson then parses into
            // the model.
            val data = jsonObj.getString("data")
            val channelObj = gson.fromJson(data, Channel::class.java)
            OneDayLog.i(TAG, "socket channel object = $channelObj")
            for (listener in receiverList()) {
                listener?.applyChannelUpdates(channelObj)
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, "Socket exception in channel parsing ${e.message}")
        }
    }

    private fun handleUserUpdates(text: String) {
        OneDayLog.i(TAG, "User got updated")
        try {
            val jsonObj = JSONObject(text)
            // The message must have "event", "data" and "change" keys. If any is missing,
            // getString throws and the catch below drops the message. The value of "change" is
            // used only in the log.
            val event = jsonObj.getString("event")
            val data = jsonObj.getString("data")
            val change = jsonObj.getString("change")
            val userObj = gson.fromJson(data, User::class.java)
            OneDayLog.i(
                TAG,
                "User = ${userObj.accountCommunityUuids} ${userObj.firstname} ${userObj.lastname} $change"
            )
            if (userObj != null) {
                // A delete event marks the user as deleted before it is saved, so the database and
                // the listeners both see the deletion flag.
                if (event == "delete") {
                    userObj.isDeleted = true
                }
                sendUserUpdates(userObj)
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, "Socket exception in user parsing ${e.message}")
        }
    }

    private fun handleEventUpdates(text: String) {
        OneDayLog.d(TAG, "event got updated")
        try {
            val jsonObj = JSONObject(text)
            val data = jsonObj.getString("data")
            // Here "data" is a JSON array of events. Only events whose isMediaCreatedByUser is
            // true are kept, and a null value counts as false.
            val eventList: ArrayList<Event> =
                gson.fromJson(data, object : TypeToken<ArrayList<Event>>() {}.type)
            val allEvents: List<Event> = eventList.filter {
                it.isMediaCreatedByUser == true
            }
            // Only the first kept event's community is compared with the selected community.
            // Example: [A(by user, c1), B(not by user, c2)] with c1 selected sends [A]. If the
            // first kept event belongs to another community, nothing is sent.
            if (allEvents.isNotEmpty()
                && allEvents.first().communityUuid == OneDayAccountSessionManager.getInstance().selectedCommunityUuid) {
                sendEventUpdates(ArrayList(allEvents))
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, "Socket exception in user parsing ${e.message}")
        }
    }

    private fun handleMyVideoMediaUpdates(text: String) {
        OneDayLog.d(TAG, "myvideo media got updated")
        try {
            val jsonObj = JSONObject(text)
            val data = jsonObj.getString("data")
            val mediaItem =
                gson.fromJson(data, MyVideoResponseModelItem::class.java)
            if (mediaItem != null ) {
                sendMyVideoMediaUpdates(mediaItem)
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, "Socket exception in media parsing ${e.message}")
        }
    }

    private fun sendMyVideoMediaUpdates(mediaItem: MyVideoResponseModelItem) {
        // The item is stored in both realtime fields before any receiver is called, so listeners
        // can read the store during their callback.
        ApiModelStore.realtimeMyVideoMediaList = mediaItem
        ApiModelStore.realtimeMyVideoMediaListTemp = mediaItem
        for (listener in receiverList()) {
            listener?.applyMyVideoMediaUpdates(mediaItem)
        }
    }

    private fun handleCommunityUpdates(text: String) {
        OneDayLog.d(TAG, "community got updated")
        try {
            val jsonObj = JSONObject(text)
            val event = jsonObj.getString("event")
            val data = jsonObj.getString("data")
            val change = jsonObj.getString("change")
            val communityObject =
                gson.fromJson(data, CommunityResponseModel::class.java)
            // A delete event passes isDeleted = true. Every other event value is treated as an
            // update.
            communityObject?.let {
                if (event == "delete") {
                    sendCommunityUpdates(it, true)
                } else {
                    sendCommunityUpdates(it)
                }
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, "Socket exception in user parsing ${e.message}")
        }
    }

    /**
     * Access messages are only logged. No state changes and no receivers are called.
     */
    private fun handleAccessUpdates(text: String) {
        OneDayLog.d(TAG, "Access got updated")
    }

    private fun handleAssetUpdates(text: String) {
        OneDayLog.d(TAG, "Asset got updated")
        try {
            val jsonObj = JSONObject(text)
            val data = jsonObj.getString("data")
            // Every asset message needs both "data" and "event". Without either, getString throws
            // and the message is dropped in the catch below.
            val event = jsonObj.getString("event")

            jsonObj.getString("entity")?.let { entity->
                when(entity) {
                    // Categories and templates are not patched locally. A GlobalScope coroutine
                    // waits for updateApi, and only when it returns true is the payload parsed
                    // into a Category or a Templates object and passed to each receiver. The
                    // launched coroutine runs after this method returns, so the surrounding catch
                    // does not cover its exceptions.
                    categoryStr,  templateStr  -> {
                        GlobalScope.launch {
                            val resultApi = async {
                                updateApi()
                            }
                            if (resultApi.await()) {
                                for (listener in receiverList()) {
                                    val newData = if (jsonObj.getString("entity") == categoryStr) {
                                        gson.fromJson(data, StoryCategoryResponseModel.Category::class.java)
                                    } else {
                                        gson.fromJson(data, StoryCategoryResponseModel.Category.Templates::class.java)
                                    }
                                    listener?.applyAssetUpdates(event, newData)
                                }
                            }
                        }
                    }
                    // Themes, music and prompts are handled at once on the calling thread, without
                    // any API refresh.
                    themeStr -> {
                        handleThemeChanges(
                            event, data)
                    }
                    musicStr -> {
                        handleMusicChanges(
                            event, data)
                    }
                    promptStr -> {
                        handlePromptChanges(
                            event, data)
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            OneDayLog.e(TAG, "Socket exception in user parsing ${e.message}")
        }
    }

    /**
     * Waits for callCategoryApi. Its Boolean result decides whether category and template
     * listeners are called.
     */
    suspend fun updateApi() : Boolean{
        return OneDayApplication.sharedInstance.applicationModel.callCategoryApi()
    }

    /**
     * Only "update" and "delete" events have an effect. Every template whose prompts uuid matches
     * gets the new prompts, or null on delete. The store scan sits inside the receiver loop, so it
     * runs once per receiver, and with no receivers the store is not changed.
     */
    private fun handlePromptChanges(event: String, data: String) {
        val newPrompts = gson.fromJson(data, StoryCategoryResponseModel.Category.Templates.Prompts::class.java)
        for (listener in receiverList()) {
            when (event) {
                "update","delete" -> {
                    for (section in ApiModelStore.categoryList) {
                        section.templates?.forEach {
                            if (it.prompts?.promptsUuid == newPrompts.promptsUuid) {
                                if (event == "update") it.prompts = newPrompts else it.prompts = null
                            }
                        }
                    }
                    listener?.applyAssetUpdates(event, newPrompts)
                }
            }
        }
    }

    private fun handleThemeChanges(event: String, data: String) {
        // These record the position of the last template found using the theme.
        var sectionIndex = -1
        var sectionUuid = ""
        var watchIndex = 0
        var watchUuid = ""
        val newTheme = gson.fromJson(data, ThemeResponse::class.java)
            when (event) {
                "update" -> {
                    // On update, a theme with the same uuid is replaced at its index, and a new
                    // one is inserted at the front. Example: with [T1, T2], updating T2 replaces
                    // index 1, while updating T3 gives [T3, T1, T2].
                    val newThemeIndex = ApiModelStore.themeList.indexOfFirst { theme ->
                        theme.themeUuid == newTheme?.themeUuid
                    }
                    val oldTheme = ApiModelStore.themeList.getOrNull(newThemeIndex)
                    if (oldTheme != null) ApiModelStore.themeList[newThemeIndex] = newTheme
                    else ApiModelStore.themeList.add(0, newTheme)
                    // Every template whose theme matches gets the new theme. sectionIndex and
                    // watchIndex end at the last match, or sectionIndex stays -1 when none match.
                    for ((sIndex, section) in ApiModelStore.categoryList.withIndex()) {
                        section.templates?.forEachIndexed { index, templates ->
                            if (templates.theme?.themeUuid == newTheme.themeUuid) {
                                templates.theme = newTheme
                                sectionIndex = sIndex
                                sectionUuid = section.categoryUuid ?: ""
                                watchIndex = index
                                watchUuid = templates.templateUuid ?: ""
                            }
                        }
                    }
                    ApiModelStore.categoryList.getOrNull(sectionIndex)?.templates?.getOrNull(watchIndex)?.theme =
                        newTheme
                    //Deleting Old Theme from local Folder
                    if (oldTheme != null) Coroutines.io {
                        FileUtils.deleteOldTheme(oldTheme.themeUuid ?: "")
                    }
                    // The download service is started only when it is not already running, so a
                    // burst of theme messages does not start it twice.
                    if (!OneDayApplication.sharedInstance.isMyServiceRunning(DownloadThemeService::class.java))
                        OneDayApplication.sharedInstance.applicationModel.callDownloadService()
                    for (listener in receiverList()) listener?.applyAssetUpdates(event, newTheme)
                }
                "delete" -> {
                    // On delete, the theme is cleared from every template using it. It is then
                    // removed from themeList and its local files are deleted.
                    val newThemeIndex = ApiModelStore.themeList.indexOfFirst { theme ->
                        theme.themeUuid == newTheme?.themeUuid
                    }
                    ApiModelStore.categoryList.forEach {
                        it.templates?.forEach { watch ->
                            if (watch.theme?.themeUuid == newTheme.themeUuid) {
                                watch.theme = null
                            }
                        }
                    }
                    // If the uuid is not in themeList, the index is -1 and getOrNull gives null.
                    // Nothing is removed and no files are deleted, but the templates above were
                    // still cleared and receivers are still told.
                    val deletedTheme = ApiModelStore.themeList.getOrNull(newThemeIndex)
                    if (deletedTheme != null && ApiModelStore.themeList.contains(deletedTheme))
                        ApiModelStore.themeList.remove(deletedTheme)
                    if (deletedTheme != null) {
                        Coroutines.io {
                            FileUtils.deleteOldTheme(deletedTheme.themeUuid ?: "")
                        }
                    }
                    for (listener in receiverList()) listener?.applyAssetUpdates(event, newTheme)
                }
                "create" -> {
                    // A create with a uuid that is already present does not add a duplicate. The
                    // download check and the receiver calls still run.
                    val isNewThemePresent =
                        ApiModelStore.themeList.firstOrNull { theme -> theme.themeUuid == newTheme.themeUuid } != null
                    if (!isNewThemePresent)
                        ApiModelStore.themeList.add(0, newTheme)

                    if (!OneDayApplication.sharedInstance.isMyServiceRunning(DownloadThemeService::class.java))
                        OneDayApplication.sharedInstance.applicationModel.callDownloadService()
                    for (listener in receiverList()) listener?.applyAssetUpdates(event, newTheme)
                }
            }
    }


    /**
     * Mirrors handleThemeChanges with musicList and each template's music field. Old music files
     * are removed through FileUtils.deleteOldTheme using the music uuid. Event values other than
     * update, delete and create do nothing.
     */
    private fun handleMusicChanges(event: String, data: String) {
        var sectionIndex = -1
        var sectionUuid = ""
        var watchIndex = 0
        var watchUuid = ""
        val newMusic = gson.fromJson(data, MusicResponse::class.java)
            when (event) {
                "update" -> {
                    val newMusicIndex = ApiModelStore.musicList.indexOfFirst { music ->
                        music.musicUuid == newMusic?.musicUuid
                    }
                    val oldMusic = ApiModelStore.musicList.getOrNull(newMusicIndex)
                    if (oldMusic != null) ApiModelStore.musicList[newMusicIndex] = newMusic
                    else ApiModelStore.musicList.add(0, newMusic)
                    for ((sIndex, section) in ApiModelStore.categoryList.withIndex()) {
                        section.templates?.forEachIndexed { index, templates ->
                            if (templates.music?.musicUuid == newMusic.musicUuid) {
                                templates.music = newMusic
                                sectionIndex = sIndex
                                sectionUuid = section.categoryUuid ?: ""
                                watchIndex = index
                                watchUuid = templates.templateUuid ?: ""
                            }
                        }
                    }
                    ApiModelStore.categoryList.getOrNull(sectionIndex)?.templates?.getOrNull(watchIndex)?.music =
                        newMusic
                    //Deleting Old Music from local Folder
                    if (oldMusic != null) Coroutines.io {
                        FileUtils.deleteOldTheme(oldMusic.musicUuid ?: "")
                    }
                    if (!OneDayApplication.sharedInstance.isMyServiceRunning(DownloadThemeService::class.java))
                        OneDayApplication.sharedInstance.applicationModel.callDownloadService()
                    for (listener in receiverList()) listener?.applyAssetUpdates(event, newMusic)
                }
                "delete" -> {
                    val newMusicIndex = ApiModelStore.musicList.indexOfFirst { music ->
                        music.musicUuid == newMusic?.musicUuid
                    }
                    ApiModelStore.categoryList.forEach {
                        it.templates?.forEach { watch ->
                            if (watch?.music?.musicUuid == newMusic.musicUuid) {
                                watch.music = null
                            }
                        }
                    }
                    val deleteMusic = ApiModelStore.musicList.getOrNull(newMusicIndex)
                    if (deleteMusic != null && ApiModelStore.musicList.contains(deleteMusic))
                        ApiModelStore.musicList.remove(deleteMusic)
                    if (deleteMusic != null) {
                        Coroutines.io {
                            FileUtils.deleteOldTheme(deleteMusic.musicUuid ?: "")
                        }
                    }
                    for (listener in receiverList()) listener?.applyAssetUpdates(event, newMusic)
                }
                "create" -> {
                    val isNewMusicPresent =
                        ApiModelStore.musicList.firstOrNull { music -> music.musicUuid == newMusic.musicUuid } != null
                    if (!isNewMusicPresent)
                        ApiModelStore.musicList.add(0, newMusic)

                    if (!OneDayApplication.sharedInstance.isMyServiceRunning(DownloadThemeService::class.java))
                        OneDayApplication.sharedInstance.applicationModel.callDownloadService()
                    for (listener in receiverList()) listener?.applyAssetUpdates(event, newMusic)
                }
            }
    }

    //User Updates
    private fun sendUserUpdates(userModel: User) {
        OneDayLog.d(TAG, userModel.toString())
        Coroutines.io {
            // The user is converted to the sales database model. It is written through
            // userDao.updateUser and set as the session's salesUser before any listener is called,
            // so listeners see the saved state.
            val salesDbModelUser = userModel.toSalesDbUser()
            SalesDatabase.getAppDataBase(OneDayApplication.sharedInstance)
                .userDao
                .updateUser(salesDbModelUser)

            OneDayAccountSessionManager.getInstance().salesUser = salesDbModelUser
            for (listener in receiverList()) {
                listener?.applyUserUpdates(userModel)
            }
        }
    }

    private fun sendEventUpdates(listEvent: ArrayList<Event>?) {
        listEvent?.let {
            // Events are appended to both lists, never replacing them, so repeated messages
            // accumulate. Receivers are called even when the list is null, and then the store is
            // left unchanged.
            ApiModelStore.realtimeEventList.addAll(listEvent)
            ApiModelStore.realtimeEventListTemp.addAll(listEvent)
        }
        for (listener in receiverList()) {
            listener?.applyEventUpdates(listEvent)
        }
    }

    //Community Updates Applying for Updates and Deletion

    private fun sendCommunityUpdates(communityResponseModel: CommunityResponseModel, isDeleted: Boolean = false) {
        Coroutines.main {
            // Only communities already in communityList are handled. An unknown uuid is ignored
            // completely: nothing is stored and no receiver is called.
            val indexCommunity = ApiModelStore.communityList.indexOfFirst {
                it.communityUuid == communityResponseModel.communityUuid
            }
            if (indexCommunity != -1) {
                // Four fields are copied into the stored entry, even for a delete. The entry stays
                // in communityList either way.
                with(ApiModelStore.communityList[indexCommunity]) {
                    communityName = communityResponseModel.communityName
                    logoUrl = communityResponseModel.logoUrl
                    logoWatermarkUrl = communityResponseModel.logoWatermarkUrl
                    modifiedEp = communityResponseModel.modifiedEp
                    ApiModelStore.realTimeCommunityResponseModel = communityResponseModel
                    for (listener in receiverList()) {
                        listener?.applyCommunityUpdates(communityResponseModel, isDeleted)
                    }
                    // The check uses the stored entry's watermark URL, which was just overwritten
                    // with the incoming value.
                    if (!isDeleted && !this.logoWatermarkUrl.isNullOrBlank()) {
                        // The logo is downloaded for the stored entry, and then receivers are
                        // called a second time. An update that has a watermark therefore reaches
                        // each listener twice: before the download and after it.
                        Coroutines.io {
                            OneDayApplication.sharedInstance.applicationModel.downloadLogo(
                                this
                            )
                            //Send community Updates after downloading the logo
                            for (listener in receiverList()) {
                                listener?.applyCommunityUpdates(
                                    communityResponseModel,
                                    isDeleted
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    //endregion
}
