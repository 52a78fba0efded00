/*
 * Shows a non-cancelable dialog that blocks the current screen while the device is offline.
 * showDialog opens it only if it is not already showing and canBlockUI allows it for the named
 * activity. Tapping the try-again button sets the binding's isLoading flag for one second, then
 * clears it and checks connectivity. The dialog dismisses itself only when NetworkUtil reports a
 * connection; otherwise it stays up for another try.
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
import com.allafen.mystory.databinding.OfflineDialogBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.sales.ui.camera.CameraActivity
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectVideoActivity
import com.allafen.mystory.oneday.ui.player.RemotePlayerActivity
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.NetworkUtil
import java.util.concurrent.TimeUnit

class OfflineDialog(context: Context) : Dialog(context), CustomClickListener {

    private val layoutBinding =
        OfflineDialogBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            null,
            false)

    init {
        layoutBinding.isLoading = false
        layoutBinding.clickListener = this
        layoutBinding.executePendingBindings()
        setContentView(layoutBinding.root)
        // The user cannot back out; only a retry that finds a connection closes it.
        setCancelable(false)
        // A transparent background inset by 38 pixels on each side leaves a margin around the
        // layout.
        window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 38))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_try_again -> {
                layoutBinding.isLoading = true
                // The check runs one second later on the button's handler, so isLoading stays true
                // for at least that long.
                view.postDelayed({
                    layoutBinding.isLoading = false
                    if (NetworkUtil.isConnected(context)) {
                        dismiss()
                    }
                }, TimeUnit.SECONDS.toMillis(1))
            }
        }
    }

    /**
     * currentActivity is compared with class simple names, so callers must pass the simple name,
     * e.g. "CameraActivity", for the exclusion to apply.
     */
    fun showDialog(currentActivity: String) {
        if (!isShowing && canBlockUI(currentActivity))
            show()
    }

    // Only logged-in sales users are blocked, and never on capture or playback screens
    private fun canBlockUI(currentActivity: String): Boolean {
        return OneDayAccountSessionManager.getInstance().isSalesUserLoggedIn && !(
                currentActivity == CameraActivity::class.java.simpleName
                        || currentActivity == SelectVideoActivity::class.java.simpleName
                        || currentActivity == EditVideoActivity::class.java.simpleName
                        || currentActivity == MediaPlayerActivity::class.java.simpleName
                        || currentActivity == SingleMediaPlayerActivity::class.java.simpleName
                        || currentActivity == RemotePlayerActivity::class.java.simpleName
                )
    }
}
