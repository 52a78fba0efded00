/*
 * Stand-in for LinkedIn's REST API (api.linkedin.com), which this machine can't reach: the share
 * call the app makes (shareSocialLinkedInCustom/Linkedin.postArticle), POST v2/ugcPosts with a
 * member's OAuth token (Authorization: Bearer) and X-Restli-Protocol-Version 2.0.0. A post is kept
 * in State.linkedInPosts and answered 201 with its id (body "id" and header X-RestLi-Id). The
 * members and their tokens are the seed's "linkedIn" entries; errors are LinkedIn's
 * {"serviceErrorCode","message","status"}.
 */
package com.allafen.mystory.stubs.server

import com.google.gson.JsonObject

class LinkedInRoutes(private val s: State) : Routes {

    override fun handle(r: Req): Res? {
        if (r.segs.firstOrNull() != "v2") return null
        r.m("POST", "v2/ugcPosts")?.let { return post(r) }
        return error(404, "Resource not found", 0)
    }

    private fun post(r: Req): Res {
        val token = r.header("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
        val member = s.linkedInMembers.firstOrNull { Http.str(it, "_accessToken") == token }
            ?: return error(401, "Invalid access token", 65600)
        if (r.header("X-Restli-Protocol-Version") != "2.0.0") return error(400, "X-Restli-Protocol-Version 2.0.0 is required", 100)
        val body = r.obj()
        if (Http.str(body, "author") != "urn:li:person:${Http.str(member, "id")}") {
            return error(403, "Not enough permissions to access: ugcPosts.CREATE.NO_VERSION", 100)
        }
        val content = body.getAsJsonObject("specificContent")?.getAsJsonObject("com.linkedin.ugc.ShareContent")
        val text = content?.getAsJsonObject("shareCommentary")?.let { Http.str(it, "text") }
        if (Http.str(body, "lifecycleState") != "PUBLISHED" || text == null || body.getAsJsonObject("visibility") == null) {
            return error(422, "ERROR :: /specificContent/com.linkedin.ugc.ShareContent :: field is required but not found", 100)
        }
        val id = "urn:li:share:${s.nextId()}"
        s.linkedInPosts.add(body.deepCopy().apply { addProperty("id", id); addProperty("created", s.now()) })
        return Http.json(201, JsonObject().apply { addProperty("id", id) }, mapOf("X-RestLi-Id" to id))
    }

    private fun error(status: Int, message: String, code: Int) = Http.json(status, JsonObject().apply {
        addProperty("serviceErrorCode", code); addProperty("message", message); addProperty("status", status)
    })
}
