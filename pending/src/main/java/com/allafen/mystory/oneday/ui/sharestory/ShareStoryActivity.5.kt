package com.allafen.mystory.oneday.ui.sharestory

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getCommunityName
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setMarketingMembersId
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.custommessage.CustomMessageActivity
import com.allafen.mystory.oneday.ui.enquire.EnquireCRMActivity
import com.allafen.mystory.oneday.ui.recipient.CreateRecipientActivity
import com.allafen.mystory.oneday.ui.resident.SelectResidentActivity
import com.allafen.mystory.oneday.ui.sherpa.SherpaActivity
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.orhanobut.logger.Logger

class ShareStoryActivity : OneDayBaseActivity(), ShareListInterface, View.OnClickListener {

    val TAG = ShareStoryActivity::class.java.simpleName
    var mVideoUniqueId: String? = null
    private var mode: ShareMode = ShareMode.Resident

    private var selectedMember: MemberModel.Member? = null
    private var marketingMember: MemberModel.Member? = null
    private var mVideo: Video? = null

    private val tempMarketingRecipients : ArrayList<RecipientModel.Recipient> = arrayListOf()
    private var allowNetworkMonitoring = false
    private var isResendTapped = false
    private var isEnquireTapped = false
    private var isSherpaTapped = false

    private fun setShareButtonLabel() {
        val isShareVideo = intent?.extras?.getBoolean(
            "SHARE"
        )
        // Offline always shows the save label and ignores every other state. Online, resend wins,
        // then an already shared video opened with the SHARE extra, then upload with or without
        // invites by recipient count.
        if (!NetworkUtil.isConnected(this)) {
            findViewById<CesTextView>(R.id.tv_btn_share_save).text =
                    getString(R.string.save_button)
        } else {
            if (isResendTapped) {
                findViewById<CesTextView>(R.id.tv_btn_share_save)?.text =
                        resources.getString(R.string.resend_invites)
            } else {
                if (isShareVideo == true && mVideo?.videoShared == true) {
                    findViewById<CesTextView>(R.id.tv_btn_share_save)?.text =
                            resources.getString(R.string.send_new_invites)
                } else {
                    // When mVideo is null the label is left unchanged.
                    mVideo?.let {
                        if (it.recipients.size > 0) {
                            findViewById<CesTextView>(R.id.tv_btn_share_save)?.text =
                                    resources.getString(R.string.upload_send_invites)
                        } else {
                            findViewById<CesTextView>(R.id.tv_btn_share_save)?.text =
                                    resources.getString(R.string.upload)
                        }
                    }

                }
            }
        }
    }

    private fun setCopiedVideoLabel() {
        // The copied-video note shows only for a copied video that is still unassigned (no
        // recipients, no member) and only while online.
        if (mVideo?.videoCopied == true && (mVideo?.recipients?.isEmpty() == true && mVideo?.member == null && NetworkUtil.isConnected(
                this
            ))) {
            findViewById<CesTextView>(R.id.tv_copied_video)?.apply {
                visibility = View.VISIBLE
            }
        } else {
            findViewById<CesTextView>(R.id.tv_copied_video)?.apply {
                visibility = View.GONE
            }
        }
    }

    private fun showDeleteRecipientAlert(recipient: RecipientModel.Recipient, bottomSheetDialog: BottomSheetDialog) {
        // The bottom sheet is closed before the alert so the two do not stack.
        bottomSheetDialog.dismiss()
        // A recipient with an email gets the email wording; anyone else is treated as a phone
        // recipient.
        val title : String = if(recipient.email != null) getString(R.string.removeEmailAlert) else getString(R.string.removePhoneAlert)
        val positiveAction: DialogInterface.OnClickListener? = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            val removingMessage = resources.getString(R.string.removingMember)
            showLoadingDialog(removingMessage, false)

            val deleteCallback = object : RestCallback<OneMessageResponseWrapper> {
                // The recipient leaves the local list only after the server confirms, so a failed
                // delete keeps the list unchanged.
                override fun onSuccess(response: OneMessageResponseWrapper?) {
                    hideLoadingDialog()
                    mVideo?.recipients?.remove(recipient)
                    setupShareList()
                }

                override fun onFailure(error: RestResponseError) {
                    hideLoadingDialog()
                    showErrorDialog(getString(R.string.alertError), error.message ?: "", getString(R.string.alertOk))
                }
            }
            // A missing video userId is sent as an empty string.
            val call = OneDayAccountSessionManager.getInstance().api.deleteRecipient(OneDayAccountSessionManager.getInstance().authHeader(), getMVideo()?.userId ?: "", recipient.recipientUserId.toString())

            OnedayApiManager.doCallOperation(call, deleteCallback)
        }

        val negativeAction: DialogInterface.OnClickListener? = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()

        }

        // Shows the email if present, else the phone number, else nothing.
        val message = String.format(getString(R.string.deleteAlertMessage), recipient.email ?: recipient.phoneNumber ?: "")
        val positiveLabel = getString(R.string.alertRemove)
        val negativeLabel = getString(R.string.cancel)

        showMaterialDialog(title = title, message = message, positiveLabel =positiveLabel, negativeLabel = negativeLabel, positiveListener = positiveAction, negativeListener = negativeAction, okColor = ContextCompat.getColor(this, R.color.red), cancelColor = CompanyAttributes.primaryColor)
    }

    //share for marketing
    override fun shareForMarketing() {
        OneDayLog.d(TAG, "share marketing")
    }

    //save for camera
    override fun saveForCamera() {
        OneDayLog.d(TAG, "save for camera")
    }

    //create resident
    override fun createResident() {
        OneDayLog.d(TAG, "create resident")
        val intent = Intent(this, SelectResidentActivity::class.java)
        intent.putExtra(
            "UNIQUE_STORY_ID",
            mVideo?.videoUniqueId
        )
        intent.putExtra("FROM_SHARE", true)
        // The request code identifies this result when it comes back to the activity.
        startActivityForResult(intent, 10000)
    }

    //add a existingRecipient
    override fun addRecipient() {
        OneDayLog.d(TAG, "add existingRecipient")
        val intent = Intent(this, CreateRecipientActivity::class.java)
        intent.putExtra(
            "INTENT_EXTRA_RESIDENT_ID",
            mVideo?.userId
        )
        // Marketing invites carry no resident name; both modes pass the current recipients so they
        // can be shown in the next screen.
        if(mode == ShareMode.Marketing){
            intent.putExtra("INTENT_EXTRA_IS_MARKETING", true)
        }else{
            intent.putExtra("INTENT_EXTRA_IS_MARKETING", false)
            intent.putExtra("INTENT_EXTRA_RESIDENT_NAME", mVideo?.userName)
        }

        intent.putExtra("INTENT_EXTRA_RECIPIENTS", mVideo?.recipients)

        startActivityForResult(intent, 10001)
    }

    //customize message
    override fun customizeMessage() {
        val intent = Intent(this, CustomMessageActivity::class.java)
        // CLEAR_TOP reuses an existing CustomMessageActivity in the task and closes any activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        intent.putExtra(
            "STORY_ID",
            mVideoUniqueId
        )
        intent.putExtra("INTENT_EXTRA_MESSAGE_FLAG", AppConstants.customMessage)
        intent.putExtra("INTENT_EXTRA_SUBJECT_FLAG", getEmailSubject())
        intent.putExtra("INTENT_EXTRA_IS_SUBJECT_FLAG", shouldEnableEmailSubject())

        startActivityForResult(
            intent,
            10004
        )

    }

    private fun shouldEnableEmailSubject(): Boolean{
        // True only when some recipient not yet shared with has a non-empty email, since the
        // subject applies to email invites alone. Null mVideo or recipients gives false.
        return mVideo?.recipients?.any { !it.isShared && !it.email.isNullOrEmpty() } ?: false
    }


    private fun getEmailSubject() : String{
        // An empty custom subject means none was set, so the default one is built.
        return if(AppConstants.customSubject.isEmpty()){
            getDefaultSubject()
        }else{
            AppConstants.customSubject
        }
    }

    private fun getDefaultSubject() : String{
        // The marketing subject is used only when the member is flagged as marketing; otherwise
        // the member's first name is used, or "Resident" when there is none.
        var subject = if(mVideo != null && mVideo?.member?.isMarketing == true){
            getMarketingSubject()
        }else{
            getResidentSubject(mVideo?.member?.firstName ?: "Resident")
        }

        return subject
    }

    private fun getMarketingSubject(): String{
        val preferences = getPreferences(this)
        val communityName = getCommunityName(preferences)
        return "$communityName has shared a video with you!"
    }

    private fun getResidentSubject(firstName: String): String{
        val preferences = getPreferences(this)
        val communityName = getCommunityName(preferences)
        return "$communityName has shared a video about $firstName with you!"
    }

    override fun addEnquireTapped() {
        // While the flag is set, repeated taps do not open a second enquiry screen.
        if (isEnquireTapped) {
            return
        }

        synchronized(this) {
            isEnquireTapped = true
            val intent = Intent(this, EnquireCRMActivity::class.java)
            intent.putExtra("UNIQUE_STORY_ID", getMVideo()?.videoUniqueId)
            startActivityForResult(intent, 10003)
        }
    }

    override fun addSherpaTapped() {
        // While the flag is set, repeated taps do not open a second screen.
        if (isSherpaTapped) {
            return
        }
        OneDayLog.d(TAG, "Add sherpa tapped")
        synchronized(this) {
            isSherpaTapped = true
            val intent = Intent(this, SherpaActivity::class.java)
            startActivityForResult(intent, 10007)
        }
    }

    override fun resendTapped() {
        // Runs once per flag. Clearing the custom message and subject makes the resend use the
        // default subject and message.
        if(!isResendTapped){
            isResendTapped = true
            AppConstants.customMessage = ""
            AppConstants.customSubject = ""
            setupShareList()
            findViewById<CesTextView>(R.id.tv_btn_share_save).text =
                    getString(R.string.resend_invites)
        }
    }

    private fun displayShareError(error: String) {
        val ok = getString(R.string.alertOk)
        showMaterialDialog("", error, ok)
    }

    private fun fetchMarketingMember() {
        val retreiveMessage = resources.getString(R.string.retreivingMember)
        showLoadingDialog(retreiveMessage, false)

        val restCallback = object : RestCallback<List<MemberModel.Member>> {
            override fun onSuccess(marketingResponse: List<MemberModel.Member>?) {
                hideLoadingDialog()
                // An empty or null list still hides the loader but leaves allowNetworkMonitoring
                // unchanged, and nothing is fetched.
                if (marketingResponse?.isNotEmpty() == true) {
                    // The first returned member becomes the video's owner and is flagged as
                    // marketing. Every returned userId is still saved to the session and to
                    // preferences.
                    marketingMember = marketingResponse.first()
                    getMVideo()?.member = marketingResponse.first()
                    getMVideo()?.member?.isMarketing = true
                    getMVideo()?.userId = marketingResponse.first().userId
                    val ids = hashSetOf<String>()
                    marketingResponse.forEach {
                        ids.add(it.userId)
                    }

                    OneDayAccountSessionManager.getInstance().setMarketingMembersId(ids)
                    getPreferences(OneDayApplication.sharedInstance).setMarketingMembersId(ids)
                    // Runs after the member is copied in, so this display name overrides whatever
                    // name the server sent.
                    getMVideo()?.member?.name = "Sales and Marketing"
                    // Recipients gathered before the marketing member arrived replace the video's
                    // list only when there are any; an empty buffer keeps the current list.
                    if(tempMarketingRecipients.isNotEmpty()) {
                        getMVideo()?.recipients = tempMarketingRecipients
                    }

                    setupShareList()
                    allowNetworkMonitoring = true
                    fetchRecipients()
                }
            }

            override fun onFailure(error: RestResponseError) {
                Logger.e(error.message)
                hideLoadingDialog()
                allowNetworkMonitoring = true
            }
        }
        // The loader stays up until one of the callbacks runs.
        OneDayAccountSessionManager.getInstance().fetchMarketingMembers(restCallback)
    }

    private fun fetchMember(userId: String) {
        val retreiveMessage = resources.getString(R.string.retreivingMember)
        showLoadingDialog(retreiveMessage, false)

        val restCallback = object : RestCallback<MemberModel.Member> {
            override fun onSuccess(member: MemberModel.Member?) {
                hideLoadingDialog()
                // A null member is stored as is; the share list and recipients are still
                // refreshed.
                selectedMember = member
                getMVideo()?.member = member

                OneDayLog.d(TAG, selectedMember?.channelType ?: "Member not valid")

                setupShareList()
                fetchRecipients()
                // Monitoring is switched on after both success and failure, so a failed lookup
                // does not block it.
                allowNetworkMonitoring = true
            }

            override fun onFailure(error: RestResponseError) {
                hideLoadingDialog()
                Logger.e(error.message)
                allowNetworkMonitoring = true
            }
        }

        val call = OneDayAccountSessionManager.getInstance().api.fetchOneMember(
                OneDayAccountSessionManager.getInstance().authHeader(),
                userId
        )
        OnedayApiManager.doCallOperation(call, restCallback)
    }
}
