/*
 * Serves pager pages from two parallel lists, fragments and tab titles, where index i of each
 * belongs to the same page; each mutator changes both lists together so that pairing holds while
 * getItem, getCount and getPageTitle read them by position.
 */
package com.allafen.mystory.oneday.ui.storypicker

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * One page per story category, each with its tab title.
 */
class ViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private val fragmentList = ArrayList<Fragment>()
    /**
     * Public and mutable: an edit made here alone breaks the index pairing with fragmentList.
     */
    val fragmentTitleList = ArrayList<String>()

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return fragmentTitleList[position]
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged rebuild every page after the list changed.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        fragmentTitleList.add(title)
    }

    fun insertFragmentAtFirst(fragment: Fragment, title: String) {
        // Shifts every existing page up by one, so the old page 0 becomes page 1.
        fragmentList.add(0, fragment)
        fragmentTitleList.add(0, title)
    }

    fun removeAll() {
        fragmentList.clear()
        fragmentTitleList.clear()
    }
}
