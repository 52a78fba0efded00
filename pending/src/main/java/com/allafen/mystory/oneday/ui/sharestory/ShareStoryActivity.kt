package com.allafen.mystory.oneday.ui.sharestory

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.NotificationSystem.NotificationType
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.controllers.share.exportFile
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getAllowedCellDataUpload
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.adapter.ShareAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.enquire.EnquireHelper
import com.allafen.mystory.oneday.ui.sherpa.SherpaHelper
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.ThemeUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class ShareStoryActivity : OneDayBaseActivity(), ShareListInterface, View.OnClickListener {

    private var allowNetworkMonitoring: Boolean = false
    private var bottomSheetRecipientView: View? = null
    private var bottomSheetResidentView: View? = null
    private var isEnquireTapped: Boolean = false
    private var isShared: Boolean = false
    private var isSherpaTapped: Boolean = false
    private var mRecipientSelected: Boolean = false
    private var mResidentSelected: Boolean = false
    private var marketingMember: MemberModel.Member? = null
    private var selectedMember: MemberModel.Member? = null
    private var shareBottomSheet: View? = null
    private var shareForResidentTv: TextView? = null
    private var mVideoUniqueIdNew: String = ""
    private var originalUserId: String = ""
    private var originalUserName: String = ""
    private var tempMarketingRecipients: ArrayList<RecipientModel.Recipient> = arrayListOf()
    private var tempVideoFilePath: String = ""

    internal var mVideoUniqueId: String? = null

    var mVideo: Video? = null
    private var mVideoNew: Video? = null
    var isEditThumbnailTapped: Boolean = false
    var isResendTapped: Boolean = false
    var mode: ShareMode = ShareMode.Resident
    var viewTypeList: ArrayList<ShareViewType> = arrayListOf()
    val TAG: String = ShareStoryActivity::class.java.simpleName

    private var shareAdapter: ShareAdapter? = null

    // The member being shared for depends on the current share mode
    private var currentMember: MemberModel.Member? = null
        get() = when (mode) {
            ShareMode.Resident -> selectedMember
            ShareMode.Marketing -> marketingMember
        }

    /**
     * The share button is enabled only after a downloaded asset completes the video's theme. A
     * server health notification rebuilds the share view.
     */
    private var mReceivers = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                NotificationType.AudioDownloaded.name, NotificationType.ImageDownloaded.name -> {
                    if (mVideo != null) {
                        if (ThemeUtil.isThemeDownloaded(this@ShareStoryActivity, mVideo?.theme)) {
                            enableShareButton()
                        }
                    }
                }
                NotificationType.ServerHealthCheckUp.name -> {
                    findViewById<CesTextView>(R.id.tv_no_network)?.visibility = View.GONE
                    setupShareView()
                }
            }
        }
    }

    /**
     * A connectivity change always hides the loading dialog and leaves resend mode, even when
     * monitoring is off. The connected branch updates the buttons only while
     * allowNetworkMonitoring is true, and onPause clears that flag.
     */
    private val networkUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            hideLoadingDialog()
            isResendTapped = false
            setCopiedVideoLabel()
            if (NetworkUtil.isConnected(this@ShareStoryActivity) && allowNetworkMonitoring) {
                findViewById<CesButton>(R.id.shareButton).visibility = View.VISIBLE
                findViewById<CesButton>(R.id.saveButton).visibility = View.GONE
                findViewById<CesTextView>(R.id.tv_no_network).visibility = View.GONE
                findViewById<CesTextView>(R.id.tv_btn_share_save).text = getString(R.string.share_button)
                if (OneDayAccountSessionManager.getInstance().isServerHealthy()) {
                    findViewById<CesTextView>(R.id.tv_no_network).visibility = View.GONE
                    setupShareView()
                } else {
                    findViewById<CesTextView>(R.id.tv_no_network).text = getString(R.string.server_not_available)
                    findViewById<CesTextView>(R.id.tv_no_network).visibility = View.VISIBLE
                }
            } else if (!NetworkUtil.isConnected(this@ShareStoryActivity)) {
                findViewById<CesButton>(R.id.shareButton).visibility = View.GONE
                findViewById<CesButton>(R.id.saveButton).visibility = View.VISIBLE
                findViewById<CesTextView>(R.id.tv_btn_share_save).text = getString(R.string.save_button)
                findViewById<CesTextView>(R.id.tv_no_network).visibility = View.VISIBLE
                findViewById<CesTextView>(R.id.tv_no_network).text = getString(R.string.internet_connection_not_detected)
                findViewById<CesTextView>(R.id.tv_no_network).visibility = View.VISIBLE
                setupShareView()
                hideLoadingDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVideoUniqueId = intent?.extras?.getString("STORY_ID")
        setContentView(R.layout.activity_share_story)
        setupToolbar()

        findViewById<ConstraintLayout>(R.id.shareLayout).setBackgroundColor(CompanyAttributes.mainActionButtonColor)
        if(!mVideoUniqueId.isNullOrEmpty()) {
            // The video lookup runs off the UI thread. originalUserId and originalUserName stay
            // empty until it finishes, or if no video matches the id.
            Thread {
                val mVideoOut = OneDayDataBase.getAppDataBase(this)?.getVideoDao()?.getVideo(this.mVideoUniqueId)
                originalUserId = mVideoOut?.userId ?: ""
                originalUserName = mVideoOut?.userName ?: ""
            }.start()
        }

        setupShareList()

        // Sharing is offered only when the network is available and the server reports healthy.
        // Otherwise the screen falls back to save-only.
        if (NetworkUtil.isNetworkAvailable(this) && (OneDayAccountSessionManager.getInstance()?.isServerHealthy() == true)) {
            findViewById<CesButton>(R.id.shareButton).visibility = View.VISIBLE
            findViewById<CesButton>(R.id.saveButton).visibility = View.GONE
            findViewById<CesTextView>(R.id.tv_no_network).visibility = View.GONE
            findViewById<CesTextView>(R.id.tv_btn_share_save).text = getString(R.string.share_button)
        } else {
            findViewById<CesButton>(R.id.shareButton).visibility = View.GONE
            findViewById<CesButton>(R.id.saveButton).visibility = View.VISIBLE
            findViewById<CesTextView>(R.id.tv_btn_share_save).text = getString(R.string.save_button)
            findViewById<CesTextView>(R.id.tv_no_network).visibility = View.VISIBLE
            // A missing network takes priority over an unhealthy server when choosing the message.
            when {
                !NetworkUtil.isNetworkAvailable(this) -> findViewById<CesTextView>(R.id.tv_no_network)?.text = getString(R.string.internet_connection_not_detected)
                !(OneDayAccountSessionManager.getInstance()?.isServerHealthy() ?: false) -> findViewById<CesTextView?>(R.id.tv_no_network).text = getString(R.string.server_not_available)
                else -> findViewById<CesTextView?>(R.id.tv_no_network).text = getString(R.string.internet_connection_not_detected)
            }
        }

        setupShareView()
        findViewById<CesButton>(R.id.shareButton).setOnClickListener(this)
        findViewById<CesButton>(R.id.saveButton).setOnClickListener(this)
        findViewById<CesButton>(R.id.editThumbnailBtnShare).setOnClickListener(this)
        findViewById<ImageButton>(R.id.share_story_play).setOnClickListener(this)

        EnquireHelper.clearAll()
        SherpaHelper.clearAll()
    }

    override fun onResume() {
        super.onResume()

        // The thumbnail is refreshed after returning from the edit-thumbnail screen.
        if (isEditThumbnailTapped) {
            updateThumbnail()
        }

        // Observers are added in onResume and removed in onPause, so these notifications never
        // reach the screen while it is paused.
        NotificationSystem.addObserver(
            this, mReceivers, arrayOf(
                NotificationType.UploadVideoProgress,
                NotificationType.ImageDownloaded,
                NotificationType.AudioDownloaded,
                NotificationType.ServerHealthCheckUp
            )
        )

        // Both tap flags are cleared each time the screen returns to the foreground.
        isEnquireTapped = false
        isSherpaTapped = false
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver fires with the current state
        // as soon as it is registered. That means isResendTapped is reset on every resume.
        registerReceiver(networkUpdateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        CompanyAttributes.addReceiver(this)

    }

    override fun onPause() {
        super.onPause()
        NotificationSystem.removeObserver(this, mReceivers)
        allowNetworkMonitoring = false
        // This must stay paired with the registerReceiver call in onResume, because
        // unregisterReceiver throws for a receiver that is not registered.
        unregisterReceiver(networkUpdateReceiver)
        CompanyAttributes.removeReceiver(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored. Each request code must match the one used
        // when the matching screen was launched.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                10000 -> applyResidentResult(data)
                10001 -> applyRecipientResult(data)
                10003 -> applyEnquireResult()
                10004 -> applyAddMessageResult()
                10007 -> applySherpaResult()
                11001 -> applySave(data)
            }
        }
    }



    fun applySave(data: Intent?) {
        // With no destination URI in the result, nothing is exported and no toast is shown.
        val uri = data?.data ?: return
        // tempVideoFilePath must already point at the prepared video file.
        OneDayMovieShare.exportFile(this, tempVideoFilePath, uri)
        showToastFileSaved()
    }

    fun showToastFileSaved() {
        Toast.makeText(this, getString(R.string.save_to_gallery_sl2), Toast.LENGTH_SHORT)
            .show()
    }

    override fun onBackPressed() {
        OneDayLog.d(TAG, "onBackPressed called ")
        // These values are global, so they are cleared here to keep them from carrying into the
        // next share.
        AppConstants.customMessage=""
        AppConstants.customSubject=""
        super.onBackPressed()

    }

    override fun onClick(v: View?) {
        if (v == findViewById<CesButton>(R.id.editThumbnailBtnShare)) {
            navigateToEditThumbnail()
        } else if (v == findViewById<ImageButton>(R.id.share_story_play)) {
            navigateToStoryPreview()
        } else if (v == findViewById<CesButton>(R.id.saveButton)) {
            // prepareOnly is written to the database before the share process starts.
            // startShareProcess runs on the UI thread only after that write completes.
            Thread {
                mVideo?.prepareOnly = true
                OneDayDataBase.getAppDataBase(this)?.getVideoDao()?.updateVideo(mVideo!!)
                runOnUiThread {
                    startShareProcess(true)
                }
            }.start()
        } else if (v == findViewById<CesButton>(R.id.shareButton)) {
            // A resend returns before the cellular-data check and never sets isShared.
            if (isResendTapped) {
                mVideo?.resend = true
                val selectedRecipients = mVideo?.recipients?.filter { it.isResend } ?: emptyList()
                if (selectedRecipients.isEmpty()) {
                    val message = getString(R.string.shareStoryNeedRecipient)
                    displayShareError(message)
                    return
                } else {
                    // The selected recipient ids are joined with commas, so ids 12 and 34 become
                    // "12,34".
                    mVideo?.recipientIdString = selectedRecipients.map { it.recipientUserId }.joinToString(",")
                    startShareProcess(false)
                    return
                }
            }
            // A composed video on mobile data with cellular upload set to "OFF" is not shared. The
            // user is asked about using cellular data first.
            if (mVideo?.isComposed == true
                && NetworkUtil.isConnectedMobile(this)
                && getAllowedCellDataUpload(getPreferences(this)) == "OFF"
            ) {
                askCellDataToUpload(this)
                return
            }

            // isShared is set only for a normal, non-resend share that passes the cellular check.
            isShared = true
            startShareProcess(isSaveOnly = false)

        }
    }

}
