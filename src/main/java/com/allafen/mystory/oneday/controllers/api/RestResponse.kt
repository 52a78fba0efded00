package com.allafen.mystory.oneday.controllers.api

/**
 * Standardized response of a REST call.
 * The parsed value of the call is held in 'result'.
 */
class RestResponse<T>
    (var status: Boolean, private val statusCode: String, var message: String, var result: T,
     var errors: Map<String, Any>)
