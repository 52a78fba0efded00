/*
 * Orders media action items with active ones first: isActive is negated, so an active item
 * compares as false, which sorts before true; items with equal isActive compare as 0.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import com.allafen.mystory.oneday.sales.model.MediaActionsItem

import kotlin.comparisons.compareValues

/**
 * Class : [MediaActionsComparator]
 */
class MediaActionsComparator: Comparator<MediaActionsItem> {

    override fun compare(leftMediaActionsItem: MediaActionsItem, rightMediaActionsItem: MediaActionsItem): Int =
            compareValues(!leftMediaActionsItem.isActive, !rightMediaActionsItem.isActive)
}
