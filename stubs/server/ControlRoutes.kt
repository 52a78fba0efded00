/*
 * Stand-in for the app's backend: the stand-in server's own endpoints under /stub/, which the
 * product's server does not have. /stub/cognito/... is what the plain sign-in stand-in (for
 * Amplify/Cognito and AWSMobileClient) calls to check a sales user's password and get tokens the
 * server then accepts; /stub/push sends a sync-socket message; /stub/change makes a change on the
 * server's side (a sales user or community edited or deleted by an admin) and pushes it;
 * /stub/cms changes OneDay CMS content and tells the company's SignalR group; /stub/mediaEvent
 * records what a recipient's player would report (opened, played); /stub/expire makes a token
 * expire.
 */
package com.allafen.mystory.stubs.server

import com.google.gson.JsonObject

class ControlRoutes(private val s: State, private val server: StubServer) : Routes {

    private val sales = SalesRoutes(s)

    override fun handle(r: Req): Res? {
        if (r.segs.firstOrNull() != "stub") return null
        r.m("POST", "stub/cognito/signIn")?.let {
            val body = r.obj()
            val user = s.salesUserByName(Http.str(body, "username"))
                ?: return Http.error(400, "User does not exist.", "UserNotFoundException")
            if (Http.str(user, "_password") != Http.str(body, "password")) {
                return Http.error(400, "Incorrect username or password.", "NotAuthorizedException")
            }
            return Http.ok(tokens(user, s.uuid()))
        }
        r.m("POST", "stub/cognito/refresh")?.let {
            val refresh = Http.str(r.obj(), "refreshToken")
            val session = refresh?.let { s.refreshTokens[it] }
            if (session == null || session.kind != Session.Kind.SALES) return Http.error(400, "Invalid refresh token.", "NotAuthorizedException")
            val user = s.salesUser(session.userKey) ?: return Http.error(400, "User does not exist.", "UserNotFoundException")
            return Http.ok(tokens(user, refresh))
        }
        r.m("POST", "stub/cognito/signOut")?.let {
            Http.str(r.obj(), "refreshToken")?.let { s.refreshTokens.remove(it) }
            r.header("Token")?.let { s.sessions.remove(it) }
            return Http.ok(JsonObject())
        }
        r.m("POST", "stub/cognito/updatePassword")?.let {
            val session = s.session(r.header("Token"))
            if (session == null || session.kind != Session.Kind.SALES || session.expired) return Http.error(401, "Unauthorized", "NotAuthorizedException")
            val user = s.salesUser(session.userKey) ?: return Http.error(401, "Unauthorized", "NotAuthorizedException")
            val body = r.obj()
            if (Http.str(user, "_password") != Http.str(body, "oldPassword")) return Http.error(400, "Incorrect username or password.", "NotAuthorizedException")
            val newPassword = Http.str(body, "newPassword")
            if (newPassword.isNullOrBlank()) return Http.error(400, "Password does not conform to policy.", "InvalidPasswordException")
            user.addProperty("_password", newPassword)
            return Http.ok(JsonObject())
        }
        r.m("POST", "stub/push")?.let {
            val body = r.obj()
            val data = body.get("data") ?: JsonObject()
            val n = server.sync.push(Http.str(body, "entity") ?: "", Http.str(body, "event") ?: "", Http.str(body, "id") ?: "", data, body.get("change") ?: data)
            return Http.ok(JsonObject().apply { addProperty("delivered", n) })
        }
        r.m("POST", "stub/change")?.let {
            // {"entity": "user" | "community", "event": "update" (default) | "delete", "id", "data": {fields}}:
            // the fields are set on the sales user (userUuid) or community (communityUuid), which
            // is then pushed with those fields as "change" (a deleted user gets isDeleted).
            val body = r.obj()
            val entity = Http.str(body, "entity") ?: ""
            val event = Http.str(body, "event") ?: "update"
            val id = Http.str(body, "id") ?: ""
            val record = when (entity) { "user" -> s.salesUser(id); "community" -> s.community(id); else -> null }
                ?: return Http.error(404, "No $entity $id", "NOT_FOUND")
            val change = body.getAsJsonObject("data") ?: JsonObject()
            if (event == "delete" && entity == "user") change.addProperty("isDeleted", true)
            for ((k, v) in change.entrySet()) record.add(k, v)
            s.touch(record, null)
            return Http.ok(JsonObject().apply { addProperty("delivered", server.sync.push(entity, event, id, Http.strip(record), change)) })
        }
        r.m("POST", "stub/cms")?.let {
            // {"companyId", "template": a name the app's CMSTemplate.getTemplate knows (Stories,
            // ThemeImages, Audios, ...) or "Feedback", "content"}: the content, when given, replaces
            // that CMS list (key: the name with a small first letter) or the family feedback, then
            // the company's SignalR group gets onConfigurationChanged(template).
            val body = r.obj()
            val template = Http.str(body, "template") ?: return Http.error(400, "template is required")
            val company = Http.str(body, "companyId") ?: return Http.error(400, "companyId is required")
            body.get("content")?.let {
                if (template == "Feedback") s.odFeedback.apply { clear(); it.asJsonArray.forEach { f -> add(f.asJsonObject) } }
                else s.odCms.add(template.replaceFirstChar { c -> c.lowercaseChar() }, it)
            }
            return Http.ok(JsonObject().apply { addProperty("delivered", server.signalr.configurationChanged(company, template)) })
        }
        r.m("POST", "stub/mediaEvent")?.let {
            // What a recipient's player reports: {"mediaUuid", "type" (media-open-email,
            // media-open-text, media-play, ...), "username"}.
            val body = r.obj()
            val m = s.media.firstOrNull { Http.str(it, "mediaUuid") == Http.str(body, "mediaUuid") } ?: return Http.error(404, "Media not found")
            val who = Http.str(body, "username")?.let { name -> s.access.firstOrNull { Http.str(it, "username") == name } ?: s.contactUser(name, null, null) }
                ?: return Http.error(400, "username is required")
            val type = Http.str(body, "type") ?: return Http.error(400, "type is required")
            return Http.ok(sales.addEvent(type, m, who, who))
        }
        r.m("POST", "stub/expire")?.let {
            val token = Http.str(r.obj(), "token") ?: return Http.error(400, "token is required")
            val old = s.sessions[token] ?: return Http.error(404, "Unknown token")
            s.sessions[token] = Session(old.kind, old.userKey, 0)
            return Http.ok(JsonObject())
        }
        return Http.error(404, "No route for ${r.method} /${r.rawPath}", "NOT_FOUND")
    }

    private fun tokens(user: JsonObject, refresh: String): JsonObject {
        val seconds = s.salesTokenSeconds
        val id = s.salesJwt(user, "id", seconds)
        val access = s.salesJwt(user, "access", seconds)
        s.issue(Session.Kind.SALES, user.get("userUuid").asString, id, seconds)
        s.issue(Session.Kind.SALES, user.get("userUuid").asString, access, seconds)
        s.refreshTokens[refresh] = Session(Session.Kind.SALES, user.get("userUuid").asString, Long.MAX_VALUE)
        return JsonObject().apply {
            addProperty("idToken", id)
            addProperty("accessToken", access)
            addProperty("refreshToken", refresh)
            addProperty("expiresIn", seconds)
            addProperty("expiresAt", s.now() + seconds * 1000)
            add("userUuid", user.get("userUuid"))
            add("username", user.get("username"))
            addProperty("region", Http.str(user, "_region") ?: "US")
        }
    }
}
