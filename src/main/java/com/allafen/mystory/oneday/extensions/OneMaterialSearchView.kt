/*
 * Extends MaterialSearchView with an isMySearchOpen flag that is set before the superclass show
 * and close calls run. The flag reflects only calls made through these two overrides.
 */
package com.allafen.mystory.oneday.extensions

import android.content.Context
import android.util.AttributeSet
import com.miguelcatalan.materialsearchview.MaterialSearchView

class OneMaterialSearchView : MaterialSearchView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    var isMySearchOpen = false

    override fun showSearch() {
        isMySearchOpen = true
        super.showSearch()
    }

    override fun closeSearch() {
        isMySearchOpen = false
        super.closeSearch()
    }
}
