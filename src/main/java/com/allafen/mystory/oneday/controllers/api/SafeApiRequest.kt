/*
 * Wraps Retrofit calls so that a successful response yields its body and any failure becomes an
 * exception carrying the server's message and the HTTP code. apiRequest may refresh the access
 * token in the shared header map before calling, then waits briefly for the session's id token to
 * become valid. A 401 is retried once with requestCount 2, and a second 401 posts a
 * session-expired notification. apiLoginRequest skips all token handling and returns the whole
 * Response on success.
 */
package com.allafen.mystory.oneday.controllers.api

import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.SessionTimedOutException
import kotlinx.coroutines.delay
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import java.util.Date
import java.util.concurrent.TimeUnit

abstract class SafeApiRequest {

    /**
     * The refresh changes headerMap in place, so the call lambda sends the new token only if it
     * reads its headers from this same map. requestCount 1 marks a first attempt, and
     * isRetryEnabled false turns a 401 straight into ApiException.
     */
    suspend fun <T> apiRequest(
        headerMap: HashMap<String, String>,
        requestCount: Int = 1,
        isRetryEnabled: Boolean = true,
        checkConflict: Boolean = true,
        call: suspend () -> Response<T>
    ): T {
        // Condition to check whether the token has to be refreshed before calling the api
        if (OnedayApiManager.shouldTokenRefresh(headerMap, requestCount)) {

            // Refresh the access tokens in the headers map
            OnedayApiManager.refreshAccessTokenValues(headerMap)

            // Wait up to 3 seconds while the session's id token is still expired
            val sessionManager = OneDayAccountSessionManager.getInstance()
            var maxTries = 0
            // The loop stops at once when there is no AWS token or no expiry date, because null
            // compared with false is not equal. So it waits only while a known expiry is not yet
            // in the future.
            while (sessionManager.getAwsToken()?.idTokenExpireOn?.after(Date()) == false && maxTries < 3) {
                maxTries++
                delay(TimeUnit.SECONDS.toMillis(1))
            }
            OneDayLog.i("Aws Auth","Api is calling with the recently updated token")
        }
        val response = call.invoke()
        if (response.isSuccessful) {
            OneDayLog.d("API Response", response.body().toString())
            // A successful response with no body throws a NullPointerException here rather than
            // returning null.
            return response.body()!!
        } else {
            // The error text is an optional server message line followed by the status code. For
            // example, a 400 with body {"message":"Bad input"} yields "Bad input\nError Code:
            // 400". A body that is not JSON, or that has no message field, leaves only a newline
            // and the code line.
            val errorBody = response.errorBody()?.string()
            val builder = StringBuilder()
            errorBody?.let {
                try {
                    val json = JSONObject(it)
                    builder.append(json.getString("message"))
                    // The marker is matched on the raw body text, not on a parsed field.
                    if(it.contains("ADMIN_EXISTS_WITH_USERNAME")){
                        builder.append("\nApiErrorCode: ADMIN_EXISTS_WITH_USERNAME")
                    }
                } catch (e: JSONException) {
                    OneDayLog.e("API Response",errorMessage(e))
                }
                builder.append("\n")
            }
            builder.append("Error Code: ${response.code()}")
            when (response.code()) {
                401 -> {

                    if (!isRetryEnabled){
                        throw ApiException(builder.toString())
                    }

                    // On a second attempt, the refreshed token was also rejected
                    if (requestCount == 1) {
                        // The retry passes requestCount 2, so a second 401 takes the else branch
                        // and retries stop at one. isRetryEnabled falls back to its default of
                        // true.
                        return apiRequest(headerMap, 2, checkConflict = checkConflict, call = call)
                    } else {
                        OneDayLog.e("Aws Auth","Session timed out!")
                        // notify that the session expired
                        NotificationSystem.postNotification(NotificationSystem.NotificationType.SalesAppSessionExpired, HashMap())
                        throw SessionTimedOutException()
                    }
                }
                // 409 and 412 get their own exception type so callers can tell conflicts from
                // other failures, unless checkConflict is false.
                409, 412 ->{
                    throw if (checkConflict) ApiConflictException(builder.toString()) else ApiException(builder.toString())
                }
                else -> {
                    throw ApiException(builder.toString())
                }
            }

        }
    }

    suspend fun <T> apiLoginRequest(
        call: suspend () -> Response<T>
    ): Response<T> {
        val response = call.invoke()
        if (response.isSuccessful) {
            OneDayLog.d("API Response",response.body().toString())
        } else {
            val errorBody = response.errorBody()?.string()
            val builder = StringBuilder()
            errorBody?.let {
                try {
                    val json = JSONObject(it)
                    builder.append(json.getString("message"))
                }catch (e:JSONException){

                }
                builder.append("\n")
            }

            builder.append("Error Code: ${response.code()}")

                throw ApiException(builder.toString())
        }
        return response
    }
}
