package com.allafen.mystory.oneday.ui.sharestory

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.MarketingRecipients
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.adapter.ShareAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.util.UUID

class ShareStoryActivity : OneDayBaseActivity(), ShareListInterface, View.OnClickListener {
    var mVideo: Video? = null
    var mVideoUniqueId: String? = null
    private var shareBottomSheet:View? = null
    private var bottomSheetRecipientView: View? = null
    private var bottomSheetResidentView: View? = null
    private var shareForResidentTv: TextView? = null
    private var shareAdapter: ShareAdapter? = null

    private fun shareAndOpenLibrary() {
        // mVideo must be set before sharing. The upload starts before the screen closes.
        OneDayMovieShare.beginVideoUpload(mVideo!!)
        val intent = Intent(this@ShareStoryActivity, UserLibraryActivity::class.java)
        // If UserLibraryActivity is already in the back stack, the activities above it are
        // cleared. finish() then removes this screen too.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // Every view update runs on the UI thread, whichever thread calls this.
        runOnUiThread {
            findViewById<CesTextView>(R.id.titleView).apply {
                setTextColor(attributes.pageHeaderColor)
            }
            shareAdapter?.notifyDataSetChanged()
            findViewById<CesButton>(R.id.editThumbnailBtnShare)?.setTextColor(attributes.optionalButtonColor)

            val shareButton = findViewById<CesButton>(R.id.shareButton)
            val saveButton = findViewById<CesButton>(R.id.saveButton)
            val layout = findViewById<ConstraintLayout>(R.id.shareLayout)

            // Gray only when both buttons exist and both are disabled. Otherwise the main action
            // color is used.
            if (shareButton != null && !shareButton.isEnabled && saveButton != null && !saveButton.isEnabled) {
                layout?.setBackgroundColor(ContextCompat.getColor(this, R.color.gray))
            } else {
                layout?.setBackgroundColor(CompanyAttributes.mainActionButtonColor)
            }
            // Bottom sheet colors apply only once the sheet has been created.
            if (shareBottomSheet != null) {
                enableSaveToCamera()
                shareBottomSheet?.findViewById<TextView?>(R.id.shareForResidentTv)?.setTextColor(CompanyAttributes.secondaryColor)
                shareBottomSheet?.findViewById<TextView?>(R.id.shareVideoCancelButton)
                    ?.setBackgroundColor(CompanyAttributes.secondaryColor)
                shareBottomSheet?.findViewById<TextView?>(R.id.shareVideoShareButton)
                    ?.setTextColor(CompanyAttributes.secondaryColor)
            }
            val isConnected = NetworkUtil.isConnected(this)
            val v = mVideo
            // Offline or unhealthy server: gray out resident sharing unless the story was already shared or restored
            val shouldGrayOut = (isConnected && !OneDayAccountSessionManager.getInstance().isServerHealthy() ||
                    !NetworkUtil.isConnected(this)) &&
                    v?.videoShared != true &&
                    v?.videoRestored != true
            val shareResidentText = shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)
            if (shouldGrayOut) {
                shareResidentText?.setTextColor(ContextCompat.getColor(this, R.color.gray))
            } else {
                shareResidentText?.setTextColor(CompanyAttributes.secondaryColor)
            }
            bottomSheetRecipientView?.apply {
                findViewById<TextView>(R.id.option1TextView)?.setTextColor(CompanyAttributes.newMemberColor)
                findViewById<TextView>(R.id.option2TextView)?.setTextColor(Color.RED)
                findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.newMemberColor)
            }
            bottomSheetResidentView?.apply {
                findViewById<TextView>(R.id.option1TextView)?.setTextColor(CompanyAttributes.newMemberColor)
                findViewById<TextView>(R.id.option2TextView)?.setTextColor(CompanyAttributes.newMemberColor)
                findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.newMemberColor)
            }
        }
    }

    private fun applyResidentResult(data: Intent?) {
        // The result must carry a Member extra; the non-null cast throws otherwise.
        val member =
            data?.getSerializableExtra("INTENT_EXTRA_RESIDENT") as MemberModel.Member
        mVideo?.member = member
        mVideo?.userId = member.userId
        mVideo?.userName = member.name
        // storyType is stored as the enum name string.
        if (member.isMarketing()) {
            mVideo?.storyType = ShareMode.Marketing.name
        } else {
            mVideo?.storyType = ShareMode.Resident.name
        }
        setupShareView()
    }

    private fun applyRecipientResult(data: Intent?) {
        val oldRecipientId = data?.getIntExtra("INTENT_EXTRA_OLD_RECIPIENT_ID", -1)
        // The result must carry a Recipient extra; the non-null cast throws otherwise.
        val recipient = data?.getSerializableExtra("INTENT_EXTRA_RECIPIENT") as RecipientModel.Recipient
        // Adds only when no recipient in the list has the old id; a missing extra gives -1. If
        // mVideo or its recipients list is null, this is false and the replace branch runs
        // instead.
        val shouldAdd = mVideo?.recipients?.none { it.recipientUserId == oldRecipientId } ?: false
        if (shouldAdd) {
            mVideo?.recipients?.add(recipient)
            // Comma-joined recipient user ids in list order, e.g. ids 4 and 9 give "4,9".
            mVideo?.recipientIdString =
                mVideo?.recipients?.map { it.recipientUserId }?.joinToString(",") ?: ""
            // Database writes run off the main thread, and the list is rebuilt back on the UI
            // thread once they finish.
            Thread {
                // Marketing stories also keep a separate row per recipient, keyed by a freshly
                // generated UUID.
                if (mode == ShareMode.Marketing) {
                    val recipients = MarketingRecipients()
                    recipients.marketingRecipientsUniqueId = UUID.randomUUID().toString()
                    recipients.videoUniqueId = mVideoUniqueId ?: ""
                    recipients.recipientId = recipient.recipientId ?: 0
                    recipients.recipientUserId = recipient.recipientUserId?: 0
                    recipients.email = recipient.email?: ""
                    recipients.phoneNumber = recipient.phoneNumber?: ""
                    OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.marketingRecipients?.insertMarketingRecipient(recipients)
                }
                // mVideo must still be non-null when this thread runs.
                OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.videoDao?.updateVideo(mVideo!!)
                runOnUiThread {
                    setupShareList()
                }
            }.start()
        } else {
            // indexOfFirst returns -1 when no match, and then the list is left unchanged.
            mVideo?.recipients?.indexOfFirst { it.recipientUserId == oldRecipientId }?.let {
                if (it != -1) {
                    mVideo?.recipients?.set(it, recipient)
                }
            }
            mVideo?.recipientIdString =
                mVideo?.recipients?.map { it.recipientUserId }?.joinToString(",") ?: ""

            Thread {
                // Finds the stored marketing row for the replaced recipient; if there is none,
                // only the video is updated.
                val recipientData=OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.marketingRecipients?.getMarketingRecipientList(mVideoUniqueId ?: "")
                    ?.firstOrNull { it.recipientUserId == oldRecipientId }
                recipientData?.let {
                    // Rows stored without an id get one here, so the update has a key to write
                    // against.
                    if (recipientData.marketingRecipientsUniqueId.isEmpty()) {
                        recipientData.marketingRecipientsUniqueId = UUID.randomUUID().toString()
                    }
                    recipientData.videoUniqueId = mVideoUniqueId ?: ""
                    recipientData.recipientId = recipient.recipientId ?: 0
                    recipientData.recipientUserId = recipient.recipientUserId?: 0
                    recipientData.email = recipient.email?: ""
                    recipientData.phoneNumber = recipient.phoneNumber?: ""
                    OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.marketingRecipients?.updateMarketingRecipients(recipientData)
                }
                mVideo?.let {
                    OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.videoDao?.updateVideo(it)
                }
                runOnUiThread {
                    setupShareList()
                }
            }.start()
        }
    }

}
