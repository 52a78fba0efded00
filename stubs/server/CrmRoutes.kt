/*
 * Stand-in for the app's backend: the CRM and service endpoints of the stand-in server:
 * EnquireApi (Enquire CRM contacts; the forced-update check and the log sink, both without auth)
 * and SherpaApi (Sherpa CRM contacts). CRM contacts come from the seed; calls carry the OneDay
 * Token. The forced-update answer is the seed's "forceUpdate" object (off by default).
 */
package com.allafen.mystory.stubs.server

import com.google.gson.JsonObject

class CrmRoutes(private val s: State) : Routes {

    override fun handle(r: Req): Res? {
        r.m("GET", "seniorliving/app/update")?.let {
            val platform = r.query["platform"] ?: "android"
            val answer = s.forceUpdate.getAsJsonObject(platform) ?: s.forceUpdate
            return Http.ok(JsonObject().apply {
                addProperty("isForceUpdate", Http.bool(answer, "isForceUpdate"))
                addProperty("updateVersion", Http.str(answer, "updateVersion"))
            })
        }
        r.m("POST", "seniorliving/log")?.let {
            val body = r.obj()
            if (!body.has("log")) return Http.text(400, "log is required")
            s.logs.add(body)
            return Http.empty(200)
        }
        val enquire = r.m("GET", "Integration/ContactList/{}/{}")
        val sherpa = r.m("GET", "community/{}/sherpa/contacts") ?: r.m("GET", "community/{}/contacts")
        if (enquire == null && sherpa == null) return null

        val session = s.session(r.header("Token"))
        if (session == null || session.kind != Session.Kind.ONEDAY || session.expired) return Http.text(401, "Unauthorized")
        if (enquire != null) {
            val (companyId, communityId) = enquire
            return Http.ok(Http.arrOf(s.enquireContacts.filter {
                Http.str(it, "CommunityId") == communityId && (Http.str(it, "_companyId") ?: companyId) == companyId
            }))
        }
        val (communityId) = sherpa!!
        return Http.ok(Http.arrOf(s.sherpaContacts.filter { Http.str(it, "_communityId") == communityId }))
    }
}
