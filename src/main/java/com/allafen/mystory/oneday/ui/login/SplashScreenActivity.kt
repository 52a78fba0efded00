/*
 * Shows the splash layout, then decides which screen the app starts on. On each resume, a launch
 * carrying intent extras goes straight to routing. Otherwise, when online, it asks the server
 * about a forced update and either shows a blocking update dialog or waits out what is left of a
 * 1.5 second minimum delay; offline, it waits the full delay. The handler, runnable and
 * updateCheckId are shared: onPause cancels the pending start and bumps the counter so replies to
 * older requests are ignored. startHomeActivity picks the library, sales home or login screen from
 * the session and finishes the splash.
 */
package com.allafen.mystory.oneday.ui.login

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.EnquireApi
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setShowUnfinishPopup
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.response.ForceUpdateResponse
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.Version
import com.allafen.mystory.oneday.util.custom_view.CesTextView

/**
 * Splash screen, checks for a forced app update and then opens the matching start screen.
 */
class SplashScreenActivity : AppCompatActivity() {

    /**
     * Set in onCreate when the launching intent has any extras at all; such launches skip the
     * update check and the delay.
     */
    private var isIntentFromNotification = false
    private val handler = Handler()
    /**
     * Minimum time in milliseconds the splash stays visible; the time spent on the update check is
     * taken out of it.
     */
    private val waitTime = 1500L
    /**
     * Generation counter for update requests: each request captures the incremented value and
     * onPause bumps it, so a callback whose captured id no longer matches is stale and does
     * nothing.
     */
    private var updateCheckId = 0

    /**
     * Delayed start that is skipped when the activity is already finishing.
     */
    private val runnable = Runnable {
        if (!this@SplashScreenActivity.isFinishing)
            startHomeActivity()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        isIntentFromNotification = intent.extras != null

        setShowUnfinishPopup(getPreferences(), true)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to the splash repeats the check or the wait;
        // onPause has already cancelled any earlier pending start.
        if (isIntentFromNotification)
            startHomeActivity()
        else
            if (NetworkUtil.isConnected(this)) {
                checkForUpdates()
            } else {
                handler.postDelayed(runnable, waitTime)
            }
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(runnable)
        // Invalidates an in-flight update request so its callback cannot start navigation after
        // the activity has left the foreground.
        updateCheckId++
    }

    private fun checkForUpdates() {
        val headers = hashMapOf<String, String>()
        headers["x-client-id"] = "app-android"

        // Taken before the call so the network time counts toward waitTime.
        val start = System.currentTimeMillis()
        val checkId = ++updateCheckId
        val call = EnquireApi.createV2().checkForceUpdate("android", headers)
        OnedayApiManager.doCallOperation(call, object : RestCallback<ForceUpdateResponse> {
            override fun onSuccess(body: ForceUpdateResponse?) {
                // Drops stale replies, where a newer request or onPause changed the counter, and
                // replies that arrive after the activity is finishing.
                if (checkId != updateCheckId || isFinishing) return
                // The dialog appears only when the server flags a forced update and its version is
                // newer than the installed one; a null body or any other case continues as if
                // there were no update.
                if (body != null && body.isForceUpdate && isVersionOutdated(body.updateVersion)) {
                    showUpdateAlert()
                } else {
                    noAppUpdates(start)
                }
            }

            override fun onFailure(error: RestResponseError) {
                // Logged even for stale calls; a failed check never blocks startup and proceeds
                // like a reply without an update.
                OneDayLog.e(TAG, error.message ?: "Update API error")
                if (checkId != updateCheckId || isFinishing) return
                noAppUpdates(start)
            }
        })
    }

    /**
     * The dialog cannot be cancelled and has only a positive button, so the splash never moves on;
     * the button opens the store page while the dialog stays up.
     */
    private fun showUpdateAlert() {
        val context: Context = this
        var primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)
        val v = LayoutInflater.from(context).inflate(R.layout.custom_material_dialog, null, false)
        v.findViewById<CesTextView>(R.id.tv_title_md).visibility = View.GONE
        v.findViewById<CesTextView>(R.id.tv_content_md).text = getString(R.string.force_update_title)
        v.findViewById<CesTextView>(R.id.tv_content_md).typeface = Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Reg.otf")
        v.findViewById<CesTextView>(R.id.tv_content_md).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        v.findViewById<CesTextView>(R.id.tv_positive_md).text = getString(R.string.update_now)
        v.findViewById<CesTextView>(R.id.tv_positive_md).setTextColor(primaryColor)
        v.findViewById<CesTextView>(R.id.tv_positive_md).typeface = Typeface.createFromAsset(assets,  "fonts/Proxima-Nova-Reg.otf")
        v.findViewById<CesTextView>(R.id.tv_positive_md).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        v.findViewById<CesTextView>(R.id.tv_negative_md).visibility = View.GONE
        val alertDialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogCustomTheme)
        alertDialogBuilder.setView(v)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.show()

        // Tries the store app's market URI first and falls back to the web page when no activity
        // can handle it.
        v.findViewById<CesTextView>(R.id.tv_positive_md).setOnClickListener {
            val appPackageName = packageName // getPackageName() from Context or Activity object
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
            }
        }
    }

    private fun noAppUpdates(apiStartTime: Long) {
        val currentTime = System.currentTimeMillis()
        // Example: if the check took 400 ms, remainingTime is 1500 - 400 = 1100 and the start is
        // posted for 1100 ms; a 2000 ms check gives -500 and starts immediately.
        val remainingTime = waitTime - (currentTime - apiStartTime)
        OneDayLog.i(TAG, "wait time remaining after api :: $remainingTime")

        if (remainingTime > 0)
            handler.postDelayed(runnable, remainingTime)
        else
            startHomeActivity()
    }

    private fun isVersionOutdated(latestVersionFromServer: String?): Boolean {
        try {
            // Installed versionName; a missing server or local version counts as not outdated.
            val currentVersion = packageManager?.getPackageInfo(packageName, 0)?.versionName
            if (latestVersionFromServer.isNullOrEmpty() || currentVersion.isNullOrEmpty())
                return false

            val serverVersion = Version(latestVersionFromServer)
            val localVersion = Version(currentVersion)

            // Outdated only when compareTo returns exactly 1; any other result, or an exception
            // during lookup or parsing, yields false.
            if (serverVersion.compareTo(localVersion) == 1)
                return true
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.errorMessage())
        }

        return false
    }

    /**
     * A regular logged-in user goes to the library, otherwise a logged-in sales user goes to the
     * sales home, otherwise the login screen opens.
     */
    private fun startHomeActivity() {
        val appSession = OneDayAccountSessionManager.getInstance()
        var intent = if (appSession.isUserLoggedIn()) {
            Intent(this@SplashScreenActivity, UserLibraryActivity::class.java)
        } else {
            if (appSession.isSalesUserLoggedIn()) {
                Intent(this@SplashScreenActivity, HomeActivity::class.java)
            } else {
                Intent(this@SplashScreenActivity, LoginActivity::class.java)
            }
        }

        var isNotification = false
        // Extras of the intent that launched this activity
        val extras = getIntent().extras
        // Launch extras are forwarded only for a sales user, and only that case is treated as a
        // notification.
        if (appSession.isSalesUserLoggedIn() && extras != null) {
            intent.putExtras(extras)
            isNotification = true
        }

        OneDayLog.i(TAG, "Notification: $isNotification | AppStarted: ${appSession.isAppAliveAndLoggedIn}")
        // A notification launch while the session reports the app as alive and logged in starts no
        // screen and only finishes the splash; every other case starts the chosen screen.
        if (!isNotification || !appSession.isAppAliveAndLoggedIn) {
            startActivity(intent)
        }

        // Reached on every path so the splash is not left in the back stack.
        finish()
    }

    companion object {
        private const val TAG = "SplashScreenActivity"
    }
}
