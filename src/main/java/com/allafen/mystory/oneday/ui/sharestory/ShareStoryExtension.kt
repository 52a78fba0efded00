/*
 * Builds the ordered list of row types for the share screen from the video, the share mode,
 * network state and the resend flag. A title row always comes first. Then come an optional
 * resident row, invite and import rows, a resend row and one row per recipient.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.util.NetworkUtil

/**
 * Clearing first makes repeated calls rebuild the list instead of appending to it.
 */
fun ShareStoryActivity.updateListViewTypes() {
    viewTypeList.clear()
    val isNetworkConnected = NetworkUtil.isConnected(this)
    viewTypeList.add(ShareViewType.VideoTitle)
    if (mode == ShareMode.Resident && mVideo?.member?.channelType != "Sales") {
        if (isNetworkConnected) {
            if (mVideo?.userId.isNullOrEmpty()) {
                viewTypeList.add(ShareViewType.CreateResident)
            } else {
                viewTypeList.add(ShareViewType.Resident)
            }
        } else {
            // Offline, an existing resident still shows, but the create row is left out.
            if (!mVideo?.userId.isNullOrEmpty()) {
                viewTypeList.add(ShareViewType.Resident)
            }
        }
    }

    if (isNetworkConnected) {
        // While resend is tapped, the invite and both import rows stay hidden.
        if (!mVideo?.userId.isNullOrEmpty() && !isResendTapped) {
            viewTypeList.add(ShareViewType.Invite)
        }
    }

    if (mVideo?.member?.isEnquireUser(this) == true && isNetworkConnected && !isResendTapped) {
        viewTypeList.add(ShareViewType.AddFromEnquire)
    }

    if (mVideo?.member?.isSherpaUser(this) == true && isNetworkConnected && !isResendTapped) {
        viewTypeList.add(ShareViewType.AddFromSherpa)
    }

    if (mVideo?.videoRestored == true || mVideo?.videoShared == true) {
        // A null isBlackList counts as not blacklisted.
        if (isNetworkConnected && mVideo?.recipients?.any { it.isShared && it.isBlackList!=true } == true) {
            viewTypeList.add(ShareViewType.Resend)
        }
    }

    if (isNetworkConnected) {
        // Non-Enquire recipients sort first, because false orders before true, then by last and
        // first name. A null recipient list yields no rows.
        val sortedRecipients = mVideo?.recipients?.sortedWith(
            compareBy(
                { it.isEnquireRecipient },
                { it.enquireUserModel?.lastName },
                { it.enquireUserModel?.firstName }
            )
        ) ?: arrayListOf()
        sortedRecipients.forEach {
            viewTypeList.add(
                if (it.isEnquireRecipient) {
                    // Enquire wins when a recipient is flagged as both Enquire and Sherpa.
                    ShareViewType.EnquireCRMRecipient
                } else if (it.isSherpaRecipient)
                    ShareViewType.SherpaRecipient
                else {
                    ShareViewType.Recipient
                })
        }
    }
}
