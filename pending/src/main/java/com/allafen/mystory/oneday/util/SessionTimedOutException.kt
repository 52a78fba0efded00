package com.allafen.mystory.oneday.util

import java.io.IOException

/**
 * Thrown when the API rejects a request again after the token was refreshed, so the session has
 * expired. Extends IOException, so any handler that catches IOException also catches this.
 */
class SessionTimedOutException : IOException("Session timed out")
