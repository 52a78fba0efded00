/*
 * Runs enqueued Retrofit calls and turns their outcomes into RestCallback success or
 * RestResponseError failure, with the message taken from the throwable, the HTTP reason phrase or
 * the error body. Sign-in goes through doSignIn, which on an Authorized body builds an
 * AccountModel via makeAccount, and makeAccount uses decrypt to turn the encrypted Token header
 * into JSON user fields. doCallOperation also reacts to 401 replies by posting password-expired or
 * logout notifications through NotificationSystem. shouldTokenRefresh and refreshAccessTokenValues
 * work on a caller's header map, deciding when its Token entry needs renewing and replacing it
 * with a fresh id token from the session manager.
 */
package com.allafen.mystory.oneday.controllers.api

import com.allafen.mystory.oneday.application.ServerSetting
import com.google.gson.JsonParser
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.NotificationSystem.NotificationType
import com.allafen.mystory.oneday.controllers.OneDayAccount.AccountModel
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.logging.OneDayLog
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object OnedayApiManager {

    val TAG = OnedayApiManager::class.java.name

    /**
     *
     * @param call is already created with all the parameters.
     * @param password the password stored in the created account.
     * @param callback use to return the result of the call.
     */
    fun doSignIn(call: Call<String>, password: String, callback: RestCallback<in AccountModel>) {
        // Results arrive asynchronously in this Callback, and each outcome below is reported to
        // callback with a RestResponseError carrying the best available message.
        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                var res = response?.body()
                OneDayLog.d(TAG, "signIn response = " + res)

                // A missing body is treated as failure even on a 2xx status, using the HTTP reason
                // phrase as the message.
                if (res == null) {
                    val msg = response?.message()
                    val error = RestResponseError(msg)
                    callback.onFailure(error)
                } else if (response.isSuccessful) {
                    // The body is compared as raw text including its JSON quote characters, so
                    // only a body that is exactly the quoted word Authorized signs in; any other
                    // successful body fails.
                    when (res) {
                        "\"Authorized\"" -> {
                            val account = makeAccount(response, password)

                            // makeAccount returns null when the token cannot be decrypted, and
                            // that is reported as a failure with the HTTP message.
                            if (account == null) {
                                val msg = response.message()
                                val error = RestResponseError(msg)
                                callback.onFailure(error)
                            } else {
                                callback.onSuccess(account)
                            }
                        }
                        else -> {
                            val msg = response.message()
                            val error = RestResponseError(msg)
                            callback.onFailure(error)
                        }
                    }
                } else {
                    val msg = response.message()
                    val error = RestResponseError(msg)
                    callback.onFailure(error)
                }
            }

            // Errors without an HTTP response arrive here, and only the throwable's message is
            // passed on.
            override fun onFailure(call: Call<String>, t: Throwable) {

                val msg = t.message
                val error = RestResponseError(msg)
                callback.onFailure(error)
            }
        })
    }

    /**
     * Generic enqueue wrapper; callback may be null, in which case the call still runs and the 401
     * handling still fires, but nothing is reported.
     */
    fun <T> doCallOperation(call: Call<T>, callback: RestCallback<in T>?) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(callNow: Call<T>?, response: Response<T>?) {
                var res = response?.body()

                var msg: String?

                var errorText = ""
                // The error body is read up front and trimmed so the 401 checks below can match
                // its exact text.
                var errorBody = response?.errorBody()
                if (errorBody != null) {
                    errorText = errorBody.string().trim()
                    OneDayLog.d(TAG, "errorText = " + errorText)
                }

                msg = response?.message()
                OneDayLog.d(TAG, "message = " + msg)

                // A 401 whose trimmed error text is exactly Password Expired only posts
                // PasswordExpired with empty extras and keeps the session; both 401 branches then
                // still reach the failure callback below, since a 401 is not successful.
                if (response != null && response.code() == 401 && errorText == "Password Expired") {

                    val intentExtras = HashMap<String,Value>()

                    NotificationSystem.postNotification(NotificationType.PasswordExpired, intentExtras)
                } else if (response != null && response.code() == 401) {
                    //we want to log the user out now
                    OneDayAccountSessionManager.getInstance().signOut()

                    // Any other 401 signs the user out first, then posts Logout carrying
                    // INTENT_LOGOUT set to true.
                    val intentExtras = HashMap<String,Value>()

                    intentExtras["INTENT_LOGOUT"] = Value(true)

                    NotificationSystem.postNotification(
                        NotificationType.Logout, intentExtras
                    )
                }

                // With no response object the failure carries a null message.
                if (response == null) {
                    msg = null
                    val error = RestResponseError(msg)
                    if (callback != null) {
                        callback.onFailure(error)
                    }
                } else if (response.isSuccessful) {
                    if (callback != null) {
                        // A successful call can still pass a null body to onSuccess.
                        callback.onSuccess(res)
                    }
                } else {
                    // Failure message priority: with no error body it is the code and reason
                    // phrase, e.g. 404 and Not Found give "404 :: Not Found"; a non-empty errorMsg
                    // is used as is; an empty one falls back to errorText from the first read.
                    msg = null
                    var errorMsg: String? = null
                    var errorBody = response.errorBody()
                    if (errorBody != null) {
                        errorMsg = errorBody.string()
                    }
                    if (errorMsg == null) {
                        msg = response.code().toString() + " :: " + response.message()
                    } else if (errorMsg.length != 0) {
                        msg = errorMsg
                    } else {
                        msg = errorText
                    }

                    val error = RestResponseError(msg)
                    if (callback != null) {
                        callback.onFailure(error)
                    }
                }


            }

            // Failures here never trigger the 401 handling, which needs a response.
            override fun onFailure(callNow: Call<T>?, t: Throwable) {
                val msg = t.message
                val error = RestResponseError(msg)
                if (callback != null) {
                    callback.onFailure(error)
                }
            }

        })

    }

    /**
     * Variant of doCallOperation for password changes with no 401 handling, where a failed
     * response reports the trimmed error body text, or an empty string when there is none, instead
     * of a code-based message.
     */
    fun <T> doCallChangePassword(
        call: Call<T>,
        callback: RestCallback<in T>?
    ) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(callNow: Call<T>?, response: Response<T>?) {
                val res = response?.body()

                var msg: String?
                var errorText = ""
                var errorBody = response?.errorBody()
                if (errorBody != null) {
                    errorText = errorBody.string().trim()
                    OneDayLog.d(TAG, "errorText = " + errorText)
                    OneDayLog.d(TAG, "errorBody content = " + errorBody.string());
                }

                msg = response?.message()
                OneDayLog.d(TAG, "message = " + msg)

                if (response == null) {
                    msg = null
                    val error = RestResponseError(msg)
                    if (callback != null) {
                        callback.onFailure(error)
                    }
                } else if (response.isSuccessful) {
                    if (callback != null) {
                        callback.onSuccess(res)
                    }
                } else {
                    val error = RestResponseError(errorText)
                    if (callback != null) {
                        callback.onFailure(error)
                    }
                }
            }

            override fun onFailure(callNow: Call<T>?, t: Throwable) {

                val msg = t.message
                val error = RestResponseError(msg)
                if (callback != null) {
                    callback.onFailure(error)
                }

            }
        })

    }

    /**
     * Builds the signed-in account from response headers; the Token and TokenExpiry headers must
     * be present, since the !! operators throw otherwise, and TokenExpiry must parse as an integer
     * count of seconds.
     */
    fun <T> makeAccount(
        response: Response<T>,
        password: String
    ): AccountModel? {
        val headers = response.headers()
        val authToken = headers["Token"]!!
        val authTokenExpiry = headers["TokenExpiry"]!!
        val tokenExpirySeconds = Integer.parseInt(authTokenExpiry)
        // refreshToken is taken from the Access-Control-Expose-Headers header, and a missing
        // header makes the cast to String throw.
        val refreshToken = headers["Access-Control-Expose-Headers"] as String

        val cal = Calendar.getInstance()
        // Expiry is relative to the device clock at parse time, e.g. a TokenExpiry of 3600 gives a
        // date one hour from now.
        cal.add(Calendar.SECOND, tokenExpirySeconds)
        val expireDate = cal.getTime()

        val tokenBytes = authToken.toByteArray()
        // The Token header is Base64 text whose decoded bytes are the AES ciphertext, while the
        // undecoded header is what gets stored as authenticationToken.
        val encryptedBytes = android.util.Base64.decode(tokenBytes, android.util.Base64.DEFAULT)

        val decryptedBytes: ByteArray
        try {
            // Only decryption failures return null; JSON parsing errors or missing fields below
            // throw to the caller instead.
            decryptedBytes = decrypt(encryptedBytes)
        } catch (e: Exception) {
            return null
        }

        // String(bytes) decodes with the platform default charset, which is UTF-8 on Android.
        val jsonStr = String(decryptedBytes)

        // The decrypted JSON must hold UserId, Email, FirstName, LastName and an integer
        // CompanyId, each read directly from the parsed object.
        val jobj = JsonParser().parse(jsonStr).getAsJsonObject()
        val account = AccountModel()
        account.userId = jobj.get("UserId").asString
        account.emailAddress = jobj.get("Email").asString
        account.firstName = jobj.get("FirstName").asString
        account.lastName = jobj.get("LastName").asString
        account.companyId = jobj.get("CompanyId").asInt
        account.password = password
        account.authenticationToken = authToken
        account.refreshToken = refreshToken
        account.tokenExpiry = tokenExpirySeconds
        account.expireDate = expireDate

        // Only the first entry of CommunityIdList becomes communityId; an empty list leaves
        // communityId at its AccountModel default.
        if (jobj.get("CommunityIdList").getAsJsonArray() != null) {
            val communityIdList =
                jobj.get("CommunityIdList").getAsJsonArray()
            if (communityIdList != null && communityIdList!!.size() > 0) {
                account.communityId = jobj.get("CommunityIdList")
                    .getAsJsonArray()!!
                    .get(0).getAsInt()
            }
        }


        return account
    }

    /**
     * Decrypts with AES in CBC mode using key and IV bytes from ServerSetting; the key must be 16,
     * 24 or 32 bytes, and a wrong key, IV or padding throws, which makeAccount turns into null.
     */
    @Throws(Exception::class)
    fun decrypt(bytes: ByteArray): ByteArray {
        val ivBytes = ServerSetting.tokenIv.toByteArray()
        val ivParams = IvParameterSpec(ivBytes)

        val keyBytes = ServerSetting.tokenKey.toByteArray()
        val key = SecretKeySpec(keyBytes, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

        cipher.init(Cipher.DECRYPT_MODE, key, ivParams)
        return cipher.doFinal(bytes)
    }

    /**
     * Decides whether the bearer token in headerMap needs refreshing; requestCount counts
     * attempts, so any retry asks for a refresh. Example: on a first attempt, an idTokenExpireOn
     * at or before now returns true, one in the future returns false, and missing AWS token info
     * returns false.
     */
    fun shouldTokenRefresh(
        headerMap: HashMap<String, String>,
        requestCount: Int = 1
    ): Boolean {
        val token = headerMap["Token"]
        val awsTokenInfo = OneDayAccountSessionManager.getInstance().getAwsToken()
        val tokenExpiry = awsTokenInfo?.idTokenExpireOn
        return if (token == null) {
            // No API bearer token . Let it go
            false
        } else if (requestCount > 1) {
            // It failed once and hence try to refresh.
            // Atleast make one more try before deciding
            true
        } else tokenExpiry != null && awsTokenInfo != null && !tokenExpiry.after(Date())
        // Refresh only when a known token expiry is not after now
    }

    /**
     * Asks the session manager to refresh and save access token values; when token info comes
     * back, the caller's headerMap has its Token entry replaced in place with the new id token,
     * otherwise SalesAppSessionExpired is posted and headerMap is left unchanged.
     */
    fun refreshAccessTokenValues(
        headerMap: HashMap<String, String>
    ) {

        OneDayAccountSessionManager.getInstance().saveAccessTokenValues { awsTokenInfo ->

            if (awsTokenInfo != null) { // Token refreshed

                OneDayLog.i("", "Auth token refreshed.")
                headerMap["Token"] = awsTokenInfo.idToken
            } else {
                // Redirect to login as there is no way we can move further
                NotificationSystem.postNotification(
                    NotificationType.SalesAppSessionExpired,
                    HashMap()
                )
            }
        }
    }

}
