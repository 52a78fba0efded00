package com.allafen.mystory.oneday.ui.sharestory

import android.view.View
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.MarketingRecipients
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.enquire.EnquireHelper
import com.allafen.mystory.oneday.ui.sherpa.SherpaHelper
import java.util.UUID

class ShareStoryActivity : OneDayBaseActivity(), ShareListInterface,
    View.OnClickListener {
    private var mVideo: Video? = null
    val TAG = ShareStoryActivity::class.java.simpleName

    var mVideoUniqueId: String? = null

    private fun applyEnquireResult()
    {
        val selectedRecipients = EnquireHelper.getSelectedRecipients()
        val activity = this
        // Database reads and writes run on this worker thread, and setupShareList is posted to the
        // UI thread only after they finish.
        val thread = Thread {

            for (recipient in selectedRecipients) {

                mVideo?.recipients?.add(recipient)
                // The id string is rebuilt after every add so it always mirrors recipients; user
                // ids 4 and 9 give "4,9".
                val recipientIds = mVideo?.recipients?.map { it.recipientUserId }
                    ?: mutableListOf()
                mVideo?.recipientIdString = recipientIds.joinToString ( "," )

                // In Marketing mode each added recipient also gets its own row under a fresh
                // random id, with missing ids stored as 0 and missing contact fields as "".
                if (getMode() == ShareMode.Marketing) {
                    val marketingRecipient = MarketingRecipients()
                    marketingRecipient.marketingRecipientsUniqueId = UUID.randomUUID().toString()
                    marketingRecipient.videoUniqueId = mVideoUniqueId ?: ""
                    marketingRecipient.recipientId = recipient.recipientId ?: 0
                    marketingRecipient.recipientUserId = recipient.recipientUserId ?: 0
                    marketingRecipient.email = recipient.email ?: ""
                    marketingRecipient.phoneNumber = recipient.phoneNumber ?: ""

                    val appDataBase = OneDayDataBase.getAppDataBase(activity)
                    val marketingRecipientsDao = appDataBase?.getMarketingRecipients()
                    marketingRecipientsDao?.insertMarketingRecipient(marketingRecipient)
                }
            }

            // Without a video or with no recipients, nothing is pruned or written to the video
            // table, but the list is still refreshed.
            if (mVideo != null && mVideo?.recipients.isNullOrEmpty().not()) {
                // Dropped recipients are collected first and removed after the loop, because
                // allRecipients is the same list being iterated and removing from it there would
                // throw ConcurrentModificationException.
                val recordsToRemove = ArrayList<RecipientModel.Recipient>()
                val allRecipients = mVideo?.recipients ?: ArrayList()

                // Enquire recipients whose user is no longer selected are dropped
                for (recipient in allRecipients) {

                    // Only Enquire recipients are rechecked; recipients from other sources are
                    // left as they are.
                    if (recipient.isEnquireRecipient) {

                        val enquireSelectedUsers = EnquireHelper.getSelectedUsers()
                        var recipientFound =
                            enquireSelectedUsers.filter {
                                it.userId == recipient.recipientUserId
                            }

                        // A match means some selected user has the same user id as this recipient.
                        if (recipientFound.isEmpty()) {

                            recordsToRemove.add(recipient)
                            if (getMode() == ShareMode.Marketing) {

                                val appDataBase = OneDayDataBase.getAppDataBase(activity)
                                val marketingRecipientsDao = appDataBase?.getMarketingRecipients()
                                // The stored marketing row is found by video id and user id;
                                // recipientUserId must be non-null here or the !! throws.
                                val marketingRecipient = marketingRecipientsDao?.getMarketingRecipient(
                                    mVideoUniqueId ?: "",
                                    recipient.recipientUserId!!
                                )
                                if (marketingRecipient != null) {
                                    OneDayDataBase.getAppDataBase(activity)?.getMarketingRecipients()
                                        ?.deleteMarketingRecipients(marketingRecipient)
                                }
                            }
                        } else {
                            recipient.isEnquireRecipient = true
                        }
                    }
                }

                // The id string is rebuilt again so it no longer lists the dropped recipients.
                mVideo?.recipients?.removeAll(recordsToRemove)
                val recipientIds = mVideo?.recipients?.map { it.recipientUserId }
                    ?: mutableListOf()
                mVideo?.recipientIdString = recipientIds.joinToString ( "," )

                val appDatabase = OneDayDataBase.getAppDataBase(activity)
                val videoDao = appDatabase?.getVideoDao()
                // mVideo was checked for null above; this persists the pruned list and id string.
                videoDao?.updateVideo(mVideo!!)
            }
            activity.runOnUiThread {
                setupShareList()
            }
        }
        thread.start()
    }

    private fun applySherpaResult() {
        val selectedRecipients = SherpaHelper.getSelectedRecipients()
        OneDayLog.d(TAG, "recipients = $selectedRecipients")

        val activity = this
        val thread = Thread {

            for (recipient in selectedRecipients) {

                mVideo?.recipients?.add(recipient)
                val recipientIds = mVideo?.recipients?.map { it.recipientUserId }
                    ?: mutableListOf()
                mVideo?.recipientIdString = recipientIds.joinToString ( "," )

                // Same per-recipient marketing row as the Enquire path.
                if (getMode() == ShareMode.Marketing) {
                    val marketingRecipient = MarketingRecipients()
                    marketingRecipient.marketingRecipientsUniqueId = UUID.randomUUID().toString()
                    marketingRecipient.videoUniqueId = mVideoUniqueId ?: ""
                    marketingRecipient.recipientId = recipient.recipientId ?: 0
                    marketingRecipient.recipientUserId = recipient.recipientUserId ?: 0
                    marketingRecipient.email = recipient.email ?: ""
                    marketingRecipient.phoneNumber = recipient.phoneNumber ?: ""

                    val appDataBase = OneDayDataBase.getAppDataBase(activity)
                    val marketingRecipientsDao = appDataBase?.getMarketingRecipients()
                    marketingRecipientsDao?.insertMarketingRecipient(marketingRecipient)
                }
            }

            if (mVideo != null && mVideo?.recipients.isNullOrEmpty().not()) {
                val recordsToRemove = ArrayList<RecipientModel.Recipient>()
                val allRecipients = mVideo?.recipients ?: ArrayList()

                for (recipient in allRecipients) {

                    // Only Sherpa recipients are rechecked.
                    if (recipient.isSherpaRecipient) {

                        // A selected contact matches by non-empty e-mail or phone number
                        val sherpaSelectedUsers = SherpaHelper.getSelectedUsers()
                        // firstOrNull stops at the first matching contact, and an empty e-mail or
                        // phone never counts as a match.
                        var recipientFound =
                            sherpaSelectedUsers.firstOrNull {
                               (!it.email.isNullOrEmpty() && it.email == recipient.email)
                                       || (!it.phone.isNullOrEmpty() && it.phone == recipient.phoneNumber)
                            }

                        if (recipientFound == null) {

                            recordsToRemove.add(recipient)
                            // In Marketing mode the stored row for a dropped recipient is deleted
                            // too, so the table matches the video's recipients.
                            if (getMode() == ShareMode.Marketing) {

                                val appDataBase = OneDayDataBase.getAppDataBase(activity)
                                val marketingRecipientsDao = appDataBase?.getMarketingRecipients()
                                val marketingRecipient = marketingRecipientsDao?.getMarketingRecipient(
                                    mVideoUniqueId ?: "",
                                    recipient.recipientUserId!!
                                )
                                if (marketingRecipient != null) {
                                    OneDayDataBase.getAppDataBase(activity)?.getMarketingRecipients()
                                        ?.deleteMarketingRecipients(marketingRecipient)
                                }
                            }
                        } else {
                            recipient.isSherpaRecipient = true
                        }
                    }
                }

                mVideo?.recipients?.removeAll(recordsToRemove)
                val recipientIds = mVideo?.recipients?.map { it.recipientUserId }
                    ?: mutableListOf()
                mVideo?.recipientIdString = recipientIds.joinToString ( "," )

                val appDatabase = OneDayDataBase.getAppDataBase(activity)
                val videoDao = appDatabase?.getVideoDao()
                videoDao?.updateVideo(mVideo!!)
            }
            activity.runOnUiThread {
                setupShareList()
            }
        }
        thread.start()
    }

    private fun applyAddMessageResult()
    {
        val activity = this
        val thread = Thread {

            // A subject equal to the default is cleared to "", so only a subject the user changed
            // is kept as custom.
            if (AppConstants.customSubject == getDefaultSubject()) {
                AppConstants.customSubject = ""
            }

            activity.runOnUiThread {
                setupShareList()
            }
        }
        thread.start()
    }

}
