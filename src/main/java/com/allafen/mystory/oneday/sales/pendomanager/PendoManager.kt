/*
 * Wraps the Pendo SDK in one singleton. Initialization passes the application and optional init
 * params straight to the SDK. Visitor switching and event tracking are both handed to
 * Coroutines.io. The two public send methods each build a fresh string-keyed property map and pass
 * it, with the event name, to the private track helper.
 */
package com.allafen.mystory.oneday.sales.pendomanager

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.util.Coroutines
import sdk.pendo.io.Pendo

object PendoManager {

    fun initPendo(application: OneDayApplication, params: Pendo.PendoInitParams?) {
        Pendo.initSDK(
            application,
            "YOUR_PENDO_APP_KEY",
            params
        )
    }

    fun switchPendoUser(
        accountId: String?,
        visitorId: String?,
        visitorData: Map<String, Any>?,
        accountData: Map<String, Any>?
    ) {
        Coroutines.io {
            Pendo.switchVisitor(visitorId, accountId, visitorData, accountData)
        }
    }

    private fun trackEvent(eventName: String, eventProp: Map<String, Any>) {
        Coroutines.io {
            Pendo.track(eventName, eventProp)
        }
    }

    fun sendAnalyticsPendo(type: String, screenName: String, discription: String) {
        val map = HashMap<String, Any>()
        // The keys are the literal property names Pendo records, so renaming one starts a new
        // property in Pendo's data.
        map["ScreenName"] = screenName
        map["Description"] = discription

        trackEvent(type, eventProp = map)
    }

    fun sendTimeTakenCreateVideoEvent(
        type: String,
        createdTime: Long,
        sharedOrSavedTime: Long,
        differenceTime: Long,
    ) {
        val map = HashMap<String, Any>()
        map["Create Started"] = createdTime
        map["Share or Save"] = sharedOrSavedTime
        // The three Longs are stored exactly as passed, and nothing here checks that
        // differenceTime matches the other two.
        map["Time Taken"] = differenceTime

        trackEvent(type, eventProp = map)
    }
}
