package com.allafen.mystory.oneday.sales.ui.resident

import android.view.View
import com.allafen.mystory.oneday.extensions.SpannableClickListener

/** A tap on the failed contacts' names calls clicked(), which subclasses override. */
open class ContactsFailedMessageListener : SpannableClickListener {
    override fun onClick(position: Int, view: View) {
        clicked()
    }

    open fun clicked() {
    }
}
