package com.allafen.mystory.oneday.ui.sharestory

import android.content.DialogInterface
import android.view.View
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getMarketingMembersId
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.enquire.EnquireHelper
import com.allafen.mystory.oneday.ui.sherpa.SherpaHelper
import com.allafen.mystory.oneday.util.NetworkUtil

/**
 * Activity to show the fetch and display the recipient(s) for the given video.
 *
 *  1. Show segregated recipients on initial launch(preview/edit).
 *  2. Show recipients(Sherpa/ Enquire/ Marketing) to be shown on share
 */
class ShareStoryActivity : OneDayBaseActivity(), ShareListInterface, View.OnClickListener {
    val TAG = ShareStoryActivity::class.java.simpleName
    var mVideo: Video? = null
    var mVideoUniqueId: String? = null
    private var isShared = false

    private var currentMember: MemberModel.Member? = null

    /**
     * Fetch the all of enquire members and create one data model for the list view
     */
    private fun fetchEnquireMembers() {

        val params = HashMap<String, String>()
        //hack: do not cache - get fresh data
        params["forceGet"] = "true"
        val authToken = OneDayAccountSessionManager.getInstance().authHeader()

        val compId =OneDayAccountSessionManager.getInstance().account?.communityId ?: 0
        // comId holds the company id and compId the community id, and the API receives the company
        // id first. Either one falls back to 0 when there is no account.
        val comId =
            OneDayAccountSessionManager.getInstance().account?.companyId ?: 0
        val call = OneDayAccountSessionManager.getInstance().enquireApi.fetchCrmContacts(
            authToken,
            comId,
            compId,
            params,
        )
        OnedayApiManager.doCallOperation(call, object :
            RestCallback<List<com.allafen.mystory.oneday.model.EnquireUserModel>> {
            override fun onSuccess(res: List<com.allafen.mystory.oneday.model.EnquireUserModel>?) {
                if (res != null && mVideo != null) {

                    // Booleans sort false first, so each contact links to the first recipient with
                    // the same user id that is not yet flagged marketing, then Sherpa, then
                    // Enquire. A contact links to at most one recipient, and contacts with no
                    // match stay unselected.
                    res.forEach { contact ->

                        // Find the corresponding recipient in the video's recipients
                        val recipient =
                            mVideo?.recipients?.sortedWith(compareBy<RecipientModel.Recipient>({ it.isMarketingRecipient }, { it.isSherpaRecipient }, { it.isEnquireRecipient }))?.firstOrNull { recipient ->
                                recipient.recipientUserId == contact.userId }


                        recipient?.let {
                            it.isEnquireRecipient = true
                            contact.isShared = it.isShared
                            contact.isSelected = true
                            contact.isAdded = true
                            // Link the CRM contact to the recipient
                            recipient.enquireUserModel=contact
                            // Matched contacts are appended to the helper's selection, and this
                            // method does not clear it first.
                            EnquireHelper.selectedUsers.add(contact)
                        }
                    }

                }
                // A null response or video still ends in setupShareList, just with no contacts
                // marked.
                hideLoadingDialog()
                setupShareList()
            }

            // On failure only the error dialog is shown, and the share list is not set up.
            override fun onFailure(error: RestResponseError) {
                hideLoadingDialog()
                OneDayLog.e(TAG, error.message ?: "Enquire User Response Failed")
                showMaterialDialog(getString(R.string.enquire_contact_failure),resources.getString(R.string.alertOk),DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() },
                    CompanyAttributes.getSecondaryColor())
            }
        })
    }

    /**
     * Fetch the all of sherpa members and create one data model for the list view
     */
    private fun fetchSherpaMembers() {

        val authToken = OneDayAccountSessionManager.getInstance().authHeader()
        val compId =OneDayAccountSessionManager.getInstance().account?.communityId ?: 0

        val call = OneDayAccountSessionManager.getInstance().sherpaApi.fetchSherpaContacts(
            authToken,
            compId,
        )
        OnedayApiManager.doCallOperation(call, object :
            RestCallback<List<com.allafen.mystory.oneday.model.SherpaContactModel>> {
            override fun onSuccess(res: List<com.allafen.mystory.oneday.model.SherpaContactModel>?) {
                if (res != null && mVideo != null) {
                    val list = SherpaHelper.flattenSherpaModel(res)
                    // Same idea as the Enquire fetch, but here the order prefers recipients not
                    // yet flagged marketing, then Enquire, then Sherpa.
                    list.forEach { contact ->
                        // Find the corresponding recipient in the video's recipients
                        val recipient = mVideo?.recipients
                            ?.sortedWith(compareBy<RecipientModel.Recipient>({ it.isMarketingRecipient }, { it.isEnquireRecipient }, { it.isSherpaRecipient }))
                            ?.firstOrNull { recipient ->
                                val isPhoneMatch = !recipient.phoneNumber.isNullOrEmpty() &&
                                        recipient.phoneNumber == contact.phone
                                // A null or empty phone or email never counts as a match, so
                                // recipients without contact details cannot link to a contact.
                                val isEmailMatch = !recipient.email.isNullOrEmpty() &&
                                        recipient.email == contact.email
                                isPhoneMatch || isEmailMatch
                            }
                        recipient?.let {
                            it.isSherpaRecipient = true
                            contact.isShared = it.isShared
                            contact.isSelected = true
                            contact.isAdded = true
                            it.sherpaContactModel = contact
                            SherpaHelper.selectedUsers.add(contact)
                        }
                    }
                }
                hideLoadingDialog()
                setupShareList()
                OneDayLog.d(TAG, "response Sherpa Contacts  = $res")
            }

            // As with Enquire, a failure shows the error dialog without setting up the share list.
            override fun onFailure(error: RestResponseError) {
                hideLoadingDialog()
                OneDayLog.e(TAG, error.message ?: "Sherpa User Response Failed")
                showMaterialDialog(getString(R.string.sherpa_contact_failure),resources.getString(R.string.alertOk), DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() },
                    CompanyAttributes.getSecondaryColor())
            }
        })
    }

    /**
     * Fetch the video recipients.
     * 1. If the video is shared and its owner is the current member or a marketing member, we get the recipients of the shared video.
     * 2. Otherwise, if the owner is not a marketing member, we get the recipients of the owner.
     * 3. Otherwise, we use the values saved in the local DB.
     */
    private fun fetchRecipients() {

        // Without a connection this returns before the loading dialog is shown, so the share list
        // is not set up here.
        if (!NetworkUtil.isConnected(this)) {
            return
        }
        val userId = mVideo?.userId ?: ""

        showLoadingDialog(resources.getString(R.string.retreivingMember), false)

        /*** API Call Object ***/
        val recipientCallbacks = object : RestCallback<List<RecipientModel.Recipient>> {
            override fun onSuccess(res: List<RecipientModel.Recipient>?) {
                if (res != null && mVideo != null) {
                    mVideo?.recipients = ArrayList(res)

                    // These ids are taken before any marketing recipients are merged, so the
                    // isShared marking below covers only the recipients returned by the server.
                    var ids = mVideo?.recipients?.map { it.recipientUserId } ?: arrayListOf()

                    // Mark all recipients as shared if the video is shared
                    if (mVideo?.videoShared == true) {
                        for (recipient in mVideo?.recipients ?: arrayListOf()) {
                            recipient.isShared = true
                        }
                    }
                    mVideo?.recipientIdString = ids.joinToString(",")


                    Thread() {

                        // In marketing mode, locally stored marketing recipients are appended when
                        // their user id is not already present. The ids and the comma-joined
                        // string are rebuilt after every add, so duplicates inside the stored list
                        // are skipped too.
                        if(mode == ShareMode.Marketing)
                        {
                            val db = OneDayDataBase.getAppDataBase(this@ShareStoryActivity)
                            val marketingRecipientSelect = db?.marketingRecipients
                            val marketingRecipientList =
                                marketingRecipientSelect?.getMarketingRecipientList(mVideoUniqueId ?: "")

                            if (marketingRecipientList != null && marketingRecipientList.isNotEmpty()) {
                                for (item in marketingRecipientList) {
                                    val recipient = RecipientModel.Recipient(item.recipientId, item.recipientUserId, item.email, item.phoneNumber)
                                    if (!ids.contains(recipient.recipientUserId)) {
                                        mVideo?.recipients?.add(recipient)
                                        ids = mVideo?.recipients?.map { it.recipientUserId } ?: arrayListOf()
                                        mVideo?.recipientIdString = ids.joinToString(",")
                                    }
                                }
                            }
                        }
                        // DB operation
                        OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.videoDao?.updateVideo(mVideo!!)

                        // The database write runs on this worker thread. The follow-up fetch and
                        // the dialog calls go back to the UI thread.
                        runOnUiThread {

                            // An Enquire owner takes precedence over Sherpa. In either case the
                            // loading dialog stays up until that second fetch hides it.
                            if (mVideo?.member?.isEnquireUser(this@ShareStoryActivity) == true) {
                                fetchEnquireMembers()
                            } else if (mVideo?.member?.isSherpaUser(this@ShareStoryActivity) == true) {
                                fetchSherpaMembers()
                            } else {
                                hideLoadingDialog()
                                setupShareList()
                            }

                        }

                    }.start()
                }else
                {
                    hideLoadingDialog()
                }


            }

            override fun onFailure(error: RestResponseError) {
                hideLoadingDialog()
            }
        }

        // The owner counts as a marketing member when their user id is in the stored marketing
        // member id list.
        val isMarketingUser = getPreferences().getMarketingMembersId().contains(userId)
        // Call for the current logged in user(shared member)
        val call = if (mVideo?.videoShared == true && (userId == getCurrentMember()?.userId || isMarketingUser)) {
            OneDayAccountSessionManager.getInstance().api.fetchRecipientsForVideo(
                OneDayAccountSessionManager.getInstance().authHeader(),
                userId,
                mVideo?.videoShareId ?: ""
            )
        } else // Call for the shared user
        {
            if (!isMarketingUser) {
                OneDayAccountSessionManager.getInstance().api.fetchRecipients(
                    OneDayAccountSessionManager.getInstance().authHeader(),
                    userId
                )
            } else // Get the values from the local DB
            {
                Thread() {

                    // DB operation
                    val db = OneDayDataBase.getAppDataBase(this@ShareStoryActivity)
                    val recipientSelect = db?.recipients
                    val videoUserId = mVideo?.userId ?: ""

                    // When the video has no unique id the query is skipped and the recipients
                    // already on the video are kept.
                    val result = mVideo?.videoUniqueID?.let {
                        recipientSelect?.getRecipientsList(videoUserId, it, videoUserId)
                    }

                    runOnUiThread {
                        // Only the first result row is used, and null entries in it are dropped.
                        val recipients = result?.firstOrNull()?.recipientsInVideo
                        if (recipients != null) {
                            mVideo?.recipients = ArrayList(recipients.filterNotNull())
                        }
                        hideLoadingDialog()
                        setupShareList()
                    }
                }.start()

                // No network call is made on this path, because the worker thread above sets up
                // the share list itself.
                null
            }
        }

        // Send the request
        if (call != null) {
            OnedayApiManager.doCallOperation(
                call,
                recipientCallbacks
            )
        }
    }
}
