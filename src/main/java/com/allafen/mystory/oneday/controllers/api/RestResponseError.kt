package com.allafen.mystory.oneday.controllers.api

/**
 * The failure of a REST call handed to [RestCallback.onFailure]. message is the server's error
 * text, the HTTP status line or the exception message; it is null when none was available.
 */
class RestResponseError(val message: String?)
