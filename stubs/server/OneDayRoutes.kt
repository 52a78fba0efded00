/*
 * Stand-in for the app's backend: the OneDay REST API (controllers/OneDayApi, OneDayApiV2) of the
 * stand-in server, at the paths the Retrofit interfaces give, working on State. Sign-in with Basic
 * auth issues a Token (with TokenExpiry and a refresh token in Access-Control-Expose-Headers);
 * every other call must carry a live Token (401 otherwise); a user whose password has expired gets
 * 401 "Password Expired" until the password is changed.
 */
package com.allafen.mystory.stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.Base64

/**
 * Serves the OneDay routes as one ordered chain. handle answers authenticate and ForgotPassword
 * without a token, leaves paths that owns() does not claim to other routes, and then needs a live
 * ONEDAY session whose user still exists. The password-change route runs before the
 * expired-password gate; the other patterns are tried in order, and the first one that matches
 * answers. Every route reads or edits State's JSON lists in place: members, recipients,
 * invitations, videos, feedback, contact info and CMS content. recipientFor and recipientUserId
 * keep one RecipientUserId per address, and invite copies recipients made in bulk onto a member.
 */
class OneDayRoutes(private val s: State) : Routes {

    /**
     * Read once, when the routes are built. The blacklisted addresses are lowercased here and
     * recipient emails are lowercased before the lookup, so matching ignores case; later changes
     * to s.oneDay are not seen.
     */
    private val blacklist: Set<String> =
        Http.strings(s.oneDay.get("blacklist")).map { it.lowercase() }.toSet()

    override fun handle(r: Req): Res? {
        // The root path is left to other routes, such as the Cognito actions posted to /. owns()
        // also reads segs[0], which needs at least one segment.
        if (r.segs.isEmpty()) return null
        r.m("POST", "authenticate")?.let { return authenticate(r) }
        r.m("POST", "User/ForgotPassword")?.let { return forgotPassword(r) }
        // A path this family does not claim answers null before any token check, so its 401s never
        // touch other families' requests.
        if (!owns(r)) return null

        val session = s.session(r.header("Token"))
        // Only a ONEDAY session that has not expired passes. A sales token, an unknown token or
        // one expired through /stub/expire gets a plain-text 401.
        if (session == null || session.kind != Session.Kind.ONEDAY || session.expired) {
            return Http.text(401, "Unauthorized")
        }
        val me = s.odUser(session.userKey) ?: return Http.text(401, "Unauthorized")
        // This route is matched before the expired-password gate, so a user flagged
        // _passwordExpired can still change the password, and changePassword clears the flag;
        // every other call gets 401 Password Expired until then.
        r.m("POST", "User/ResetPasswordByEmail")?.let { return changePassword(r, me) }
        if (Http.bool(me, "_passwordExpired")) return Http.text(401, "Password Expired")

        r.m("POST", "Community/List/{}")?.let { (companyId) ->
            return Http.ok(Http.arrOf(s.odCommunities.filter { it.get("CompanyId").asString == companyId }))
        }
        r.m("POST", "Community/ListByUser/{}")?.let { (memberId) ->
            val user = s.odUser(memberId) ?: return Http.text(404, "User not found")
            // The user's CommunityIdList is read as ints, and the communities whose CommunityId is
            // in it are returned; any user id may be asked for, not only the caller's.
            val ids = user.getAsJsonArray("CommunityIdList").map { it.asInt }
            return Http.ok(Http.arrOf(s.odCommunities.filter { it.get("CommunityId").asInt in ids }))
        }
        r.m("GET", "community/{}/residents")?.let { (id) -> return Http.ok(members(id, marketing = false)) }
        r.m("GET", "community/{}/marketingResidents")?.let { (id) -> return Http.ok(members(id, marketing = true)) }
        r.m("GET", "User/GetUserContactInfo/{}")?.let { (userId) ->
            val info = s.odContactInfo.firstOrNull { it.get("UserId").asString == userId }
                ?: JsonObject().apply { addProperty("UserId", userId.toIntOrNull() ?: 0) }
            return Http.ok(info)
        }
        r.m("POST", "User/SaveUserContactInfo")?.let { return saveContactInfo(r, me) }
        r.m("GET", "User/CheckEmailVerified/{}")?.let { (userId) ->
            val user = s.odUser(userId) ?: return Http.text(404, "User not found")
            return Http.ok(JsonObject().apply {
                addProperty("IsVerified", Http.bool(user, "IsVerified"))
                addProperty("IsVerificationMailSent", Http.bool(user, "IsVerificationMailSent"))
            })
        }
        r.m("POST", "User/VerifyEmailAddress/{}")?.let { (userId) ->
            val user = s.odUser(userId) ?: return Http.text(404, "User not found")
            // No mail is sent: the user is only marked as sent, with the send time, and the reply
            // names the stored Email.
            user.addProperty("IsVerificationMailSent", true)
            user.addProperty("_verificationSentEp", s.now())
            return Http.text(200, "Verification email sent to ${user.get("Email").asString}")
        }
        r.m("POST", "member/StorageAws/{}")?.let { (memberId) -> return storageAws(me, memberId) }
        r.m("POST", "User/Put")?.let { return putMember(r, me) }
        r.m("POST", "member/photoput/{}")?.let { (memberId) ->
            val member = s.odMember(memberId) ?: return Http.text(404, "Member not found")
            // An absent PhotoPath is stored as an empty string; each call appends to odPhotos, so
            // repeated uploads for one member leave several rows.
            val path = Http.str(r.obj(), "PhotoPath") ?: ""
            member.addProperty("PhotoPath", path)
            member.addProperty("PhotoCreateDate", Http.iso())
            s.odPhotos.add(JsonObject().apply { addProperty("UserId", memberId); addProperty("PhotoPath", path) })
            return Http.ok(member)
        }
        r.m("POST", "User/{}/AddNewRecipient/true")?.let { (memberId) -> return addRecipient(r, memberId) }
        r.m("PUT", "User/UpdateRecipient")?.let {
            val body = r.obj()
            val rec = s.odRecipients.firstOrNull { Http.str(it, "RecipientId") == Http.str(body, "RecipientId") }
                ?: return Http.text(404, "Recipient not found")
            Http.str(body, "Email")?.let { rec.addProperty("Email", it) }
            Http.str(body, "PhoneNumber")?.let { rec.addProperty("PhoneNumber", it) }
            return Http.ok(rec)
        }
        r.m("GET", "User/{}/Recipients")?.let { (memberId) -> return Http.ok(Http.arrOf(recipientsOf(memberId))) }
        r.m("GET", "User/{}/Video/{}/Recipients")?.let { (memberId, videoId) ->
            val invited = s.odInvitations.filter { Http.str(it, "_memberId") == memberId && Http.str(it, "VideoId") == videoId }
                .flatMap { Http.strings(it.get("RecipientUserIds")) }.toSet()
            // A recipient counts as invited when its RecipientUserId appears in any invitation
            // this member made for that video; resent invitations add to the same set.
            return Http.ok(Http.arrOf(recipientsOf(memberId).filter { Http.str(it, "RecipientUserId") in invited }))
        }
        r.m("DELETE", "User/{}/ArchiveRecipient/{}")?.let { (memberId, recipientId) ->
            val rec = recipientsOf(memberId).firstOrNull { Http.str(it, "RecipientUserId") == recipientId }
                ?: return Http.text(404, "Recipient not found")
            // Archiving sets a flag and removes nothing, and the recipient is found by
            // RecipientUserId, not RecipientId. recipientsOf then hides it, and recipientFor makes
            // a new row when the address is added again, though recipientUserId hands back the
            // same user id.
            rec.addProperty("_archived", true)
            return Http.empty(200)
        }
        r.m("POST", "User/BulkRecipients")?.let {
            val out = JsonArray()
            for (el in r.arr()) {
                val o = el.asJsonObject
                // A blank PhoneNumber falls back to Mobile. The recipient is made with no member,
                // so a later bulk call with the same address finds it again, but a member's own
                // list does not.
                val phone = Http.str(o, "PhoneNumber")?.takeIf { it.isNotBlank() } ?: Http.str(o, "Mobile")
                val rec = recipientFor(null, Http.str(o, "Email"), phone)
                out.add(rec)
                // The Enquire contact is linked to its recipient: the contact list names it by the recipient's user id.
                s.enquireContacts.firstOrNull { o.has("individualID") && Http.str(it, "individualID") == Http.str(o, "individualID") }?.add("UserId", rec.get("RecipientUserId"))
            }
            return Http.ok(out)
        }
        r.m("POST", "User/{}/Invitations")?.let { (memberId) -> return invite(r, memberId, resend = false) }
        r.m("POST", "User/{}/ResendInvitations")?.let { (memberId) -> return invite(r, memberId, resend = true) }
        r.m("POST", "User/{}/InvitationWithoutRecipients/{}")?.let { (userId, isShare) ->
            s.odNoRecipientShares.add(JsonObject().apply { addProperty("UserId", userId); addProperty("IsShare", isShare == "true"); addProperty("Ep", s.now()) })
            return Http.ok(JsonPrimitive(true))
        }
        r.m("GET", "User/{}")?.let { (memberId) ->
            return s.odMember(memberId)?.let { Http.ok(it) } ?: Http.text(404, "Member not found")
        }
        r.m("POST", "video/ResidentVideos/{}")?.let { (residentId) ->
            return Http.ok(Http.arrOf(s.odVideos.filter {
                Http.str(it, "ResidentId") == residentId || Http.strings(it.get("ResidentIds")).contains(residentId)
            }))
        }
        r.m("POST", "video/UserVideos/{}")?.let { (userId) ->
            return Http.ok(Http.arrOf(s.odVideos.filter { Http.str(it, "_ownerId") == userId }))
        }
        r.m("POST", "video")?.let { return saveVideo(r, me, null) }
        r.m("PUT", "video/{}")?.let { (videoId) -> return saveVideo(r, me, videoId) }
        r.m("GET", "video/GetFeedBack")?.let {
            val community = r.query["CommunityID"] ?: r.query["CommunityId"]
            return Http.ok(Http.arrOf(s.odFeedback.filter { community == null || Http.str(it, "_communityId") == community }))
        }
        r.m("POST", "video/UpdateFeedBack/{}/{}/{}")?.let { (feedbackId, _, state) ->
            val fb = s.odFeedback.firstOrNull { Http.str(it, "FeedBackId") == feedbackId } ?: return Http.text(404, "Feedback not found")
            // The middle segment is ignored; IsRead becomes true only when the last segment is
            // exactly "true", so "True" marks the feedback unread.
            fb.addProperty("IsRead", state == "true")
            return Http.text(200, "true")
        }
        // CMS content, per company (and community).
        r.m("GET", "Category/MasterList/{}/{}")?.let { return cms("categories") }
        // The path ids are not used. Each route returns the whole list stored under its key, so
        // every company and community sees the same content, which /stub/cms can replace.
        r.m("GET", "Story/MasterList/{}/{}")?.let { return cms("stories") }
        r.m("GET", "moment/list/{}/{}")?.let { return cms("moments") }
        r.m("GET", "audio/get/{}")?.let { return cms("audios") }
        r.m("GET", "theme/list/{}")?.let { return cms("themes") }
        r.m("GET", "Theme/ImagesByCompany/{}/true")?.let { return cms("themeImages") }
        r.m("GET", "Company/Attribute/{}")?.let { return cms("companyAttributes") }
        // A claimed path that no pattern matched ends here with a plain-text 404, after the token
        // checks have passed.
        return Http.text(404, "Not found")
    }

    /** The first path segments this family serves (case-sensitive, as the app builds them). */
    private fun owns(r: Req): Boolean {
        val a = r.segs[0]
        val b = r.segs.getOrNull(1)
        val c = r.segs.getOrNull(2)
        // Matching is case-sensitive. Lower-case "theme" is claimed only for theme/list, and
        // "community" only for the two resident lists: community/7/contacts gives c = "contacts",
        // is not claimed, and is left for CrmRoutes' Sherpa route.
        return when (a) {
            "Community", "User", "member", "video", "Category", "Story", "moment", "audio", "Company", "Theme" -> true
            "theme" -> b == "list"
            "community" -> c == "residents" || c == "marketingResidents"
            else -> false
        }
    }

    private fun authenticate(r: Req): Res {
        val auth = r.header("Authorization") ?: return Http.text(401, "Unauthorized")
        val decoded = runCatching {
            // The scheme word is cut off and the rest is Base64-decoded; a value that is not valid
            // Base64 answers 401 instead of throwing.
            String(Base64.getDecoder().decode(auth.removePrefix("Basic").trim()), Charsets.US_ASCII)
        }.getOrNull() ?: return Http.text(401, "Unauthorized")
        val email = decoded.substringBefore(':')
        val password = decoded.substringAfter(':', "")
        val user = s.odUserByEmail(email)
        // A user flagged _passwordExpired still signs in here; the 401 Password Expired comes on
        // the next call.
        if (user == null || Http.str(user, "_password") != password) return Http.text(401, "Unauthorized")
        val token = s.oneDayToken(user)
        s.issue(Session.Kind.ONEDAY, user.get("UserId").asString, token, s.oneDayTokenSeconds)
        val refresh = s.uuid()
        // The refresh token goes into the refreshTokens map shared with the sales routes. It is
        // marked ONEDAY, so the Cognito refresh flows reject it.
        s.refreshTokens[refresh] = Session(Session.Kind.ONEDAY, user.get("UserId").asString, Long.MAX_VALUE)
        // Everything the app needs travels in the headers; the body is just the JSON string
        // "Authorized".
        return Res(
            200, "\"Authorized\"".toByteArray(), "application/json; charset=utf-8",
            mapOf("Token" to token, "TokenExpiry" to s.oneDayTokenSeconds.toString(), "Access-Control-Expose-Headers" to refresh),
        )
    }

    private fun forgotPassword(r: Req): Res {
        val email = Http.str(r.obj(), "UserEmail")?.trim().orEmpty()
        // The email is trimmed before the lookup. No mail is sent: the address is only recorded in
        // odPasswordResets. An unknown address gets 404 in Http.error's JSON shape rather than as
        // plain text.
        val user = s.odUserByEmail(email) ?: return Http.error(404, "No user with email $email", "USER_NOT_FOUND")
        s.odPasswordResets.add(user.get("Email").asString)
        return Http.json(200, JsonPrimitive("A password reset link has been sent to ${user.get("Email").asString}"))
    }

    private fun changePassword(r: Req, me: JsonObject): Res {
        val body = r.obj()
        // A missing UserEmail gives null, which equals no address, so the request gets 400; the
        // match with the signed-in user's Email ignores case.
        if (!Http.str(body, "UserEmail").equals(me.get("Email").asString, ignoreCase = true)) {
            return Http.text(400, "Email does not match the signed-in user")
        }
        if (Http.str(body, "Password") != Http.str(me, "_password")) return Http.text(400, "Old password is incorrect")
        val newPassword = Http.str(body, "NewPassword").orEmpty()
        // Only a blank new password is refused, and the token already issued stays valid after the
        // change.
        if (newPassword.isBlank()) return Http.text(400, "New password is required")
        me.addProperty("_password", newPassword)
        me.addProperty("_passwordExpired", false)
        return Http.text(200, "Password changed")
    }

    private fun saveContactInfo(r: Req, me: JsonObject): Res {
        val body = r.obj()
        // A body whose UserId is missing or null is saved for the caller.
        if (body.get("UserId") == null || body.get("UserId").isJsonNull) body.add("UserId", me.get("UserId"))
        // Any earlier row with the same UserId is dropped before the body is added, so each user
        // keeps at most one contact-info row.
        s.odContactInfo.removeIf { it.get("UserId").asString == body.get("UserId").asString }
        s.odContactInfo.add(body)
        return Http.ok(body)
    }

    private fun members(communityId: String, marketing: Boolean) = Http.arrOf(s.odMembers.filter {
        it.get("CommunityId").asString == communityId && Http.bool(it, "_marketing") == marketing && !Http.bool(it, "_deleted")
    })

    private fun storageAws(me: JsonObject, memberId: String): Res {
        val st = s.storage
        val company = me.get("CompanyId").asString
        val info = JsonObject().apply {
            // Each call makes fresh random keys. Region, BucketName and PhotoPath come from the
            // seed's storage object, with these defaults when it lacks them.
            addProperty("AccessKeyId", "STUB" + s.uuid().replace("-", "").take(16).uppercase())
            addProperty("SecretAccessKey", s.uuid().replace("-", ""))
            addProperty("SessionToken", s.uuid())
            addProperty("Region", Http.str(st, "Region") ?: "us-east-1")
            addProperty("BucketName", Http.str(st, "BucketName") ?: "mystory-oneday")
            // The PhotoPath template has {company} and {member} filled in: with the default
            // template, company 12 gives photos/12/.
            addProperty("PhotoPath", (Http.str(st, "PhotoPath") ?: "photos/{company}/").replace("{company}", company).replace("{member}", memberId))
            addProperty("VideoRoot", s.videoRoot(company, memberId))
            addProperty("Expiration", 3600)
            addProperty("RequestDate", Http.iso())
            addProperty("S3EndPoint", s.baseUrl)
        }
        return Http.ok(info)
    }

    private fun putMember(r: Req, me: JsonObject): Res {
        val body = r.obj()
        val id = Http.str(body, "UserId")
        // A missing, empty or "0" UserId makes a new member. So does an id with no member behind
        // it, and the new member then gets a fresh id rather than the one sent.
        val existing = id?.takeIf { it != "0" && it.isNotEmpty() }?.let { s.odMember(it) }
        // A new member starts with an empty photo, an Individual ChannelType setting and the
        // caller's CompanyId. It is added to odMembers before the body's fields are copied.
        val member = existing ?: JsonObject().also {
            val newId = s.nextId().toString()
            it.addProperty("UserId", newId)
            it.addProperty("PhotoPath", "")
            it.addProperty("PhotoCreateDate", "")
            it.add("UserSettings", JsonArray().apply {
                add(JsonObject().apply { addProperty("UserID", newId); addProperty("Keys", "ChannelType"); addProperty("Value", "Individual"); addProperty("IsUnique", true) })
            })
            it.add("CompanyId", me.get("CompanyId"))
            s.odMembers.add(it)
        }
        // Only these four fields are copied, and only when the body has them; other body fields
        // are dropped.
        for (k in listOf("FirstName", "LastName", "BirthDate", "Email")) {
            if (body.has(k)) member.add(k, body.get(k))
        }
        // A member whose Email is absent gets an empty string.
        if (Http.str(member, "Email") == null) member.addProperty("Email", "")
        body.get("CommunityId")?.takeIf { !it.isJsonNull }?.let { member.add("CommunityId", it) }
        return Http.text(200, member.get("UserId").asString)
    }

    /**
     * A member's own recipients, without archived ones; rows made in bulk, with no member, are not
     * included.
     */
    private fun recipientsOf(memberId: String) =
        s.odRecipients.filter { Http.str(it, "_memberId") == memberId && !Http.bool(it, "_archived") }

    /** The recipient user id for an address: the same email or phone keeps one id. */
    private fun recipientUserId(email: String?, phone: String?): Int {
        s.odRecipients.firstOrNull {
            (!email.isNullOrBlank() && Http.str(it, "Email").equals(email, ignoreCase = true)) ||
                (!phone.isNullOrBlank() && Http.str(it, "PhoneNumber") == phone)
        }?.let { return it.get("RecipientUserId").asInt }
        // A new id comes from the same s.nextId() counter as RecipientId, new members and videos,
        // so the numbers interleave.
        return s.nextId().toInt()
    }

    private fun recipientFor(memberId: String?, email: String?, phone: String?): JsonObject {
        val existing = s.odRecipients.firstOrNull {
            // Only an unarchived row of the same member is reused; with memberId null, that means
            // a member-less row made in bulk.
            Http.str(it, "_memberId") == memberId && !Http.bool(it, "_archived") &&
                ((!email.isNullOrBlank() && Http.str(it, "Email").equals(email, ignoreCase = true)) ||
                    (!phone.isNullOrBlank() && Http.str(it, "PhoneNumber") == phone))
        }
        if (existing != null) return existing
        val rec = JsonObject().apply {
            addProperty("RecipientId", s.nextId().toInt())
            addProperty("RecipientUserId", recipientUserId(email, phone))
            // A blank email or phone is stored as JSON null.
            addProperty("Email", email?.takeIf { it.isNotBlank() })
            addProperty("PhoneNumber", phone?.takeIf { it.isNotBlank() })
            addProperty("IsBlackList", email != null && email.lowercase() in blacklist)
            addProperty("_memberId", memberId)
        }
        s.odRecipients.add(rec)
        return rec
    }

    private fun addRecipient(r: Req, memberId: String): Res {
        val body = r.obj()
        val email = Http.str(body, "Email")
        val phone = Http.str(body, "PhoneNumber")
        if (email.isNullOrBlank() && phone.isNullOrBlank()) return Http.text(400, "Email or phone number is required")
        val id = Http.str(body, "RecipientId")
        // The body's RecipientId is matched against RecipientUserId, not RecipientId, and only
        // among this member's unarchived recipients; with no match, the request falls through to
        // adding.
        val editing = id?.let { rid -> recipientsOf(memberId).firstOrNull { Http.str(it, "RecipientUserId") == rid } }
        val message: String
        val rec = if (editing != null) {
            // An edit overwrites both fields, so one left out of the body becomes null, and
            // IsBlackList is recomputed.
            editing.addProperty("Email", email?.takeIf { it.isNotBlank() })
            editing.addProperty("PhoneNumber", phone?.takeIf { it.isNotBlank() })
            editing.addProperty("IsBlackList", email != null && email.lowercase() in blacklist)
            message = "Recipient updated"
            editing
        } else {
            val before = recipientsOf(memberId).size
            val created = recipientFor(memberId, email, phone)
            // The count shows whether recipientFor reused a row: a member with 2 recipients who
            // adds a known address still has 2, so the message is Recipient already exists.
            message = if (recipientsOf(memberId).size == before) "Recipient already exists" else "Recipient added"
            created
        }
        return Http.ok(JsonObject().apply {
            add("UserId", rec.get("RecipientUserId"))
            addProperty("Message", message)
            add("IsBlackList", rec.get("IsBlackList"))
        })
    }

    private fun invite(r: Req, memberId: String, resend: Boolean): Res {
        val body = r.obj()
        // Ids are kept as strings and blank ones are dropped; duplicates stay and are counted in
        // Invited.
        val ids = Http.strings(body.get("RecipientUserIds")).filter { it.isNotBlank() }
        if (ids.isEmpty()) return Http.text(400, "No recipients")
        // Recipients made in bulk (CRM import) belong to no member yet: an invitation links them.
        for (id in ids) {
            // Each id not yet among this member's recipients is copied from the first row anywhere
            // with that RecipientUserId, with a new RecipientId, this member and no archive flag.
            // An id with no row is only recorded in the invitation.
            if (recipientsOf(memberId).none { Http.str(it, "RecipientUserId") == id }) {
                s.odRecipients.firstOrNull { Http.str(it, "RecipientUserId") == id }?.let { known ->
                    s.odRecipients.add(known.deepCopy().apply { addProperty("RecipientId", s.nextId().toInt()); addProperty("_memberId", memberId); remove("_archived") })
                }
            }
        }
        val row = JsonObject().apply {
            addProperty("_memberId", memberId)
            addProperty("VideoId", Http.str(body, "VideoId"))
            add("RecipientUserIds", Http.arrOf(ids.map { JsonPrimitive(it) }))
            addProperty("CustomMessage", Http.str(body, "CustomMessage"))
            addProperty("EmailSubjectLine", Http.str(body, "EmailSubjectLine"))
            // A resend always counts as a reshare; a first send takes the body's IsVideoReShare.
            addProperty("IsVideoReShare", resend || Http.bool(body, "IsVideoReShare"))
            addProperty("Ep", s.now())
        }
        s.odInvitations.add(row)
        return Http.ok(JsonObject().apply { addProperty("Invited", ids.size) })
    }

    private fun saveVideo(r: Req, me: JsonObject, videoId: String?): Res {
        val body = r.obj()
        // The app sends full keys (VideoRoot + file) in "path" and "ThumbNailPath"; the record
        // keeps them whole in VideoPath and ThumbNailPath, as restore reads them back (bucket root)
        // and a reshare compares "path" with the restored VideoPath.
        Http.str(body, "path")?.takeIf { it.isNotEmpty() }?.let { body.addProperty("VideoPath", it) }
        // The app sends no company (Restore lists the account's company and community): the
        // signed-in user's are recorded, the community only when the app sends none.
        if (Http.str(body, "CompanyID").isNullOrEmpty()) body.addProperty("CompanyID", Http.str(me, "CompanyId"))
        // The community defaults to the caller's first CommunityIdList entry, or to JSON null when
        // that list is empty.
        if (Http.str(body, "CommunityId").isNullOrEmpty()) body.addProperty("CommunityId", me.getAsJsonArray("CommunityIdList").firstOrNull()?.asString)
        val residentId = Http.str(body, "ResidentId")?.takeIf { it.isNotEmpty() } ?: Http.strings(body.get("ResidentIds")).firstOrNull { it.isNotEmpty() }
        // Only when the resident exists as a member is ResidentId written back and are missing
        // names filled in from that member.
        s.odMember(residentId)?.let { member ->
            body.addProperty("ResidentId", residentId)
            if (Http.str(body, "FirstName").isNullOrEmpty()) body.add("FirstName", member.get("FirstName"))
            if (Http.str(body, "LastName").isNullOrEmpty()) body.add("LastName", member.get("LastName"))
        }
        val video = if (videoId == null) {
            val id = s.nextId().toInt()
            // A new video gets one number as VideoId and the same number as the string Id, and the
            // body object itself becomes the stored record.
            body.addProperty("VideoId", id)
            body.addProperty("Id", id.toString())
            body.addProperty("_ownerId", me.get("UserId").asString)
            // The server dates its record (the app sends its device's Date.toString(), which Restore can't read).
            body.addProperty("CreatedDate", Http.iso())
            s.odVideos.add(body)
            body
        } else {
            val v = s.odVideos.firstOrNull { Http.str(it, "VideoId") == videoId || Http.str(it, "Id") == videoId }
                ?: return Http.text(404, "Video not found")
            // Every other field of the body, the defaults filled in above included, overwrites the
            // record; the record's VideoId, Id and CreatedDate are kept.
            for ((k, value) in body.entrySet()) if (k != "VideoId" && k != "Id" && k != "CreatedDate") v.add(k, value)
            v
        }
        return Http.text(200, video.get("VideoId").asString)
    }

    private fun cms(key: String): Res {
        // A key with nothing stored answers an empty array.
        val el = s.odCms.get(key) ?: JsonArray()
        return Http.ok(el)
    }
}
