/*
 * Makes a text view that loads its typeface from an asset font file, named by the cesTypeface
 * attribute or else by FontHelper's app font. setCesFont is public, so the font can be changed
 * after inflation.
 */
package com.allafen.mystory.oneday.util.custom_view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.util.FontHelper

class CesTextView : AppCompatTextView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val customAttr = context.obtainStyledAttributes(attrs, R.styleable.CesTextView)
        // Without the attribute the font name comes from FontHelper.
        val fontName = customAttr.getString(R.styleable.CesTextView_cesTypeface)?: FontHelper.getAppFont(context)
        setCesFont(fontName)
        customAttr.recycle()
    }

    fun setCesFont(fontName: String) {
        try {
            // The name is resolved under the assets fonts folder, so it must include the file
            // extension.
            typeface = Typeface.createFromAsset(context.assets, "fonts/$fontName")
        } catch (e: Exception) {
            Log.e("CesTextView", e.toString())
        }

    }
}
