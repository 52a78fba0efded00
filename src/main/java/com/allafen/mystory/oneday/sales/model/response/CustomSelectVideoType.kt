/*
 * Mutable holder of a title, HTML description, color code and optional icon; getSpannedDescription
 * renders the description as styled text.
 */
package com.allafen.mystory.oneday.sales.model.response

import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.Spanned

data class CustomSelectVideoType(
    var title: String,
    var description: String,
    var colorCode: Int,
    var iconImage: Drawable?
) {

    fun getSpannedDescription(): Spanned {
        // API 24 and up passes the compact-mode flag; older releases use the one-argument
        // overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(description)
        }
    }
}
