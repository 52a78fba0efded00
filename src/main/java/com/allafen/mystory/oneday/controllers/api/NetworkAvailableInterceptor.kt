/*
 * OkHttp interceptor that checks NetworkUtil before each request, throwing OfflineException when
 * it reports no connection, and otherwise forwards a rebuilt copy of the request.
 */
package com.allafen.mystory.oneday.controllers.api

import android.content.Context
import com.allafen.mystory.oneday.util.NetworkUtil
import okhttp3.Interceptor
import okhttp3.Response

class NetworkAvailableInterceptor(val context: Context): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            throw OfflineException("No Internet Connection")
        }
        val originalRequest = chain!!.request()

        // Nothing is added to the builder, so the request sent matches the original.
        val requestBuilder = originalRequest.newBuilder()

        val request = requestBuilder.build()
        return chain.proceed(request)
    }

}
