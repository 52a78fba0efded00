/*
 * When constructed with visible false, sets the fragment's momentsList pager to GONE once the
 * animation it listens to ends.
 */
package com.allafen.mystory.oneday.ui.camera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.allafen.mystory.R
import fr.castorflex.android.verticalviewpager.VerticalViewPager

class MomentListVisibilityListener(private val visible: Boolean, private val fragment: CameraVideoFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // With visible true nothing happens; hiding only at the end lets the animation run to
        // completion before the pager stops taking space.
        if (!visible) {
            val view = fragment.view
            val momentsList = view?.findViewById<VerticalViewPager>(R.id.momentsList)
            momentsList!!.visibility = View.GONE
        }
    }
}
