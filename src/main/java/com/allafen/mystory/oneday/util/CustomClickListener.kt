package com.allafen.mystory.oneday.util

import android.view.View

/**
 * Click callback for bottom sheets, dialogs and data-bound layouts.
 */
interface CustomClickListener {
    fun onClick(view: View)
}
