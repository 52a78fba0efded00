/*
 * Draws a divider drawable over a RecyclerView below each visible child except the last, inset on
 * each side by the parent's padding plus 50 dp.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R

class SimpleDividerDecoration(private var context: Context): RecyclerView.ItemDecoration() {
    private var divider: Drawable? = null
    private var leftRightPadding = 50
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.0, 50 dp gives
     * 100.5, which becomes 100. With no resources it returns 0, leaving only the parent padding as
     * the inset.
     */
    private fun dpToPx(dp: Int): Int {
        val scale: Float? = context?.getResources()?.getDisplayMetrics()?.density
        return if (scale != null) (dp * scale + 0.5f).toInt() else 0
    }

    init {
        this.divider = context.getDrawable(R.drawable.divider)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + dpToPx(leftRightPadding)
        val right = parent.width - parent.paddingRight - dpToPx(leftRightPadding)

        // Subtracting one skips the last visible child, so a list with one child gets no divider.
        // Each divider starts at its child's bottom and spans the drawable's intrinsic height, or
        // 0 if the drawable failed to load.
        val childCount = parent.childCount - 1
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val top = child.bottom
                val bottom = child.bottom + (divider?.intrinsicHeight ?: 0)
                divider?.setBounds(left, top, right, bottom)
                divider?.draw(c)
            }
        }
    }
}
