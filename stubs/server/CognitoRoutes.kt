/*
 * Stand-in for the app's backend: the few Cognito Identity Provider JSON actions that the real
 * AWSMobileClient (under Amplify's AWSCognitoAuthPlugin) sends to a user pool's custom "Endpoint"
 * (POST / with X-Amz-Target: AWSCognitoIdentityProviderService.<Action>): InitiateAuth with
 * USER_PASSWORD_AUTH and REFRESH_TOKEN_AUTH, GetUser, ChangePassword, GlobalSignOut, RevokeToken.
 * It checks the sales users of the seed and hands out the same JWT-shaped tokens as
 * /stub/cognito/signIn, which the sales API then accepts as Token. Errors are Cognito's:
 * HTTP 400 with {"__type", "message"} (NotAuthorizedException, UserNotFoundException, ...).
 */
package com.allafen.mystory.stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Answers Cognito actions posted to the server root. handle picks the action from the X-Amz-Target
 * suffix, initiateAuth checks a password or a refresh token, and signedIn lets the other actions
 * run only for a live SALES access token. All state belongs to State: the seed user objects, whose
 * _password is edited in place, and the sessions and refreshTokens maps, which the OneDay and
 * /stub/ routes share. result and error give every answer Cognito's JSON content type.
 */
class CognitoRoutes(private val s: State) : Routes {

    override fun handle(r: Req): Res? {
        // A request that has no X-Amz-Target, is not a POST, is not sent to the root path or names
        // another service answers null, so it is left to other routes.
        val target = r.header("X-Amz-Target") ?: return null
        if (r.method != "POST" || r.segs.isNotEmpty() || !target.startsWith(PREFIX)) return null
        val body = r.obj()
        return when (target.removePrefix(PREFIX)) {
            "InitiateAuth" -> initiateAuth(body)
            "GetUser" -> signedIn(body) { user, _ -> user(user) }
            "ChangePassword" -> signedIn(body) { user, _ ->
                if (Http.str(user, "_password") != Http.str(body, "PreviousPassword")) {
                    error("NotAuthorizedException", "Incorrect username or password.")
                } else if (Http.str(body, "ProposedPassword").isNullOrBlank()) {
                    // Only an absent or blank ProposedPassword fails the policy check; any other
                    // string is accepted.
                    error("InvalidPasswordException", "Password does not conform to policy.")
                } else {
                    // The new password is written into the seed user object, so later InitiateAuth
                    // calls and /stub/cognito/signIn, which read the same _password, check against
                    // it; tokens already issued stay live.
                    user.addProperty("_password", Http.str(body, "ProposedPassword"))
                    result(JsonObject())
                }
            }
            "GlobalSignOut" -> signedIn(body) { _, uuid ->
                s.sessions.entries.removeIf { it.value.kind == Session.Kind.SALES && it.value.userKey == uuid }
                // Together with the sessions, every SALES refresh token of the user goes, the
                // token that made this call included, so a later GetUser answers
                // NotAuthorizedException and a refresh answers Invalid Refresh Token.
                s.refreshTokens.entries.removeIf { it.value.kind == Session.Kind.SALES && it.value.userKey == uuid }
                result(JsonObject())
            }
            "RevokeToken" -> {
                // No access token or owner is checked here: a known refresh token is removed, and
                // an unknown or missing one still gets 200 with {}; id and access tokens already
                // issued stay valid.
                Http.str(body, "Token")?.let { s.refreshTokens.remove(it) }
                result(JsonObject())
            }
            else -> error("InvalidParameterException", "${target.removePrefix(PREFIX)} is not served by the stand-in.")
        }
    }

    private fun initiateAuth(body: JsonObject): Res {
        // A body without AuthParameters is read as an empty object, so the flows below meet absent
        // parameters instead of a null object.
        val params = body.getAsJsonObject("AuthParameters") ?: JsonObject()
        when (Http.str(body, "AuthFlow")) {
            "USER_PASSWORD_AUTH" -> {
                val user = s.salesUserByName(Http.str(params, "USERNAME"))
                    ?: return error("UserNotFoundException", "User does not exist.")
                if (Http.str(user, "_password") != Http.str(params, "PASSWORD")) {
                    return error("NotAuthorizedException", "Incorrect username or password.")
                }
                val refresh = s.uuid()
                // The refresh token is a fresh uuid kept in the refreshTokens map shared with
                // OneDayRoutes and ControlRoutes; only GlobalSignOut and RevokeToken remove it.
                s.refreshTokens[refresh] = Session(Session.Kind.SALES, user.get("userUuid").asString, Long.MAX_VALUE)
                return result(authenticationResult(user, refresh))
            }
            "REFRESH_TOKEN_AUTH", "REFRESH_TOKEN" -> {
                val session = Http.str(params, "REFRESH_TOKEN")?.let { s.refreshTokens[it] }
                // The map also holds ONEDAY refresh tokens issued by OneDayRoutes.authenticate;
                // the kind check keeps those from being used here.
                if (session == null || session.kind != Session.Kind.SALES) return error("NotAuthorizedException", "Invalid Refresh Token")
                val user = s.salesUser(session.userKey) ?: return error("UserNotFoundException", "User does not exist.")
                // Passing null leaves RefreshToken out; each refresh still issues and registers a
                // new id and access token, and the earlier ones stay registered.
                return result(authenticationResult(user, null))
            }
            else -> return error("InvalidParameterException", "Auth flow not enabled for this client")
        }
    }

    /** {"AuthenticationResult": {...}, "ChallengeParameters": {}}; a refresh keeps its refresh token. */
    private fun authenticationResult(user: JsonObject, refresh: String?): JsonObject {
        // One lifetime serves both tokens and ExpiresIn: with salesTokenSeconds 3600, both are
        // issued for 3600 seconds and ExpiresIn reads 3600.
        val seconds = s.salesTokenSeconds
        val uuid = user.get("userUuid").asString
        val id = s.salesJwt(user, "id", seconds)
        val access = s.salesJwt(user, "access", seconds)
        // Both tokens are registered as SALES sessions of the user, so signedIn accepts the
        // AccessToken and routes that read the Token header, such as video-compilation, accept
        // either one.
        s.issue(Session.Kind.SALES, uuid, id, seconds)
        s.issue(Session.Kind.SALES, uuid, access, seconds)
        val auth = JsonObject().apply {
            addProperty("AccessToken", access)
            addProperty("ExpiresIn", seconds)
            addProperty("IdToken", id)
            if (refresh != null) addProperty("RefreshToken", refresh)
            addProperty("TokenType", "Bearer")
        }
        return JsonObject().apply {
            add("AuthenticationResult", auth)
            add("ChallengeParameters", JsonObject())
        }
    }

    /** Runs [action] for the user of the request's AccessToken; NotAuthorizedException when it is unknown or expired. */
    private fun signedIn(body: JsonObject, action: (JsonObject, String) -> Res): Res {
        // The token comes from the body's AccessToken field, not from a header; an unknown token,
        // one of another kind or one past its expiry all get the same NotAuthorizedException.
        val session = s.session(Http.str(body, "AccessToken"))
        if (session == null || session.kind != Session.Kind.SALES || session.expired) {
            return error("NotAuthorizedException", "Access Token has been revoked")
        }
        // A live token whose user is no longer among the sales users answers
        // UserNotFoundException; action receives the user object and its userUuid.
        val user = s.salesUser(session.userKey) ?: return error("UserNotFoundException", "User does not exist.")
        return action(user, session.userKey)
    }

    private fun user(user: JsonObject): Res {
        fun attr(name: String, value: String?) = JsonObject().apply { addProperty("Name", name); addProperty("Value", value) }
        // Cognito lists attributes as Name/Value pairs; email falls back to the username when the
        // seed user has no emailAddress, and email_verified is always "true".
        val attributes = JsonArray().apply {
            add(attr("sub", user.get("userUuid").asString))
            add(attr("email", Http.str(user, "emailAddress") ?: user.get("username").asString))
            add(attr("email_verified", "true"))
        }
        return result(JsonObject().apply {
            add("Username", user.get("username"))
            add("UserAttributes", attributes)
            add("MFAOptions", JsonArray())
        })
    }

    /**
     * Success bodies are built by Http.json, and only their content type is swapped for Cognito's.
     */
    private fun result(o: JsonObject): Res = Http.json(200, o).let { Res(it.status, it.body, CONTENT_TYPE) }

    private fun error(type: String, message: String): Res {
        // Built here, not by Http.json: its strip() would drop "__type", the field the SDK reads.
        val o = JsonObject().apply { addProperty("__type", type); addProperty("message", message) }
        // Every error is HTTP 400, NotAuthorizedException included; the type is also sent in the
        // x-amzn-ErrorType header, followed by a colon.
        return Res(400, Http.gson.toJson(o).toByteArray(Charsets.UTF_8), CONTENT_TYPE, mapOf("x-amzn-ErrorType" to "$type:"))
    }

    companion object {
        /**
         * The trailing dot makes removePrefix leave the bare action name, so
         * AWSCognitoIdentityProviderService.GetUser gives GetUser.
         */
        const val PREFIX = "AWSCognitoIdentityProviderService."
        const val CONTENT_TYPE = "application/x-amz-json-1.1"
    }
}
