/*
 * Shows a non-cancelable full-screen welcome dialog whose only exit is the dismiss button. Tapping
 * that button stores false through setShouldShowWelcomeOnNotification in the app preferences
 * before closing. showDialog avoids showing the dialog twice.
 */
package com.allafen.mystory.oneday.sales.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.allafen.mystory.R
import com.allafen.mystory.databinding.WelcomeDialogBinding
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setShouldShowWelcomeOnNotification
import com.allafen.mystory.oneday.util.CustomClickListener

class WelcomeDialog(context: Context) : Dialog(context), CustomClickListener {

    private val layoutBinding =
        WelcomeDialogBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            null,
            false)

    init {
        layoutBinding.clickListener = this
        layoutBinding.executePendingBindings()
        setContentView(layoutBinding.root)
        setCancelable(false)
        // The transparent background with a 38 pixel inset keeps a margin even though the layout
        // fills the window.
        window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 38))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_dismiss -> {
                // The flag is saved only on this button; because the dialog cannot be cancelled,
                // no other path closes it from here.
                setShouldShowWelcomeOnNotification(getPreferences(context), false)
                dismiss()
            }
        }
    }

    fun showDialog() {
        if (!isShowing)
            show()
    }
}
