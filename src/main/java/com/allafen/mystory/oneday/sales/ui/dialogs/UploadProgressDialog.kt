/*
 * Shows upload progress in a title-less dialog and reports the cancel tap to its
 * ProgressDialogListener. The layout is set in onCreate, so setProgressUpdate must only be called
 * after the dialog has been shown.
 */
package com.allafen.mystory.oneday.sales.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.allafen.mystory.R
import com.allafen.mystory.oneday.util.custom_view.CesButton

class UploadProgressDialog(
    activity: AppCompatActivity,
    listener: ProgressDialogListener
) : Dialog(activity) {

    interface ProgressDialogListener {
        fun cancelProgress()
        fun cancelAlert()
        fun minimizeProgress()
    }

    private val listener = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_upload_progress)
        // The tap is only forwarded to cancelAlert; the dialog does not dismiss itself.
        findViewById<CesButton>(R.id.cancel_button).setOnClickListener {
            listener.cancelAlert()
        }
    }

    fun setProgressUpdate(progress: Int) {
        findViewById<ProgressBar>(R.id.uploadProgressBar).progress = progress
    }
}
