package com.allafen.mystory.oneday.extensions

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.view.inputmethod.InputMethodManager

/**
 * Every caller shares the single "AllaFen" file, private to this app.
 */
val Context.preferences: SharedPreferences get() = getSharedPreferences("AllaFen" , Context.MODE_PRIVATE)

fun Context.showKeyboard(){
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val focusedView = (this as? Activity)?.currentFocus
    // showSoftInput refuses a view whose window has no input focus yet, as in onCreate; there the
    // toggle still shows the keyboard.
    if (focusedView == null || !inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)) {
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }
}

fun Context.hideKeyBoard() {
    (this as? Activity)?.hideKeyBoard()
}

/**
 * Matches on fully qualified class name.
 */
inline fun <reified T> Context.isServiceRunning(service: Class<T>) =
    (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        .getRunningServices(Integer.MAX_VALUE)
        .any { runningPresenceService -> runningPresenceService.service.className == service.name }
