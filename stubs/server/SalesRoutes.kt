/*
 * Stand-in for the app's backend: the sales REST API (controllers/SalesApi) of the stand-in
 * server, at the root paths the Retrofit interface gives, working on State. Calls carry the
 * sales Token (an ID token issued by the sign-in stand-in, see ControlRoutes); an unknown or
 * expired one gets 401. Updates that send If-Match (or a modifiedEp in the body) get 409 when it
 * no longer matches the record's modifiedEp. Errors carry {"message", "code"} as SafeApiRequest
 * reads them.
 */
package com.allafen.mystory.stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class SalesRoutes(private val s: State) : Routes {

    private val firstSegments = setOf(
        "product", "user", "notification", "access", "media", "event", "comment", "asset", "channel",
        "integration", "invitation",
    )

    override fun handle(r: Req): Res? {
        val first = r.segs.firstOrNull() ?: return null
        val isCommunityList = r.segs == listOf("community", "list")
        if (first !in firstSegments && !isCommunityList) return null

        // Reached before sign-in, with the app's placeholder token.
        r.m("GET", "user/info")?.let {
            val user = s.salesUserByName(r.query["username"]) ?: return Http.error(404, "User not found", "USER_NOT_FOUND")
            return Http.ok(JsonObject().apply { addProperty("region", Http.str(user, "_region") ?: "US") })
        }
        r.m("PUT", "user/auth/forgot")?.let {
            val user = s.salesUserByName(r.query["username"]) ?: return Http.error(404, "User not found", "USER_NOT_FOUND")
            s.salesPasswordResets.add(user.get("username").asString)
            return Http.text(200, "A password reset code has been sent to ${user.get("username").asString}")
        }

        val session = s.session(r.header("Token"))
        if (session == null || session.kind != Session.Kind.SALES || session.expired) {
            return Http.error(401, "Unauthorized", "UNAUTHORIZED")
        }
        val me = s.salesUser(session.userKey) ?: return Http.error(401, "Unauthorized", "UNAUTHORIZED")
        val meUuid = me.get("userUuid").asString

        r.m("GET", "user/self")?.let { return Http.ok(me) }
        r.m("POST", "user/ping")?.let { s.pings[meUuid] = s.now(); return Http.ok(JsonObject()) }
        r.m("PUT", "user/device")?.let { return device(r, meUuid) }
        r.m("GET", "user/internalUsers")?.let {
            val community = r.query["communityUuid"]
            return Http.ok(Http.arrOf(s.salesUsers.filter { u ->
                u.get("userUuid").asString != meUuid && (community == null || community in s.userCommunities(u))
            }.map { u ->
                JsonObject().apply {
                    add("firstname", u.get("firstname")); add("lastname", u.get("lastname"))
                    add("username", u.get("username")); addProperty("communityUuid", community)
                    add("role", u.get("role")); addProperty("isAlreadyAdded", false)
                }
            }))
        }
        r.m("GET", "user")?.let { return Http.ok(contactsOf(r.query["channelUuid"])) }
        r.m("PUT", "user/{}")?.let { (uuid) -> return updateUser(r, me, uuid) }

        r.m("GET", "notification/setting")?.let {
            val uuid = r.query["userUuid"] ?: meUuid
            return Http.ok(s.notificationSettings.firstOrNull { Http.str(it, "userUuid") == uuid } ?: JsonObject())
        }
        r.m("PUT", "notification/setting/{}")?.let { (settingUuid) ->
            val setting = s.notificationSettings.firstOrNull { Http.str(it, "settingUuid") == settingUuid }
                ?: return Http.error(404, "Setting not found", "NOT_FOUND")
            setting.add("push", r.obj().get("push") ?: JsonArray())
            s.touch(setting, meUuid)
            return Http.ok(setting)
        }
        r.m("POST", "notification/setting")?.let {
            s.notificationSettings.removeIf { Http.str(it, "userUuid") == meUuid }
            val setting = JsonObject().apply {
                addProperty("settingUuid", s.uuid()); addProperty("userUuid", meUuid)
                addProperty("product", Http.str(me, "product")); addProperty("createdByUser", meUuid)
                addProperty("createdEp", s.now()); addProperty("created", Http.iso())
                add("push", r.obj().get("push") ?: JsonArray())
            }
            s.touch(setting, meUuid)
            s.notificationSettings.add(setting)
            return Http.ok(setting)
        }
        r.m("GET", "notification/blacklist")?.let { return blacklist(r) }
        r.m("POST", "notification/media/send")?.let { return sendMedia(r, me) }
        r.m("POST", "notification/override")?.let {
            s.compilations.add(JsonObject().apply { addProperty("_override", true); add("body", r.json()) })
            return Http.ok(JsonObject())
        }

        r.m("GET", "community/list")?.let {
            val includeMeta = r.query["includeMetaData"] == "true"
            return Http.ok(Http.arrOf(s.userCommunities(me).mapNotNull { s.community(it) }.map { communityView(it, includeMeta) }))
        }

        r.m("GET", "asset/category/fetch/community/{}")?.let { (uuid) -> return Http.ok(Http.arrOf(scoped(s.categories, uuid))) }
        r.m("GET", "asset/theme/fetch/community/{}")?.let { (uuid) -> return Http.ok(Http.arrOf(scoped(s.themes, uuid))) }
        r.m("GET", "asset/theme/list")?.let { return Http.ok(Http.arrOf(scoped(s.themes, r.query["scopeId"]))) }
        r.m("GET", "asset/music/list")?.let { return Http.ok(Http.arrOf(scoped(s.music, r.query["scopeId"]))) }

        r.m("GET", "channel/list")?.let {
            val mine = s.userCommunities(me)
            // Prospects and residents; a staff member's own channels (self, team, custom) are
            // found through channel/search.
            return Http.ok(Http.arrOf(s.channels.filter {
                Http.str(it, "communityUuid") in mine && Http.str(it, "status") != "deleted" && s.salesUser(Http.str(it, "associatedEntityUuid")) == null
            }.map { channelView(it) }))
        }
        r.m("GET", "channel/search")?.let { return searchChannels(r, me) }
        r.m("GET", "channel/{}")?.let { (uuid) ->
            return s.channel(uuid)?.let { Http.ok(channelView(it)) } ?: Http.error(404, "Channel not found", "NOT_FOUND")
        }
        r.m("PUT", "channel/{}")?.let { (uuid) -> return archive(r, meUuid, uuid) }

        r.m("POST", "product/sl/createProspect")?.let { return createChannel(r, me, "sales", crm = false) }
        r.m("POST", "product/sl/createCrmProspect")?.let { return createChannel(r, me, "sales", crm = true) }
        r.m("POST", "product/story/resident")?.let { return createChannel(r, me, "story", crm = false) }
        r.m("POST", "product/sl/updateProspect")?.let { return updateProspect(r, meUuid) }
        r.m("POST", "product/sl/updateContact")?.let { return updateContact(r) }

        r.m("POST", "invitation/bulk")?.let { return bulkInvite(r) }
        r.m("POST", "invitation/invite")?.let { return Http.ok(JsonObject()) }
        r.m("GET", "access/listByParam")?.let { return Http.ok(contactsOf(r.query["channelUuid"])) }
        r.m("GET", "access/list")?.let {
            val community = r.query["communityUuid"]
            val out = JsonObject()
            for (c in s.channels.filter { community == null || Http.str(it, "communityUuid") == community }) {
                val uuid = c.get("channelUuid").asString
                out.add(uuid, Http.arrOf(s.access.filter { Http.str(it, "channelUuid") == uuid }.map { a ->
                    JsonObject().apply {
                        add("userUuid", a.get("userUuid")); add("accessType", a.get("accessType"))
                        addProperty("canInviteUsers", false); addProperty("isAccessVerified", true)
                        addProperty("isUserActive", true); addProperty("isAccessActive", true)
                    }
                }))
            }
            return Http.ok(out)
        }
        r.m("DELETE", "access")?.let {
            val channelUuid = r.query["channelUuid"]
            val userUuid = r.query["userUuid"]
            val removed = s.access.removeIf { Http.str(it, "channelUuid") == channelUuid && Http.str(it, "userUuid") == userUuid }
            if (!removed) return Http.error(404, "Access not found", "NOT_FOUND")
            s.channel(channelUuid)?.let { s.refreshChannelCount(it) }
            return Http.ok(JsonObject())
        }

        r.m("GET", "integration/crm/contacts")?.let {
            val community = r.query["communityUuid"]
            val vendor = r.query["vendor"]
            val entity = r.query["intgEntity"]
            val channelUuid = r.query["channelUuid"]
            return Http.ok(Http.arrOf(s.crmContacts.filter {
                (community == null || Http.str(it, "_communityUuid") == community) &&
                    (vendor.isNullOrEmpty() || Http.str(it, "_vendor").equals(vendor, ignoreCase = true)) &&
                    (entity.isNullOrEmpty() || Http.str(it, "intgEntity") == entity) &&
                    (channelUuid == null || Http.str(it, "channelUuid") == channelUuid)
            }))
        }

        r.m("GET", "media/list")?.let {
            val createdBy = r.query["createdByUser"]
            val community = r.query["communityUuid"]
            val withEvents = r.query["includeEvents"] == "true"
            return Http.ok(Http.arrOf(s.media.filter {
                (createdBy == null || Http.str(it, "createdByUser") == createdBy) &&
                    (community == null || Http.str(it, "communityUuid") == community)
            }.sortedByDescending { Http.long(it, "createdEp") ?: 0 }.map { mediaView(it, withEvents, false) }))
        }
        r.m("GET", "media")?.let {
            val channelUuid = r.query["channelUuid"]
            return Http.ok(Http.arrOf(s.media.filter { channelUuid == null || Http.str(it, "channelUuid") == channelUuid }
                .sortedByDescending { Http.long(it, "createdEp") ?: 0 }
                .map { mediaView(it, r.query["includeEvents"] == "true", r.query["includeComments"] == "true") }))
        }
        r.m("GET", "event/media/{}")?.let { (mediaUuid) -> return Http.ok(actions(mediaUuid)) }
        r.m("GET", "event/channel/{}")?.let { (channelUuid) ->
            val out = JsonObject()
            s.media.filter { Http.str(it, "channelUuid") == channelUuid }.forEach { out.add(it.get("mediaUuid").asString, actions(it.get("mediaUuid").asString)) }
            return Http.ok(out)
        }
        r.m("GET", "event/self")?.let { return myEvents(r, meUuid) }
        r.m("POST", "comment")?.let { return comment(r, me) }
        return Http.error(404, "No route for ${r.method} /${r.rawPath}", "NOT_FOUND")
    }

    // ---- helpers

    /** 409 when the caller's If-Match (or the body's modifiedEp) is not the record's modifiedEp. */
    private fun conflict(r: Req, record: JsonObject, bodyEp: Long? = null): Res? {
        val sent = r.header("If-Match")?.trim()?.trim('"')?.toLongOrNull() ?: bodyEp ?: return null
        val current = Http.long(record, "modifiedEp") ?: 0
        return if (sent != current) Http.error(409, "Conflict: modifiedEp $sent does not match $current", "CONFLICT") else null
    }

    private fun isAdminUsername(username: String?) = !username.isNullOrBlank() && s.salesUserByName(username) != null

    private fun scoped(list: List<JsonObject>, scopeId: String?): List<JsonObject> {
        val community = s.community(scopeId)
        val account = Http.str(community, "accountUuid")
        return list.filter {
            val sid = Http.str(it, "scopeId")
            scopeId == null || sid == scopeId || (account != null && sid == account) || Http.str(it, "scope") == "product"
        }
    }

    private fun communityView(c: JsonObject, includeMeta: Boolean): JsonObject {
        val v = c.deepCopy()
        val uuid = c.get("communityUuid").asString
        val inCommunity = s.media.filter { Http.str(it, "communityUuid") == uuid }
        v.addProperty("channelCount", s.channels.count { Http.str(it, "communityUuid") == uuid })
        v.addProperty("mediaCount", inCommunity.size)
        v.addProperty("mediaVideoCount", inCommunity.count { Http.str(it, "type") == "video" })
        v.addProperty("userAdminCount", s.salesUsers.count { uuid in s.userCommunities(it) })
        if (includeMeta) v.add("themes", Http.arrOf(scoped(s.themes, uuid)))
        return v
    }

    private fun channelView(c: JsonObject): JsonObject {
        s.refreshChannelCount(c)
        val v = c.deepCopy()
        if (Http.str(v, "accessType") == null) v.addProperty("accessType", "admin")
        return v
    }

    private fun contactsOf(channelUuid: String?) =
        Http.arrOf(s.access.filter { Http.str(it, "channelUuid") == channelUuid && Http.str(it, "accessType") == "consumer" })

    private fun device(r: Req, meUuid: String): Res {
        val body = r.obj()
        val info = body.getAsJsonObject("deviceInfo") ?: return Http.error(400, "deviceInfo is required", "VALIDATION_ERROR")
        val token = Http.str(info, "firebaseToken")
        s.devices.removeIf { Http.str(it, "userUuid") == meUuid && Http.str(it, "firebaseToken") == token }
        if (!Http.bool(body, "removeDeviceToken")) {
            s.devices.add(JsonObject().apply { addProperty("userUuid", meUuid); add("devicePlatform", info.get("devicePlatform")); addProperty("firebaseToken", token) })
        }
        return Http.ok(JsonObject())
    }

    private fun updateUser(r: Req, me: JsonObject, uuid: String): Res {
        val user = s.salesUser(uuid) ?: return Http.error(404, "User not found", "NOT_FOUND")
        if (uuid != me.get("userUuid").asString) return Http.error(403, "Forbidden", "FORBIDDEN")
        conflict(r, user)?.let { return it }
        val body = r.obj()
        val change = JsonObject()
        for (k in listOf("firstname", "lastname", "emailAddress", "phoneNumber", "logoUrl")) {
            body.get(k)?.takeIf { !it.isJsonNull }?.let { if (user.get(k) != it) change.add(k, it); user.add(k, it) }
        }
        s.touch(user, uuid)
        s.push("user", "update", uuid, Http.strip(user), change)
        return Http.ok(user)
    }

    private fun blacklist(r: Req): Res {
        val community = r.query["communityUuid"]
        val asked = r.query["contacts"]?.split(',')?.map { it.trim().lowercase() }?.filter { it.isNotEmpty() }?.toSet()
        val names = s.blacklist.filter { community == null || Http.str(it, "communityUuid") == null || Http.str(it, "communityUuid") == community }
            .mapNotNull { Http.str(it, "username") }
            .filter { asked == null || it.lowercase() in asked || it.filter(Char::isDigit).let { d -> d.isNotEmpty() && asked.any { a -> a.filter(Char::isDigit).endsWith(d) } } }
        return Http.ok(JsonObject().apply { add("unsubscribe", Http.arrOf(names.map { JsonPrimitive(it) })) })
    }

    private fun searchChannels(r: Req, me: JsonObject): Res {
        val q = r.query
        var found = s.channels.filter { c ->
            q.all { (k, v) ->
                when (k) {
                    "type", "associatedEntity", "communityUuid", "associatedEntityUuid", "status", "title" -> Http.str(c, k) == v
                    else -> true
                }
            }
        }
        // A user's own channels (self, team, custom) exist once per community: made on first search.
        val type = q["type"]
        if (found.isEmpty() && (type == "marketing" || type == "internal" || type == "sales") && q["associatedEntity"] == "user" &&
            q["associatedEntityUuid"] == me.get("userUuid").asString && q["communityUuid"] != null
        ) {
            found = listOf(newChannel(me, q["communityUuid"]!!, type, Http.str(me, "firstname") + " " + Http.str(me, "lastname"), me.get("firstname")?.asString, Http.str(me, "lastname")).apply {
                addProperty("associatedEntity", "user")
                addProperty("associatedEntityUuid", me.get("userUuid").asString)
                addProperty("associatedUsername", me.get("username").asString)
            })
        }
        return Http.ok(Http.arrOf(found.map { channelView(it) }))
    }

    private fun newChannel(me: JsonObject, communityUuid: String, type: String, title: String?, first: String?, last: String?): JsonObject {
        val uuid = s.uuid()
        val now = s.now()
        val community = s.community(communityUuid)
        val c = JsonObject().apply {
            addProperty("channelUuid", uuid)
            addProperty("product", Http.str(me, "product") ?: "sl")
            addProperty("type", type)
            addProperty("title", title?.trim())
            add("content", JsonObject().apply { addProperty("firstname", first); addProperty("lastname", last); add("playlists", JsonArray()) })
            addProperty("communityUuid", communityUuid)
            addProperty("accountUuid", Http.str(community, "accountUuid"))
            addProperty("uploadPath", s.uploadPath("channel", uuid))
            addProperty("status", "published")
            addProperty("isChannelActive", true)
            addProperty("isModerated", false)
            addProperty("isOpenInvite", false)
            addProperty("isIntraAccount", type == "internal")
            addProperty("isMediaExternalShare", true)
            addProperty("creatorUserUuid", me.get("userUuid").asString)
            addProperty("createdEp", now)
            addProperty("created", Http.iso(now))
            addProperty("modifiedEp", now)
            addProperty("modified", Http.iso(now))
            addProperty("modifiedByUser", me.get("userUuid").asString)
            addProperty("userConsumerCount", 0)
        }
        s.channels.add(c)
        return c
    }

    private fun createChannel(r: Req, me: JsonObject, defaultType: String, crm: Boolean): Res {
        val body = r.obj()
        val payload = body.getAsJsonObject("channelPayload") ?: JsonObject()
        val content = payload.getAsJsonObject("content")
        val first = Http.str(body, "prospectFirstname") ?: Http.str(content, "firstname")
        val last = Http.str(body, "prospectLastname") ?: Http.str(content, "lastname")
        val address = Http.str(body, "prospectAddress")?.trim()?.takeIf { it.isNotEmpty() }
        val community = Http.str(payload, "communityUuid") ?: Http.str(me, "defaultCommunityUuid")
            ?: return Http.error(400, "communityUuid is required", "VALIDATION_ERROR")
        if (community !in s.userCommunities(me)) return Http.error(403, "No access to community $community", "FORBIDDEN")
        val type = Http.str(payload, "type")?.takeIf { defaultType != "story" || it == "story" } ?: defaultType
        if (first.isNullOrBlank() && address == null) return Http.error(400, "A name or an address is required", "VALIDATION_ERROR")
        val contacts = (body.getAsJsonArray("contactMap") ?: JsonArray()).mapNotNull { Http.str(it.asJsonObject, "address")?.trim()?.takeIf { a -> a.isNotEmpty() } }
        (listOfNotNull(address) + contacts).firstOrNull { isAdminUsername(it) }?.let {
            return Http.error(409, "ADMIN_EXISTS_WITH_USERNAME: $it", "ADMIN_EXISTS_WITH_USERNAME")
        }
        val intgUuid = Http.str(body, "intgUuid")?.takeIf { it.isNotEmpty() }
        val existing = s.channels.firstOrNull {
            Http.str(it, "communityUuid") == community && Http.str(it, "status") != "deleted" && (
                (address != null && Http.str(it, "type") == type && Http.str(it, "associatedUsername").equals(address, ignoreCase = true)) ||
                    (crm && intgUuid != null && Http.str(it, "intgUuid") == intgUuid))
        }
        if (existing != null) {
            return Http.error(409, "A ${if (type == "story") "resident" else "prospect"} already exists for ${address ?: intgUuid}", "CONFLICT")
        }
        val title = Http.str(payload, "title")?.takeIf { it.isNotBlank() } ?: listOfNotNull(first, last).joinToString(" ")
        val c = newChannel(me, community, type, title, first, last)
        payload.get("displayImage")?.takeIf { !it.isJsonNull }?.let { c.add("displayImage", it) }
        c.addProperty("isOpenInvite", Http.bool(payload, "isOpenInvite"))
        c.addProperty("isModerated", Http.bool(payload, "isModerated"))
        val uuid = c.get("channelUuid").asString
        if (address != null) {
            val row = s.addAccess(uuid, JsonObject().apply { addProperty("username", address); addProperty("firstname", first); addProperty("lastname", last) }, "consumer")
            c.addProperty("associatedUsername", address)
            c.addProperty("associatedEntity", "user")
            c.add("associatedEntityUuid", row.get("userUuid"))
        }
        for (a in contacts) if (a != address) s.addAccess(uuid, JsonObject().apply { addProperty("username", a) }, "consumer")
        if (intgUuid != null || crm) {
            c.addProperty("intgUuid", intgUuid)
            c.addProperty("intgEntity", Http.str(body, "intgEntity") ?: "prospect")
            c.addProperty("intgVendor", Http.str(body, "intgVendor"))
            s.crmContacts.filter { Http.str(it, "intgUuid") == intgUuid }.forEach { it.addProperty("channelUuid", uuid) }
        }
        s.refreshChannelCount(c)
        s.push("channel", "create", community, Http.strip(c))
        return Http.ok(channelView(c))
    }

    private fun nullable(v: String?) = if (v == "null") null else v

    private fun updateProspect(r: Req, meUuid: String): Res {
        val body = r.obj()
        val c = s.channel(Http.str(body, "channelUuid")) ?: return Http.error(404, "Channel not found", "NOT_FOUND")
        conflict(r, c, Http.long(body, "modifiedEp"))?.let { return it }
        val username = Http.str(body, "username")
        if (username != null) {
            val newName = nullable(username)?.trim()
            if (isAdminUsername(newName)) return Http.error(409, "ADMIN_EXISTS_WITH_USERNAME: $newName", "ADMIN_EXISTS_WITH_USERNAME")
            if (newName != null && s.channels.any {
                    it !== c && Http.str(it, "communityUuid") == Http.str(c, "communityUuid") && Http.str(it, "status") != "deleted" &&
                        Http.str(it, "associatedUsername").equals(newName, ignoreCase = true)
                }
            ) return Http.error(409, "User is already associated with another channel", "CONFLICT")
            if (newName == null) {
                c.add("associatedUsername", null); c.add("associatedEntityUuid", null)
            } else {
                val row = s.addAccess(c.get("channelUuid").asString, JsonObject().apply {
                    addProperty("username", newName); addProperty("firstname", nullable(Http.str(body, "firstname"))); addProperty("lastname", nullable(Http.str(body, "lastname")))
                }, "consumer")
                c.addProperty("associatedUsername", newName)
                c.addProperty("associatedEntity", "user")
                c.add("associatedEntityUuid", row.get("userUuid"))
            }
        }
        val content = c.getAsJsonObject("content") ?: JsonObject().also { c.add("content", it) }
        if (body.has("firstname")) content.addProperty("firstname", nullable(Http.str(body, "firstname")))
        if (body.has("lastname")) content.addProperty("lastname", nullable(Http.str(body, "lastname")))
        c.addProperty("title", listOfNotNull(Http.str(content, "firstname"), Http.str(content, "lastname")).joinToString(" "))
        s.touch(c, meUuid)
        s.push("channel", "update", Http.str(c, "communityUuid") ?: "", Http.strip(c))
        return Http.ok(channelView(c))
    }

    private fun updateContact(r: Req): Res {
        val body = r.obj()
        val channelUuid = Http.str(body, "channelUuid")
        val row = s.access.firstOrNull { Http.str(it, "channelUuid") == channelUuid && Http.str(it, "userUuid") == Http.str(body, "userUuid") }
            ?: return Http.error(404, "Contact not found", "NOT_FOUND")
        conflict(r, row, Http.long(body, "modifiedEp"))?.let { return it }
        val username = nullable(Http.str(body, "username"))?.trim()
        if (username != null && !username.equals(Http.str(row, "username"), ignoreCase = true)) {
            if (isAdminUsername(username)) return Http.error(409, "ADMIN_EXISTS_WITH_USERNAME: $username", "ADMIN_EXISTS_WITH_USERNAME")
            val user = s.contactUser(username, Http.str(row, "firstname"), Http.str(row, "lastname"))
            row.addProperty("username", username)
            row.add("userUuid", user.get("userUuid"))
            row.addProperty("phoneNumber", if (username.contains("@")) null else username)
        }
        if (body.has("firstname")) row.addProperty("firstname", nullable(Http.str(body, "firstname")))
        if (body.has("lastname")) row.addProperty("lastname", nullable(Http.str(body, "lastname")))
        s.touch(row, null)
        return Http.ok(JsonObject().apply {
            add("userUuid", row.get("userUuid")); add("username", row.get("username"))
            add("firstname", row.get("firstname")); add("lastname", row.get("lastname"))
            addProperty("role", "consumer"); addProperty("isUserActive", true)
            addProperty("modifiedEp", Http.long(row, "modifiedEp").toString())
        })
    }

    private fun bulkInvite(r: Req): Res {
        val body = r.obj()
        val channelUuid = Http.str(body, "channelUuid")
        val channel = s.channel(channelUuid) ?: return Http.error(404, "Channel not found", "NOT_FOUND")
        // Staff may not be a prospect's or resident's contact; on their own (internal, marketing)
        // channels coworkers are invited like anyone else.
        val contactChannel = Http.str(channel, "type") in setOf("sales", "story") && Http.str(channel, "associatedEntityUuid")
            .let { owner -> s.salesUser(owner) == null }
        val success = JsonArray()
        val failed = JsonArray()
        val uuids = JsonObject()
        val errors = JsonObject()
        for (el in body.getAsJsonArray("invites") ?: JsonArray()) {
            val inv = el.asJsonObject
            val username = Http.str(inv, "username")?.trim().orEmpty()
            // The answer names a mobile number by its digits alone, as the app matches it.
            val key = if (username.contains("@")) username else username.filter(Char::isDigit)
            when {
                username.isEmpty() || (!username.contains("@") && username.count(Char::isDigit) < 7) -> {
                    failed.add(key); errors.addProperty(key, "VALIDATION_ERROR")
                }
                contactChannel && isAdminUsername(username) -> {
                    failed.add(key); errors.addProperty(key, "ADMIN_EXISTS_WITH_USERNAME")
                }
                else -> {
                    val row = s.addAccess(channelUuid!!, inv, "consumer")
                    success.add(key)
                    uuids.add(key, row.get("userUuid"))
                }
            }
        }
        return Http.ok(JsonObject().apply { add("Success", success); add("Failed", failed); add("UsernameUuids", uuids); add("Errors", errors) })
    }

    private fun archive(r: Req, meUuid: String, uuid: String): Res {
        val c = s.channel(uuid) ?: return Http.error(404, "Channel not found", "NOT_FOUND")
        conflict(r, c)?.let { return it }
        val body = r.obj()
        Http.str(body, "status")?.let { c.addProperty("status", it) }
        c.addProperty("archiveReason", nullable(Http.str(body, "archiveReason")))
        s.touch(c, meUuid)
        s.push("channel", "update", Http.str(c, "communityUuid") ?: "", Http.strip(c))
        return Http.ok(channelView(c))
    }

    // ---- media, events, comments

    private fun commentsOf(mediaUuid: String) = s.comments.filter { Http.str(it, "_mediaUuid") == mediaUuid }

    private fun eventsOf(mediaUuid: String) = s.events.filter { Http.str(it, "mediaUuid") == mediaUuid }

    fun mediaView(m: JsonObject, withEvents: Boolean, withComments: Boolean): JsonObject {
        val v = m.deepCopy()
        val uuid = m.get("mediaUuid").asString
        val ev = eventsOf(uuid)
        v.addProperty("media-delivered-email", ev.count { Http.str(it, "_type") == "media-delivered-email" })
        v.addProperty("media-delivered-text", ev.count { Http.str(it, "_type") == "media-delivered-text" })
        v.addProperty("media-open-email", ev.count { Http.str(it, "_type") == "media-open-email" })
        v.addProperty("media-open-text", ev.count { Http.str(it, "_type") == "media-open-text" })
        v.addProperty("media-play", ev.count { Http.str(it, "_type") == "media-play" })
        v.addProperty("comment-create-media", ev.count { Http.str(it, "_type") == "comment-create-media" })
        s.channel(Http.str(m, "channelUuid"))?.let { v.add("channelTitle", it.get("title")) }
        if (withEvents) v.add("events", Http.arrOf(ev))
        if (withComments) v.add("comments", Http.arrOf(commentsOf(uuid).sortedBy { Http.long(it, "createdEp") ?: 0 }))
        return v
    }

    private fun actions(mediaUuid: String): JsonObject {
        val out = JsonObject()
        for (e in eventsOf(mediaUuid)) {
            val to = Http.str(e, "_toUserUuid") ?: continue
            val item = out.getAsJsonObject(to) ?: JsonObject().also {
                it.addProperty("userUuid", to)
                it.add("firstName", e.get("toFirstname")); it.add("lastName", e.get("toLastname"))
                it.addProperty("isDelivered", false); it.addProperty("isOpened", false)
                it.addProperty("isCommented", false); it.addProperty("isPlayed", false)
                out.add(to, it)
            }
            when (Http.str(e, "_type")) {
                "media-delivered-email", "media-delivered-text" -> item.addProperty("isDelivered", true)
                "media-open-email", "media-open-text" -> item.addProperty("isOpened", true)
                "media-play" -> item.addProperty("isPlayed", true)
                "comment-create-media" -> item.addProperty("isCommented", true)
            }
        }
        return out
    }

    private fun myEvents(r: Req, meUuid: String): Res {
        // begin/end (or after/before): "yyyy-MM-dd" days (end inclusive), or epoch seconds / millis.
        fun ms(v: String?, endOfDay: Boolean): Long? {
            if (v.isNullOrBlank()) return null
            v.toDoubleOrNull()?.toLong()?.let { return if (it < 100_000_000_000L) it * 1000 else it }
            val day = runCatching {
                java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.parse(v.take(10))
            }.getOrNull() ?: return null
            return if (endOfDay) day.time + 86_400_000L - 1 else day.time
        }
        val a = r.query["begin"] ?: r.query["after"]
        val b = r.query["end"] ?: r.query["before"]
        val begin = minOf(ms(a, false) ?: 0, ms(b, false) ?: Long.MAX_VALUE)
        val end = maxOf(ms(b, true) ?: Long.MAX_VALUE, ms(a, true) ?: 0).let { if (b == null) Long.MAX_VALUE else it }
        val community = r.query["communityUuid"]
        val list = s.events.filter {
            val ep = Http.long(it, "createdEp") ?: 0
            ep in begin..end && (community == null || Http.str(it, "communityUuid") == community) &&
                (Http.bool(it, "isMediaCreatedByUser") && s.media.any { m -> Http.str(m, "mediaUuid") == Http.str(it, "mediaUuid") && Http.str(m, "createdByUser") == meUuid })
        }.sortedByDescending { Http.long(it, "createdEp") ?: 0 }
        return Http.ok(JsonObject().apply {
            add("events", Http.arrOf(list))
            add("read", Http.arrOf(list.map { it.get("eventUuid") }.filter { it.asString in s.readEvents }))
        })
    }

    /** Records an event on a media item (delivery, comment, ...) and pushes it on the sync socket. */
    fun addEvent(type: String, media: JsonObject, from: JsonObject?, to: JsonObject?, comment: String? = null): JsonObject {
        val now = s.now()
        val e = JsonObject().apply {
            addProperty("eventUuid", s.uuid())
            addProperty("identifier", type)
            addProperty("_type", type)
            addProperty("fromUserUuid", Http.str(from, "userUuid")); addProperty("fromUsername", Http.str(from, "username"))
            addProperty("fromFirstname", Http.str(from, "firstname")); addProperty("fromLastname", Http.str(from, "lastname"))
            addProperty("toUsername", Http.str(to, "username")); addProperty("toFirstname", Http.str(to, "firstname"))
            addProperty("toLastname", Http.str(to, "lastname")); addProperty("_toUserUuid", Http.str(to, "userUuid"))
            addProperty("createdDate", Http.iso(now)); addProperty("createdEp", now)
            add("accountUuid", media.get("accountUuid")); add("channelUuid", media.get("channelUuid"))
            add("communityUuid", media.get("communityUuid")); add("mediaUuid", media.get("mediaUuid"))
            add("entityUuid", media.get("mediaUuid")); addProperty("comment", comment)
            add("mediaThumbnailUrl", media.get("thumbnailUrl")); add("mediaTitle", media.get("title"))
            addProperty("isMediaCreatedByUser", true)
        }
        s.events.add(e)
        s.push("event", "create", "ALL", Http.arrOf(listOf(Http.strip(e))))
        return e
    }

    private fun sendMedia(r: Req, me: JsonObject): Res {
        val body = r.obj()
        val m = s.media.firstOrNull { Http.str(it, "mediaUuid") == Http.str(body, "mediaUuid") }
            ?: return Http.error(404, "Media not found", "NOT_FOUND")
        val targets = ArrayList<JsonObject>()
        Http.strings(body.get("userUuids")).forEach { uuid ->
            (s.access.firstOrNull { Http.str(it, "userUuid") == uuid } ?: s.salesUser(uuid))?.let { targets.add(it) }
        }
        Http.strings(body.get("addresses")).forEach { address ->
            (s.salesUserByName(address) ?: s.contactUser(address, null, null)).let { targets.add(it) }
        }
        if (targets.isEmpty()) return Http.error(400, "No recipients", "VALIDATION_ERROR")
        for (t in targets) {
            val type = if (Http.str(t, "username")?.contains("@") == true) "media-delivered-email" else "media-delivered-text"
            addEvent(type, m, me, t)
        }
        return Http.ok(JsonObject().apply { addProperty("sent", targets.size) })
    }

    private fun comment(r: Req, me: JsonObject): Res {
        val body = r.obj()
        val text = Http.str(body, "comment")?.trim().orEmpty()
        if (text.isEmpty()) return Http.error(400, "comment is required", "VALIDATION_ERROR")
        val m = s.media.firstOrNull { Http.str(it, "mediaUuid") == Http.str(body, "mediaUuid") }
            ?: return Http.error(404, "Media not found", "NOT_FOUND")
        if (m.has("isCommentsEnabled") && !Http.bool(m, "isCommentsEnabled")) return Http.error(403, "Comments are disabled", "FORBIDDEN")
        val now = s.now()
        val c = JsonObject().apply {
            addProperty("comment", text); addProperty("commentUuid", s.uuid())
            add("createdByUser", me.get("userUuid")); addProperty("createdEp", now)
            add("createdFirstname", me.get("firstname")); add("createdLastname", me.get("lastname"))
            add("createdUsername", me.get("username")); addProperty("modifiedEp", now)
            add("_mediaUuid", m.get("mediaUuid"))
        }
        s.comments.add(c)
        addEvent("comment-create-media", m, me, null, text)
        return Http.ok(c)
    }
}
