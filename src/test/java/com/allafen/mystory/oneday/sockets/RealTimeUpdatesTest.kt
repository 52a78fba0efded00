package com.allafen.mystory.oneday.sockets

import android.os.Bundle
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.openHome
import com.allafen.mystory.oneday.sales.service.OneFirebaseMessageService
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.allafen.mystory.stubs.server.Http
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import org.junit.Test
import org.robolectric.Robolectric

/** The sync websocket and FCM reach the signed-in sales app. */
class RealTimeUpdatesTest : SalesJobTest() {

    private val me = "9a7d3f20-3333-4c9d-9f3a-000000000001"

    /** Home registers the user on the sync socket; the server deletes the user: the app signs out to the login screen. */
    @Test
    fun deletedUserIsSignedOutOverTheSyncSocket() {
        openHome()
        val user = server.state.salesUser(me)!!.deepCopy().apply { addProperty("isDeleted", true) }
        // The app's register message for (user, delete, me) has reached the server once a push finds it.
        waitUntil(30) { server.push("user", "delete", me, JsonObject()) > 0 }

        server.sync.broadcast(JsonObject().apply {
            addProperty("entity", "user"); addProperty("event", "delete"); addProperty("change", "delete"); addProperty("data", user.toString())
        }.toString())

        waitForStart(LoginActivity::class.java)
    }

    /** A new FCM token is registered as the user's device on the server; a message is handed to the app's service. */
    @Test
    fun fcmTokenIsRegisteredAndAMessageReachesTheApp() {
        openHome()
        val service = Robolectric.buildService(OneFirebaseMessageService::class.java).create().get()

        service.onNewToken("fcm-token-61")
        waitUntil { server.state.devices.any { Http.str(it, "userUuid") == me && Http.str(it, "firebaseToken") == "fcm-token-61" } }

        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("channelUuid", "5b0e9c1e-1111-4a7b-9d1e-000000000101") }))
    }
}
