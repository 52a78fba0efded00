/*
 * Stand-in for the app's backend: the in-memory state of the stand-in server, loaded from the seed
 * file (stubs/server/seed.json). Records are kept as Gson JsonObjects carrying the JSON field names
 * the app's models use; fields starting with "_" are the server's own and never sent.
 */
package com.allafen.mystory.stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** A signed-in session: a OneDay staff user (userId) or a sales user (userUuid). */
class Session(val kind: Kind, val userKey: String, val expiresAt: Long) {
    enum class Kind { ONEDAY, SALES }

    val expired: Boolean get() = System.currentTimeMillis() >= expiresAt
}

/** One stored object of the S3 stand-in. */
class S3Object(val bucket: String, val key: String, var bytes: ByteArray, var contentType: String, val meta: MutableMap<String, String>, var modified: Long) {
    val etag: String
        get() = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}

class State(val seed: JsonObject, val baseUrl: String) {
    @Volatile
    var log = false

    /** Set by StubServer: sends a sync-socket message to the sockets registered for (entity, event, id). */
    var pushSink: (entity: String, event: String, id: String, data: JsonElement, change: JsonElement) -> Unit = { _, _, _, _, _ -> }

    /** A sync-socket message; [change] holds the fields the change set (by default the whole record). */
    fun push(entity: String, event: String, id: String, data: JsonElement, change: JsonElement = data) = pushSink(entity, event, id, data, change)

    private val ids = AtomicLong(5000)

    fun nextId(): Long = ids.incrementAndGet()

    fun uuid(): String = UUID.randomUUID().toString()

    fun now(): Long = System.currentTimeMillis()

    // ---- sessions
    val sessions = HashMap<String, Session>()
    val refreshTokens = HashMap<String, Session>()

    // ---- OneDay half
    val oneDay: JsonObject = seed.getAsJsonObject("oneDay") ?: JsonObject()
    val odUsers = objs(oneDay, "users")                 // staff accounts (UserId Int, Email, _password, ...)
    val odCommunities = objs(oneDay, "communities")     // CommunityList.Community
    val odMembers = objs(oneDay, "residents")           // MemberModel.Member (+ _marketing)
    val odRecipients = objs(oneDay, "recipients")       // RecipientModel.Recipient (+ _memberId, _archived)
    val odVideos = objs(oneDay, "videos")               // VideoModel (+ _ownerId)
    val odInvitations = ArrayList<JsonObject>()         // {_memberId, VideoId, RecipientUserIds, ...}
    val odNoRecipientShares = ArrayList<JsonObject>()
    val odContactInfo = objs(oneDay, "contactInfo")     // ContactInfo
    val odFeedback = objs(oneDay, "feedback")           // FeedbackFamily (+ _companyId, _communityId)
    val odPhotos = ArrayList<JsonObject>()              // member/photoput records
    val odPasswordResets = ArrayList<String>()          // emails asked for a reset (OneDay)
    val odCms: JsonObject = oneDay.getAsJsonObject("cms") ?: JsonObject()
    val enquireContacts = objs(oneDay, "enquireContacts") // EnquireUserModel (+ _companyId)
    val sherpaContacts = objs(oneDay, "sherpaContacts")   // SherpaContactModel (+ _communityId)
    val tokenKey: String = oneDay.get("tokenKey")?.asString ?: ""
    val tokenIv: String = oneDay.get("tokenIv")?.asString ?: ""
    val oneDayTokenSeconds: Long = oneDay.get("tokenSeconds")?.asLong ?: 86400
    val storage: JsonObject = oneDay.getAsJsonObject("storage") ?: JsonObject()

    // ---- Sales half
    val sales: JsonObject = seed.getAsJsonObject("sales") ?: JsonObject()
    val salesUsers = objs(sales, "users")               // User (+ _password, _region, _communityUuids)
    val salesCommunities = objs(sales, "communities")   // CommunityResponseModel
    val channels = objs(sales, "channels")              // Channel (+ contacts seeded into access)
    val access = ArrayList<JsonObject>()                // InvitationModel rows: username, userUuid, channelUuid, ...
    val contactUsers = HashMap<String, JsonObject>()    // username (email / phone) -> contact user
    val media = objs(sales, "media")                    // MyVideoResponseModelItem / VideoFeedModel
    val comments = ArrayList<JsonObject>()              // Comment (+ _mediaUuid)
    val events = objs(sales, "events")                  // Event (+ _type, _toUserUuid)
    val readEvents = HashSet<String>()
    val notificationSettings = objs(sales, "notificationSettings")
    val devices = ArrayList<JsonObject>()
    val pings = HashMap<String, Long>()
    val categories = objs(sales, "categories")
    val themes = objs(sales, "themes")
    val music = objs(sales, "music")
    val crmContacts = objs(sales, "crmContacts")        // SherpaContact (+ _communityUuid, _vendor)
    val blacklist = objs(sales, "blacklist")            // {communityUuid, username}
    val salesPasswordResets = ArrayList<String>()
    val compilations = ArrayList<JsonObject>()
    val salesTokenSeconds: Long = sales.get("tokenSeconds")?.asLong ?: 3600
    val salesBucket: String = sales.get("bucket")?.asString ?: "mystory-sales"

    // ---- Enquire v2 (apiv2.service.example)
    val forceUpdate: JsonObject = seed.getAsJsonObject("forceUpdate") ?: JsonObject().apply { addProperty("isForceUpdate", false) }
    val logs = ArrayList<JsonObject>()

    // ---- LinkedIn (api.linkedin.com)
    val linkedIn: JsonObject = seed.getAsJsonObject("linkedIn") ?: JsonObject()
    val linkedInMembers = objs(linkedIn, "members")     // {id, localizedFirstName, ..., _accessToken}
    val linkedInPosts = ArrayList<JsonObject>()         // ugcPosts bodies (+ id, created)

    // ---- S3
    val buckets = LinkedHashSet<String>()
    val objects = LinkedHashMap<String, S3Object>()     // "bucket/key" -> object
    val multipart = HashMap<String, MutableMap<Int, ByteArray>>()
    val multipartTarget = HashMap<String, Pair<String, String>>()

    init {
        seed.getAsJsonArray("buckets")?.forEach { buckets.add(it.asString) }
        buckets.add(storage.get("BucketName")?.asString ?: "mystory-oneday")
        buckets.add(salesBucket)
        buckets.add("ios-reports")
        seed.getAsJsonArray("objects")?.forEach {
            val o = it.asJsonObject
            val bytes = o.get("base64")?.asString?.let { b -> Base64.getDecoder().decode(b) }
                ?: (o.get("text")?.asString ?: "").toByteArray()
            putObject(o.get("bucket").asString, o.get("key").asString, bytes, o.get("contentType")?.asString ?: "application/octet-stream", HashMap())
        }
        // Channels: uploadPath and the seeded contacts become access rows.
        for (c in channels) {
            val uuid = c.get("channelUuid").asString
            if (c.get("uploadPath") == null) c.addProperty("uploadPath", uploadPath("channel", uuid))
            c.remove("contacts")?.asJsonArray?.forEach { addAccess(uuid, it.asJsonObject, "consumer") }
            Http.str(c, "associatedUsername")?.let { name ->
                if (c.get("associatedEntityUuid") == null) c.add("associatedEntityUuid", contactUser(name, null, null).get("userUuid"))
            }
            refreshChannelCount(c)
        }
        // Seeded events name people by username; the rest comes from the media item.
        for (e in events) {
            val m = media.firstOrNull { Http.str(it, "mediaUuid") == Http.str(e, "mediaUuid") } ?: continue
            val creator = salesUser(Http.str(m, "createdByUser"))
            val to = Http.str(e, "_toUsername")?.let { contactUser(it, null, null) }
            val toRow = to?.let { u -> access.firstOrNull { Http.str(it, "userUuid") == Http.str(u, "userUuid") } } ?: to
            val from = Http.str(e, "_fromUsername")?.let { name -> access.firstOrNull { Http.str(it, "username") == name } } ?: creator
            val ep = Http.long(e, "createdEp") ?: now()
            if (e.get("eventUuid") == null) e.addProperty("eventUuid", uuid())
            e.addProperty("identifier", Http.str(e, "_type"))
            e.addProperty("fromUserUuid", Http.str(from, "userUuid")); e.addProperty("fromUsername", Http.str(from, "username"))
            e.addProperty("fromFirstname", Http.str(from, "firstname")); e.addProperty("fromLastname", Http.str(from, "lastname"))
            e.addProperty("toUsername", Http.str(toRow, "username")); e.addProperty("toFirstname", Http.str(toRow, "firstname"))
            e.addProperty("toLastname", Http.str(toRow, "lastname")); e.addProperty("_toUserUuid", Http.str(toRow, "userUuid"))
            e.addProperty("createdEp", ep); e.addProperty("createdDate", Http.iso(ep))
            for (k in listOf("accountUuid", "channelUuid", "communityUuid", "mediaUuid")) e.add(k, m.get(k))
            e.add("entityUuid", m.get("mediaUuid")); e.add("mediaThumbnailUrl", m.get("thumbnailUrl")); e.add("mediaTitle", m.get("title"))
            if (e.get("comment") == null) e.add("comment", null)
            e.addProperty("isMediaCreatedByUser", true)
        }
        for (u in salesUsers) {
            if (u.get("uploadPath") == null) u.addProperty("uploadPath", uploadPath("user", u.get("userUuid").asString))
        }
        for (c in salesCommunities) {
            if (c.get("uploadPath") == null) c.addProperty("uploadPath", uploadPath("community", c.get("communityUuid").asString))
        }
    }

    /** Absolute upload folder in the sales bucket of the S3 stand-in (ends with "/"). */
    fun uploadPath(kind: String, uuid: String) = "$baseUrl/$salesBucket/$kind/$uuid/"

    fun objectUrl(bucket: String, key: String) = "$baseUrl/$bucket/$key"

    // ---- tokens

    fun issue(kind: Session.Kind, userKey: String, token: String, seconds: Long): Session {
        val s = Session(kind, userKey, now() + seconds * 1000)
        sessions[token] = s
        return s
    }

    /**
     * The OneDay token: the account JSON the app reads (UserId, Email, FirstName, LastName,
     * CompanyId, CommunityIdList) encrypted with AES/CBC/PKCS5 under the seed's tokenKey/tokenIv
     * and Base64-encoded; with an empty key it is the Base64 of the plain JSON.
     */
    fun oneDayToken(user: JsonObject): String {
        val claims = JsonObject()
        claims.add("UserId", user.get("UserId"))
        claims.add("Email", user.get("Email"))
        claims.add("FirstName", user.get("FirstName"))
        claims.add("LastName", user.get("LastName"))
        claims.add("CompanyId", user.get("CompanyId"))
        claims.add("CommunityIdList", user.get("CommunityIdList") ?: JsonArray())
        claims.addProperty("Nonce", uuid())
        val plain = claims.toString().toByteArray(Charsets.UTF_8)
        val bytes = if (tokenKey.isEmpty()) plain else {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(tokenKey.toByteArray(), "AES"), IvParameterSpec(tokenIv.toByteArray()))
            cipher.doFinal(plain)
        }
        return Base64.getEncoder().encodeToString(bytes)
    }

    /** A JWT-shaped sales ID token (unsigned): the claims Cognito tokens carry, for the sign-in stand-in. */
    fun salesJwt(user: JsonObject, use: String, seconds: Long): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val header = JsonObject().apply { addProperty("alg", "none"); addProperty("typ", "JWT") }
        val nowS = now() / 1000
        val claims = JsonObject().apply {
            addProperty("sub", user.get("userUuid").asString)
            addProperty("cognito:username", user.get("username").asString)
            addProperty("email", Http.str(user, "emailAddress") ?: user.get("username").asString)
            addProperty("token_use", use)
            addProperty("iat", nowS)
            addProperty("exp", nowS + seconds)
            addProperty("jti", uuid())
        }
        return enc.encodeToString(header.toString().toByteArray()) + "." + enc.encodeToString(claims.toString().toByteArray()) + ".stub"
    }

    fun session(token: String?): Session? = token?.let { sessions[it] }

    // ---- OneDay lookups

    fun odUser(id: String?): JsonObject? = odUsers.firstOrNull { it.get("UserId").asString == id }

    fun odUserByEmail(email: String?): JsonObject? =
        odUsers.firstOrNull { it.get("Email").asString.equals(email?.trim(), ignoreCase = true) }

    fun odCommunity(id: Int): JsonObject? = odCommunities.firstOrNull { it.get("CommunityId").asInt == id }

    fun odMember(id: String?): JsonObject? = odMembers.firstOrNull { it.get("UserId").asString == id }

    // ---- Sales lookups

    fun salesUser(uuid: String?): JsonObject? = salesUsers.firstOrNull { it.get("userUuid").asString == uuid }

    fun salesUserByName(name: String?): JsonObject? = salesUsers.firstOrNull {
        it.get("username").asString.equals(name?.trim(), ignoreCase = true) ||
            (Http.str(it, "emailAddress")?.equals(name?.trim(), ignoreCase = true) ?: false)
    }

    fun channel(uuid: String?): JsonObject? = channels.firstOrNull { it.get("channelUuid").asString == uuid }

    fun community(uuid: String?): JsonObject? = salesCommunities.firstOrNull { it.get("communityUuid").asString == uuid }

    fun userCommunities(user: JsonObject): List<String> = Http.strings(user.get("_communityUuids"))

    /** The contact user for an email or phone number, created on first use. */
    fun contactUser(username: String, firstname: String?, lastname: String?): JsonObject {
        salesUserByName(username)?.let { return it }
        return contactUsers.getOrPut(username.lowercase()) {
            JsonObject().apply {
                addProperty("userUuid", uuid())
                addProperty("username", username)
                addProperty("firstname", firstname)
                addProperty("lastname", lastname)
                addProperty("role", "consumer")
                addProperty("createdEp", now())
                addProperty("modifiedEp", now())
            }
        }
    }

    /** Adds (or refreshes) the access row of a contact on a channel. */
    fun addAccess(channelUuid: String, contact: JsonObject, accessType: String): JsonObject {
        val username = Http.str(contact, "username") ?: ""
        val user = contactUser(username, Http.str(contact, "firstname"), Http.str(contact, "lastname"))
        val userUuid = user.get("userUuid").asString
        access.firstOrNull { Http.str(it, "channelUuid") == channelUuid && Http.str(it, "userUuid") == userUuid }?.let { return it }
        val row = JsonObject().apply {
            addProperty("username", username)
            addProperty("userUuid", userUuid)
            addProperty("channelUuid", channelUuid)
            addProperty("firstname", Http.str(contact, "firstname") ?: Http.str(user, "firstname"))
            addProperty("lastname", Http.str(contact, "lastname") ?: Http.str(user, "lastname"))
            addProperty("inviteMessage", Http.str(contact, "inviteMessage"))
            addProperty("modifiedEp", now())
            addProperty("accessType", accessType)
            addProperty("phoneNumber", if (username.contains("@")) null else username)
        }
        access.add(row)
        channel(channelUuid)?.let { refreshChannelCount(it) }
        return row
    }

    fun refreshChannelCount(c: JsonObject) {
        val uuid = c.get("channelUuid").asString
        c.addProperty("userConsumerCount", access.count { Http.str(it, "channelUuid") == uuid && Http.str(it, "accessType") == "consumer" })
    }

    fun touch(o: JsonObject, byUser: String?) {
        val t = now()
        o.addProperty("modifiedEp", if (t <= (Http.long(o, "modifiedEp") ?: 0)) (Http.long(o, "modifiedEp") ?: 0) + 1 else t)
        o.addProperty("modified", Http.iso(t))
        if (byUser != null) o.addProperty("modifiedByUser", byUser)
    }

    // ---- S3

    fun putObject(bucket: String, key: String, bytes: ByteArray, contentType: String, meta: MutableMap<String, String>): S3Object {
        buckets.add(bucket)
        val o = S3Object(bucket, key, bytes, contentType, meta, now())
        objects["$bucket/$key"] = o
        return o
    }

    fun getObject(bucket: String, key: String): S3Object? = objects["$bucket/$key"]

    /**
     * The object a download host serves for a path: the same key, bucket/key, or else a key ending
     * in the path (stored video and thumbnail paths are relative to the VideoRoot).
     */
    fun findObjectByKey(key: String): S3Object? {
        if (key.isEmpty()) return null
        return objects.values.firstOrNull { it.key == key }
            ?: objects.values.firstOrNull { "${it.bucket}/${it.key}" == key }
            ?: objects.values.firstOrNull { it.key.endsWith("/$key") }
    }

    /** The VideoRoot of a company in the OneDay bucket, as StorageAws hands it out. */
    fun videoRoot(companyId: String, memberId: String = ""): String =
        (Http.str(storage, "VideoRoot") ?: "videos/{company}/").replace("{company}", companyId).replace("{member}", memberId)

    companion object {
        fun load(text: String, baseUrl: String): State {
            val withBase = text.replace("{{baseUrl}}", baseUrl)
            return State(JsonParser.parseString(withBase).asJsonObject, baseUrl)
        }

        private fun objs(parent: JsonObject, name: String): MutableList<JsonObject> =
            (parent.getAsJsonArray(name) ?: JsonArray()).map { it.asJsonObject.deepCopy() }.toMutableList()
    }
}
