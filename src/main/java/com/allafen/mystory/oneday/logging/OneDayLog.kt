/*
 * Sends each message at debug, error, info or verbose level to both the orhanobut Logger library
 * and Android's Log, passing the same tag and message to each.
 */
package com.allafen.mystory.oneday.logging

import android.util.Log
import com.orhanobut.logger.Logger

object OneDayLog {

    fun d(tag: String, message: String) {
        Logger.d(tag, message)
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Logger.e(tag, message)
        Log.e(tag, message)
    }

    fun i(tag: String, message: String) {
        Logger.i(tag, message)
        Log.i(tag, message)
    }

    fun v(tag: String, message: String) {
        Logger.v(tag, message)
        Log.v(tag, message)
    }

}
