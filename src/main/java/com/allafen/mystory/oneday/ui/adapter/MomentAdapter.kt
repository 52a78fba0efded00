/*
 * Feeds a ViewPager with one MomentFragment per MomentRecord, passing each record's title,
 * recorded flag and highlight flag to it as fragment arguments.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.camera.MomentFragment
import com.allafen.mystory.oneday.ui.camera.MomentRecord

class MomentAdapter(
        fragmentManager: FragmentManager,
        private val questions: List<MomentRecord>) : FragmentStatePagerAdapter(fragmentManager) {

    private val TAG = javaClass.simpleName

    // Returns total number of pages in ViewPager
    override fun getCount(): Int {
        return questions.size
    }

    // Returns the fragment to display for that page
    override fun getItem(position: Int): Fragment {
        // A new fragment is built on every call, so its arguments carry the record's current
        // values.
        val myFragment = MomentFragment()
        val args = Bundle()
        args.putString("Moments", questions[position].momentTitle)
        args.putBoolean("MomentRecorded", questions[position].isRecorded)
        args.putBoolean("Highlight", questions[position].isHighlighted)
        myFragment.arguments = args
        OneDayLog.d(TAG, questions.size.toString())
        return myFragment
    }

    /**
     * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
     * changed flags reach freshly built fragments.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    /**
     * Each page takes a third of the pager's width, so about three moments show side by side.
     */
    override fun getPageWidth(position: Int): Float {
        return 0.33F
    }

}
