/*
 * Returns Resources and strings through the held Context, so callers can fetch text without
 * keeping a Context.
 */
package com.allafen.mystory.oneday.repository

import android.content.Context
import android.content.res.Resources

class ResourceRepository(private val context: Context) {
    fun getResources(): Resources {
        return context.resources
    }

    fun getString(resId: Int): String {
        return getResources().getString(resId)
    }

    /**
     * Spreads the varargs so they fill the string's format placeholders in order.
     */
    fun getString(resId: Int, vararg formatArgs: Any?): String {
        return getResources().getString(resId, *formatArgs)
    }
}
