/*
 * Builds the HTTP header maps sent with API requests. Both functions set a product key, API
 * version 1.1, a client id and a token. They add If-Match only when a modification value is passed
 * in.
 */
package com.allafen.mystory.oneday.util

import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.logging.OneDayLog

import java.util.HashMap

internal object HeaderUtils {


  /**
   * Unlike getCommonHeaders, this sets no Content-Type and always takes the token from the session
   * manager. The log line masks the token and the product key.
   */
  fun getSalesHeaders(modifiedEp: Long?=null):HashMap<String,String>{
      val headers = HashMap<String,String>().apply {
          put("ProductKey", "YOUR_PRODUCT_KEY")
          put("ApiVersion", "1.1")
          put("Token", OneDayAccountSessionManager.getInstance().getAmplifyIdToken())
          put("x-client-id", "app-android")
          modifiedEp?.let {
              // For example, modifiedEp 42 produces the header If-Match: "42"; a null modifiedEp
              // leaves the header out.
              put("If-Match", "$modifiedEp")
          }
      }

      OneDayLog.d("header","token = ***"+"\n"+"apiVersion = ${headers.get(
          "ApiVersion")}"+"\n"+"productKey = ***")

      return headers
    }

    fun getCommonHeaders(token: String? =null,modifiedEp: Long?): HashMap<String, String> {
        val headers = HashMap<String, String>().apply {
            // An explicit token wins; a null token falls back to the session's id token.
            put("Token", token ?: OneDayAccountSessionManager.getInstance().getAmplifyIdToken())
            put("ProductKey", "YOUR_PRODUCT_KEY")
            put("Content-Type", "application/json")
            put("ApiVersion", "1.1")
            put("x-client-id", "app-android")
            modifiedEp?.let {
                put("If-Match", "$modifiedEp")

            }
        }


        return headers
    }


    }
