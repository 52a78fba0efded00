/*
 * Pages PromptRecord items through a ViewPager, building a new PromptsFragment for each position
 * with its title, recorded and highlighted flags and index passed as arguments, plus the shared
 * click listener.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.sales.ui.camera.PromptsFragment

class PromptsAdapter(fragmentManager: FragmentManager, private val questions: List<PromptRecord>, private val onPagerItemClickListener: PromptsFragment.OnPagerItemClickListener) : FragmentStatePagerAdapter(fragmentManager) {
    private val TAG: String = this.javaClass.simpleName

    override fun getCount(): Int {
        return questions.size
    }

    override fun getItem(position: Int): PromptsFragment {

        val fragment = PromptsFragment.newInstance()
        fragment.onPagerItemClickListener = onPagerItemClickListener
        val bundle = Bundle()
        bundle.putString("Moments", questions[position].promptTitle)
        bundle.putBoolean("MomentRecorded", questions[position].isRecorded)
        bundle.putBoolean("Highlight", questions[position].isHighlighted)
        bundle.putInt("moment_index", position)

        // With no highlighted record, find gives null and indexOf(null) gives -1, so every
        // position gets "top"; with record 2 highlighted, positions 0 and 1 get "bottom", 3 onward
        // get "top", and 2 gets no margin key.
        val highlightedItem = questions.find { it.isHighlighted }
        val highlightedIndex = questions.indexOf(highlightedItem)

        if (position < highlightedIndex) {
            bundle.putString("PROMPT_MARGIN", "bottom")
        } else if (position > highlightedIndex) {
            bundle.putString("PROMPT_MARGIN", "top")
        }
        fragment.arguments = bundle


        OneDayLog.d(TAG, questions.size.toString())
        return fragment
    }

    override fun getPageWidth(position: Int): Float {
        return 0.3344f
    }

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
     * so changed flags reach new fragments.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
