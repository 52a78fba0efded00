// Stand-in for snap-time-picker's SnapTimePickerDialog (com.akexorcist:snap-time-picker), which no
// registry here serves. A DialogFragment around the platform TimePickerDialog: it opens at the
// preselected time with the given title and theme colour, and hands the picked time to the
// listener.
package com.akexorcist.snaptimepicker

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

class SnapTimePickerDialog : DialogFragment() {

    interface Listener {
        fun onTimePicked(hour: Int, minute: Int)
    }

    private var listener: Listener? = null
    private var themeColor: Int = 0
    private var title: Int = 0
    private var preselectedTime: TimeValue? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val time = preselectedTime ?: TimeValue(0, 0)
        // The platform's 24-hour TimePickerDialog stands in for the library's own snapping picker
        // layout, and the theme colour only tints the two button labels (set on show), not the
        // rest of the dialog.
        val dialog = TimePickerDialog(requireContext(), { _, hour, minute ->
            listener?.onTimePicked(hour, minute)
        }, time.hour, time.minute, true)
        if (title != 0) {
            dialog.setTitle(title)
        }
        if (themeColor != 0) {
            val color = ContextCompat.getColor(requireContext(), themeColor)
            dialog.setOnShowListener {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(color)
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(color)
            }
        }
        return dialog
    }

    class Builder {
        private var themeColor: Int = 0
        private var title: Int = 0
        private var preselectedTime: TimeValue? = null

        fun setThemeColor(colorRes: Int): Builder {
            themeColor = colorRes
            return this
        }

        fun setTitle(titleRes: Int): Builder {
            title = titleRes
            return this
        }

        fun setPreselectedTime(time: TimeValue): Builder {
            preselectedTime = time
            return this
        }

        fun build(): SnapTimePickerDialog {
            val dialog = SnapTimePickerDialog()
            dialog.themeColor = themeColor
            dialog.title = title
            dialog.preselectedTime = preselectedTime
            return dialog
        }
    }
}
