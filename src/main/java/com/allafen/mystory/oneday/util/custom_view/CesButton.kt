/*
 * A button that loads its typeface from the app's assets under fonts/, taken from the cesTypeface
 * attribute or, when that attribute is absent, from FontHelper.getAppFont, once during
 * construction.
 */
package com.allafen.mystory.oneday.util.custom_view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatButton
import com.allafen.mystory.R
import com.allafen.mystory.oneday.util.FontHelper

class CesButton(context: Context, attributeSet: AttributeSet): AppCompatButton(context, attributeSet) {

    init {
        val attrs = context.obtainStyledAttributes(attributeSet, R.styleable.CesButton)
        var font = attrs.getString(R.styleable.CesButton_cesTypeface)
        if(font == null) {
            font = FontHelper.getAppFont(context)
        }
        setCesFont(font!!)
        attrs.recycle()
    }

    private fun setCesFont(fontName: String) {
        try {
            // If the asset cannot be loaded, the exception is logged and the button keeps its
            // default typeface.
            this.typeface = Typeface.createFromAsset(context.assets, "fonts/${fontName}")
        } catch (e:Exception) {
            Log.e("CesTextView", e.toString())
        }
    }
}
