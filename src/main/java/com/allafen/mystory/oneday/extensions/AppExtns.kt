/*
 * Small helpers for showing toasts, getting an error message with a fallback, and formatting file
 * sizes; the exhaustive property returns its receiver, so using it turns a when statement into an
 * expression that must be exhaustive.
 */
package com.allafen.mystory.oneday.extensions

import android.content.Context
import android.widget.Toast
import java.io.File

fun Context.showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this, text, duration).show()

}

/**
 * A null message falls back to toString, which still names the exception class.
 */
fun Exception.errorMessage(): String = this.message ?: this.toString()

fun Error.errorMessage(): String = this.message ?: this.toString()

val File.fileSize: String get() {
    val length = this.length()
    return when {
            // Integer division truncates the size: 500 bytes gives "0 KB" and 1,500,000 bytes
            // gives "1 MB".
            length < 1024 * 1024 -> {
                (length / 1024).toString() + " KB"
            }
            length < 1024 * 1024 * 1024 -> {
                (length / (1024 * 1024)).toString() + " MB"
            }
            else -> {
                (length / (1024 * 1024 * 1024)).toString() + " GB"
            }
        }
}

//when statement exhaustive choices
val <T> T.exhaustive: T
    get() = this
