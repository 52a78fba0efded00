// Stand-in for IndeterminateCheckBox (com.github.sevar83:indeterminate-checkbox, served only from
// jitpack): a check box with a third, indeterminate state. state is true (checked), false
// (unchecked) or null (indeterminate); a tap on an indeterminate box checks it.
package com.buildware.widget.indeterm

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

open class IndeterminateCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    fun interface OnStateChangedListener {
        fun onStateChanged(checkBox: IndeterminateCheckBox?, state: Boolean?)
    }

    // Not initialised in the declaration: the superclass constructor already calls setChecked.
    private var indeterminate: Boolean = false
    private var onStateChangedListener: OnStateChangedListener? = null

    var isIndeterminate: Boolean
        get() = indeterminate
        set(value) {
            if (indeterminate != value) {
                indeterminate = value
                refreshDrawableState()
                onStateChangedListener?.onStateChanged(this, state)
            }
        }

    var state: Boolean?
        get() = if (indeterminate) null else isChecked
        set(value) {
            if (value == null) {
                isIndeterminate = true
            } else {
                indeterminate = false
                isChecked = value
                refreshDrawableState()
            }
        }

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        onStateChangedListener = listener
    }

    override fun toggle() {
        if (indeterminate) {
            isChecked = true
        } else {
            super.toggle()
        }
    }

    override fun setChecked(checked: Boolean) {
        val changed = indeterminate || checked != isChecked
        indeterminate = false
        super.setChecked(checked)
        if (changed) {
            onStateChangedListener?.onStateChanged(this, checked)
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        // An indeterminate box is drawn half transparent over its unchecked look.
        alpha = if (indeterminate) 0.5f else 1f
        return drawableState
    }
}
