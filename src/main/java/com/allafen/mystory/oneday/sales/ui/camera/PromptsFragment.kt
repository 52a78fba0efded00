/*
 * Renders one prompt as a page item. onCreateView reads the prompt text, highlight state, recorded
 * flag, one-based index and an optional margin hint from the fragment arguments, styles the text
 * view to match, and shows a check mark for recorded prompts. Taps go to onPagerItemClickListener,
 * which the host must set before the user taps. With no arguments, the bare layout is returned.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import kotlinx.android.synthetic.main.list_moments.view.*

class PromptsFragment : Fragment() {

    // Callback for a tapped prompt; because it extends Parcelable, an implementation can also be
    // stored in a Bundle.
    interface OnPagerItemClickListener : Parcelable {
        /**
         * Called with the selected prompt text and its index.
         *
         * */
        fun onPagerItemClick(obj: String?, momentIndex: Int)
    }

    private val TAG = PromptsFragment::class.java.simpleName
    var onPagerItemClickListener: OnPagerItemClickListener? = null

    companion object {
        fun newInstance(): PromptsFragment {
            return PromptsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.list_moments, container, false)

        val bundle = this.arguments
        if (bundle != null) {
            val moments = bundle.getString("Moments")
            val isMomentRecorded = bundle.getBoolean("MomentRecorded")
            val pagerItemId = bundle.getInt("moment_index")
            var promptSelectionMargin: String = ""
            // Only the values "top" and "bottom" change the layout below; a missing key leaves
            // this empty.
            if (bundle.getString("PROMPT_MARGIN") != null) promptSelectionMargin =
                bundle.getString("PROMPT_MARGIN").toString()


            // Empty or missing text hides the label but keeps its space, since INVISIBLE is used
            // rather than GONE.
            if (moments.isNullOrEmpty()) {
                view.momentTextView.visibility = View.INVISIBLE
            } else {
                OneDayLog.d(TAG, moments.toString())
                view.momentTextView.text = moments.toString()
                val highlight = bundle.getBoolean("Highlight")
                // Styling runs only while the fragment is attached to an activity.
                activity?.let {
                    if (highlight) {
                        val momentTextView = view.momentTextView
                        momentTextView?.setTextColor(Color.WHITE)
                        momentTextView?.textSize = 13.toFloat()
                        momentTextView?.layoutParams?.width =
                            momentTextView.resources.getDimensionPixelSize(R.dimen.prompts_option_selected_width)
                        momentTextView?.requestLayout()
                    } else {
                        // The cast requires the text view's parent in list_moments to be a
                        // LinearLayout.
                        val lp: LinearLayout.LayoutParams =
                            view.momentTextView?.layoutParams as LinearLayout.LayoutParams

                        if (promptSelectionMargin == "top") {
                            // The negative margins are in pixels and pull the text 10 px past its
                            // top or bottom edge.
                            lp.setMargins(0, -10, 0, 0)
                        } else if (promptSelectionMargin == "bottom") {
                            lp.setMargins(0, 0, 0, -10)
                        }

                        val momentTextView = view.momentTextView
                        momentTextView?.setTextColor(Color.WHITE)
                        momentTextView?.textSize = 12.toFloat()
                        momentTextView.layoutParams?.width =
                            momentTextView.resources.getDimensionPixelSize(R.dimen.prompts_option_not_selected)
                        val context = momentTextView.context
                        momentTextView.background =
                            context?.let {
                                ContextCompat.getDrawable(
                                    it,
                                    R.drawable.prompts_text_unselect_bg
                                )
                            }
                        // lp is the same object whose width was just set, so reassigning it and
                        // calling requestLayout applies both the width and the margins.
                        momentTextView.layoutParams = lp
                        momentTextView.requestLayout()
                    }
                }

            }

            view.setOnClickListener {
                // Because of the trim, whitespace-only text still displays above but does not
                // trigger the callback.
                if (moments?.trim().isNullOrEmpty().not()) {
                    // The stored index is treated as one-based: a moment_index of 3 reports 2, and
                    // a missing key reads 0 and reports -1.
                    onPagerItemClickListener?.onPagerItemClick(moments, pagerItemId - 1)
                }
            }

            if (isMomentRecorded) {
                view.checkImageView.visibility = View.VISIBLE
            } else {
                view.checkImageView.visibility = View.INVISIBLE
            }
        }
        return view
    }
}
