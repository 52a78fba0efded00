// Stand-in for VerticalViewPager (com.github.castorflex.verticalviewpager), whose served build
// needs the old support library. It is androidx's ViewPager paging vertically: each page is moved
// to stand in place and slide up or down, and touch events have their x and y swapped, so a
// vertical swipe turns the pages. adapter, setOnPageChangeListener and setCurrentItem are
// ViewPager's own.
package fr.castorflex.android.verticalviewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

open class VerticalViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    init {
        setPageTransformer(true) { page: View, position: Float ->
            page.alpha = if (position < -1 || position > 1) 0f else 1f
            // Undo the horizontal slide and slide vertically instead.
            page.translationX = page.width * -position
            page.translationY = page.height * position
        }
        overScrollMode = OVER_SCROLL_NEVER
    }

    private fun swapXY(event: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        if (width > 0 && height > 0) {
            event.setLocation(event.y / height * width, event.x / width * height)
        }
        return event
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        // Give the event its own coordinates back for the children.
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(swapXY(ev))
    }
}
