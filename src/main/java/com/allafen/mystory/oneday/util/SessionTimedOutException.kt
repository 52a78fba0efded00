package com.allafen.mystory.oneday.util

import java.io.IOException

/**
 * Thrown when the sales session cannot be refreshed any more. Extends IOException, so any handler
 * that catches IOException also catches this.
 */
class SessionTimedOutException : IOException("Session timed out")
