/*
 * Handles the result of a REST request that deletes one share recipient. On success it removes the
 * recipient from the activity's current video and rebuilds the comma-joined recipient id string.
 * Then, on a background thread, it clears any matching marketing, enquire or sherpa selection and
 * saves the video, before refreshing the share list on the UI thread. It reads and writes the
 * activity's mVideo, mode and mVideoUniqueId, and the shared selectedUsers lists of EnquireHelper
 * and SherpaHelper. Both outcomes hide the loading dialog first.
 */
package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.MarketingRecipients
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.EnquireUserModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.model.SherpaContactFlatModel
import com.allafen.mystory.oneday.ui.enquire.EnquireHelper
import com.allafen.mystory.oneday.ui.sherpa.SherpaHelper

class DeleteRecipientCallback(private val activity: ShareStoryActivity, private val recipient: RecipientModel.Recipient):
    RestCallback<Void> {
    override fun onSuccess(result: Void?) {
        activity.hideLoadingDialog()

        // The follow-up work runs only if the recipient was really removed; a null video, a null
        // recipient list or a missing recipient skips it.
        if (activity.mVideo?.recipients?.remove(recipient) == true) {
            // Example: remaining ids 7 and 12 give "7,12", and an empty list gives an empty
            // string.
            activity.mVideo?.recipientIdString = (activity.mVideo?.recipients?.map { it.recipientUserId } ?: listOf()).joinToString(",")
            // Database work runs off the main thread, and the list refresh is posted back through
            // runOnUiThread.
            Thread {
                if (activity.mode == ShareMode.Marketing) {
                    val marketingRecipient: MarketingRecipients? =
                        OneDayDataBase.getAppDataBase(activity)?.marketingRecipients?.getMarketingRecipient(activity.mVideoUniqueId?: "", recipient.recipientUserId!!)
                    if (marketingRecipient != null) {
                        OneDayDataBase.getAppDataBase(activity)?.marketingRecipients?.deleteMarketingRecipients(marketingRecipient)
                    }
                }

                if (activity.mVideo?.member?.isEnquireUser(activity) == true) {
                    // Matches on user id.
                    val enquireUser: EnquireUserModel? = EnquireHelper.selectedUsers.find {
                        it.userId == recipient.enquireUserModel?.userId
                    }
                    if (enquireUser != null) {
                        EnquireHelper.selectedUsers.remove(enquireUser)
                    }
                }
                if (activity.mVideo?.member?.isSherpaUser(activity) == true) {
                    // A sherpa contact matches on an equal non-empty email or an equal non-empty
                    // phone number, so two empty values never count as a match.
                    val sherpaUser: SherpaContactFlatModel? = SherpaHelper.selectedUsers.find {
                        (!it.email.isNullOrEmpty() && it.email == recipient.email) ||
                                (!it.phone.isNullOrEmpty() && it.phone == recipient.phoneNumber)
                    }
                    if (sherpaUser != null) {
                        SherpaHelper.selectedUsers.remove(sherpaUser)
                    }
                }

                // Saves the video with its shortened recipient list and rebuilt id string.
                OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(activity.mVideo!!)

                activity.runOnUiThread {
                    activity.setupShareList()
                }
            }.start()
        }
    }

    /**
     * On failure the video is left unchanged, and only the error message, or a default text, is
     * logged.
     */
    override fun onFailure(error: RestResponseError) {
        activity.hideLoadingDialog()
        OneDayLog.e(activity.TAG, error.message ?: "Delete recipient failed")
    }
}
