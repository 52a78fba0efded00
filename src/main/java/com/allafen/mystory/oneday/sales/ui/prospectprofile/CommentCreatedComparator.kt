/*
 * Orders comments by createdEp in ascending order, so a sort puts the earliest-created comment
 * first.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import com.allafen.mystory.oneday.sales.model.Comment

import kotlin.comparisons.compareValues

/**
 * Class : [CommentCreatedComparator]
 */
class CommentCreatedComparator: Comparator<Comment> {

    override fun compare(leftComment: Comment, rightComment: Comment): Int = compareValues(leftComment.createdEp, rightComment.createdEp)
}
