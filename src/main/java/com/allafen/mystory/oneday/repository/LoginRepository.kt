/*
 * Wraps sign-in, user-info and password-reset calls on OneDayApiV2 and SalesApi. The two
 * login-stage calls go through apiLoginRequest and hand the Retrofit Response back to the caller.
 * The password calls go through apiRequest with a header map and return a String.
 */
package com.allafen.mystory.oneday.repository

import com.allafen.mystory.oneday.controllers.OneDayApiV2
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.SafeApiRequest
import com.allafen.mystory.oneday.model.UserBasicInfoResponse
import com.allafen.mystory.oneday.util.ApiException

import java.util.HashMap

import retrofit2.Response

class LoginRepository(
    private val api: OneDayApiV2,
    private val salesApi: SalesApi
) : SafeApiRequest() {

    @Throws(ApiException::class)
    suspend fun login(authData: String): Response<Any> {
        return apiLoginRequest { api.signIn(authData) }
    }

    @Throws(ApiException::class)
    suspend fun checkUserRegion(headers: HashMap<String, String>, email: String): Response<UserBasicInfoResponse> {
        return apiLoginRequest { salesApi.getUserInfo(headers, email) }
    }

    suspend fun forgotSLPassword(headers: HashMap<String, String>, body: HashMap<String, String>): String {
        return apiRequest(headers) {
            api.resetPassword(headers, body)
        }
    }

    /**
     * Takes no headers from the caller. It builds its own map of token, product key, API version
     * and content type, and passes that one map both to apiRequest and as the headers of
     * forgetPassword.
     */
    suspend fun forgotPasswordSales(userName: String): String {
        val paramsMap = HashMap<String, String>()
        paramsMap["Token"] = "YOUR_TOKEN"
        paramsMap["ProductKey"] = "YOUR_PRODUCT_KEY"
        paramsMap["ApiVersion"] = "1.1"
        paramsMap["Content-Type"] = "application/json"
        return apiRequest(paramsMap) { salesApi.forgetPassword(paramsMap, userName) }
    }
}
