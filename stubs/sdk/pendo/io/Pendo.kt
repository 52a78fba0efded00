// Stand-in for the Pendo analytics SDK (sdk.pendo.io:pendoIO), served only from the vendor's own
// repository. Pendo is an outside analytics service: this stand-in sends nothing and only keeps the
// current visitor, account and tracked events in memory.
package sdk.pendo.io

import android.app.Application

object Pendo {

    class PendoInitParams {
        var visitorId: String? = null
        var accountId: String? = null
        var visitorData: Map<String, Any>? = null
        var accountData: Map<String, Any>? = null
    }

    var visitorId: String? = null
        private set
    var accountId: String? = null
        private set
    val trackedEvents: MutableList<Pair<String, Map<String, Any>>> = mutableListOf()

    @JvmStatic
    fun initSDK(application: Application, appKey: String, params: PendoInitParams?) {
        visitorId = params?.visitorId
        accountId = params?.accountId
    }

    @JvmStatic
    fun switchVisitor(visitorId: String?, accountId: String?, visitorData: Map<String, Any>?, accountData: Map<String, Any>?) {
        this.visitorId = visitorId
        this.accountId = accountId
    }

    @JvmStatic
    fun track(event: String, properties: Map<String, Any>) {
        synchronized(trackedEvents) {
            trackedEvents.add(event to properties)
        }
    }
}
