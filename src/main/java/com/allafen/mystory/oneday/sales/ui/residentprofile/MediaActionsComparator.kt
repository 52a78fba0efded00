/*
 * Puts active media actions ahead of inactive ones.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import com.allafen.mystory.oneday.sales.model.MediaActionsItem

 class MediaActionsComparator: Comparator<MediaActionsItem> {
    /**
     * Negated, an active item compares as false, and false sorts before true.
     */
    override fun compare(o1: MediaActionsItem, o2: MediaActionsItem): Int =
            compareValues(
                    !o1.isActive,
                    !o2.isActive
            )
}
