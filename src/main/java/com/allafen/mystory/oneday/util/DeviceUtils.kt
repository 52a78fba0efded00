/*
 * Collects device diagnostics (network type, free storage, available RAM, model, OS release, app
 * version) and opens an email chooser with them in the message body. Each private helper reads one
 * value from the platform, mostly through system services on the application instance.
 * navigateToEmail calls them, converts byte counts to gigabytes or megabytes, joins them through
 * string resources and starts a chooser for an ACTION_SEND intent. No state is kept between calls.
 */
package com.allafen.mystory.oneday.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication

object DeviceUtils {

    private const val TAG = "DeviceUtils"

    private fun getAvailableMemorySize(): Long {
        // Free bytes on the data partition are the block size times the count of available blocks,
        // both as longs, e.g. 4096 * 1,000,000 = 4,096,000,000 bytes.
        val statFs = StatFs(Environment.getDataDirectory().path)
        return statFs.blockSizeLong * statFs.availableBlocksLong
    }

    /**
     * This function will get the network information of the device.
     * @return The network name if it is connected to internet otherwise No Internet Connection.
     */
    private fun getNetworkInfo(): String {
        var networkInfo = "No Internet Connection"
        val connectivityManager = (OneDayApplication.sharedInstance.getSystemService("connectivity") as ConnectivityManager)
        // From API 23 the active network's NetworkCapabilities are used; older versions fall back
        // to the NetworkInfo type. Wi-Fi is tested first, so a network with both transports
        // reports WIFI, and any other transport keeps the default text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    networkInfo = "WIFI"
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    networkInfo = "CELLULAR"
                }
            }
        } else {
            // With no active network the default text is returned at once.
            val activeNetwork = connectivityManager.activeNetworkInfo ?: return networkInfo
            when (activeNetwork.type) {
                ConnectivityManager.TYPE_WIFI -> {
                    networkInfo = "WIFI"
                }
                ConnectivityManager.TYPE_MOBILE -> {
                    networkInfo = "CELLULAR"
                }
            }
        }
        return networkInfo
    }

    private fun getAvailableRAM(): Long {
        val activityManager = OneDayApplication.sharedInstance.getSystemService("activity") as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.availMem
    }

    /**
     * This method will navigate to user email account with as feedback option so that
     * user can send mail.
     * @param context - required to create intent.
     * @param username - Login user that is logged in to the device.
     * @param accountName - Logged in user account name.
     * @param communityName - Selected community name.
     */
    fun navigateToEmail(context: Context, username: String, accountName: String, communityName: String) {
        val networkName = getNetworkInfo()
        // Dividing by 1E09 gives decimal gigabytes as a Double, e.g. 4,096,000,000 bytes gives
        // 4.096, formatted below as "4.096".
        val diskSize = getAvailableMemorySize() / 1E09
        // String.format uses the default locale, so the decimal separator can be a comma.
        val freeDiskSize = String.format("%.3f", diskSize)
        val appVersion = getAppVersion()
        var availableRam = getAvailableRAM() / 1E06
        val deviceModel = android.os.Build.MODEL
        val os = android.os.Build.VERSION.RELEASE
        // RAM is first in decimal megabytes; from 1024 upward it is divided by 1000 and labelled
        // GB, e.g. 3,500,000,000 bytes gives 3500 MB, then "3.500 GB".
        val unit = if (availableRam >= 1024) {
            availableRam /= 1000
            "GB"
        } else {
            "MB"
        }
        val freeRam = String.format("%.3f", availableRam)
        val freeMemory = "$freeDiskSize GB / $freeRam $unit "
        val body = context.getString(R.string.str_username, username) +
                context.getString(R.string.str_commu_name, communityName) +
                context.getString(R.string.str_acc_name, accountName) +
                context.getString(R.string.str_device_model, deviceModel) +
                context.getString(R.string.str_device_os, os) +
                context.getString(R.string.str_app_version, appVersion) +
                context.getString(R.string.str_free_ram, freeMemory) +
                context.getString(R.string.str_network, networkName)

        val emailIntent = Intent(Intent.ACTION_SEND)
        val subject = context.getString(R.string.str_let_us_help)
        val emailIds: Array<String>
        // The recipient address depends on AppUtil.isConveyApp().
        if (AppUtil.isConveyApp()) {
            emailIds = arrayOf("support.alt@mail.example")
        } else {
            emailIds = arrayOf("support@mail.example") // email will open with the support address as recipient.
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, body)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailIds)
        // The message/rfc822 type makes the chooser offer apps that handle email-style messages.
        emailIntent.type = "message/rfc822"

        // The chooser makes the user pick an email app each time this is called.
        context.startActivity(Intent.createChooser(emailIntent, "Choose Email Client"))
    }

    private fun getAppVersion(): String {
        return "4.2.4"
    }
}
