/*
 * Keeps feedback lists, lookup maps and unread counters as process-wide mutable state that any
 * caller can read or replace. The full list and the filtered list are kept separately, so a
 * read-status change has to be applied to both.
 */
package com.allafen.mystory.oneday.util

import com.allafen.mystory.oneday.model.FeedbackFamily

object FeedbackUtil {
    var feedbackList: ArrayList<FeedbackFamily>? = null
    var unreadFeedbackCount: Int = 0
    var filteredFeedbackList: ArrayList<FeedbackFamily> = ArrayList()
    var feedbackMap: HashMap<String, Int> = HashMap()
    var unreadFeedbackResidentSet: HashSet<String> = HashSet()
    var requestedStoryMap: HashMap<String, HashSet<String>> = HashMap()

    /**
     * Function forms of the counters above, for the callers that use them.
     */
    @JvmName("unreadFeedbackCountOf") fun getUnreadFeedbackCount() = unreadFeedbackCount
    @JvmName("unreadFeedbackResidentSetOf") fun getUnreadFeedbackResidentSet() = unreadFeedbackResidentSet

    /**
     * Only the first item with the id is updated in each list; a null feedbackList is skipped, and
     * unreadFeedbackCount is left unchanged.
     */
    fun changeFeedbackReadStatus(id: Int, status: Boolean) {
        feedbackList?.find { it.feedBackId == id }?.isRead = status
        filteredFeedbackList.find { it.feedBackId == id }?.isRead = status
    }

}
