// Stand-in for the Pendo analytics SDK (sdk.pendo.io:pendoIO), served only from the vendor's own
// repository. Pendo is an outside analytics service; this stand-in records and sends nothing.
package sdk.pendo.io

import android.app.Application

object Pendo {

    class PendoInitParams {
        var visitorId: String? = null
        var accountId: String? = null
        var visitorData: Map<String, Any>? = null
        var accountData: Map<String, Any>? = null
    }

    @JvmStatic
    fun initSDK(application: Application, appKey: String, params: PendoInitParams?) {
    }

    @JvmStatic
    fun switchVisitor(visitorId: String?, accountId: String?, visitorData: Map<String, Any>?, accountData: Map<String, Any>?) {
    }

    @JvmStatic
    fun track(event: String, properties: Map<String, Any>) {
    }
}
