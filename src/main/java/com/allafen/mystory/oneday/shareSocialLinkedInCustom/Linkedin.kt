/*
 * Builds a LinkedIn UGC share as JSON and sends it asynchronously through one shared OkHttp
 * client. OkHttp answers on its own thread, so each outcome is posted to a main-looper Handler
 * before LinkedinPostResponseListner hears of it, and one request ends in one success or one
 * failure call.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom

import android.os.Handler
import android.os.Looper
import com.allafen.mystory.oneday.application.ServerSetting
import com.allafen.mystory.oneday.logging.OneDayLog
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * Posts shares to LinkedIn's REST API on behalf of a signed-in member.
 */
object Linkedin {

    private val TAG = Linkedin::class.java.simpleName
    /**
     * Passed through ServerSetting.url before use, so the address actually called is whatever that
     * function returns.
     */
    private const val UGC_POSTS_URL = "https://api.linkedin.com/v2/ugcPosts"

    /**
     * One lazily built client for every post, so its connection pool and threads are reused.
     */
    private val client by lazy { OkHttpClient() }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Shares shareUrl as an article with message as its text, from the member socialId. With
     * connectionsOnly the post is visible to the member's connections only, otherwise to anyone.
     */
    fun postArticle(
        message: String,
        shareUrl: String,
        connectionsOnly: Boolean,
        accessToken: String,
        socialId: String,
        listener: LinkedinPostResponseListner
    ) {
        val media = JSONObject()
            .put("status", "READY")
            .put("originalUrl", shareUrl)
        val shareContent = JSONObject()
            .put("shareCommentary", JSONObject().put("text", message))
            .put("shareMediaCategory", "ARTICLE")
            .put("media", JSONArray().put(media))
        // The author is a person URN built from socialId, for example socialId abc123 gives
        // urn:li:person:abc123.
        val body = JSONObject()
            .put("author", "urn:li:person:$socialId")
            .put("lifecycleState", "PUBLISHED")
            .put("specificContent", JSONObject().put("com.linkedin.ugc.ShareContent", shareContent))
            .put(
                "visibility",
                JSONObject().put(
                    "com.linkedin.ugc.MemberNetworkVisibility",
                    if (connectionsOnly) "CONNECTIONS" else "PUBLIC"
                )
            )

        // Bearer token plus the Rest.li 2.0.0 protocol header; the body is the JSON above, sent as
        // application/json.
        val request = Request.Builder()
            .url(ServerSetting.url(UGC_POSTS_URL))
            .addHeader("Authorization", "Bearer $accessToken")
            .addHeader("X-Restli-Protocol-Version", "2.0.0")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                OneDayLog.e(TAG, "LinkedIn post failed: ${e.message}")
                // A failure without a message still gives the listener non-empty text.
                mainHandler.post { listener.linkedinPostFailed(e.message ?: "LinkedIn post failed") }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response and its body when this block ends.
                response.use {
                    if (it.isSuccessful) {
                        mainHandler.post { listener.linkedinPostSuccess() }
                    } else {
                        // A missing body turns into an empty string, so the listener may get empty
                        // error text.
                        val error = it.body?.string().orEmpty()
                        OneDayLog.e(TAG, "LinkedIn post failed: ${it.code} $error")
                        mainHandler.post { listener.linkedinPostFailed(error) }
                    }
                }
            }
        })
    }
}
