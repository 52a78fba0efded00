/*
 * Turns stored preference values (user uuid, selected and default community uuid) into JSON
 * "register" subscription messages, sends them when the socket opens, and hands incoming text
 * frames to SocketMessageHelper.analyzeEvents. initSocket must run before the connection opens,
 * because onOpen only sends the strings that initSocket filled in. The webSocket field holds the
 * live socket from onOpen until onClosed or onFailure clears it. socketOpenedTime is shared by
 * those callbacks to log and report how long the socket lived, and a failure triggers a reconnect
 * unless the socket had only just opened.
 */
package com.allafen.mystory.oneday.sockets

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getCommunityUuid
import com.allafen.mystory.oneday.extensions.getDefaultCommunityUuid
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.DateUtil
import okhttp3.Response
import okhttp3.WebSocket
import okio.ByteString

class OnedayWebSocketListener : okhttp3.WebSocketListener() {
    private val TAG = OnedayWebSocketListener::class.java.simpleName
    /**
     * 1000 is the WebSocket close code for a normal closure.
     */
    val NORMAL_CLOSURE_STATUS = 1000
    /**
     * Stays null until initSocket runs, and onMessage drops text frames while it is null.
     */
    private var context: Context? = null
    /**
     * A non-null value means a socket has opened and has not yet closed or failed.
     */
    var webSocket: WebSocket? = null
    /**
     * Stays 0 until the first onOpen, so a close or failure before any open measures elapsed time
     * from zero.
     */
    private var socketOpenedTime: Long = 0

    /**
     * Rebuilds the subscription messages from preferences on each call. The user and community
     * update and delete messages are left as "" when no user uuid is stored, and onOpen skips
     * empty strings.
     */
    fun initSocket(context: Context) {
        this.context = context
        SOCKET_REGISTER_USER = if (context.getPreferences().getUserUuid().length > 0) "{\"action\":\"register\",\"data\":{\"user\":{\"update\":[\"" + context.getPreferences().getUserUuid() + "\"]}}}" else ""
        SOCKET_REGISTER_USER_DELETE = if (context.getPreferences().getUserUuid().length > 0) "{\"action\":\"register\",\"data\":{\"user\":{\"delete\":[\"" + context.getPreferences().getUserUuid() + "\"]}}}" else ""
        SOCKET_REGISTER_EVENT = "{\"action\":\"register\",\"data\":{\"event\":{\"create\":[\"ALL\"]}}}"
        // Prefers the default community and falls back to the selected one when the default is
        // null. "ALL" is also replaced, so default "ALL" with selected "abc" subscribes to "abc".
        var communityUuid = context.getPreferences().getDefaultCommunityUuid()
                ?: context.getPreferences().getCommunityUuid()
        if (communityUuid == "ALL") communityUuid = context.getPreferences().getCommunityUuid()

        OneDayLog.d(TAG,
                "socket community == " + communityUuid + " selected: " + context.getPreferences().getCommunityUuid() + " default: " + context.getPreferences().getDefaultCommunityUuid())
        // If the resolved uuid is empty, the community, media and asset strings keep whatever
        // values they already had.
        if (communityUuid.length > 0) {
            SOCKET_REGISTER_COMMUNITY_UUIDS =
                    if (context.getPreferences().getUserUuid().length > 0)
                        "{\"action\":\"register\",\"data\":{\"community\":{\"update\":[\"" + communityUuid + "\"]}}}"
                    else ""
            SOCKET_REGISTER_COMMUNITY_UUIDS_DELETE =
                    if (context.getPreferences().getUserUuid().length > 0)
                        "{\"action\":\"register\",\"data\":{\"community\":{\"delete\":[\"" + communityUuid + "\"]}}}"
                    else ""
            // The media and asset subscriptions need only a community uuid, not a user uuid.
            SOCKET_REGISTER_MEDIA_UUIDS = "{\"action\":\"register\",\"data\":{\"media\":{\"create\":[\"" + communityUuid + "\"]}}}"
            SOCKET_REGISTER_ASSET_ADD = "{\"action\":\"register\",\"data\":{\"asset\":{\"create\":[\"" + communityUuid + "\"]}}}"
            SOCKET_REGISTER_ASSET_UPDATE = "{\"action\":\"register\",\"data\":{\"asset\":{\"update\":[\"" + communityUuid + "\"]}}}"
            SOCKET_REGISTER_ASSET_DELETE = "{\"action\":\"register\",\"data\":{\"asset\":{\"delete\":[\"" + communityUuid + "\"]}}}"
            OneDayLog.d(TAG, "socket media = " + SOCKET_REGISTER_MEDIA_UUIDS)
            OneDayLog.d(TAG, "socket assets = " + SOCKET_REGISTER_ASSET_ADD + " " + SOCKET_REGISTER_ASSET_UPDATE + " " + SOCKET_REGISTER_ASSET_DELETE + " ")
        }
    }

    /**
     * initSocket does not set this field, so it stays empty unless it is assigned from outside
     * this class.
     */
    var SOCKET_REGISTER_CHANNEL: String = ""
    var SOCKET_REGISTER_USER: String = ""
    var SOCKET_REGISTER_USER_DELETE: String = ""
    var SOCKET_REGISTER_EVENT: String = ""
    var SOCKET_REGISTER_COMMUNITY_UUIDS: String = ""
    var SOCKET_REGISTER_COMMUNITY_UUIDS_DELETE: String = ""
    var SOCKET_REGISTER_MEDIA_UUIDS: String = ""
    var SOCKET_REGISTER_ASSET_ADD: String = ""
    var SOCKET_REGISTER_ASSET_UPDATE: String = ""
    var SOCKET_REGISTER_ASSET_DELETE: String = ""

    /**
     * Sends each non-empty message in a fixed order: user update and delete, event, community
     * update and delete, channel, media, then asset create, update and delete. After that it
     * stores the socket and its open time.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        OneDayLog.i(TAG, "socket onOpen called  response = $response")
        if (SOCKET_REGISTER_USER.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_USER)
        }
        if (SOCKET_REGISTER_USER_DELETE.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_USER_DELETE)
        }
        if (SOCKET_REGISTER_EVENT.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_EVENT)
        }
        if (SOCKET_REGISTER_COMMUNITY_UUIDS.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_COMMUNITY_UUIDS)
        }
        if (SOCKET_REGISTER_COMMUNITY_UUIDS_DELETE.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_COMMUNITY_UUIDS_DELETE)
        }
        if (SOCKET_REGISTER_CHANNEL.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_CHANNEL)
        }
        if (SOCKET_REGISTER_MEDIA_UUIDS.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_MEDIA_UUIDS)
        }
        if (SOCKET_REGISTER_ASSET_ADD.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_ASSET_ADD)
        }
        if (SOCKET_REGISTER_ASSET_UPDATE.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_ASSET_UPDATE)
        }
        if (SOCKET_REGISTER_ASSET_DELETE.isNotEmpty()) {
            webSocket.send(SOCKET_REGISTER_ASSET_DELETE)
        }
        this.webSocket = webSocket
        socketOpenedTime = System.currentTimeMillis()
    }

    /**
     * A text frame reaches analyzeEvents only after initSocket has set the context.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        if (context != null) {
            OneDayLog.i(TAG, "socket text = $text")
            SocketMessageHelper.analyzeEvents(text)
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        OneDayLog.i(TAG, "socket onMessage called bytes = $bytes")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        OneDayLog.i(TAG, "socket onClosing called")
    }

    /**
     * Reports every close, including a normal one, to Crashlytics as a non-fatal
     * InterruptedException. Unlike onFailure, it does not reconnect.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        val time = DateUtil.getTimePassed(socketOpenedTime)
        OneDayLog.i(TAG, "socket onClosed" + " in " + time)
        this.webSocket = null

        FirebaseCrashlytics.getInstance().recordException(InterruptedException(
                "Socket Closed in " + DateUtil.getTimePassed(socketOpenedTime)
        )
        )
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        val time = DateUtil.getTimePassed(socketOpenedTime)
        OneDayLog.i(TAG, "socket onFailure called = $response")
        OneDayLog.i(TAG, "socket onFailure in $time")
        this.webSocket = null
        // The try block keeps an exception thrown while reporting from skipping the reconnect step
        // below.
        try {
            FirebaseCrashlytics.getInstance().recordException(
                    InterruptedException(
                            "Socket Failed in " + time
                    )
            )
        } catch (e: Exception) {

        }

        // Reconnect unless the socket was opened just now
        if (time != "Just now") {
            // Reconnects with the application-wide instance rather than the context stored by
            // initSocket.
            SocketMessageHelper.reconnectSocket(OneDayApplication.sharedInstance)
        }
    }

}
