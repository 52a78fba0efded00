/*
 * Handles Firebase Cloud Messaging callbacks. A new token is forwarded to the application model.
 * An incoming message becomes a system notification, and tapping it opens the splash screen with
 * the message's data entries as string extras. The channel comes from the payload's communityUuid,
 * then the selected community's uuid, then a fixed fallback id.
 */
package com.allafen.mystory.oneday.sales.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.login.SplashScreenActivity
import com.allafen.mystory.oneday.util.DateUtil

class OneFirebaseMessageService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Casting to OneDayApplication requires that class to be the app's Application, or this
        // throws.
        OneDayLog.d("Notification", "Token : $token")
        (application as OneDayApplication).applicationModel.updateNotificationToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Data-only messages carry no notification payload, so title and body fall back to empty
        // strings and a notification is still shown.
        val title: String = message.notification?.title ?: ""
        val messageBody = message.notification?.body ?: ""
        val map = HashMap(message.data)
        OneDayLog.i(TAG, "$title\n$messageBody\n$map")
        showNotification(title, messageBody, map)
    }

    private val isAppInForeground: Boolean
        get() {
            val lifecycle = ProcessLifecycleOwner.get().lifecycle
            return lifecycle.currentState == Lifecycle.State.CREATED || lifecycle.currentState.isAtLeast(
                Lifecycle.State.STARTED
            )
        }

    private fun showNotification(title: String, messageBody: String, map: HashMap<String, String>) {
        // Each data entry becomes a string extra, so the splash screen reads the payload by the
        // same keys.
        val bundle = Bundle()
        map.forEach {
            bundle.putString(it.key, it.value)
        }

        val intent = Intent(this, SplashScreenActivity::class.java)
        intent.putExtras(bundle)

        // When DateUtil.currentTime() differs between calls, each notification gets its own
        // PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite an earlier notification's
        // extras.
        val pendingIntent = PendingIntent.getActivity(
            this,
            DateUtil.currentTime(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // A payload communityUuid wins. For example, with no such key and a selected uuid "abc",
        // the channel id becomes "abc".
        val channelId = map["communityUuid"] ?: run {
            OneDayAccountSessionManager.getInstance().selectedCommunityUuid
        }

        // An empty uuid falls back to the fixed id "vsCommunityUuid".
        val notificationChannelId = if (channelId.isEmpty()) {
            "vsCommunityUuid"
        } else channelId

        val notificationBuilder = NotificationCompat.Builder(this, notificationChannelId)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setPriority(3)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setSmallIcon(R.drawable.oneday_logo)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.oneday_logo))
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26. Re-creating an existing channel id on every message
        // does not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(
                    notificationChannelId,
                    "VS Community",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // Using the current time as the id keeps each message as a separate notification instead
        // of replacing the last one, as long as the ids differ.
        notificationManager.notify(DateUtil.currentTime(), notificationBuilder.build())
        OneDayLog.i(TAG, "Notification created")
    }

    companion object {
        private const val TAG = "FCM"
    }
}
