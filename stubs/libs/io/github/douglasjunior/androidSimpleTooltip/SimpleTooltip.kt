// Stand-in for SimpleTooltip (com.github.douglasjunior:android-simple-tooltip), which no registry
// here serves: a tooltip in a PopupWindow next to its anchor view, built from the given content
// layout and text view, closed by a tap anywhere.
package io.github.douglasjunior.androidSimpleTooltip

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

class SimpleTooltip private constructor(builder: Builder) {

    fun interface OnDismissListener {
        fun onDismiss(tooltip: SimpleTooltip)
    }

    private val anchorView: View = builder.anchorView ?: throw IllegalArgumentException("Anchor view not specified.")
    private val gravity = builder.gravity
    private val popupWindow: PopupWindow

    init {
        val context = builder.context
        val contentView: View = if (builder.contentLayoutRes != 0) {
            LayoutInflater.from(context).inflate(builder.contentLayoutRes, null, false)
        } else {
            TextView(context)
        }
        val textView: TextView? = if (builder.textViewId != 0) contentView.findViewById(builder.textViewId) else contentView as? TextView
        textView?.text = builder.text
        builder.textColor?.let { textView?.setTextColor(it) }
        builder.backgroundColor?.let { contentView.setBackgroundColor(it) }
        if (builder.maxWidthRes != 0) {
            textView?.maxWidth = context.resources.getDimensionPixelSize(builder.maxWidthRes)
        }
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // No arrow is drawn. The arrow colour only fills the window background, which is
        // transparent when unset, whereas the library draws an arrow in that colour pointing at
        // the anchor.
        popupWindow.setBackgroundDrawable(ColorDrawable(builder.arrowColor ?: 0))
        popupWindow.isOutsideTouchable = true
        popupWindow.setOnDismissListener { builder.onDismissListener?.onDismiss(this) }
        contentView.setOnClickListener { dismiss() }
    }

    fun show() {
        anchorView.post {
            if (anchorView.isAttachedToWindow) {
                // The popup drops below the anchor, or above it only when there is no room, and
                // gravity only aligns it sideways. The library instead places the tooltip on the
                // side that the gravity names.
                popupWindow.showAsDropDown(anchorView, 0, 0, gravity)
            }
        }
    }

    private fun dismiss() {
        popupWindow.dismiss()
    }

    class Builder(internal val context: Context) {
        internal var anchorView: View? = null
        internal var maxWidthRes: Int = 0
        internal var contentLayoutRes: Int = 0
        internal var textViewId: Int = 0
        internal var arrowColor: Int? = null
        internal var backgroundColor: Int? = null
        internal var textColor: Int? = null
        internal var text: CharSequence = ""
        internal var gravity: Int = Gravity.BOTTOM
        internal var onDismissListener: OnDismissListener? = null

        fun anchorView(anchorView: View): Builder = apply { this.anchorView = anchorView }
        fun maxWidth(maxWidthRes: Int): Builder = apply { this.maxWidthRes = maxWidthRes }
        fun contentView(contentLayoutRes: Int, textViewId: Int): Builder = apply {
            this.contentLayoutRes = contentLayoutRes
            this.textViewId = textViewId
        }
        fun arrowColor(arrowColor: Int): Builder = apply { this.arrowColor = arrowColor }
        fun backgroundColor(backgroundColor: Int): Builder = apply { this.backgroundColor = backgroundColor }
        fun textColor(textColor: Int): Builder = apply { this.textColor = textColor }
        fun text(text: CharSequence): Builder = apply { this.text = text }
        fun gravity(gravity: Int): Builder = apply { this.gravity = gravity }
        fun onDismissListener(onDismissListener: OnDismissListener): Builder = apply { this.onDismissListener = onDismissListener }
        fun build(): SimpleTooltip = SimpleTooltip(this)
    }
}
