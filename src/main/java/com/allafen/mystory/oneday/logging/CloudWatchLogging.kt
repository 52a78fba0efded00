/*
 * Builds error reports for failed video shares and failed video compositions and posts them to a
 * logging endpoint, or queues them in shared preferences when the device is offline. Each handler
 * gathers app, device, account and network details into one positional Logs record, then sends it
 * through sendLogs or appends it via addLogsToPreference. sendOfflineLogs later posts the whole
 * queued list in one call, and on success the sent entries are removed from the front of the
 * stored list. A failed post only writes a debug message.
 */
package com.allafen.mystory.oneday.logging

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.EnquireApi
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.videocomposition.ONETimeline
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getCommunityName
import com.allafen.mystory.oneday.extensions.getOfflineLogs
import com.allafen.mystory.oneday.extensions.setOfflineLogs
import com.allafen.mystory.oneday.logging.model.AWSLogModel
import com.allafen.mystory.oneday.logging.model.Logs
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.NetworkUtil
import java.util.Date

object CloudWatchLogging {

     val TAG = "CloudWatchLog"

     fun handleShareFailure(video : Video , error : String, stack : String) {
        val context = OneDayApplication.sharedInstance.applicationContext
        // Wifi is checked first, so a device reporting both connections is recorded as Wifi.
        var networkStatus = if(NetworkUtil.isConnectedWifi(context)) "Wifi" else if(NetworkUtil.isConnectedMobile(context)) "Mobile" else "Unknown / Not connected"

         val apiLevel = Build.VERSION.SDK_INT.toString()
         val appVersion = getAppVersion(context)

         // Arguments are positional and must follow the Logs constructor order; a share has no
         // timeline, so the audio, name-plate and clip-duration slots and the final flag slot hold
         // "NA".
         var log = Logs(
            "error",
            appVersion,
            "Share failure",
            Date().toString(),
             OneDayAccountSessionManager.instance.account?.userId ?: "NA",
             getDeviceName() ?: "android",
            error,
            stack,
            video.videoName ?: "NA",
            video.videoThemeId,
            getCommunityName(OneDayApplication.sharedInstance.getPreferences())?: "NA",
            networkStatus,
             "NA",
             "NA",
             "NA",
             apiLevel,
             "NA"
        )

         // Online reports are posted at once; offline ones wait in preferences until
         // sendOfflineLogs runs.
         if(NetworkUtil.isConnected(context)) {
             sendLogs(arrayOf(log))
         } else {
             addLogsToPreference(context, log)
         }
    }

     fun handleCompositionFailure(video : Video , compositionONETimeline : ONETimeline, error : String, stack : String){

         val context = OneDayApplication.sharedInstance.applicationContext
         val networkStatus = if(NetworkUtil.isConnectedWifi(context)) "Wifi" else if(NetworkUtil.isConnectedMobile(context)) "Mobile" else "Unknown / Not connected"
         var clipDurations = ""
         var downloadCompletedForVideos = true
         // Clips with order 1 and 2 and durations 3.5 and 2.0 give "clip 1 =3.5 clip 2 =2.0 ",
         // with a trailing space.
         compositionONETimeline.videoPathList.forEach { clip ->
             clipDurations = clipDurations + "clip ${clip.clipOrder} =${clip.clipDuration} "

             // A clip with a null path never clears the flag; only a set path whose file is absent
             // marks the downloads as incomplete.
             if(clip.clipPath != null && !FileUtils.doesFileExist(clip.clipPath!!)){
                 downloadCompletedForVideos = false
             }

         }

         val apiLevel = Build.VERSION.SDK_INT.toString()
         val appVersion = getAppVersion(context)

         val log = Logs(
             "error",
             appVersion,
             "Compilation failure",

                 Date().toString(),
                 OneDayAccountSessionManager.instance.account?.userId ?: "NA"
                 ,getDeviceName() ?: "android",
             error,
             stack,
             video.videoName ?: "NA",
             video.videoThemeId,
             getCommunityName(OneDayApplication.sharedInstance.getPreferences())?: "NA",
             networkStatus,
             compositionONETimeline.audioPath ?: "NA",
             compositionONETimeline.isNamePlateNeeded.toString(),
             clipDurations,
             apiLevel,
             downloadCompletedForVideos.toString())

         if(!NetworkUtil.isConnected(context)) {
             addLogsToPreference(context, log)
         }else
         {
             sendLogs(arrayOf(log))
        }
    }
     /**
      * clearOffline is passed as true only by sendOfflineLogs, so direct reports never touch the
      * stored queue.
      */
     private fun sendLogs(logs : Array<Logs>, clearOffline : Boolean = false) {
        val model = AWSLogModel("YOUR_LOG_API_KEY",logs)
        val call  = EnquireApi.createV2().postAWSLogs(model)
        OnedayApiManager.doCallOperation(call, object : RestCallback<Void> {

             override fun onSuccess(result: Void?) {
         OneDayLog.d(TAG, "Log success")

         if(clearOffline) {
             val preferences = OneDayApplication.sharedInstance.getPreferences()
             // The stored list is re-read after the post, so entries queued meanwhile survive: 3
             // sent while 2 more were added leaves 5 stored, and drop(3) keeps the newer 2.
             val remaining = preferences.getOfflineLogs()?.drop(logs.size)
             // An empty remainder is written as null rather than as an empty list.
             preferences.setOfflineLogs(if (remaining.isNullOrEmpty()) null else ArrayList(remaining))
        }
    }

     override fun onFailure(error: RestResponseError) {
         OneDayLog.d(TAG, "Log failed :: ${error.message}")
        }
    })
    }

     private fun getDeviceName(): String? {
         val manufacturer = Build.MANUFACTURER
         val model = Build.MODEL
         // Avoids repeating the brand: a model string that already begins with the manufacturer is
         // used alone, otherwise the capitalised manufacturer and the model are joined with a
         // space.
         return if (model.lowercase().startsWith(manufacturer.lowercase())) {
             model.replaceFirstChar { it.uppercase() }
         } else {
             manufacturer.replaceFirstChar { it.uppercase() } + " " + model
         }
    }

     private fun addLogsToPreference(context: Context,logs: Logs) {
        // The whole list is read, extended by one entry and written back.
        var offlineLogs = context.getPreferences().getOfflineLogs() ?: ArrayList<Logs>()

        offlineLogs.add(logs)

         context.getPreferences().setOfflineLogs(offlineLogs)
    }

     fun sendOfflineLogs(preferences: SharedPreferences) {

         val offlineLogs = preferences.getOfflineLogs()

         val logModel = offlineLogs?.toTypedArray()

         // A missing or empty queue sends nothing.
         if(!logModel.isNullOrEmpty()) {
             sendLogs(logModel, true)
        }
    }

     private fun getAppVersion(context: Context): String {
         val packageManager: PackageManager? = context.packageManager
         val packageInfo: PackageInfo? = packageManager?.getPackageInfo(context.packageName, 0)

         val versionCode: Int? = packageInfo?.versionCode
         val versionName: String? = packageInfo?.versionName
         // versionName "2.1" with versionCode 45 gives "v2.1 (45)"; if packageInfo is null the
         // string becomes "vnull (null)".
         return "v" + versionName + " (" + versionCode + ")"
    }
}
