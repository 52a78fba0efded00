/*
 * Feeds a ViewPager from two lists that addFragment keeps the same length, so one position indexes
 * both the fragment and its title. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible
 * page reach the resumed state.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** Tabs of a profile or of Home: each fragment with its title, in the order they were added. */
class ProspectProfilePagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Public, so callers can read the titles, but it should only change through addFragment and
     * updateFragmentTitle to stay aligned with fragmentList.
     */
    val fragmentTitleList = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        fragmentTitleList.add(title)
    }

    /**
     * index must be below the count of added pages or the list throws; notifyDataSetChanged makes
     * the pager read the titles again.
     */
    fun updateFragmentTitle(title: String, index: Int) {
        fragmentTitleList[index] = title
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = fragmentTitleList[position]
}
