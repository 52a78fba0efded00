package com.allafen.mystory.oneday.application

import android.content.Context
import com.amplifyframework.AmplifyException
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.AmplifyConfiguration
import com.allafen.mystory.oneday.logging.OneDayLog

/**
 * Configures AWS Amplify (Cognito auth) for a sales user's region. Amplify can be configured only
 * once per process, so later calls report the state of the first one.
 */
object AmplifyHandler {

    private val TAG = AmplifyHandler::class.java.simpleName
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    /**
     * Uses the raw resource "amplifyconfiguration_<region>" when the app has one for the region,
     * otherwise the default "amplifyconfiguration". The callback gets whether Amplify is ready.
     */
    fun configureAmplify(context: Context, region: String, callback: (Boolean) -> Unit) {
        if (initialized) {
            callback(true)
            return
        }
        try {
            val resources = context.resources
            val regionConfig = resources.getIdentifier(
                "amplifyconfiguration_" + region.lowercase().replace('-', '_'), "raw", context.packageName)
            val configuration = if (regionConfig != 0) {
                AmplifyConfiguration.fromConfigFile(context, regionConfig)
            } else {
                AmplifyConfiguration.fromConfigFile(context)
            }
            Amplify.addPlugin(AWSCognitoAuthPlugin())
            Amplify.configure(configuration, context)
            initialized = true
            OneDayLog.d(TAG, "Amplify configured for region $region")
        } catch (e: AmplifyException) {
            OneDayLog.e(TAG, "Amplify configuration failed: ${e.message}")
        }
        callback(initialized)
    }
}
