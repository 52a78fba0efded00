/*
 * Inflates one moment row from list_moments and fills it from the fragment arguments: the Moments
 * text, a check image when MomentRecorded is set, and a highlighted or dimmed look chosen by
 * Highlight. With no arguments bundle the inflated layout is returned with its defaults.
 */
package com.allafen.mystory.oneday.ui.camera

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import kotlinx.android.synthetic.main.list_moments.view.*

class MomentFragment : Fragment() {

    private val TAG = MomentFragment::class.java.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.list_moments, container, false)

        if (arguments != null) {
            val text = arguments?.getString("Moments")
            val recorded = arguments?.getBoolean("MomentRecorded")
            // Null or empty text hides the label with INVISIBLE, so it still takes its space in
            // the row.
            if (text.isNullOrEmpty()) {
                view.momentTextView.visibility = View.INVISIBLE
            } else {
                OneDayLog.d(TAG, text.toString())
                view.momentTextView.text = text.toString()
                val highlight = arguments?.getBoolean("Highlight") ?: false
                // Colors are applied only while the fragment has an activity, because
                // ContextCompat.getColor needs a context.
                activity?.let {
                    if(highlight) {
                        view?.momentTextView?.setTextColor(Color.WHITE)
                        view?.momentTextView?.setBackgroundColor(ContextCompat.getColor(it, R.color.black_50_opacity))
                    } else {
                        // Non-highlighted moments are dimmed with alpha 0.5 over the lighter
                        // black_25_opacity background; the highlighted branch leaves alpha
                        // untouched.
                        view.momentTextView.setTextColor(Color.WHITE)
                        view.momentTextView.alpha = 0.5f
                        view?.momentTextView?.setBackgroundColor(ContextCompat.getColor(it, R.color.black_25_opacity))
                    }
                }
            }
            // recorded is a nullable Boolean, so comparing with true treats a missing value as not
            // recorded.
            if(recorded == true) {
                view.checkImageView.visibility = View.VISIBLE
            } else {
                view.checkImageView.visibility = View.INVISIBLE
            }
        }
        return view
    }

}
