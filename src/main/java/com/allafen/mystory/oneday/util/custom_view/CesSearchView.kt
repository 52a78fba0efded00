/*
 * Makes an appcompat SearchView whose inner text field uses a font file from the app assets, named
 * by the cesTypeface attribute or by FontHelper's app font. The font and a 16dp text size are
 * applied once, in the constructor.
 */
package com.allafen.mystory.oneday.util.custom_view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import androidx.appcompat.widget.SearchView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.util.FontHelper

class CesSearchView : SearchView {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val customAttr = context.obtainStyledAttributes(attrs, R.styleable.CesSearchView)
        // Without the attribute the font name comes from FontHelper.
        val fontName = customAttr.getString(R.styleable.CesSearchView_cesTypeface)?: FontHelper.getAppFont(context)
        setCesFont(fontName)
        customAttr.recycle()
    }

    private fun setCesFont(fontName: String) {
        try {
            // The inner query field of SearchView; the safe calls skip styling if it is absent.
            val searchEdit = findViewById<SearchAutoComplete>(R.id.search_src_text)
            val typeface = Typeface.createFromAsset(context.assets, "fonts/$fontName")
            searchEdit?.typeface = typeface
            searchEdit?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
        } catch (e: Exception) {
            Log.e("CesTextView", e.toString())
        }

    }
}
