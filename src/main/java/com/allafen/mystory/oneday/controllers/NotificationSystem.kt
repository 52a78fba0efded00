/*
 * Wraps LocalBroadcastManager as an in-process publish and subscribe channel keyed by
 * NotificationType. Each type's enum name is used as the broadcast action, so posting a type
 * reaches every receiver registered for that same type. removeObserver drops all of a receiver's
 * registrations at once.
 */
package com.allafen.mystory.oneday.controllers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.allafen.mystory.oneday.application.OneDayApplication

object NotificationSystem {

    /**
     * Renaming a constant changes its action string, so senders and receivers must both use the
     * enum rather than literal names.
     */
    enum class NotificationType {
        ComposeVideoBegin,
        VideoComposing,
        VideoComposeProgress,
        VideoComposed,
        VideoCompositionFailed,
        VideoSaved,
        VideoSaveFailed,
        UploadVideoSuccess,
        UploadVideoBegin,
        UploadVideoProgress,
        UploadVideoFailed,
        ShareVideoBegin,
        ShareVideoSuccess,
        ShareVideoFailed,
        InviteVideoBegin,
        InviteVideoSuccess,
        InviteVideoFailed,
        RestoreBegin,
        RestoreProgress,
        RestoreFinished,
        RestoreFailed,
        AudioDownloaded,
        ImageDownloaded,
        Logout,
        AllowCellDataUpload,
        AllowCellDataDismissed,
        PasswordExpired,
        ServerHealthCheckUp,
        ThemeListChanged,
        AudioListChanged,
        SalesAppSessionExpired,
        ThemeDownloadSuccess,
        ThemeDownloadFailure,
        MusicDownloadSuccess,
        MusicDownloadFailure
    }

    fun addObserver(context: Context, receiver: BroadcastReceiver, notificationType: NotificationType) {
        val filter = IntentFilter(notificationType.name)
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    /**
     * Registers the same receiver once per type with a separate filter, so one receiver can get
     * several actions; an empty array registers nothing.
     */
    fun addObserver(context : Context, receiver: BroadcastReceiver, notificationTypes: Array<NotificationType>) {
        notificationTypes.forEach { type ->
            addObserver(context, receiver, type)
        }
    }

    fun removeObserver(context: Context, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    /**
     * Uses the application context, so callers need no context of their own; each map entry
     * becomes an extra under its key, an empty map sends an intent with no extras, and delivery is
     * queued to the main thread rather than run inside this call.
     */
    fun postNotification(notificationType: NotificationType, params: HashMap<String, Value>) {
        val context = OneDayApplication.getSharedInstance().applicationContext
        val intent = Intent(notificationType.name)
        params.forEach { p ->
            intent.putExtra(p.key, p.value)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

}
