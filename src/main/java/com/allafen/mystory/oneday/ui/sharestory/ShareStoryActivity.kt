/*
 * Runs the share screen for one stored story: it loads the Video row, tags it with a resident or
 * marketing member, gathers recipients, and then uploads and shares it or saves it to a device
 * file. onCreate reads the story id and calls setupShareView, which saves mVideo, reloads the row
 * and clips on a worker thread, and then calls setupShareList and setupMember. setupMember fetches
 * the member, that fetch calls fetchRecipients, and for some members fetchRecipients goes on to
 * fetchEnquireMembers or fetchSherpaMembers; each step rebuilds the adapter. Child screens return
 * through onActivityResult, whose handlers change mVideo, save it on a background thread and
 * rebuild the list. Broadcast receivers switch the bottom action between share and save, and
 * mVideo is read and written by both the UI thread and plain worker threads.
 */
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
import android.graphics.Color
import android.widget.Button
import androidx.core.content.ContextCompat
import com.allafen.mystory.oneday.database.tables.MarketingRecipients
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import java.util.UUID
import android.content.DialogInterface
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.allafen.mystory.oneday.extensions.setAllowedCellDataUpload
import com.allafen.mystory.oneday.ui.recipient.CreateRecipientActivity
import com.allafen.mystory.oneday.ui.resident.CreateResidentActivity
import com.allafen.mystory.oneday.ui.resident.SelectResidentActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.getCommunityName
import com.allafen.mystory.oneday.extensions.setMarketingMembersId
import com.allafen.mystory.oneday.ui.custommessage.CustomMessageActivity
import com.allafen.mystory.oneday.ui.enquire.EnquireCRMActivity
import com.allafen.mystory.oneday.ui.sherpa.SherpaActivity
import com.orhanobut.logger.Logger
import com.allafen.mystory.oneday.extensions.getMarketingMembersId
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import java.io.File
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.extensions.getContactInfo
import com.allafen.mystory.oneday.util.Coroutines
import java.util.Date
import android.os.Build
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.ui.storyThumbnail.StoryThumbnailActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat

class ShareStoryActivity : OneDayBaseActivity(), ShareListInterface, View.OnClickListener {

    /**
     * Only the success and failure callbacks of fetchMember and fetchMarketingMember set this to
     * true, and onPause sets it back to false. Until it is true, a broadcast saying the device is
     * connected only clears the dialog and resend mode. It does not re-run setupShareView.
     */
    private var allowNetworkMonitoring: Boolean = false
    /**
     * The last recipient and resident bottom sheets that were inflated. They are kept so
     * applyCompanyAttributes can recolour them if the theme colours arrive while a sheet exists.
     */
    private var bottomSheetRecipientView: View? = null
    private var bottomSheetResidentView: View? = null
    /**
     * These two flags block a second EnquireCRMActivity or SherpaActivity launch from repeated
     * taps. onResume clears them, so the picker can open again once the user has come back from
     * it.
     */
    private var isEnquireTapped: Boolean = false
    private var isShared: Boolean = false
    private var isSherpaTapped: Boolean = false
    /**
     * These two flags are set while a bottom sheet is built and cleared right after show(). They
     * block only calls that re-enter during construction, not taps made while the sheet is open.
     */
    private var mRecipientSelected: Boolean = false
    private var mResidentSelected: Boolean = false
    /**
     * marketingMember is filled by fetchMarketingMember or switchToMarketing, and selectedMember
     * by fetchMember. currentMember picks one of the two based on mode.
     */
    private var marketingMember: MemberModel.Member? = null
    private var selectedMember: MemberModel.Member? = null
    private var shareBottomSheet: View? = null
    private var shareForResidentTv: TextView? = null
    /**
     * The new story id that createCopyOfVideo generates and addVideoDbEntry uses for the copy's
     * row, folders and clip records.
     */
    private var mVideoUniqueIdNew: String = ""
    /**
     * The worker thread in onCreate fills these from the stored row. They stay empty until that
     * thread finishes.
     */
    private var originalUserId: String = ""
    private var originalUserName: String = ""
    /**
     * switchToMarketing stores the list it just assigned here. fetchMarketingMember puts it back
     * into mVideo.recipients only when it is not empty.
     */
    private var tempMarketingRecipients: ArrayList<RecipientModel.Recipient> = arrayListOf()
    /**
     * savetoGalleryIntent stores the source video path here before it opens the document picker.
     * applySave reads it when request code 11001 returns, so the path survives the round trip
     * through the picker.
     */
    private var tempVideoFilePath: String = ""

    /**
     * Comes from the STORY_ID extra. When it is null, setupShareView only saves mVideo and loads
     * nothing, so mVideo stays null.
     */
    internal var mVideoUniqueId: String? = null

    /**
     * The working copy of the story. setupShareView replaces it with the stored row, the result
     * handlers change it, and updateVideo writes it back. Code that uses mVideo!! requires that a
     * load has already happened.
     */
    var mVideo: Video? = null
    private var mVideoNew: Video? = null
    /**
     * Set by navigateToEditThumbnail and checked in onResume, so the thumbnail is reloaded after
     * the editor closes. updateThumbnail's worker thread clears it.
     */
    var isEditThumbnailTapped: Boolean = false
    /**
     * Resend mode. It is passed to ShareAdapter and changes the share click and the button label.
     * networkUpdateReceiver clears it on every broadcast.
     */
    var isResendTapped: Boolean = false
    /**
     * Starts as Resident. setupMember, switchToMarketing and the two state helpers change it, and
     * currentMember and the recipient handlers read it.
     */
    var mode: ShareMode = ShareMode.Resident
    /**
     * updateListViewTypes fills this before setupShareList hands it to a new ShareAdapter.
     */
    var viewTypeList: ArrayList<ShareViewType> = arrayListOf()
    val TAG: String = ShareStoryActivity::class.java.simpleName

    /**
     * setupShareList replaces this adapter each time instead of updating the old one.
     */
    private var shareAdapter: ShareAdapter? = null

    // The member being shared for depends on the current share mode
    private var currentMember: MemberModel.Member? = null
        get() = when (mode) {
            // Assigning currentMember, as updateResidentState does, writes only the backing field.
            // Reads always come through this getter, so the value seen depends on mode and on
            // selectedMember or marketingMember.
            ShareMode.Resident -> selectedMember
            ShareMode.Marketing -> marketingMember
        }

    /**
     * Listens to NotificationSystem while the screen is resumed. UploadVideoProgress is subscribed
     * in onResume but has no branch here, so it is ignored.
     */
    private var mReceivers = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                NotificationType.AudioDownloaded.name, NotificationType.ImageDownloaded.name -> {
                    if (mVideo != null) {
                        // The share buttons are re-evaluated only after ThemeUtil confirms that
                        // the story's theme is fully on disk. A partial download leaves them as
                        // they were.
                        if (ThemeUtil.isThemeDownloaded(this@ShareStoryActivity, mVideo?.theme)) {
                            enableShareButton()
                        }
                    }
                }
                NotificationType.ServerHealthCheckUp.name -> {
                    // A successful health check hides the banner and runs the full reload, which
                    // fetches the member and recipients again.
                    findViewById<CesTextView>(R.id.tv_no_network)?.visibility = View.GONE
                    setupShareView()
                }
            }
        }
    }

    /**
     * Registered for CONNECTIVITY_ACTION in onResume. That broadcast is sticky, so registering
     * delivers the current state at once, and the receiver runs on every resume.
     */
    private val networkUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Every broadcast ends resend mode and hides any loading dialog, whether or not the
            // network state changed.
            hideLoadingDialog()
            isResendTapped = false
            setCopiedVideoLabel()
            // When connected but still waiting for the member fetch (allowNetworkMonitoring
            // false), neither branch below runs.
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
                // The offline branch runs whether or not allowNetworkMonitoring is set. It shows
                // Save and reloads from the database, and setupMember then skips the online member
                // fetches.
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

    /**
     * Sets up the layout, then picks share or save mode from the network and server health, then
     * starts the asynchronous load chain through setupShareView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before setContentView so that the id is known before any load starts.
        mVideoUniqueId = intent?.extras?.getString("STORY_ID")
        setContentView(R.layout.activity_share_story)
        setupToolbar()

        findViewById<ConstraintLayout>(R.id.shareLayout).setBackgroundColor(CompanyAttributes.mainActionButtonColor)
        if(!mVideoUniqueId.isNullOrEmpty()) {
            // A fire-and-forget read of the stored owner. Nothing waits for it.
            Thread {
                val mVideoOut = OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(this.mVideoUniqueId)
                originalUserId = mVideoOut?.userId ?: ""
                originalUserName = mVideoOut?.userName ?: ""
            }.start()
        }

        // The first call runs before any load, so the adapter receives a blank Video() in place of
        // the null mVideo.
        setupShareList()

        // Share needs both a network and a healthy server. Otherwise Save is shown, and the banner
        // names whichever condition failed.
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
            when {
                !NetworkUtil.isNetworkAvailable(this) -> findViewById<CesTextView>(R.id.tv_no_network)?.text = getString(R.string.internet_connection_not_detected)
                !(OneDayAccountSessionManager.getInstance()?.isServerHealthy() ?: false) -> findViewById<CesTextView?>(R.id.tv_no_network).text = getString(R.string.server_not_available)
                else -> findViewById<CesTextView?>(R.id.tv_no_network).text = getString(R.string.internet_connection_not_detected)
            }
        }

        // Must run after the buttons are set up, because its UI step calls enableShareButton and
        // setupShareList on these views.
        setupShareView()
        findViewById<CesButton>(R.id.shareButton).setOnClickListener(this)
        findViewById<CesButton>(R.id.saveButton).setOnClickListener(this)
        findViewById<CesButton>(R.id.editThumbnailBtnShare).setOnClickListener(this)
        findViewById<ImageButton>(R.id.share_story_play).setOnClickListener(this)

        // Clears the contact selections left in the shared helpers. fetchEnquireMembers and
        // fetchSherpaMembers rebuild them from the recipients of this story.
        EnquireHelper.clearAll()
        SherpaHelper.clearAll()
    }

    override fun onResume() {
        super.onResume()

        // Returns from StoryThumbnailActivity through this flag, because that screen is started
        // without a result code.
        if (isEditThumbnailTapped) {
            updateThumbnail()
        }

        NotificationSystem.addObserver(
            this, mReceivers, arrayOf(
                NotificationType.UploadVideoProgress,
                NotificationType.ImageDownloaded,
                NotificationType.AudioDownloaded,
                NotificationType.ServerHealthCheckUp
            )
        )

        // Re-arms the picker guards. Any return to this screen counts as the end of the previous
        // picker visit.
        isEnquireTapped = false
        isSherpaTapped = false
        // Must stay paired with unregisterReceiver in onPause. Unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        registerReceiver(networkUpdateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        CompanyAttributes.addReceiver(this)

    }

    override fun onPause() {
        super.onPause()
        NotificationSystem.removeObserver(this, mReceivers)
        // Reset so that connected broadcasts after the next resume don't trigger reloads until a
        // member fetch completes again.
        allowNetworkMonitoring = false
        unregisterReceiver(networkUpdateReceiver)
        CompanyAttributes.removeReceiver(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are dropped. A cancelled save picker, for example, leaves
        // tempVideoFilePath set but writes nothing.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Request codes are matched to the launches in this screen: 10000 is the resident
                // screens, 10001 CreateRecipientActivity, 10003 EnquireCRMActivity, 10004
                // CustomMessageActivity, 10007 SherpaActivity and 11001 the create-document
                // picker.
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
        // The Uri is the document the user created in the picker. Without one the method returns
        // silently.
        val uri = data?.data ?: return
        try {
            // Copies the prepared video file into the chosen document. Any exception is turned
            // into a toast instead of being passed on.
            OneDayMovieShare.exportFile(this, tempVideoFilePath, uri)
            showToastFileSaved()
        } catch (e: Exception) {
            Toast.makeText(this, "Failed to save to gallery", Toast.LENGTH_LONG).show()
        }
    }

    fun showToastFileSaved() {
        Toast.makeText(this, getString(R.string.save_to_gallery_sl2), Toast.LENGTH_SHORT)
            .show()
    }

    override fun onBackPressed() {
        OneDayLog.d(TAG, "onBackPressed called ")
        // These AppConstants fields are process-wide, so they are cleared here to keep them from
        // carrying over to the next share screen.
        AppConstants.customMessage=""
        AppConstants.customSubject=""
        super.onBackPressed()

    }

    /**
     * Buttons are matched by identity against the views looked up again on each click.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<CesButton>(R.id.editThumbnailBtnShare)) {
            navigateToEditThumbnail()
        } else if (v == findViewById<ImageButton>(R.id.share_story_play)) {
            navigateToStoryPreview()
        } else if (v == findViewById<CesButton>(R.id.saveButton)) {
            // prepareOnly is saved before startShareProcess runs, and startShareProcess saves the
            // row again with saveOnly set. mVideo!! throws if the row was never loaded.
            Thread {
                mVideo?.prepareOnly = true
                OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(mVideo!!)
                runOnUiThread {
                    startShareProcess(true)
                }
            }.start()
        } else if (v == findViewById<CesButton>(R.id.shareButton)) {
            // Resend sends only to recipients flagged isResend and skips the cellular-data prompt.
            // For example, recipients 1 (resend), 2 and 3 (resend) give recipientIdString "1,3".
            if (isResendTapped) {
                mVideo?.resend = true
                val selectedRecipients = mVideo?.recipients?.filter { it.isResend } ?: emptyList()
                if (selectedRecipients.isEmpty()) {
                    val message = getString(R.string.shareStoryNeedRecipient)
                    displayShareError(message)
                    return
                } else {
                    mVideo?.recipientIdString = selectedRecipients.map { it.recipientUserId }.joinToString(",")
                    startShareProcess(false)
                    return
                }
            }
            // A composed video on mobile data with the upload preference at OFF asks first.
            // askCellDataToUpload starts the share itself if the user accepts.
            if (mVideo?.isComposed == true
                && NetworkUtil.isConnectedMobile(this)
                && getAllowedCellDataUpload(getPreferences(this)) == "OFF"
            ) {
                askCellDataToUpload(this)
                return
            }

            isShared = true
            startShareProcess(isSaveOnly = false)

        }
    }


    /**
     * With CLEAR_TOP an existing library instance is brought forward and the activities above it
     * are cleared. The caller decides whether to finish this one.
     */
    private fun navigateToUserLibrary() {
        val intent = Intent(this@ShareStoryActivity, UserLibraryActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * Starts the upload and then leaves for the library. mVideo must already be loaded because of
     * the !!.
     */
    private fun shareAndOpenLibrary() {
        OneDayMovieShare.beginVideoUpload(mVideo!!)
        val intent = Intent(this@ShareStoryActivity, UserLibraryActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // Posted to the UI thread, so this callback can be delivered from any thread.
        runOnUiThread {
            findViewById<CesTextView>(R.id.titleView).apply {
                setTextColor(attributes.pageHeaderColor)
            }
            shareAdapter?.notifyDataSetChanged()
            findViewById<CesButton>(R.id.editThumbnailBtnShare)?.setTextColor(attributes.optionalButtonColor)

            val shareButton = findViewById<CesButton>(R.id.shareButton)
            val saveButton = findViewById<CesButton>(R.id.saveButton)
            val layout = findViewById<ConstraintLayout>(R.id.shareLayout)

            // The bar turns gray only when both buttons are disabled. This is the same rule
            // enableShareButton uses, so a late theme change doesn't undo it.
            if (shareButton != null && !shareButton.isEnabled && saveButton != null && !saveButton.isEnabled) {
                layout?.setBackgroundColor(ContextCompat.getColor(this, R.color.gray))
            } else {
                layout?.setBackgroundColor(CompanyAttributes.mainActionButtonColor)
            }
            // shareBottomSheet is kept after its dialog closes, so this recolours the most recent
            // sheet, open or not.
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
            // Example: connected with an unhealthy server and a story neither shared nor restored
            // gives gray. Offline with videoShared true keeps the secondary colour.
            val shareResidentText = shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)
            if (shouldGrayOut) {
                shareResidentText?.setTextColor(ContextCompat.getColor(this, R.color.gray))
            } else {
                shareResidentText?.setTextColor(CompanyAttributes.secondaryColor)
            }
            // These match the colours set when each sheet was built: delete stays red on the
            // recipient sheet, and both options use newMemberColor on the resident sheet.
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

    /**
     * Handles request 10000 from CreateResidentActivity or SelectResidentActivity. The non-null
     * cast throws if the result has no INTENT_EXTRA_RESIDENT.
     */
    private fun applyResidentResult(data: Intent?) {
        val member =
            data?.getSerializableExtra("INTENT_EXTRA_RESIDENT") as MemberModel.Member
        mVideo?.member = member
        mVideo?.userId = member.userId
        mVideo?.userName = member.name
        // storyType follows the chosen member, so a later load in setupMember picks the matching
        // mode when there is no user id.
        if (member.isMarketing) {
            mVideo?.storyType = ShareMode.Marketing.name
        } else {
            mVideo?.storyType = ShareMode.Resident.name
        }
        // setupShareView saves mVideo before re-reading it, so these edits are what the reload
        // returns.
        setupShareView()
    }

    private fun applyRecipientResult(data: Intent?) {
        // -1 marks a new recipient. The result is added when no current recipient has the old id,
        // and otherwise it replaces that entry. For example, old id 7 with recipients [3, 7]
        // replaces the second entry.
        val oldRecipientId = data?.getIntExtra("INTENT_EXTRA_OLD_RECIPIENT_ID", -1)
        val recipient = data?.getSerializableExtra("INTENT_EXTRA_RECIPIENT") as RecipientModel.Recipient
        // A null mVideo yields false, so the replace path runs and does nothing.
        val shouldAdd = mVideo?.recipients?.none { it.recipientUserId == oldRecipientId } ?: false
        if (shouldAdd) {
            mVideo?.recipients?.add(recipient)
            mVideo?.recipientIdString =
                mVideo?.recipients?.map { it.recipientUserId }?.joinToString(",") ?: ""
            // In marketing mode a separate MarketingRecipients row with a fresh UUID is stored
            // under this story. In both modes the video row is saved, and then the list is rebuilt
            // on the UI thread.
            Thread {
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
                OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.videoDao?.updateVideo(mVideo!!)
                runOnUiThread {
                    setupShareList()
                }
            }.start()
        } else {
            // indexOfFirst returns -1 when nothing matches. That case is skipped, and only the id
            // string is rebuilt.
            mVideo?.recipients?.indexOfFirst { it.recipientUserId == oldRecipientId }?.let {
                if (it != -1) {
                    mVideo?.recipients?.set(it, recipient)
                }
            }
            mVideo?.recipientIdString =
                mVideo?.recipients?.map { it.recipientUserId }?.joinToString(",") ?: ""

            Thread {
                // Any stored marketing row for the old id is updated in place, whatever the mode.
                // A row with an empty unique id is given a UUID first.
                val recipientData=OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.marketingRecipients?.getMarketingRecipientList(mVideoUniqueId ?: "")
                    ?.firstOrNull { it.recipientUserId == oldRecipientId }
                recipientData?.let {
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


    private fun applyEnquireResult()
    {
        // The selected recipients are appended without checking for duplicates. A recipient
        // already in the list is added again, and its id then appears twice in recipientIdString.
        val selectedRecipients = EnquireHelper.selectedRecipients
        val activity = this
        val thread = Thread {

            // The id string is rebuilt after each append. Only the version after the last append,
            // or after the pruning below, is kept.
            for (recipient in selectedRecipients) {

                mVideo?.recipients?.add(recipient)
                val recipientIds = mVideo?.recipients?.map { it.recipientUserId }
                    ?: mutableListOf()
                mVideo?.recipientIdString = recipientIds.joinToString ( "," )

                if (mode == ShareMode.Marketing) {
                    val marketingRecipient = MarketingRecipients()
                    marketingRecipient.marketingRecipientsUniqueId = UUID.randomUUID().toString()
                    marketingRecipient.videoUniqueId = mVideoUniqueId ?: ""
                    marketingRecipient.recipientId = recipient.recipientId ?: 0
                    marketingRecipient.recipientUserId = recipient.recipientUserId ?: 0
                    marketingRecipient.email = recipient.email ?: ""
                    marketingRecipient.phoneNumber = recipient.phoneNumber ?: ""

                    val appDataBase = OneDayDataBase.getAppDataBase(activity)
                    val marketingRecipientsDao = appDataBase?.marketingRecipients
                    marketingRecipientsDao?.insertMarketingRecipient(marketingRecipient)
                }
            }

            // The pruning and the video save run only when the list is non-empty after the
            // appends. An empty list is not written back.
            if (mVideo != null && mVideo?.recipients.isNullOrEmpty().not()) {
                // Removals are collected and applied after the loop, because removing from the
                // list while iterating it would throw ConcurrentModificationException.
                val recordsToRemove = ArrayList<RecipientModel.Recipient>()
                val allRecipients = mVideo?.recipients ?: ArrayList()

                // Enquire recipients whose user is no longer selected are dropped
                for (recipient in allRecipients) {

                    // Only recipients flagged isEnquireRecipient are checked. For example, with
                    // selected users {5} and flagged recipients 5 and 7, recipient 7 is removed
                    // and, in marketing mode, its stored row is deleted.
                    if (recipient.isEnquireRecipient) {

                        val enquireSelectedUsers = EnquireHelper.selectedUsers
                        var recipientFound =
                            enquireSelectedUsers.filter {
                                it.userId == recipient.recipientUserId
                            }

                        if (recipientFound.isEmpty()) {

                            recordsToRemove.add(recipient)
                            if (mode == ShareMode.Marketing) {

                                val appDataBase = OneDayDataBase.getAppDataBase(activity)
                                val marketingRecipientsDao = appDataBase?.marketingRecipients
                                val marketingRecipient = marketingRecipientsDao?.getMarketingRecipient(
                                    mVideoUniqueId ?: "",
                                    recipient.recipientUserId!!
                                )
                                if (marketingRecipient != null) {
                                    OneDayDataBase.getAppDataBase(activity)?.marketingRecipients
                                        ?.deleteMarketingRecipients(marketingRecipient)
                                }
                            }
                        } else {
                            recipient.isEnquireRecipient = true
                        }
                    }
                }

                // The recipientUserId!! above requires every flagged recipient that is dropped to
                // have an id. The id string is rebuilt from what is left.
                mVideo?.recipients?.removeAll(recordsToRemove)
                val recipientIds = mVideo?.recipients?.map { it.recipientUserId }
                    ?: mutableListOf()
                mVideo?.recipientIdString = recipientIds.joinToString ( "," )

                val appDatabase = OneDayDataBase.getAppDataBase(activity)
                val videoDao = appDatabase?.videoDao
                videoDao?.updateVideo(mVideo!!)
            }
            activity.runOnUiThread {
                setupShareList()
            }
        }
        thread.start()
    }

    private fun applySherpaResult() {
        // Works like applyEnquireResult. The difference is that a contact matches a recipient by
        // email or phone number instead of by user id.
        val selectedRecipients = SherpaHelper.selectedRecipients
        OneDayLog.d(TAG, "recipients = $selectedRecipients")

        val activity = this
        val thread = Thread {

            for (recipient in selectedRecipients) {

                mVideo?.recipients?.add(recipient)
                val recipientIds = mVideo?.recipients?.map { it.recipientUserId }
                    ?: mutableListOf()
                mVideo?.recipientIdString = recipientIds.joinToString ( "," )

                if (mode == ShareMode.Marketing) {
                    val marketingRecipient = MarketingRecipients()
                    marketingRecipient.marketingRecipientsUniqueId = UUID.randomUUID().toString()
                    marketingRecipient.videoUniqueId = mVideoUniqueId ?: ""
                    marketingRecipient.recipientId = recipient.recipientId ?: 0
                    marketingRecipient.recipientUserId = recipient.recipientUserId ?: 0
                    marketingRecipient.email = recipient.email ?: ""
                    marketingRecipient.phoneNumber = recipient.phoneNumber ?: ""

                    val appDataBase = OneDayDataBase.getAppDataBase(activity)
                    val marketingRecipientsDao = appDataBase?.marketingRecipients
                    marketingRecipientsDao?.insertMarketingRecipient(marketingRecipient)
                }
            }

            if (mVideo != null && mVideo?.recipients.isNullOrEmpty().not()) {
                val recordsToRemove = ArrayList<RecipientModel.Recipient>()
                val allRecipients = mVideo?.recipients ?: ArrayList()

                for (recipient in allRecipients) {

                    if (recipient.isSherpaRecipient) {

                        // A selected contact matches by non-empty e-mail or phone number
                        val sherpaSelectedUsers = SherpaHelper.selectedUsers
                        // Empty values never match. For example, a contact with no email and phone
                        // P keeps only the recipient whose phoneNumber is P.
                        var recipientFound =
                            sherpaSelectedUsers.firstOrNull {
                               (!it.email.isNullOrEmpty() && it.email == recipient.email)
                                       || (!it.phone.isNullOrEmpty() && it.phone == recipient.phoneNumber)
                            }

                        // In marketing mode, an unmatched recipient's MarketingRecipients row is
                        // deleted along with the list entry.
                        if (recipientFound == null) {

                            recordsToRemove.add(recipient)
                            if (mode == ShareMode.Marketing) {

                                val appDataBase = OneDayDataBase.getAppDataBase(activity)
                                val marketingRecipientsDao = appDataBase?.marketingRecipients
                                val marketingRecipient = marketingRecipientsDao?.getMarketingRecipient(
                                    mVideoUniqueId ?: "",
                                    recipient.recipientUserId!!
                                )
                                if (marketingRecipient != null) {
                                    OneDayDataBase.getAppDataBase(activity)?.marketingRecipients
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
                val videoDao = appDatabase?.videoDao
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

            // A subject that equals the default is cleared, so getEmailSubject keeps producing the
            // default even if the member changes later. This handler does not read the result
            // Intent.
            if (AppConstants.customSubject == getDefaultSubject()) {
                AppConstants.customSubject = ""
            }

            activity.runOnUiThread {
                setupShareList()
            }
        }
        thread.start()
    }


    private fun enableShareButton(){
        // Restored videos and videos without a theme id are skipped, so their buttons keep their
        // current enabled state.
        if(mVideo != null && mVideo?.videoRestored == false && mVideo != null && mVideo?.videoRestored == false && mVideo?.videoThemeId != null) {
            // A theme that AssetsUtil cannot find also leaves the buttons unchanged. Otherwise
            // both buttons follow isAllAssetsDownloaded.
            val theme = AssetsUtil.getThemeFor(mVideo?.videoThemeId)
            theme?.run {
                findViewById<CesButton>(R.id.shareButton)?.let {
                    it.isEnabled = theme.isAllAssetsDownloaded
                }
                findViewById<CesButton>(R.id.saveButton)?.let {
                    it.isEnabled = theme.isAllAssetsDownloaded
                }
                if (findViewById<CesButton>(R.id.shareButton)?.isEnabled == false && findViewById<CesButton>(R.id.saveButton)?.isEnabled == false) {
                    findViewById<ConstraintLayout>(R.id.shareLayout)?.setBackgroundColor(
                        ContextCompat.getColor(this@ShareStoryActivity, R.color.gray) /// disabled color
                    )
                } else {
                    findViewById<ConstraintLayout>(R.id.shareLayout)?.setBackgroundColor(
                        CompanyAttributes.mainActionButtonColor /// enabled color
                    )
                }
            }
        }
    }

    private fun askCellDataToUpload(context:Context) {
        val listener = DialogInterface.OnClickListener { p0, p1 ->
            p0?.dismiss()
            // Accepting stores the preference as on, so the check in onClick passes on later
            // shares without asking again. Then it shares directly.
            context.getPreferences().setAllowedCellDataUpload(getString(R.string.on))
            isShared = true
            startShareProcess(false)
        }
        val cancelListener = DialogInterface.OnClickListener { p0, p1 ->
            OneDayLog.d(TAG,"uploadVideoQueue size = ${OneDayMovieShare.uploadVideoQueue.size}")
            // Cancelling only logs the upload queue size and closes the dialog. No share starts.
            p0?.dismiss()
        }
        showMaterialDialog(getString(R.string.use_cell_data), getString(R.string.message_to_upload_using_cell_data), getString(R.string.use_cellular), getString(R.string.cancel), listener, cancelListener, CompanyAttributes.primaryColor)
    }

    /**
     *=========================================================================
     * ShareList Interface Functions
     * ========================================================================
     * */
    override fun residentSelected() {
        // A new sheet is built on every tap. Option one edits currentMember in
        // CreateResidentActivity. Option two opens SelectResidentActivity to pick a different
        // resident. Both return with request 10000.
        OneDayLog.d(TAG, "resident selected")
        if(mResidentSelected) return
        mResidentSelected = true
        bottomSheetResidentView = View.inflate(
                this,
                R.layout.share_bottom_sheet,
                null
        )
        val bottomSheetDialog = BottomSheetDialog(this)
        // If inflation gave nothing, the method returns with mResidentSelected still true, and
        // later taps are ignored.
        if (bottomSheetResidentView == null) return
        bottomSheetDialog.setContentView(bottomSheetResidentView!!)
        bottomSheetResidentView?.findViewById<TextView>(R.id.option1TextView)?.setTextColor(CompanyAttributes.newMemberColor)
        bottomSheetResidentView?.findViewById<TextView>(R.id.option2TextView)?.setTextColor(CompanyAttributes.newMemberColor)
        bottomSheetResidentView?.findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.newMemberColor)
        bottomSheetResidentView?.findViewById<TextView>(R.id.option1TextView)?.text = getString(R.string.editResidentProfile)
        bottomSheetResidentView?.findViewById<TextView>(R.id.option2TextView)?.text = getString(R.string.tagDifferent)
        // A story that is shared or restored can't be re-tagged, so all four views of the second
        // row are hidden.
        if((mVideo != null && mVideo!!.videoShared) || (mVideo != null && mVideo!!.videoRestored)){
            bottomSheetResidentView?.findViewById<TextView>(R.id.option2TextView)?.visibility = View.GONE
            bottomSheetResidentView?.findViewById<View>(R.id.line1)?.visibility = View.GONE
            bottomSheetResidentView?.findViewById<Button>(R.id.option2Button)?.visibility = View.GONE
            bottomSheetResidentView?.findViewById<RelativeLayout>(R.id.row2)?.visibility = View.GONE
        }
        bottomSheetResidentView?.findViewById<Button>(R.id.option1Button)
                ?.setOnClickListener {
                    val intent = Intent(this@ShareStoryActivity, CreateResidentActivity::class.java)
                    intent.putExtra("UNIQUE_STORY_ID", mVideo?.videoUniqueId)
                    intent.putExtra("FROM_SHARE", true)
                    intent.putExtra("memberKey", currentMember)
                    startActivityForResult(intent, 10000)
                    bottomSheetDialog.dismiss()
                }
        bottomSheetResidentView?.findViewById<Button>(R.id.option2Button)
                ?.setOnClickListener {
                    val intent = Intent(this@ShareStoryActivity, SelectResidentActivity::class.java)
                    intent.putExtra("UNIQUE_STORY_ID", mVideo?.videoUniqueId)
                    intent.putExtra("FROM_SHARE", true)
                    startActivityForResult(intent, 10000)
                    bottomSheetDialog.dismiss()
                }

        bottomSheetResidentView?.findViewById<Button>(R.id.cancelAction)
                ?.setOnClickListener { bottomSheetDialog.cancel() }
        bottomSheetDialog.show()
        // Cleared once show() returns. From here on, only the dialog itself blocks further
        // interaction.
        mResidentSelected = false
    }

    override fun recipientSelected(recipient: RecipientModel.Recipient) {
        // Recipients already shared with are read-only, so no sheet opens for them.
        if(recipient.isShared) return
        OneDayLog.d(TAG, "existingRecipient selected : ${recipient.email ?: recipient.phoneNumber ?: ""}")
        if(mRecipientSelected) return
        mRecipientSelected = true
        bottomSheetRecipientView = View.inflate(
            this,
            R.layout.share_bottom_sheet,
            null
        )
        bottomSheetRecipientView?.let {
            val bottomSheetDialog = BottomSheetDialog(this)
            bottomSheetDialog.setContentView(it)
            // Having an email decides the wording. A recipient without an email is treated as a
            // phone recipient, even if its phone number is null.
            it.findViewById<TextView>(R.id.option1TextView)?.text = if (recipient.email != null) {
                getString(R.string.editEmail)
            } else {
                getString(R.string.editPhone)
            }

            it.findViewById<TextView>(R.id.option2TextView)?.text = if (recipient.email != null) {
                getString(R.string.deleteEmail)
            } else {
                getString(R.string.deletePhone)
            }
            // Recipients that came from the Enquire or Sherpa lists keep only the delete row,
            // because row1 and its divider are hidden.
            if (recipient.isEnquireRecipient || recipient.isSherpaRecipient){
                it.findViewById<RelativeLayout>(R.id.row1)?.visibility = View.GONE
                it.findViewById<View>(R.id.line1)?.visibility = View.GONE
            }
            it.findViewById<TextView>(R.id.option1TextView)?.setTextColor(CompanyAttributes.newMemberColor)
            it.findViewById<TextView>(R.id.option2TextView)?.setTextColor(Color.RED)
            it.findViewById<Button>(R.id.cancelAction)?.setBackgroundColor(CompanyAttributes.newMemberColor)
            // Edit sends the recipient and the whole list to CreateRecipientActivity.
            // applyRecipientResult then replaces the entry by the old id it reports.
            it.findViewById<Button>(R.id.option1Button)
                ?.setOnClickListener {
                    val intent = Intent(this@ShareStoryActivity, CreateRecipientActivity::class.java)
                    intent.putExtra("INTENT_EXTRA_RESIDENT_ID", mVideo?.userId)
                    if (mode == ShareMode.Marketing) {
                        intent.putExtra("INTENT_EXTRA_IS_MARKETING", true)
                    } else {
                        intent.putExtra("INTENT_EXTRA_IS_MARKETING", false)
                        intent.putExtra("INTENT_EXTRA_RESIDENT_NAME", mVideo?.userName)
                    }
                    intent.putExtra("INTENT_EXTRA_RECIPIENT", recipient)
                    intent.putExtra("INTENT_EXTRA_RECIPIENTS", mVideo?.recipients)
                    startActivityForResult(intent, 10001)
                    bottomSheetDialog.dismiss()
                }

            // Delete closes the sheet and asks for confirmation. showDeleteRecipientAlert
            // dismisses the sheet again, which has no further effect.
            it.findViewById<Button>(R.id.option2Button)
                ?.setOnClickListener {
                    bottomSheetDialog.dismiss()
                    showDeleteRecipientAlert(recipient, bottomSheetDialog)
                }

            it.findViewById<Button>(R.id.cancelAction)
                ?.setOnClickListener {
                    bottomSheetDialog.cancel()
                }
            bottomSheetDialog.show()
            mRecipientSelected = false
        }
    }


    private fun setShareButtonLabel() {
        // getBoolean gives false when SHARE is missing and null when there are no extras. In both
        // cases the send-new-invites label is skipped.
        val isShareVideo = intent?.extras?.getBoolean(
            "SHARE"
        )
        // Order of precedence: offline shows Save, resend mode shows Resend, a shared story opened
        // with SHARE shows new invites, and otherwise the label depends on whether any recipients
        // exist. A null mVideo in the last case leaves the label unchanged.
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
        // The label appears only for a copied story that has no recipients and no member while
        // online. A fresh copy from addVideoDbEntry shows it until someone is tagged or added.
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
        bottomSheetDialog.dismiss()
        val title : String = if(recipient.email != null) getString(R.string.removeEmailAlert) else getString(R.string.removePhoneAlert)
        val positiveAction: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            val removingMessage = resources.getString(R.string.removingMember)
            showLoadingDialog(removingMessage, false)

            // The server delete runs with the story owner's id and the recipient's user id. This
            // method never hides the loading dialog it shows.
            val deleteCallback = DeleteRecipientCallback(this, recipient)
            val call = OneDayAccountSessionManager.getInstance().api.deleteRecipient(OneDayAccountSessionManager.getInstance().authHeader(), mVideo?.userId ?: "", recipient.recipientUserId.toString())

            OnedayApiManager.doCallOperation(call, deleteCallback)
        }

        val negativeAction: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()

        }

        // The message names the recipient's email, or its phone number when there is no email.
        val message = String.format(getString(R.string.deleteAlertMessage), recipient.email ?: recipient.phoneNumber ?: "")
        val positiveLabel = getString(R.string.alertRemove)
        val negativeLabel = getString(R.string.cancel)

        showMaterialDialog(title, message, positiveLabel, negativeLabel, positiveAction, negativeAction, ContextCompat.getColor(this, R.color.red), CompanyAttributes.primaryColor)
    }

    //share for marketing
    override fun shareForMarketing() {
        // Both interface callbacks only log. The marketing switch and the camera-roll save are
        // handled by the options sheet in showShareVideoOption.
        OneDayLog.d(TAG, "share marketing")
    }

    //save for camera
    override fun saveForCamera() {
        OneDayLog.d(TAG, "save for camera")
    }

    //create resident
    override fun createResident() {
        OneDayLog.d(TAG, "create resident")
        // Opens the resident picker, not the creation screen. The choice returns through request
        // 10000 to applyResidentResult.
        val intent = Intent(this, SelectResidentActivity::class.java)
        intent.putExtra(
            "UNIQUE_STORY_ID",
            mVideo?.videoUniqueId
        )
        intent.putExtra("FROM_SHARE", true)
        startActivityForResult(intent, 10000)
    }

    //add a existingRecipient
    override fun addRecipient() {
        OneDayLog.d(TAG, "add existingRecipient")
        // No INTENT_EXTRA_RECIPIENT is sent, so the child screen treats this as a new recipient.
        // The resident name is sent only in resident mode.
        val intent = Intent(this, CreateRecipientActivity::class.java)
        intent.putExtra(
            "INTENT_EXTRA_RESIDENT_ID",
            mVideo?.userId
        )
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
        // Sends the current global message, the effective subject, and whether a subject applies.
        // The reply comes back as request 10004.
        val intent = Intent(this, CustomMessageActivity::class.java)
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
        // True when at least one recipient not yet shared with has an email. For example, [shared
        // email, unshared phone-only] gives false.
        return mVideo?.recipients?.any { !it.isShared && !it.email.isNullOrEmpty() } ?: false
    }


    private fun getEmailSubject() : String{
        // An empty custom subject means the default is used. The default is therefore computed
        // each time and never stored here.
        return if(AppConstants.customSubject.isEmpty()){
            getDefaultSubject()
        }else{
            AppConstants.customSubject
        }
    }

    private fun getDefaultSubject() : String{
        // Example: with community name C and no tagged member, the subject is "C has shared a
        // video about Resident with you!".
        return if(mVideo != null && mVideo?.member?.isMarketing == true){
            getMarketingSubject()
        }else{
            getResidentSubject(mVideo?.member?.firstName ?: "Resident")
        }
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
        // The flag is tested before the lock and stays set until onResume. A second tap while the
        // picker is opening is therefore ignored.
        if (isEnquireTapped) {
            return
        }

        synchronized(this) {
            isEnquireTapped = true
            val intent = Intent(this, EnquireCRMActivity::class.java)
            intent.putExtra("UNIQUE_STORY_ID", mVideo?.videoUniqueId)
            startActivityForResult(intent, 10003)
        }
    }

    override fun addSherpaTapped() {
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
        // Entering resend mode clears the drafted message and subject and rebuilds the adapter
        // with the flag set. Calling it again while in resend mode does nothing.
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
        // The dialog has no title, only the message and an OK button.
        val ok = getString(R.string.alertOk)
        showMaterialDialog("", error, ok)
    }

    private fun fetchMarketingMember() {
        // The first member in the response is used. The ids of all members are saved both in the
        // session and in preferences, because setupMember and fetchRecipients use them to
        // recognise marketing users.
        val retreiveMessage = resources.getString(R.string.retreivingMember)
        showLoadingDialog(retreiveMessage, false)

        val restCallback = object : RestCallback<List<MemberModel.Member>> {
            override fun onSuccess(marketingResponse: List<MemberModel.Member>?) {
                hideLoadingDialog()
                // A null or empty response only hides the dialog. allowNetworkMonitoring stays
                // false and no recipients are fetched.
                if (marketingResponse?.isNotEmpty() == true) {
                    marketingMember = marketingResponse.first()
                    mVideo?.member = marketingResponse.first()
                    mVideo?.member?.isMarketing = true
                    mVideo?.userId = marketingResponse.first().userId
                    // Example: a response with members whose user ids are "a" and "b" sets
                    // mVideo.userId to "a" and stores {"a", "b"}.
                    val ids = hashSetOf<String>()
                    marketingResponse.forEach {
                        ids.add(it.userId)
                    }

                    OneDayAccountSessionManager.getInstance().marketingMembersId = ids
                    getPreferences(OneDayApplication.sharedInstance).setMarketingMembersId(ids)
                    mVideo?.member?.name = "Sales and Marketing"
                    // Recipients kept by switchToMarketing are restored only when the list is not
                    // empty.
                    if(tempMarketingRecipients.isNotEmpty()) {
                        mVideo?.recipients = tempMarketingRecipients
                    }

                    // The preferences were updated first, so fetchRecipients sees this user as a
                    // marketing user and chooses its request accordingly.
                    setupShareList()
                    allowNetworkMonitoring = true
                    fetchRecipients()
                }
            }

            override fun onFailure(error: RestResponseError) {
                Logger.e(error.message ?: "")
                hideLoadingDialog()
                allowNetworkMonitoring = true
            }
        }
        OneDayAccountSessionManager.getInstance().fetchMarketingMembers(restCallback)
    }

    private fun fetchMember(userId: String) {
        val retreiveMessage = resources.getString(R.string.retreivingMember)
        showLoadingDialog(retreiveMessage, false)

        val restCallback = object : RestCallback<MemberModel.Member> {
            override fun onSuccess(member: MemberModel.Member?) {
                hideLoadingDialog()
                // A null member is accepted as is. currentMember is then null in resident mode,
                // and startShareProcess blocks sharing while online.
                selectedMember = member
                mVideo?.member = member

                OneDayLog.d(TAG, selectedMember?.channelType ?: "Member not valid")

                setupShareList()
                fetchRecipients()
                allowNetworkMonitoring = true
            }

            // Failure only re-enables network monitoring. The member and recipients stay as they
            // were.
            override fun onFailure(error: RestResponseError) {
                hideLoadingDialog()
                Logger.e(error.message ?: "")
                allowNetworkMonitoring = true
            }
        }

        val call = OneDayAccountSessionManager.getInstance().api.fetchOneMember(
                OneDayAccountSessionManager.getInstance().authHeader(),
                userId
        )
        OnedayApiManager.doCallOperation(call, restCallback)
    }

    /**
     * Fetch the all of enquire members and create one data model for the list view
     */
    private fun fetchEnquireMembers() {

        val params = HashMap<String, String>()
        //hack: do not cache - get fresh data
        params["forceGet"] = "true"
        val authToken = OneDayAccountSessionManager.getInstance().authHeader()

        // The id values are read from the current session account on each call.
        val communityId =OneDayAccountSessionManager.getInstance().account?.communityId ?: 0
        // The API receives the company id first, then the community id. Either one falls back to 0
        // when there is no account.
        val companyId =
            OneDayAccountSessionManager.getInstance().account?.companyId ?: 0
        val call = OneDayAccountSessionManager.getInstance().enquireApi.fetchCrmContacts(
            authToken,
            companyId,
            communityId,
            params,
        )
        OnedayApiManager.doCallOperation(call, object :
            RestCallback<List<com.allafen.mystory.oneday.model.EnquireUserModel>> {
            override fun onSuccess(res: List<com.allafen.mystory.oneday.model.EnquireUserModel>?) {
                // This lookup has no loading dialog of its own. It hides the one fetchRecipients
                // showed, on both success and failure.
                if (res != null && mVideo != null) {

                    res.forEach { contact ->

                        // Find the corresponding recipient in the video's recipients
                        val recipient =
                            mVideo?.recipients?.sortedWith(compareBy<RecipientModel.Recipient>({ it.isMarketingRecipient }, { it.isSherpaRecipient }, { it.isEnquireRecipient }))?.firstOrNull { recipient ->
                                recipient.recipientUserId == contact.userId }


                        // Sorting puts recipients with all three flags false first, because false
                        // sorts before true. For example, an unflagged recipient with the same
                        // user id wins over one already flagged isSherpaRecipient.
                        recipient?.let {
                            it.isEnquireRecipient = true
                            contact.isShared = it.isShared
                            contact.isSelected = true
                            contact.isAdded = true
                            // Link the CRM contact to the recipient
                            recipient.enquireUserModel=contact
                            EnquireHelper.selectedUsers.add(contact)
                        }
                    }

                }
                hideLoadingDialog()
                setupShareList()
            }

            // A failure shows an alert and leaves the list unrebuilt.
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

        // Only the community id is sent. A missing account falls back to 0.
        val authToken = OneDayAccountSessionManager.getInstance().authHeader()
        val communityId =OneDayAccountSessionManager.getInstance().account?.communityId ?: 0

        val call = OneDayAccountSessionManager.getInstance().sherpaApi.fetchSherpaContacts(
            authToken,
            communityId,
        )
        OnedayApiManager.doCallOperation(call, object :
            RestCallback<List<com.allafen.mystory.oneday.model.SherpaContactModel>> {
            override fun onSuccess(res: List<com.allafen.mystory.oneday.model.SherpaContactModel>?) {
                if (res != null && mVideo != null) {
                    // The nested response is flattened into single contacts before matching.
                    val list = SherpaHelper.flattenSherpaModel(res)
                    list.forEach { contact ->
                        // Find the corresponding recipient in the video's recipients
                        val recipient = mVideo?.recipients
                            ?.sortedWith(compareBy<RecipientModel.Recipient>({ it.isMarketingRecipient }, { it.isEnquireRecipient }, { it.isSherpaRecipient }))
                            ?.firstOrNull { recipient ->
                                val isPhoneMatch = !recipient.phoneNumber.isNullOrEmpty() &&
                                        recipient.phoneNumber == contact.phone
                                // A match needs a non-empty phone or email that is equal on both
                                // sides. The sort ranks recipients flagged for marketing, Enquire
                                // or Sherpa last, in that order.
                                val isEmailMatch = !recipient.email.isNullOrEmpty() &&
                                        recipient.email == contact.email
                                isPhoneMatch || isEmailMatch
                            }
                        // Each run adds matched contacts to SherpaHelper.selectedUsers again. That
                        // set is only cleared in onCreate and switchToMarketing.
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

        // When offline it returns before the loading dialog appears, so there is nothing to hide.
        if (!NetworkUtil.isConnected(this)) {
            return
        }
        val userId = mVideo?.userId ?: ""

        // Every path hides this dialog: failure, a null response, the plain branch after the
        // database step, the Enquire and Sherpa lookups, and fetchMarketingRecipients.
        showLoadingDialog(resources.getString(R.string.retreivingMember), false)

        /*** API Call Object ***/
        val recipientCallbacks = object : RestCallback<List<RecipientModel.Recipient>> {
            override fun onSuccess(res: List<RecipientModel.Recipient>?) {
                if (res != null && mVideo != null) {
                    // The server list replaces the local one. Marketing rows stored on the device
                    // are merged back in below.
                    mVideo?.recipients = ArrayList(res)

                    var ids = mVideo?.recipients?.map { it.recipientUserId } ?: arrayListOf()

                    // Mark all recipients as shared if the video is shared
                    if (mVideo?.videoShared == true) {
                        for (recipient in mVideo?.recipients ?: arrayListOf()) {
                            recipient.isShared = true
                        }
                    }
                    mVideo?.recipientIdString = ids.joinToString(",")


                    // Only stored marketing rows whose user id is not already present are added.
                    // For example, server ids [4, 9] and stored rows 9 and 12 give "4,9,12".
                    Thread() {

                        if(mode == ShareMode.Marketing)
                        {
                            val db = OneDayDataBase.getAppDataBase(this@ShareStoryActivity)
                            val marketingRecipientsDao = db?.marketingRecipients
                            val marketingRecipientList =
                                marketingRecipientsDao?.getMarketingRecipientList(mVideoUniqueId ?: "")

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

                        runOnUiThread {

                            // Members of the Enquire or Sherpa type need a second lookup to link
                            // contacts before the list is shown.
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

        // Uses the ids that fetchMarketingMember stored in preferences, not the session copy that
        // setupMember checks.
        val isMarketingUser = getPreferences().getMarketingMembersId().contains(userId)
        // Call for the current logged in user(shared member)
        val call = if (mVideo?.videoShared == true && (userId == currentMember?.userId || isMarketingUser)) {
            OneDayAccountSessionManager.getInstance().api.fetchRecipientsForVideo(
                OneDayAccountSessionManager.getInstance().authHeader(),
                userId,
                mVideo?.videoShareId ?: ""
            )
        } else // Call for the shared user
        {
            // A non-marketing owner that isn't shared in this way gets the recipients registered
            // for that user.
            if (!isMarketingUser) {
                OneDayAccountSessionManager.getInstance().api.fetchRecipients(
                    OneDayAccountSessionManager.getInstance().authHeader(),
                    userId
                )
            } else // Get the values from the local DB
            {
                fetchMarketingRecipients()

                // No network call is made on this path, because fetchMarketingRecipients sets up
                // the share list itself.
                null
            }
        }

        // Send the request
        if (call != null) {
            // A null call means the local path already took over. No callback from this object
            // runs in that case.
            OnedayApiManager.doCallOperation(
                call,
                recipientCallbacks
            )
        }
    }

    // Loads the stored marketing recipients into the video, then continues with the member lookup on the UI thread.
    private fun fetchMarketingRecipients() {

        // An empty or missing list of stored rows leaves mVideo.recipients unchanged. A non-empty
        // list replaces it completely.
        val activity = this

        Thread {

            val list = OneDayDataBase.getAppDataBase(activity)?.marketingRecipients?.getMarketingRecipientList(mVideoUniqueId.orEmpty())

            if (!list.isNullOrEmpty()) {

                mVideo?.recipients = arrayListOf()

                list.forEach {

                    val rec = RecipientModel.Recipient(it.recipientId,
                        it.recipientUserId,
                        it.email,
                        it.phoneNumber)

                    mVideo?.recipients?.add(rec)

                }

            }

            // This follows the same path as after a server load: an Enquire or Sherpa lookup, or
            // else hide the dialog and rebuild the list.
            activity.runOnUiThread {

                when {

                    mVideo?.member?.isEnquireUser(activity) == true -> fetchEnquireMembers()

                    mVideo != null && mVideo?.member?.isSherpaUser(activity) == true -> fetchSherpaMembers()

                    else -> {

                        hideLoadingDialog()
                        setupShareList()
                    }
                }
            }

        }.start()

    }

    // Picks the share mode from the video's user (or its story type when there is no user) and fetches the member.
    private fun setupMember() {

        val userId = mVideo?.userId

        // A real user id found among the session's marketing member ids switches to Marketing. Any
        // other user id keeps the current mode.
        if (userId != null && userId != "0" && OneDayAccountSessionManager.getInstance().marketingMembersId.contains(userId))
            mode = ShareMode.Marketing

        // switchToMarketing stores "0", so a switched story reaches this branch and takes its mode
        // from storyType. Resident mode with no user fetches nothing.
        if (userId == null || userId == "0") {

            mVideo?.let {

                mode = if (it.storyType == ShareMode.Marketing.name)
                    ShareMode.Marketing
                else
                    ShareMode.Resident

            }

            // The marketing member is fetched here without checking the network. The user-id
            // branch below checks first.
            if (mode.name == ShareMode.Marketing.name) {

                fetchMarketingMember()
            }

        } else {

            when (mode) {

                ShareMode.Resident -> {
                    if (NetworkUtil.isConnected(this))
                        fetchMember(userId)
                }

                ShareMode.Marketing -> {
                    if (NetworkUtil.isConnected(this))
                        fetchMarketingMember()
                }

                else -> {
                }
            }

        }


    }


    private fun updateThumbnail() {

        val activity = this

        Thread {

            // Called after the thumbnail editor, so it reads the row that editor may have changed
            // instead of mVideo.
            var video = OneDayDataBase.getAppDataBase(activity)?.videoDao?.getVideo(mVideoUniqueId)
            val clips = OneDayDataBase.getAppDataBase(activity)?.clipsDao?.getClip(mVideoUniqueId.orEmpty())
            // Order: the stored row's thumbnail, then the restored thumbnail if mVideo is
            // restored, then the first clip's thumbnail.
            val filepath = true.let {

                if (video?.videoThumbnailPath.orEmpty().isNotEmpty())
                    video?.videoThumbnailPath
                else {

                    if (mVideo?.videoRestored == true)
                        mVideo?.restoredThumbnailPath
                    else clips?.firstOrNull()?.thumbnail
                }
            }

            if (!filepath.isNullOrEmpty()) {

                mVideo?.videoThumbnailPath = filepath

            }

            // Only non-restored videos are written back with the new path.
            if (mVideo?.videoThumbnailPath != null && !mVideo?.videoThumbnailPath.isNullOrEmpty() && mVideo?.videoRestored == false) {

                OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(mVideo!!)

                OneDayLog.d(TAG, "updated thumbnailPath = " + mVideo?.videoThumbnailPath)
            }

            activity.runOnUiThread {

                val imgFile = File(filepath.orEmpty())
                if (imgFile.exists()) {
                    // Memory and network caching are turned off, so a file rewritten at the same
                    // path is read again from disk.
                    Picasso.get()
                        .load(imgFile)
                        .placeholder(R.drawable.placeholder)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .fit()
                        .into(findViewById<ImageView>(R.id.thumbnailImageView))
                }
            }

            // Runs on the worker thread, possibly before the image loads. onResume sees false from
            // then on.
            isEditThumbnailTapped = false
            OneDayLog.d(TAG, "thumbnail updated with filepath = $filepath")
        }.start()

    }

    /**
     * The main reload. Every call saves mVideo, re-reads the row, refreshes the UI, and then
     * starts setupMember's fetch chain again.
     */
    private fun setupShareView() {

        val activity = this

        Thread {

            // Saving before reading makes unsaved in-memory edits, such as a member chosen in
            // applyResidentResult, part of the row that is reloaded.
            if (mVideo != null) OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(mVideo!!)

            // With no story id, the save above is the only effect.
            if (mVideoUniqueId == null) return@Thread

            val video = OneDayDataBase.getAppDataBase(activity)?.videoDao?.getVideo(mVideoUniqueId.orEmpty())
            val clips = OneDayDataBase.getAppDataBase(activity)?.clipsDao?.getClip(mVideoUniqueId.orEmpty())

            video?.let {

                // A missing row leaves mVideo as it was. A found row replaces it, and its clips
                // are attached.
                mVideo = video
                activity.runOnUiThread {

                    enableShareButton()
                }

                clips?.let {

                    mVideo?.videoClipList = it

                }

            }

            // Order: the row's thumbnail, then the restored thumbnail for restored stories, then
            // the first clip's clipThumbnailPath, otherwise "".
            val thumbnailPath = true.let {

                if (video?.videoThumbnailPath.orEmpty().isNotEmpty())
                    video?.videoThumbnailPath
                else {

                    if (video?.videoRestored == true)
                        video.restoredThumbnailPath
                    else {

                        if (!clips.isNullOrEmpty())
                            clips.first().clipThumbnailPath
                        else
                            ""
                    }
                }
            }

            activity.runOnUiThread {

                // Play and edit-thumbnail are turned on for shared or restored stories. This code
                // never hides them.
                if (mVideo != null) {

                    if (mVideo?.videoShared == true) {

                        findViewById<ImageButton>(R.id.share_story_play).visibility =
                            View.VISIBLE

                        findViewById<CesButton>(R.id.editThumbnailBtnShare).visibility = View.VISIBLE

                    } else {

                        if (mVideo?.videoRestored == true) {

                            findViewById<ImageButton>(R.id.share_story_play).visibility =
                                View.VISIBLE
                            findViewById<CesButton>(R.id.editThumbnailBtnShare).visibility = View.VISIBLE
                        }

                    }

                }

                // A path that leads to no file, including "", skips the image load.
                val imgFile = File(thumbnailPath!!)
                if (imgFile.exists()) {
                    Picasso.get()
                        .load(imgFile)
                        .placeholder(R.drawable.placeholder)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .fit()
                        .into(findViewById<ImageView>(R.id.thumbnailImageView))
                }

                // setupMember runs after the list is rebuilt, so the adapter first shows the row
                // as stored and is rebuilt again when the fetches finish.
                setupShareList()
                setupMember()

            }

        }.start()


    }

    internal fun setupShareList() {

        updateListViewTypes()

        // A new adapter is built each time with the current resend flag. A null mVideo is replaced
        // by a blank Video().
        shareAdapter = ShareAdapter(this, viewTypeList, isResendTapped, mVideo ?: Video(), this)
        findViewById<RecyclerView>(R.id.shareRecyclerView).adapter = shareAdapter

        setShareButtonLabel()

        setCopiedVideoLabel()

    }

    private fun setupToolbar() {

        findViewById<CesTextView>(R.id.titleView).text = this.resources.getString(R.string.shareStory)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_black)
        findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_share_options)


        val activity = this

        // The back arrow goes through onBackPressed, so the global custom message and subject are
        // cleared there too.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity.onBackPressed()
        }

        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {

            when (it.itemId) {

                R.id.menuShareOptions -> {

                    // Any exception while building the sheet is swallowed, and the menu click
                    // still counts as handled.
                    try {

                        showShareVideoOption()

                    } catch (e: Exception) {
                    }
                }

            }

            true
        }

    }


    /**
     * Inflates a new options sheet on each open and keeps it in shareBottomSheet for later
     * recolouring.
     */
    private fun showShareVideoOption() {
        shareBottomSheet = View.inflate(this@ShareStoryActivity, R.layout.share_video_options_bottom_sheets, null)

        if (shareBottomSheet != null) {
            val dialog = BottomSheetDialog(this@ShareStoryActivity)
            dialog.setContentView(shareBottomSheet!!)
            dialog.show()

            // The same rule as shouldGrayOut in applyCompanyAttributes: gray when offline or the
            // server is unhealthy, unless the story is shared or restored.
            if ((!OneDayAccountSessionManager.getInstance().isServerHealthy() && NetworkUtil.isConnected(
                    this
                )) || !NetworkUtil.isConnected(this)
            ) {
                if ((mVideo?.videoShared == true) || (mVideo?.videoRestored == true)) {
                    shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)?.setTextColor(CompanyAttributes.secondaryColor)
                } else {
                    shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)?.setTextColor(ContextCompat.getColor(this, R.color.gray))
                }
            } else {
                shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)?.setTextColor(CompanyAttributes.secondaryColor)
            }

            shareBottomSheet?.findViewById<TextView>(R.id.shareVideoCancelButton)?.setBackgroundColor(CompanyAttributes.secondaryColor)

            shareForResidentTv = shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)
            // An unshared story offers a switch to the other mode. A shared one offers reuse in a
            // new copy, plus delete.
            if (mVideo != null && !mVideo!!.videoShared) {
                if (mode == ShareMode.Resident) {
                    shareForResidentTv?.text = resources.getString(R.string.share_for_marketing)
                } else {
                    shareForResidentTv?.text = resources.getString(R.string.share_for_resident)
                }

                findViewById<CesTextView>(R.id.deleteShareTv)?.visibility = View.GONE
                findViewById<View>(R.id.shareVideoOptions2divider)?.visibility = View.GONE

            } else {
                shareForResidentTv?.text = resources.getString(R.string.reuse_video_for_new_share)

                shareBottomSheet?.findViewById<TextView>(R.id.deleteShareTv)?.setTextColor(CompanyAttributes.secondaryColor)
                shareBottomSheet?.findViewById<TextView>(R.id.deleteShareTv)?.visibility = View.VISIBLE
                shareBottomSheet?.findViewById<View>(R.id.shareVideoOptions2divider)?.visibility = View.VISIBLE

            }

            shareBottomSheet?.findViewById<TextView>(R.id.deleteShareTv)?.setOnClickListener {
                dialog.dismiss()
                deleteVideo()
            }

            shareBottomSheet?.findViewById<TextView>(R.id.shareVideoCancelButton)?.setOnClickListener {
                dialog.dismiss()
            }

            shareBottomSheet?.findViewById<TextView>(R.id.shareForResidentTv)?.setOnClickListener {
                // When online and healthy, an unshared story switches mode and a shared one is
                // copied. When offline, only a shared or restored story can be copied, and the
                // sheet stays open.
                if (OneDayAccountSessionManager.getInstance().isServerHealthy() && NetworkUtil.isConnected(this)) {
                    dialog.dismiss()
                    if (mVideo != null && !mVideo!!.videoShared) {
                        switchToMarketing()
                    } else {
                        createCopyOfVideo()
                    }
                } else {
                    if ((mVideo?.videoRestored == true) || (mVideo?.videoShared == true)) {
                        createCopyOfVideo()
                    } else {
                        return@setOnClickListener
                    }
                }
            }
            // The save runs whatever colour enableSaveToCamera gave the entry, because the colour
            // alone does not block the tap.
            shareBottomSheet?.findViewById<TextView>(R.id.saveToCameraRollTv)?.setOnClickListener {

                runOnUiThread{
                    dialog.dismiss()
                    startShareProcess(true)
                }
            }
        }
        // Starts its own worker thread, so the save entry's colour can change a moment after the
        // sheet appears.
        enableSaveToCamera()
    }

    private fun enableSaveToCamera() {
        Thread {
            val db = OneDayDataBase.getAppDataBase(this)
            // Checks the theme of the stored row, not of mVideo.
            val localVideo = db?.videoDao?.getVideo(this@ShareStoryActivity.mVideoUniqueId)
            if (ThemeUtil.isThemeDownloaded(this, localVideo?.theme)) {
                runOnUiThread {
                    shareBottomSheet?.findViewById<TextView>(R.id.saveToCameraRollTv)
                        ?.setTextColor(CompanyAttributes.secondaryColor)
                }
            } else {
                runOnUiThread {
                    shareBottomSheet?.findViewById<TextView>(R.id.saveToCameraRollTv)
                        ?.setTextColor(ContextCompat.getColor(this, R.color.gray))
                }
            }
        }.start()
    }

    private fun deleteVideo() {
        runOnUiThread {

            // Define actions for dialog buttons
            val positiveButtonClick = { dialogInterface: DialogInterface, which: Int ->
                dialogInterface.dismiss()

                Thread {
                    // Deletes the row and then the story folder, which is found from the stored
                    // owner id and the story id. Afterwards it returns to the library.
                    val database = OneDayDataBase.getAppDataBase(this@ShareStoryActivity)
                    val deleteVideo = database?.videoDao?.getVideo(mVideoUniqueId)

                    if (deleteVideo != null) {
                        OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.videoDao?.deleteVideo(deleteVideo)
                    }
                    // Deleting the folder

                    val uniqueVideoPath = FileUtils.getUniqueStoryPath(
                        deleteVideo?.userId ?: "",
                        this@ShareStoryActivity.mVideoUniqueId ?: ""
                    )


                    val uniqueVideoFolder = File(uniqueVideoPath)
                   if (uniqueVideoFolder.exists()){
                       FileUtils.deleteRecursive(uniqueVideoFolder)
                    }
                    runOnUiThread{
                        navigateToUserLibrary()
                        finish()
                    }
                }.start()


            }

            val negativeButtonClick = { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }

            showMaterialDialog(
                getString(R.string.delete_story_title),
                getString(R.string.delete_story),
                getString(R.string.delete),
                getString(R.string.cancel),
                positiveButtonClick,
                negativeButtonClick,
                ContextCompat.getColor(this, R.color.red),
                CompanyAttributes.secondaryColor
            )
        }
    }

    private fun createCopyOfVideo() {
        // The new id is set before the worker starts, so addVideoDbEntry reads a fixed value.
        mVideoUniqueIdNew = UUID.randomUUID().toString()
        Thread {
            try {
                // mVideo is reloaded from the database, so the copy does not include in-memory
                // edits that were never saved.
                mVideo = OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.videoDao?.getVideo(mVideoUniqueId ?: "")
                mVideoNew = Video()
                addVideoDbEntry()
            } catch (e: java.lang.Exception) {
                OneDayLog.d(TAG, e.errorMessage())
            }
        }.start()
    }

    private fun switchToMarketing() {
        // Clearing both helpers drops contact selections made for the previous mode.
        EnquireHelper.clearAll()
        SherpaHelper.clearAll()
        if (mode == ShareMode.Resident) {
            mode = ShareMode.Marketing
            // Moving to marketing clears the recipients and sets userId to "0".
            // tempMarketingRecipients takes the new list, which is empty at that point.
            Thread {
                marketingMember = MemberModel.createMarketingMember()
                mVideo?.userId = "0"
                mVideo?.storyType = ShareMode.Marketing.name
                mVideo?.userName = MemberModel.createMarketingMember().firstName ?: ""
                mVideo?.recipients = ArrayList()
                mVideo?.recipientIdString = ""

                if (mVideo?.recipients != null) {
                    tempMarketingRecipients = mVideo?.recipients ?: ArrayList<RecipientModel.Recipient>()
                    mVideo?.recipientIdString = tempMarketingRecipients.joinToString(",")
                }

                // The row is saved before updateMarketingState reloads it, so setupShareView sees
                // userId "0" and storyType Marketing and fetches the marketing member.
                OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.videoDao?.updateVideo(mVideo!!)
                runOnUiThread{
                    updateMarketingState(this@ShareStoryActivity)
                }
            }.start()
        } else {
            mode = ShareMode.Resident
            Thread {
                updateResidentState(this@ShareStoryActivity)
            }.start()
        }
    }

    /**
     * The mode is set again here, after the worker thread has finished, and then setupShareView
     * saves and reloads the row.
     */
    private fun updateMarketingState(activity: ShareStoryActivity) {
        activity.mode = ShareMode.Marketing
        activity.setupShareView()
    }

    /**
     * Runs on a worker thread. The row is saved off the UI thread, and mode and the reload are
     * switched back onto it.
     */
    private fun updateResidentState(activity: ShareStoryActivity) {
        activity.currentMember = null
        activity.selectedMember = null
        activity.mVideo?.userId = ""
        activity.mVideo?.userName = ""
        activity.mVideo?.storyType = ShareMode.Resident.name
        OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(activity.mVideo!!)
        activity.runOnUiThread {
            activity.mode = ShareMode.Resident
            activity.setupShareView()
        }
    }

    /**
     * Builds and stores the copy on createCopyOfVideo's worker thread. If the video file can't be
     * copied, nothing is inserted and the screen stays.
     */
    private fun addVideoDbEntry() {
        try {
            mVideoNew?.videoUniqueId = mVideoUniqueIdNew
            // Throws without a source videoId. The catch below logs the failure, and no copy is
            // made.
            mVideoNew?.videoId = mVideo?.videoId!!
            mVideoNew?.videoName = mVideo?.videoName
            // The copy is untagged and stored as a resident story, so setCopiedVideoLabel shows
            // its hint until a member is chosen.
            mVideoNew?.userId = ""
            mVideoNew?.userName = ""
            mVideoNew?.companyId = mVideo?.companyId ?: ""
            mVideoNew?.communityAdminId = mVideo?.communityAdminId ?: ""

            OneDayLog.d(TAG, "new video id = ${mVideoNew?.videoUniqueId}")
            if (mVideo?.communityId != null) {
                mVideoNew?.communityId = mVideo?.communityId!!
                OneDayLog.d(TAG, "communityId = ${mVideoNew?.communityId}")
            }

            // Clips are re-read from the database rather than taken from mVideo's earlier load.
            mVideo?.let { video ->
                val clips =
                    OneDayDataBase.getAppDataBase(this)?.clipsDao?.getClip(video.videoUniqueId)
                mVideo?.videoClipList = clips ?: ArrayList()
            }

            mVideoNew?.videoClipList = mVideo?.videoClipList ?: ArrayList()

            mVideoNew?.storyType = ShareMode.Resident.name
            mVideoNew?.videoThemeId = mVideo?.videoThemeId ?: 0
            mVideoNew?.videoDateCreated = Date()
            mVideoNew?.videoDateModified = Date()
            // A null source setting falls back to the saved contact-info preference.
            mVideoNew?.showContactInfo = mVideo?.showContactInfo ?: run {
                this.getPreferences().getContactInfo()?.addToMovies == true
            }

            mVideoNew?.composed = true
            // The copy's files live under the new id with an empty user segment. This matches the
            // empty userId set above.
            mVideoNew?.videoPath = FileUtils.getUniqueStoryPath (
                "",
                mVideoUniqueIdNew
            ) + File.separator + "video.mp4"

            // A random UUID goes into the thumbnail file name, so each copy gets a unique
            // thumbnail path.
            val thumbnailPath =
                FileUtils.getStoryThumbnailPath(
                    "", mVideoUniqueIdNew) + UUID.randomUUID() + "thumbnail.jpg"
            mVideoNew?.videoThumbnailPath = thumbnailPath

            val result: Boolean
            // The restored video is used if its file exists, then the normal video path. Only this
            // copy decides whether the copy goes ahead.
            val restoredVideoPath = mVideo?.restoredVideoPath ?: ""
            if (FileUtils.doesFileExist(restoredVideoPath)) {
                result = copyFile(
                    restoredVideoPath,
                    mVideoNew?.videoPath ?: ""
                )
            } else {
                val videoPath = mVideo?.videoPath ?: ""
                if (FileUtils.doesFileExist(videoPath)) {
                    result = copyFile(
                        mVideo?.videoPath ?: "",
                        mVideoNew?.videoPath ?: ""
                    )
                } else {
                    result = false
                }
            }

            // Thumbnail source order: restored, URL path, own thumbnail, then the first clip's
            val restoredThumbnailPath =
                mVideo?.restoredThumbnailPath ?: ""
            // A failed thumbnail copy is ignored. The row still points at the planned thumbnail
            // path.
            if (FileUtils.doesFileExist(restoredThumbnailPath)) {
                copyFile(
                    mVideo?.restoredThumbnailPath!!,
                    mVideoNew?.videoThumbnailPath!!
                )
            } else {
                val thumbnailUrlPath = mVideo?.thumbnailUrlPath ?: ""
                if (FileUtils.doesFileExist(thumbnailUrlPath)) {
                    copyFile(
                        mVideo?.thumbnailUrlPath!!,
                        mVideoNew?.videoThumbnailPath!!
                    )
                } else {
                    val videoThumbnailPath = mVideo?.videoThumbnailPath ?: ""
                    if (FileUtils.doesFileExist(videoThumbnailPath)) {
                        copyFile(
                            mVideo?.videoThumbnailPath!!,
                            mVideoNew?.videoThumbnailPath!!
                        )
                    } else {
                        if (!mVideo?.videoClipList.isNullOrEmpty()) {
                            var clipThumbnail = ""
                            mVideo?.videoClipList?.get(0)?.thumbnail?.let {
                                clipThumbnail = it
                            }
                            if (FileUtils.doesFileExist(clipThumbnail)) {
                                copyFile(
                                    clipThumbnail,
                                    mVideoNew?.videoThumbnailPath!!
                                )
                            }
                        }
                    }
                }
            }
            mVideoNew?.doNotShowPrompts = mVideo?.doNotShowPrompts ?: false
            mVideoNew?.videoCopied = true
            val momentQuestionList = mVideo?.momentQuestionList
            if (!momentQuestionList.isNullOrEmpty()) {
                mVideoNew?.momentQuestionList = momentQuestionList
            }
            mVideoNew?.videoAudioId = mVideo?.videoAudioId ?: 0

            if (mVideoNew == null) {
                OneDayLog.e(TAG, "Cannot copy video")
                return
            } else {
                // Clip rows are started only after the video file copied. They run on their own
                // threads, so insertVideo does not wait for them.
                if (result) {
                    mVideo?.videoClipList?.forEach { clip ->
                        addClipDbEntry(mVideoUniqueIdNew, clip)
                        OneDayLog.d(TAG, "creating copy for video clip order = ${clip.clipOrder}")
                    }
                } else {
                    OneDayLog.e(TAG, "Cannot copy video")
                    return
                }
                OneDayDataBase.getAppDataBase(this)?.videoDao?.insertVideo(mVideoNew!!)
                OneDayLog.d(TAG, "Added Video Entry")
                // The toast and the return to the library are switched to the main thread, because
                // this method runs on a worker thread.
                Coroutines.main {
                    Toast.makeText(
                        this@ShareStoryActivity,
                        getString(R.string.story_copied),
                        Toast.LENGTH_SHORT
                    ).show()
                    val intentHome = Intent(this@ShareStoryActivity, UserLibraryActivity::class.java)
                    intentHome.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intentHome)
                    finish()
                }
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Failed to add  Video Entry")
            OneDayLog.d(TAG, e.message.toString())
        }
    }

    private fun addClipDbEntry(storyId: String, oldClip: Clips) {
        // Starts a thread that calls the other overload, which starts a second thread. The
        // different order of parameters tells the two apart.
        val newThread = Thread {addClipDbEntry(oldClip, storyId)}
        newThread.start()
    }

    /**
     * Copies a clip's files into the new story's folders and stores a new clip row with a fresh
     * UUID and an empty userId.
     */
    private fun addClipDbEntry(oldClip: Clips, storyId: String) {
        // Copies the clip files for the new story and stores the clip off the main thread
        Thread {
            try {
                val clip = Clips()
                clip.clipUniqueId = UUID.randomUUID().toString()
                clip.clipId = oldClip.clipId
                clip.videoUniqueId = storyId
                clip.clipName = oldClip.clipName
                // getVideoFilePath creates an empty video.mp4 here first, and copyFile then
                // overwrites it.
                clip.clipPath = getVideoFilePath(storyId, clip.clipUniqueId!!)
                clip.clipDuration = oldClip.clipDuration
                clip.clipThumbnailPath =
                    FileUtils.getStoryMomentsThumbnail(
                        "",
                        storyId,
                        clip.clipUniqueId!!
                    ) + "/thumbnail.jpg"
                clip.userId = ""
                clip.clipDateCreated = Date()
                clip.clipDateModified = Date()
                clip.isMomentLess = oldClip.isMomentLess
                clip.namePlatePrimaryText = oldClip.namePlatePrimaryText
                clip.namePlateSecondaryText = oldClip.namePlateSecondaryText
                clip.clipTrimStart = oldClip.clipTrimStart
                clip.clipTrimEnd = oldClip.clipTrimEnd
                clip.isClipTrimmed = oldClip.isClipTrimmed
                clip.clipTrimDuration = oldClip.clipTrimDuration
                clip.clipTrimPath =
                    FileUtils.getStoryMoments("", storyId, clip.clipUniqueId!!) + "/trimmed.mp4"
                clip.clipTrimThumbnailPath =
                    FileUtils.getStoryMomentsThumbnail(
                        "",
                        storyId,
                        clip.clipUniqueId!!
                    ) + "/trimmedThumbnail.jpg"
                clip.clipOrder = oldClip.clipOrder

                OneDayLog.d(
                    TAG,
                    "Clip Entry = clipUniqueId= ${clip.clipUniqueId}  clipId= ${clip.clipId} " +
                            "clipName= ${clip.clipName} VideoId= $storyId clipPath= ${clip.clipPath} " +
                            "clipPosition= ${clip.clipOrder}"
                )
                // A null or empty source clipPath skips the clip. A null thumbnail path throws,
                // and the exception is caught and logged below.
                if (!clip.clipPath.isNullOrEmpty() && !oldClip.clipPath.isNullOrEmpty()) {
                    val clipCopied = copyFile(oldClip.clipPath!!, clip.clipPath!!)
                    val thumbnailCopied = copyFile(oldClip.clipThumbnailPath!!, clip.clipThumbnailPath!!)
                    // The trimmed files are copied only when the clip is trimmed. Their results
                    // don't affect the insert.
                    if (clip.isClipTrimmed == true) {
                        copyFile(oldClip.clipTrimPath!!, clip.clipTrimPath!!)
                        copyFile(oldClip.clipTrimThumbnailPath.toString(), clip.clipTrimThumbnailPath.toString())
                    }
                    // The row is inserted only when both the clip and its thumbnail copied.
                    if (clipCopied && thumbnailCopied) {
                        OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.clipsDao?.insertClip(clip)
                    } else {
                        OneDayLog.d(TAG, "unable to copy clip to new video")
                    }
                }
            } catch (e: Exception) {
                OneDayLog.d(TAG, "${e.message}")
            }
        }.start()
    }

    /**
     * Returns true once the transfer call completes and false after any exception. Closing the
     * channels in finally can still throw IOException, which is why the annotation is there.
     */
    @Throws(IOException::class)
    private fun copyFile(inputPath: String, outputPath: String): Boolean {
        var inChannel: FileChannel? = null
        var outChannel: FileChannel? = null
        try {
            val sourceFile = File(inputPath)
            val destinationFile = File(outputPath)
            // Missing parent folders and the file are created first, so a new story folder doesn't
            // make the open fail.
            if (!destinationFile.parentFile.exists()) {
                destinationFile.parentFile.mkdirs()
            }
            if (!destinationFile.exists()) {
                destinationFile.createNewFile()
            }

            inChannel = FileInputStream(sourceFile)
                .channel
            // FileOutputStream opens without append, so an existing destination, such as the empty
            // placeholder, is truncated first.
            outChannel = FileOutputStream(destinationFile)
                .channel

            // Asks for the whole source length, starting at position 0 of the destination.
            outChannel.transferFrom(inChannel, 0, inChannel.size())

            if (destinationFile.exists()) {
                OneDayLog.d(TAG, "Destination File at ${destinationFile.absolutePath} available. Size = ${destinationFile.totalSpace}")
            } else {
                OneDayLog.d(
                    TAG,
                    "Destination File doesn not exist at ${destinationFile.absolutePath} " +
                            "available. Size = ${destinationFile.totalSpace}"
                )
            }
            return true
        } catch (e: FileNotFoundException) {
            OneDayLog.e(TAG, "${e.printStackTrace()}")
        } catch (e: IOException) {
            OneDayLog.e(TAG, "${e.printStackTrace()}")
        } catch (e: Exception) {
            OneDayLog.e(TAG, "${e.printStackTrace()}")
        } finally {
            // Closing each channel also closes the stream it came from.
            if (inChannel != null) {
                inChannel.close()
            }
            if (outChannel != null) {
                outChannel.close()
            }
        }
        return false
    }

    /**
     * For example, story S and clip U give getStoryMoments("", S, U) + "/video.mp4". An empty file
     * is created there if none exists.
     */
    private fun getVideoFilePath(storyId: String, clipUniqueId: String): String {
        val path = FileUtils.getStoryMoments("", storyId, clipUniqueId)
        val videoFile = File(path + "/video.mp4")
        if (!videoFile.exists()) {
            videoFile.let { FileUtils.createFile(it) }
            OneDayLog.d(TAG, "creating file")
        }
        return videoFile.path
    }


    /**
     * Online with a healthy server, a share with no current member is refused. Offline or
     * save-only requests go ahead without a member.
     */
    private fun startShareProcess(isSaveOnly: Boolean) {
        if (currentMember == null &&
            NetworkUtil.isConnected(this@ShareStoryActivity) &&
            OneDayAccountSessionManager.getInstance().isServerHealthy &&
            !isSaveOnly
        ) {
            val msg = getString(R.string.shareStoryNeedTagTitle)
            displayShareError(msg)
        } else {
            mVideo?.member = currentMember
            Thread {
                mVideo?.let {
                    it.saveOnly = isSaveOnly
                    if (!isSaveOnly) {
                        // Values stored on the video win. The global draft fills only empty
                        // fields, and only for real shares.
                        if (it.customMessage.isNullOrEmpty()) {
                            it.customMessage = AppConstants.customMessage
                        }
                        if (it.customSubject.isNullOrEmpty()) {
                            it.customSubject = AppConstants.customSubject
                        }
                    }

                    // The row is saved before the globals are cleared, so the draft is written to
                    // the video before it is lost.
                    OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(it)
                    AppConstants.customMessage = ""
                    AppConstants.customSubject = ""

                    if (isSaveOnly) {
                        EventLogging.saveToCameraRoll(mVideo!!)
                    }

                    if (mVideo != null) {
                        // On Android 10 (API 29) and later a save goes through the create-document
                        // picker and ends in applySave. Older versions, and every share, go to
                        // beginVideoUpload with saveOnly recorded on the video.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isSaveOnly) {
                            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                            val videoFileName = "Video" + timeStamp + ".mp4"
                            // Uses the composed video path, or the restored path when there is
                            // none. The suggested name is "Video", then the time in
                            // yyyyMMdd_HHmmss, then ".mp4".
                            val path = File(mVideo!!.videoPath ?: mVideo!!.restoredVideoPath).absolutePath

                            savetoGalleryIntent(videoFileName, path)
                        } else {
                            OneDayMovieShare.beginVideoUpload(mVideo!!)
                            runOnUiThread {
                                val mainIntent =
                                    Intent(
                                        this@ShareStoryActivity,
                                        UserLibraryActivity::class.java
                                    )
                                        .apply {
                                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        }
                                startActivity(mainIntent)
                                finish()
                            }
                        }
                    }
                }
            }.start()
        }
    }

    private fun savetoGalleryIntent(videoFileName: String, path: String) {
        // Stored first, because applySave reads it after the picker returns on request 11001.
        tempVideoFilePath = path
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "video/mp4"
        intent.putExtra(Intent.EXTRA_TITLE, videoFileName)

        startActivityForResult(intent, 11001)
    }

    private fun navigateToEditThumbnail() {
        // Started without a result code. onResume sees this flag and reloads the thumbnail.
        isEditThumbnailTapped = true
        val intent = Intent(this, StoryThumbnailActivity::class.java)
        intent.putExtra("UNIQUE_STORY_ID", mVideoUniqueId)
        startActivity(intent)
    }

    private fun navigateToStoryPreview() {
        Thread {
            val video = OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.videoDao?.getVideo(mVideoUniqueId)
            // Read fresh from the database. It is null when the row is missing, and that null goes
            // into the extra.
            val isVideoComposed = video?.isComposed
            runOnUiThread {
                val intent = Intent(this@ShareStoryActivity, StoryPreviewActivity::class.java)
                intent.putExtra("STORY_ID", mVideoUniqueId)
                intent.putExtra("VIDEO_IS_COMPOSED", isVideoComposed)
                intent.putExtra("CLIP_PREVIEW_FROM_SHARE", true)
                startActivity(intent)
            }
        }.start()
    }
}
