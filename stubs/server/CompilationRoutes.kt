/*
 * Stand-in for the app's backend: the compilation API (controllers/CompilationApi) of the stand-in
 * server. uploadAsset PUTs go to the upload paths it hands out, which are served by the S3 stand-in
 * (S3Routes). POST video-compilation stores the compilation model next to the uploaded assets,
 * creates the media item (listed by media/list and the channel feeds), records the deliveries to
 * the notification's recipients and pushes "media create" on the sync socket. No video is
 * rendered: the media points at the uploaded zip and thumbnail.
 */
package com.allafen.mystory.stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class CompilationRoutes(private val s: State) : Routes {

    private val sales = SalesRoutes(s)

    override fun handle(r: Req): Res? {
        r.m("POST", "video-compilation") ?: return null
        val session = s.session(r.header("Token"))
        if (session == null || session.kind != Session.Kind.SALES || session.expired) {
            return Http.error(401, "Unauthorized", "UNAUTHORIZED")
        }
        val me = s.salesUser(session.userKey) ?: return Http.error(401, "Unauthorized", "UNAUTHORIZED")
        val model = r.obj()
        val channel = s.channel(Http.str(model, "channelUuid")) ?: return Http.error(404, "Channel not found", "NOT_FOUND")
        val zipUrl = Http.str(model, "zippedFilePath")?.takeIf { it.isNotEmpty() }
        val zip = zipUrl?.let { objectAt(it) }
        if (zipUrl != null && zip == null) return Http.error(400, "Uploaded asset not found: $zipUrl", "VALIDATION_ERROR")
        val story = model.getAsJsonObject("story")
        val thumbnail = Http.str(story, "thumbnailKey")

        val mediaUuid = s.uuid()
        val now = s.now()
        val modelKey = "media/$mediaUuid/model.json"
        s.putObject(s.salesBucket, modelKey, model.toString().toByteArray(), "application/json", HashMap())
        val code = mediaUuid.substring(0, 8)
        val m = JsonObject().apply {
            addProperty("mediaUuid", mediaUuid)
            addProperty("type", "video")
            addProperty("mediaType", "video")
            addProperty("product", Http.str(channel, "product"))
            add("title", model.get("title"))
            add("channelUuid", channel.get("channelUuid"))
            add("communityUuid", channel.get("communityUuid"))
            add("accountUuid", channel.get("accountUuid"))
            add("createdByUser", me.get("userUuid"))
            add("createdFirstname", me.get("firstname"))
            add("createdLastname", me.get("lastname"))
            add("createdUsername", me.get("username"))
            addProperty("created", Http.iso(now)); addProperty("createdEp", now)
            addProperty("modified", Http.iso(now)); addProperty("modifiedEp", now)
            addProperty("videoCompletionDate", Http.iso(now))
            addProperty("videoRequestDate", now)
            addProperty("isMediaActive", true)
            addProperty("isCompiled", true)
            addProperty("isAvailable", true)
            addProperty("isPrivate", false)
            addProperty("isEditable", true)
            addProperty("isCommentsEnabled", if (model.has("isCommentsEnabled")) Http.bool(model, "isCommentsEnabled") else true)
            add("lengthSec", model.get("totalDuration"))
            addProperty("thumbnailUrl", thumbnail)
            addProperty("masterUrl", zipUrl)
            addProperty("downloadUrl", zipUrl)
            addProperty("sourceUrl", zipUrl)
            addProperty("sizeKb", (zip?.bytes?.size ?: 0) / 1024.0)
            addProperty("modelKey", modelKey)
            addProperty("modelUrl", s.objectUrl(s.salesBucket, modelKey))
            addProperty("externalShareCode", code)
            addProperty("externalShareUrl", "${s.baseUrl}/${s.salesBucket}/share/$code")
            addProperty("isExternalShare", true)
            add("tags", model.get("tags")?.takeIf { it.isJsonArray } ?: JsonArray())
            add("annotations", model.get("annotations")?.takeIf { it.isJsonArray } ?: JsonArray())
            add("userContentUrls", JsonArray())
        }
        s.media.add(m)
        s.compilations.add(model)
        s.touch(channel, me.get("userUuid").asString)

        val notification = model.getAsJsonObject("notification")
        for (uuid in Http.strings(notification?.get("recipientUserUuids"))) {
            val to = s.access.firstOrNull { Http.str(it, "userUuid") == uuid } ?: s.salesUser(uuid) ?: continue
            val type = if (Http.str(to, "username")?.contains("@") == true) "media-delivered-email" else "media-delivered-text"
            sales.addEvent(type, m, me, to)
        }
        val view = sales.mediaView(m, withEvents = false, withComments = false)
        s.push("media", "create", Http.str(m, "communityUuid") ?: "", Http.strip(view))
        return Http.ok(view)
    }

    /** The stored object behind an absolute URL of this server (bucket/key path), if any. */
    private fun objectAt(url: String): S3Object? {
        if (!url.startsWith(s.baseUrl + "/")) return null
        val path = url.removePrefix(s.baseUrl + "/").substringBefore('?')
        return s.getObject(path.substringBefore('/'), path.substringAfter('/', ""))
    }
}
