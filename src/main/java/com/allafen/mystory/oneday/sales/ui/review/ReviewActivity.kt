/*
 * Runs the share-review step for a recorded video: it reads the review model, video id and
 * recording extras from the launching intent, passes them to a ReviewViewModel and shows the
 * result as rows in a ReviewVideoAdapter list. The view model reports its state through LiveData,
 * and initObservers maps that state to list rebuilds, progress and upload dialogs, and error
 * prompts. User actions return through the adapter's ReviewListener, through bottom-sheet options,
 * and through child activities whose results reach onActivityResult keyed by request code.
 * configurePublish recomputes whether publishing is allowed each time the adapter's
 * selected-contact LiveData emits. A receiver registered from onResume to onPause posts to that
 * LiveData again when a theme download finishes for the selected community.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.databinding.ActivityReviewBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.extensions.SpannableClickListener
import com.allafen.mystory.oneday.extensions.crmVendor
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.sales.adapter.ReviewVideoAdapter
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.sales.ui.createvideo.SelectMultipleContactActivity
import com.allafen.mystory.oneday.sales.ui.dialogs.UploadProgressDialog
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectActivity
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.sales.ui.prospect.AddProspectActivity
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.AppUtil
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Screen that lets the user choose a prospect or resident channel and its contacts, then share or
 * save the video. It listens for clicks from the layout and for callbacks from the upload progress
 * dialog.
 */
class ReviewActivity : OneDayBaseActivity(), KodeinAware,
        CustomClickListener,
        UploadProgressDialog.ProgressDialogListener {

  /**
   * Copied from the intent_is_local_saved extra in onCreate. It stays false when that extra is
   * absent.
   */
  var isLocalSaved = false
  /**
   * True when the review model's shareStatus is SHARE_AGAIN or SHARE_WITH_OTHER. It relabels the
   * share row, hides the save-to-my-videos row and turns the save action into an add-coworker
   * flow.
   */
  var isReshare = false

  override val kodein by kodein()
  /**
   * Resolved lazily through Kodein the first time it is read, which is the ViewModelProvider call
   * in onCreate.
   */
  private val factory by instance<ReviewViewModelFactory>()
  /**
   * Created in onCreate and reached through safe calls almost everywhere. setupRecyclerView
   * dereferences it with !!, so it must exist before the first viewTypes emission.
   */
  private var viewModel: ReviewViewModel? = null

  private var layoutBinding: ActivityReviewBinding? = null
  private var reviewModel: ReviewModel? = null
  private var reviewAdapter: ReviewVideoAdapter? = null
  private var toolBar: Toolbar? = null
  /**
   * Stays an empty string when the INTENT_EXTRA_VIDEO_UNIQUE_ID extra is missing. It is passed to
   * the video and clip loaders, to updateLocalMap and to EditVideoActivity.
   */
  private var mVideoUniqueId = ""
  private var mVideo: SalesVideo? = null
  /**
   * Stays 0.0 when the extra is absent. Because hasExtra is checked first, the 10.0 default in
   * onCreate applies only when the stored extra is not a double. The value is forwarded to
   * saveToMyVideo.
   */
  private var backgroundVolumeLevel = 0.0
  /**
   * Rows of the review list. The list is refilled in place from viewTypes emissions and from the
   * UpdateContact command, and it is handed to the adapter when the adapter is first built.
   */
  private val viewTypeList = arrayListOf<ReviewViewType>()
  /**
   * Only the exact value ShareVideoResident changes behaviour. It switches the screen to resident
   * wording, resident creation, resident option sheets and resident toasts.
   */
  private var screenIdentifier = ""
  /**
   * Prompt records passed in by the launching screen. They are forwarded unchanged to
   * saveToMyVideo.
   */
  private var promptsBufferList = arrayListOf<PromptRecord>()
  private val coworkerInvites = arrayListOf<InvitationModel>()
  /**
   * Built once in onCreate with this activity as both context and listener. handleLoading shows
   * and cancels it, and showProgressPercentage updates its progress.
   */
  private var uploadProgressDialog: UploadProgressDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout must be set before any findViewById call below. Assigning clickListener routes
    // the layout's click bindings into onClick.
    layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_review)
    layoutBinding?.clickListener = this
    // When this extra is missing, reviewModel stays null and the let block at the end of onCreate
    // is skipped. No header, video, clips or view types are then requested.
    reviewModel = intent.getSerializableExtra("intent_extra_review_model") as ReviewModel?
    mVideoUniqueId = intent?.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID") ?: ""
    // The view model is created before the screen identifier is read because the resident flag is
    // stored on it.
    viewModel = ViewModelProvider(this, factory)[ReviewViewModel::class.java]
    if (intent?.hasExtra("intent_extra_screen_identifier") == true) {
      screenIdentifier = intent?.getStringExtra("intent_extra_screen_identifier").orEmpty()
      if (screenIdentifier == "ShareVideoResident") {
        viewModel?.isFromResident = true
      }
    }

    if (intent.hasExtra("intent_is_local_saved")) {
      isLocalSaved = intent.getBooleanExtra("intent_is_local_saved", false)
    }

    // The cast to ArrayList<PromptRecord> is unchecked. When the extra is absent, the list stays
    // the empty one created at declaration.
    if (intent.hasExtra("intent_extra_prompts_buffer")) {
      promptsBufferList =
              intent.getSerializableExtra("intent_extra_prompts_buffer") as ArrayList<PromptRecord>
    }
    if (intent.hasExtra("intent_extra_bg_vol_lvl")) {
      backgroundVolumeLevel =
              intent.getDoubleExtra("intent_extra_bg_vol_lvl", 10.0)
    }
    // Both statuses set the same flag. Every other status, and a null review model, leaves
    // isReshare false.
    if (reviewModel?.shareStatus == ShareStatus.SHARE_AGAIN) {
      isReshare = true
    } else if (reviewModel?.shareStatus == ShareStatus.SHARE_WITH_OTHER) {
      isReshare = true
    }
    // Defaults to false when the extra is absent or the intent is null.
    viewModel?.mDoNotShowPrompts =
      intent?.getBooleanExtra(
        "do_not_show_prompts",
        false
      ) ?: false

    layoutBinding?.setIsReshare(isReshare)
    // The share-to-yourself row starts visible only for custom videos. configurePublish may hide
    // it again later, depending on whether publishing is allowed.
    if (reviewModel?.isCustomVideo == true) {
      findViewById<RelativeLayout>(R.id.rl_share_to_your_self).visibility = View.VISIBLE
    } else {
      findViewById<RelativeLayout>(R.id.rl_share_to_your_self).visibility = View.GONE
    }
    // In reshare mode the share label names coworkers and the save row is hidden. Otherwise the
    // label reads save-to-my-videos and the save row is shown.
    if (isReshare) {
      findViewById<CesTextView>(R.id.tv_share_to).text = getText(R.string.share_to_coworker)
      findViewById<RelativeLayout>(R.id.rl_save_to_myvideo).visibility = View.GONE
    } else {
      findViewById<CesTextView>(R.id.tv_share_to).text = getText(R.string.save_to_myvideos)
      findViewById<RelativeLayout>(R.id.rl_save_to_myvideo).visibility = View.VISIBLE
    }

    if (uploadProgressDialog == null) {
      uploadProgressDialog = UploadProgressDialog(this, this)
    }
    // setCancelable(false) stops back presses and outside taps from closing the progress dialog.
    // It closes only through handleLoading(false).
    uploadProgressDialog?.setCancelable(false)
    setupNavigationBar()
    // Observers are attached before the view model is asked to load anything, so the emissions
    // from the requests below reach live observers.
    initObservers()
    reviewModel?.let {
      // The name fills the default email subject. When sending to yourself it is the signed-in
      // user's first name; otherwise it is the current prospect channel's title, which can be null
      // if no channel value has been posted yet.
      val name =
              if (it.isSendToYourself) {
                val salesUser = OneDayAccountSessionManager.getInstance().salesUser
                salesUser?.userFirstName
              } else {
                viewModel?.prospectChannel?.value?.title
              }
      // The video id is stored on the view model before the header, video, clip and view-type
      // requests run.
      viewModel?.videoUUID = mVideoUniqueId
      viewModel?.initHeaderView(this, it)
      viewModel?.getVideo(mVideoUniqueId)
      viewModel?.getClipList(mVideoUniqueId)
      viewModel?.initViewTypes()
      viewModel?.defaultTitle = getString(R.string.custom_email_subject, name)
    }
  }

  override fun onResume() {
    super.onResume()
    // Registered here and removed in onPause, so a theme download that finishes while the screen
    // is not resumed does not re-post the contact list.
    NotificationSystem.addObserver(
            this,
            receiver,
            NotificationSystem.NotificationType.ThemeDownloadSuccess
    )
    // For SHARE_AGAIN, the channel's contacts are reloaded on every resume, including each return
    // from a child activity.
    if (reviewModel?.shareStatus == ShareStatus.SHARE_AGAIN) {
      reviewModel?.channel?.let { loadContacts(it) }
    }
  }

  override fun onPause() {
    super.onPause()
    NotificationSystem.removeObserver(this, receiver)
  }

  /**
   * Both branches set the same toolbar: the share-video title in gray with no forced capitals, and
   * a visible back arrow whose container calls onBackPressed.
   */
  override fun setupNavigationBar() {
    val isFromResident = screenIdentifier == "ShareVideoResident"
    if (isFromResident) {
      toolBar = findViewById<Toolbar>(R.id.toolbar)
      toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.share_video)
      toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this,
              R.color.sales_text_gray
      ))
      toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
      toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility =
              View.VISIBLE

      toolBar?.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(ContextCompat.getDrawable(this,
              R.drawable.ic_baseline_navigate_back_24
      ))
      toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }
    } else {
      toolBar = findViewById<Toolbar>(R.id.toolbar)
      toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.share_video)
      toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this,
              R.color.sales_text_gray
      ))
      toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
      toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility =
              View.VISIBLE

      toolBar?.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(ContextCompat.getDrawable(this,
              R.drawable.ic_baseline_navigate_back_24
      ))
      toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }
    }
  }

  override fun initObservers() {
    viewModel?.salesVideo?.observe(this) { mVideo = it }
    // Empty emissions are ignored, so the loading dialog stays up until a non-empty row list
    // arrives. The order is: refill the rows, build or update the adapter, hide loading, then
    // recheck publishing.
    viewModel?.viewTypes?.observe(this) {
      if (it.isNotEmpty()) {
        viewTypeList.clear()
        viewTypeList.addAll(it)
        setupRecyclerView()
        hideLoadingDialog()
        configurePublish()
      }
    }

    // String commands from the view model. UpdateContact rebuilds the rows and pushes the contact
    // list to the adapter and the review model. UpdateTextCount refreshes counters. UpdatePublish
    // re-posts the contacts so the publish check runs again.
    viewModel?.updateUiLiveData?.observe(this) {
      when (it) {
        "UpdateContact" -> {
          // When contactList is null, nothing is updated here except the publish check that
          // follows.
          viewModel?.contactList?.let { contacts ->
            viewModel?.initViewTypes(true)?.let { it1 ->
              viewTypeList.clear()
              viewTypeList.addAll(it1)
            }
            reviewAdapter?.updateContacts(contacts)
            reviewModel?.contactsList = contacts
          }
        }
        "UpdateTextCount" -> {
          reviewAdapter?.updateTextCount()
        }
        "UpdatePublish" -> {
          reviewAdapter?.selectedContact?.postValue(viewModel?.contactList)
        }
      }
      // Runs after every command, including values that match none of the branches above.
      configurePublish()
    }
    viewModel?.showLoading?.observe(this) { handleLoading(it) }
    viewModel?.showSuccess?.observe(this) { showUploadSuccess() }
    viewModel?.showSaveToast?.observe(this) { showSaveToast() }
    // showError and showUploadError both close the progress dialog first. They differ only in the
    // flag passed to showUploadError, which chooses between the generic and the try-again message.
    viewModel?.showError?.observe(this) {
      handleLoading(false)
      showUploadError()
    }
    viewModel?.showUploadError?.observe(this) {
      handleLoading(false)
      showUploadError(true)
    }
    viewModel?.showProgressPercentage?.observe(this) {
      uploadProgressDialog?.setProgressUpdate(
              it
      )
    }
    // Null channel values are ignored. A non-null channel makes the view model rebuild its view
    // types so the list reflects the new prospect.
    viewModel?.prospectChannel?.observe(this) {
      it?.let {
        OneDayLog.d(TAG, "Prospect added = $it")
        viewModel?.initViewTypes()
      }
    }
    // Three codes have their own dialogs. Any other code falls through to showContactsFailed,
    // which shows nothing when the view model's failedContacts list is empty.
    viewModel?.contactFailed?.observe(this) {
      var isKnownError = false
      when (it) {
        "VALIDATION_ERROR" -> {
          isKnownError = true
          val msg = getString(R.string.valid_num)
          val btnText = getString(R.string.alertOk)
          showMaterialDialog("", msg, btnText)
        }
        "ADMIN_EXISTS_WITH_USERNAME" -> {
          isKnownError = true
          showContactIsAdmin()
        }
        "ERROR_LOAD_CONTACTS" -> {
          isKnownError = true
          showContactsLoadingFailed()
        }
      }

      if (!isKnownError) {
        showContactsFailed()
      }
    }
    // Emits a pair of error code and contact. The retry and conflict dialogs reuse that contact.
    // An unknown code only hides the loading dialog.
    viewModel?.prospectFailed?.observe(this) {
      hideLoadingDialog()
      when (it.first) {
        "ERROR_PROSPECT_RETRY" -> {
          val model = it.second
          showProspectCreationError(model)
        }
        "PROSPECT_ALREADY_EXISTS" -> {
          val model = it.second
          showConflict(model)
        }
        "ADMIN_EXISTS_WITH_USERNAME" -> {
          showIsAdmin()
        }
      }
    }
    // Resident counterpart of prospectFailed. The resident flag switches the conflict and admin
    // dialogs to resident wording.
    viewModel?.residentFailed?.observe(this) {
      hideLoadingDialog()
      when (it.first) {
        "ERROR_RESIDENT_RETRY" -> {
          val model = it.second
          showResidentCreationError(model)
        }
        "RESIDENT_ALREADY_EXISTS" -> {
          val model = it.second
          showConflict(model, true)
        }
        "ADMIN_EXISTS_WITH_USERNAME" -> {
          showIsAdmin(true)
        }
      }
    }
    viewModel?.isApiInProgress?.observe(this) {
      if (it) {
        showLoadingDialog()
      } else {
        hideLoadingDialog()
      }
    }
    // Stores the emitted channel on the review model and immediately starts a share with the
    // adapter's current selection. The adapter must already be attached, because the non-null cast
    // throws on a null adapter.
    viewModel?.privateChannel?.observe(this) { channel ->
      reviewModel?.channel = channel
      val adapter = layoutBinding?.rvReview?.adapter as ReviewVideoAdapter
      viewModel?.configureShareVideo(this, adapter.selectedContacts)
    }
    viewModel?.updatePrivateChannel?.observe(this) {
      reviewModel?.channel = it
    }
    // Contacts found for a custom video's channel are passed straight back to addContacts.
    viewModel?.customContactList?.observe(this) {
      viewModel?.addContacts(it)
    }
  }

  /**
   * Matches the clicked view by identity against the rows looked up by id. Clicks on any other
   * view do nothing.
   */
  override fun onClick(view: View) {
    if (view == findViewById<RelativeLayout>(R.id.rl_publish)) {
      showShareDialog()
    } else if (view == findViewById<RelativeLayout>(R.id.rl_save_to_myvideo)) {
      // In reshare mode the row opens AddProspectActivity in AddCoworker mode, and the picked
      // coworker returns under request 30001. Otherwise the video is saved with the stored prompts
      // and background volume.
      if (isReshare) {
        val intent = Intent(this, AddProspectActivity::class.java)
        intent.putExtra("intent_extra_screen_identifier", "AddCoworker")
        startActivityForResult(intent, 30001)
      } else {
        viewModel?.saveToMyVideo(this, promptsBufferList, backgroundVolumeLevel)
      }
    } else if (view == findViewById<RelativeLayout>(R.id.rl_share_to_your_self)) {
      showShareToSelfDialog()
    }
  }

  override fun onBackPressed() {
    // New, add-later and locally saved videos go back to the edit screen, which also finishes this
    // activity. Every other status uses the default back behaviour.
    if (reviewModel?.shareStatus == ShareStatus.NEW || reviewModel?.shareStatus == ShareStatus.ADD_LATER || reviewModel?.shareStatus == ShareStatus.LOCAL_SAVED) {
      navigateToEditVideoScreen()
      if (reviewModel?.shareStatus == ShareStatus.LOCAL_SAVED) {
        // Runs after the edit screen has been started. finish() does not stop the rest of this
        // method, so the local map is still updated.
        viewModel?.updateLocalMap(this, mVideoUniqueId)
      }
    } else {
      super.onBackPressed()
    }
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results are dispatched on the request code alone and resultCode is ignored. A cancelled
    // child usually delivers null data, and each branch below checks for null before reading it.
    when (requestCode) {
      // Result of the create-new-prospect option. The returned channel JSON is applied like a
      // selected prospect.
      10014 -> {
        loadContactOfProspect(data)
      }
      // Shared by the add-coworker flow and the team-member list. A result without a
      // coworker_contact username is ignored; otherwise one invite with access type creator is
      // added.
      30001 -> {
        val model = InvitationModel()
        model.username = data?.getStringExtra("coworker_contact")
        model.firstname =
                data?.getStringExtra("coworker_first_name")
        model.lastname =
                data?.getStringExtra("coworker_last_name")
        model.accessType = "creator"
        if (model.username != null) {
          val list = arrayListOf<InvitationModel>()
          list.add(model)
          showLoadingDialog()
          viewModel?.addContacts(list)
        }
      }
      // Result of the create-new-resident option, handled the same way as a new prospect.
      10022 -> {
        loadContactOfProspect(data)
      }
      // Result of editing the tagged channel. The updated channel is read from
      // INTENT_EXTRA_EDIT_CHANNEL instead of INTENT_EXTRA_CHANNEL.
      10025 -> {
        loadContactOfProspect(data, true)
      }
      // Result of the selection lists. A custom video takes the chosen channel's contacts; any
      // other video tags the chosen channel as its prospect.
      10016 -> {
        if (reviewModel?.isCustomVideo == true) {
          getCustomContacts(data)
        } else {
          loadContactOfProspect(data)
        }
      }
      // Result of the one-contact phone picker. The first contact becomes the new prospect or
      // resident, depending on the screen identifier, and the whole list is passed along.
      10020 -> {
        val bundle = data?.extras ?: return
        val contactList = bundle.getSerializable("intent_extra_contact_multiple") as ArrayList<Contact>
        if (contactList.isNotEmpty()) {
          showLoadingDialog()
          if (screenIdentifier == "ShareVideoResident") {
            viewModel?.createNewResident(contactList[0], this, contactList)
          } else {
            viewModel?.createNewProspect(contactList[0], this, contactList)
          }
        }
      }
      // Result of the multi-contact phone picker. The chosen contacts are added as invites.
      10012 -> {
        OneDayLog.d(TAG, "result multiple contacts")
        val bundle = data?.extras ?: return
        val contactList = bundle.getSerializable("intent_extra_contact_multiple") as ArrayList<Contact>
        OneDayLog.d(TAG, "result multiple contacts = $contactList")
        addContactsToInvite(contactList)
      }
      // Result of the edit-contact screen. The view model updates, replaces or removes the
      // invitation according to the returned flags.
      10013 -> {
        OneDayLog.d(TAG, "result edit contact activity")
        val bundle = data?.extras ?: return
        val invitationModel = bundle.getSerializable("INTENT_EXTRA_INVITATION") as InvitationModel
        // An empty oldContactUuid is passed when no replacement is requested.
        val oldContactUuid = bundle.getString("INTENT_EXTRA_REPLACE_INVITATION", "")
        val removeInvitation =
                bundle.getBoolean("INTENT_EXTRA_REMOVE_INVITATION", false)
        OneDayLog.d(TAG, "updated invitation = $invitationModel")
        viewModel?.updateInvitationList(invitationModel, oldContactUuid, removeInvitation)
      }
      else -> {
      }
    }
  }

  private fun addContactsToInvite(contactList: ArrayList<Contact>) {
    showLoadingDialog()
    viewModel?.addContactsToInvite(contactList)
  }

  /**
   * Accepts a channel as JSON, from a child result or from the conflict dialog. It applies the
   * channel as the current prospect and refreshes the header, the rows and the contacts.
   */
  private fun loadContactOfProspect(
    data: Intent?,
    isEditProfile: Boolean = false
  ) {
    var prospectString: String?
    if (isEditProfile) {
      prospectString = data?.extras?.get("INTENT_EXTRA_EDIT_CHANNEL").toString()
    } else {
      prospectString = data?.getStringExtra("INTENT_EXTRA_CHANNEL")
    }
    if (!prospectString.isNullOrEmpty()) {
      val prospect = Gson().fromJson(prospectString, Channel::class.java)
      if (prospect != null) {
        // The default subject is built from the previous channel's title so the code can tell
        // whether the user kept it.
        val defaultSubject = getString(R.string.custom_email_subject, reviewModel?.channel?.title)
        val subject = reviewModel?.customTitle
        // The title is replaced only when it is blank or still equals the old default. Example:
        // the old channel is A and the title is A's default subject, so picking B changes it to
        // B's default; a title the user typed is kept. A null title is never replaced.
        if (subject?.trim()?.isEmpty() == true || defaultSubject == reviewModel?.customTitle) {
          reviewModel?.customTitle = getString(R.string.custom_email_subject, prospect.title)
        }
        // The !! dereference throws if reviewModel is null. It is not null on any path that
        // reaches here from onActivityResult or showConflict once onCreate has loaded it.
        viewModel?.initHeaderView(this, reviewModel!!)
        viewModel?.initViewTypes()
        // postValue delivers the channel to observers later. The review model's channel, set just
        // below, is updated at once.
        viewModel?.prospectChannel?.postValue(prospect)
        reviewModel?.channel = prospect

        // SHARE_AGAIN skips the load here because onResume reloads the channel's contacts when the
        // screen comes back.
        when (reviewModel?.shareStatus) {
          ShareStatus.SHARE_AGAIN -> {
          }
          else -> {
            loadContacts(prospect)
          }
        }
      }
    }
  }

  /**
   * Empty or missing channel JSON is ignored. Otherwise the loading dialog shows while the view
   * model fetches that channel's contacts, which arrive through customContactList.
   */
  private fun getCustomContacts(data: Intent?) {
    val channelStr = data?.getStringExtra("INTENT_EXTRA_CHANNEL")
    if (!channelStr.isNullOrEmpty()) {
      val currentChannel = Gson().fromJson(channelStr, Channel::class.java)
      showLoadingDialog()
      viewModel?.getCustomContacts(currentChannel)
    }
  }

  /**
   * The load runs 100 ms later on the looper of the calling thread. isShareToCoworker is read when
   * the delayed block runs, not when it is posted; if it is true at that moment nothing happens.
   */
  private fun loadContacts(channel: Channel) {
    OneDayLog.d(TAG, "loading contacts for channel = $channel")
    val handler = Handler()
    handler.postDelayed({
      if (viewModel?.isShareToCoworker == false) {
        showLoadingDialog()
        viewModel?.loadContacts(channel)
      }
    }, 100)   // 0.1 second
  }

  /**
   * Retry repeats resident creation for the same contact with an empty contact list instead of the
   * list from the first attempt. Cancel only closes the dialog.
   */
  private fun showResidentCreationError(model: Contact) {
    val positiveCallBack = DialogInterface.OnClickListener { dialog, _ ->
      dialog.dismiss()
      showLoadingDialog()
      viewModel?.createNewResident(model, this, arrayListOf<Contact>())
    }
    val negativeCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
    }
    val txt = getString(R.string.resident_creation_error)
    val posText = getString(R.string.retry)
    val negText = getString(R.string.cancel)
    showMaterialDialog(
            txt, posText, negText, positiveCallBack, negativeCallBack,
            CompanyAttributes.getPrimaryColor(),
            CompanyAttributes.getPrimaryColor()
    )
  }

  /**
   * Prospect counterpart of showResidentCreationError, with the same retry and cancel behaviour.
   */
  private fun showProspectCreationError(model: Contact) {
    val positiveCallBack = DialogInterface.OnClickListener { dialog, _ ->
      dialog.dismiss()
      showLoadingDialog()
      viewModel?.createNewProspect(model, this, arrayListOf<Contact>())
    }
    val negativeCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
    }
    val txt = getString(R.string.prospect_creation_error)
    val posText = getString(R.string.retry)
    val negText = getString(R.string.cancel)
    showMaterialDialog(
            txt, posText, negText, positiveCallBack, negativeCallBack,
            CompanyAttributes.getPrimaryColor(),
            CompanyAttributes.getPrimaryColor()
    )
  }

  /**
   * Shown when the contact already belongs to an existing channel. Confirming reuses that channel;
   * cancelling, or confirming when no match is found, finishes the screen.
   */
  private fun showConflict(
    model: Contact,
    isResident: Boolean = false
  ) {
    val text: String
    val posText: String
    if (isResident) {
      text = getString(R.string.resident_conflict)
      posText = getString(R.string.use_existing_resident)
    } else {
      text = getString(R.string.prospect_conflict)
      posText = getString(R.string.use_existing_prospect)
    }
    // Looks up the first stored channel whose associated username equals the contact's address.
    // When nothing matches, the message gets an empty title.
    val prospect = ApiModelStore.getChannelList()?.firstOrNull { it.associatedUsername == model.contactAddress }
    val msg = String.format(text, prospect?.title ?: "")
    val positiveCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
      if (prospect != null) {
        // The matched channel is serialized and wrapped in a new Intent so it goes through the
        // same path as a channel returned by a selection screen.
        val prospectString = Gson().toJson(prospect, Channel::class.java)
        val resultIntent = Intent()
        resultIntent.putExtra("INTENT_EXTRA_CHANNEL", prospectString)
        loadContactOfProspect(resultIntent)
      } else {
        finish()
      }
    }
    val negativeCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
      finish()
    }
    val negText = getString(R.string.cancel)
    showMaterialDialog(
            msg, posText, negText, positiveCallBack, negativeCallBack,
            ContextCompat.getColor(this, R.color.sales_primary),
            CompanyAttributes.getPrimaryColor()
    )
  }

  /**
   * OK only closes the dialog and leaves the user on the screen. Cancel closes the screen.
   */
  private fun showIsAdmin(isResident: Boolean = false) {
    val text: String
    if (isResident) {
      text = getString(R.string.admin_cannot_add_as_resident)
    } else {
      text = getString(R.string.admin_cannot_add_as_prospect)
    }
    val positiveCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
    }
    val negativeCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
      finish()
    }
    val posText = getString(R.string.alertOk)
    val negText = getString(R.string.cancel)
    showMaterialDialog(
            text, posText, negText, positiveCallBack, negativeCallBack,
            CompanyAttributes.getPrimaryColor(),
            CompanyAttributes.getPrimaryColor()
    )
  }

  /**
   * The only button finishes the activity, so the screen cannot continue after the contacts fail
   * to load.
   */
  private fun showContactsLoadingFailed() {
    val txt =
            getString(R.string.error_contacts_failed_to_load)
    val positiveCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
      finish()
    }
    val posText = getString(R.string.alertOk)
    showMaterialDialog(
            txt, posText, positiveCallBack,
            ContextCompat.getColor(this, R.color.sales_black)
    )
  }

  /**
   * Builds the retry message from the view model's failedContacts and does nothing when that list
   * is empty.
   */
  private fun showContactsFailed() {
    var txt: String
    val failedContacts = viewModel?.failedContacts ?: arrayListOf()
    if (failedContacts.isEmpty()) {
      return
    }

    var messageDialog: DialogInterface? = null
    var clickRange: ClickTextRange? = null
    // Two or more failures name the first two contacts and count the rest. Example: five failures
    // A to E give "A, B + 3 others", three give "+ 1 other", and two give just "A, B".
    if (failedContacts.size > 1) {
      txt = getString(R.string.contact_creation_failed) + "\n\n"
      txt += getString(R.string.error_contacts_failed_to_add) + " " +
              failedContacts[0].name + ", " + failedContacts[1].name
      txt += when (failedContacts.size) {
        2 -> {
          ""
        }
        3 -> {
          " + 1 other"
        }
        else -> {
          " + " + (failedContacts.size - 2) + " others"
        }
      }
      if (failedContacts.size > 2) {
        // Tapping the names replaces this dialog with the full list of failed contacts
        val listener = object : SpannableClickListener {
          override fun onClick(position: Int, view: View) {
            messageDialog?.dismiss()
            showFailedContactsName(failedContacts)
          }
        }
        // The clickable span runs from the first occurrence of the first name to the end of the
        // text. It is created only when more than two contacts failed.
        val startIndex = txt.indexOf(failedContacts[0].name)
        val endIndex = txt.length
        clickRange = ClickTextRange(listOf(startIndex..endIndex), listener)
      }
    } else {
      txt = getString(R.string.contact_creation_failed) + "\n\n"
      txt += getString(R.string.error_contacts_failed_to_add) + " " +
              failedContacts[0].name
    }
    val positiveCallBack = DialogInterface.OnClickListener { dialog, _ ->
      dialog.dismiss()
      showLoadingDialog()
      // Retry sends a copy of the failed list, so later changes the view model makes to
      // failedContacts do not affect this request.
      viewModel?.addContacts(ArrayList(failedContacts))
    }
    val negativeCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
    }
    val posText = getString(R.string.retryNow)
    val negText = getString(R.string.cancel)
    // The result is stored in messageDialog, which the span listener above reads when tapped. The
    // dialog therefore exists before any tap can happen.
    messageDialog = showMaterialDialog(txt, posText, negText, positiveCallBack, negativeCallBack,
            ContextCompat.getColor(this, R.color.sales_black), false, true, clickRange)
  }

  /**
   * Lists every failed contact and offers a retry. Example: [A, B, C] becomes "A, B & C" after a
   * blank line; a single contact gives just its name; two give "A & B".
   */
  fun showFailedContactsName(failedContacts: ArrayList<InvitationModel>) {
    var txt = getString(R.string.error_contacts_failed_to_add)
    for ((index, contact) in failedContacts.withIndex()) {
      txt += when {
        index == 0 -> {
          "\n\n" + contact.name
        }
        index == failedContacts.lastIndex -> {
          " & " + contact.name
        }
        else -> {
          ", " + contact.name
        }
      }
    }
    val positiveCallBack = DialogInterface.OnClickListener { dialog, _ ->
      dialog.dismiss()
      showLoadingDialog()
      viewModel?.addContacts(ArrayList(failedContacts))
    }
    val negativeCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
    }
    val posText = getString(R.string.retry)
    val negText = getString(R.string.cancel)
    showMaterialDialog(
            txt, posText, negText, positiveCallBack, negativeCallBack,
            ContextCompat.getColor(this, R.color.sales_black),
            false, true
    )
  }

  /**
   * Reuses failedContacts as the list of admin usernames. More than one quotes the first two and
   * appends "and other" for three or "and others" for four or more. A single admin gets the
   * singular message.
   */
  private fun showContactIsAdmin() {
    var text: String
    val adminList = viewModel?.failedContacts ?: arrayListOf()
    if (adminList.size > 1) {
      text = getString(R.string.admin_cannot_add_as_contacts)
      text += "\n\"" + adminList[0].username + "\""
      text += "\n\"" + adminList[1].username + "\""
      text += when (adminList.size) {
        2 -> {
          ""
        }
        3 -> {
          "\n" + "and other"
        }
        else -> {
          "\n" + "and others"
        }
      }
    } else {
      text = getString(R.string.admin_cannot_add_as_contact)
    }
    val posText = getString(R.string.alertOk)
    showMaterialDialog("", text, posText)
  }

  /**
   * Called through the progress dialog's listener. It asks for confirmation before the upload is
   * cancelled.
   */
  override fun cancelAlert() {
    OneDayLog.d(TAG, "tapped cancelAlert button")
    showConfirmCancelAlert()
  }

  //  Setup Views
  private fun setupRecyclerView() {
    // The first call builds the adapter. Later calls only pass the current view model and contact
    // offset to the existing adapter.
    if (reviewAdapter == null && viewModel != null) {
      // Restores selections recorded by navigateToEditVideoScreen: each contact whose username is
      // in deselectedContacts starts unselected, and every other contact starts selected.
      if (reviewModel?.deselectedContacts?.isNotEmpty() == true) {
        viewModel?.let { viewModel ->
          viewModel.contactList?.forEach {
            it.isSelectedToShare = !reviewModel!!.deselectedContacts!!.contains(it.username)
          }
        }
      }
      reviewAdapter =
              ReviewVideoAdapter(this, viewTypeList, viewModel!!, viewModel!!.offsetContacts, screenIdentifier,
                reviewListener,reviewModel?.isCustomVideo ?: false,reviewModel?.isInternalVideo ?: false)
      layoutBinding?.rvReview?.adapter = reviewAdapter
      configurePublish()
      // Posting the contact list right after the adapter is attached makes the publish observer
      // run once with the initial selection.
      reviewAdapter?.selectedContact?.postValue(viewModel?.contactList)
    } else {
      reviewAdapter?.updateItemValues(viewModel!!, viewModel!!.offsetContacts)
    }
  }

  // Dialogs

  private fun handleLoading(showLoading: Boolean) {
    // On hide, progress is reset to 0 before the dialog is cancelled, so the next show starts from
    // zero. Hiding a dialog that is not showing does nothing.
    if (showLoading) {
      uploadProgressDialog?.show()
    } else {
      if (uploadProgressDialog != null && uploadProgressDialog?.isShowing == true) {
        uploadProgressDialog?.setProgressUpdate(0)
        uploadProgressDialog?.cancel()
      }
    }
  }

  private fun navigateToEditVideoScreen() {
    reviewModel?.let {
      // Saves the usernames of unselected contacts on the review model passed to
      // EditVideoActivity. When that model comes back, setupRecyclerView restores the same
      // selections.
      it.deselectedContacts = viewModel?.contactList?.filter { !it.isSelectedToShare }?.mapNotNull { k -> k.username }
      val intent = Intent(this, EditVideoActivity::class.java)
      intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
      intent.putExtra("intent_extra_review_model", it)
      startActivity(intent)
    }
    // Runs even when reviewModel is null, so back navigation always closes this screen.
    finish()
  }

  private fun showSaveToast() {
    val msg = getString(R.string.saved_to_myvideos)
    showToast(msg, Toast.LENGTH_SHORT)
    // HomeActivity is started before finishAffinity clears this task's activities, so the user
    // lands on home with no way back to the share flow.
    startActivity(Intent(this, HomeActivity::class.java))
    finishAffinity()

  }

  private fun showUploadSuccess() {
    val txt = getString(R.string.uploadSuccess)
    val positiveCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
      startActivity(Intent(this, HomeActivity::class.java))
      finishAffinity()
    }
    val posText = getString(R.string.alertOk)
    showSuccessDialog(txt, posText, positiveCallBack)
  }

  /**
   * Shows a custom success layout that cannot be cancelled. It can only be left through its OK
   * button, which calls the callback with the dialog and the layout's id as the which argument.
   */
  fun showSuccessDialog(
    message: String,
    positiveText: String,
    positiveCallBack: DialogInterface.OnClickListener
  ) {
    val dialogLayout =
            LayoutInflater.from(this).inflate(R.layout.custom_success_dialog, null, false)
    val txtSuccessMessage = dialogLayout.findViewById<CesTextView>(R.id.txtSuccessMessage)
    txtSuccessMessage.text = message
    dialogLayout.findViewById<CesButton>(R.id.ok_button).text = positiveText
    // An exception while showing the dialog is caught and ignored, and then no dialog appears.
    try {
      val alertDialog =
              AlertDialog.Builder(this).setView(dialogLayout).setCancelable(false).show()

      dialogLayout.findViewById<CesButton>(R.id.ok_button).setOnClickListener {
        positiveCallBack.onClick(alertDialog, dialogLayout.id)
      }

    } catch (e: Exception) {
    }

  }


  /**
   * Try-again starts a new share with the adapter's current selection. isUploadError chooses the
   * try-again message over the generic one.
   */
  private fun showUploadError(isUploadError: Boolean = false) {
    val positiveCallBack = DialogInterface.OnClickListener { dialog, _ ->
      dialog.dismiss()
      val adapter = layoutBinding?.rvReview?.adapter as ReviewVideoAdapter
      viewModel?.configureShareVideo(this, adapter.selectedContacts)
    }
    val negativeCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
    }
    val txt: String = if (isUploadError) {
      getString(R.string.uploadErrorTryAgain)
    } else {
      getString(R.string.uploadError)
    }

    val posText = getString(R.string.alertTryAgain)
    val negText = getString(R.string.alertCancel)
    showMaterialDialog(
            txt, posText, negText, positiveCallBack, negativeCallBack,
            ContextCompat.getColor(this, R.color.sales_black),
            ContextCompat.getColor(this, R.color.sales_black)
    )
  }

  private fun showShareDialog() {
    // Returns without a dialog until the adapter is attached. The cast below relies on that check.
    if (layoutBinding?.rvReview?.adapter == null) return
    val adapter = layoutBinding?.rvReview?.adapter as ReviewVideoAdapter
    val contactNames = viewModel?.getSelectedContactsName(adapter.selectedContacts)
    var txt =
            if (reviewModel?.isSendToYourself == true) getString(R.string.str_share_private_alert) else getString(R.string.str_share_alert,
                    contactNames)
    val positiveCallBack = DialogInterface.OnClickListener { dialog, _ ->
      dialog.dismiss()
      // Coworker shares resend the video to the selection. Every other case goes through
      // configureShareVideo.
      if (viewModel?.isShareToCoworker == true) {
        viewModel?.resendVideo(adapter.selectedContacts)
      } else {
        viewModel?.configureShareVideo(this, adapter.selectedContacts)
      }
    }
    val negativeCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
    }
    val posText = getString(R.string.share_button)
    val negText = getString(R.string.cancel)
    showMaterialDialog(
            txt, posText, negText, positiveCallBack, negativeCallBack,
            ContextCompat.getColor(this, R.color.sales_primary),
            ContextCompat.getColor(this, R.color.sales_black)
    )
  }

  private fun configurePublish() {
    // Every call adds an observer on the adapter's selected contacts. Each emission recomputes
    // whether the publish row is enabled and whether the share-to-yourself row shows.
    reviewAdapter?.selectedContact?.observe(this) { invites ->
      var selectedInvites: List<InvitationModel> = invites.filter { it.isSelectedToShare }
      // Publishing needs send-to-yourself or at least one selected invite, no pending theme or
      // music, and a non-blank video title. Example: one selected contact, a title, and no theme
      // or music wait gives true.
      var isPublish =
              if (reviewModel?.isSendToYourself == true || selectedInvites.isNotEmpty()) !ThemeResponse.shouldWaitOnTheme(this) && !ThemeResponse.shouldWaitOnMusic(
                      this
              ) && !reviewModel?.videoTitle.isNullOrBlank() else false

      val isSherpaProspect = viewModel?.prospectChannel?.value?.isSherpaProspect ?: false
      // Applies only to a Sherpa prospect, outside resident mode, on a video whose isCustomVideo
      // is false. A null review model also skips it because null is not equal to false.
      if (isSherpaProspect && screenIdentifier != "ShareVideoResident" && reviewModel?.isCustomVideo == false) {
        val sherpaTsz = reviewModel?.sherpaTsz
        // Such a prospect also needs a sherpaTsz value that is neither empty nor "00:00", so
        // "00:00" blocks publishing.
        if (sherpaTsz.isNullOrEmpty() || sherpaTsz == "00:00") {
          isPublish = false
        }
      }

      // When publishing is allowed, the share-to-yourself row is hidden. When it is not allowed,
      // the row is shown again only for custom videos.
      if (isPublish) {
        findViewById<RelativeLayout>(R.id.rl_share_to_your_self).visibility = View.GONE
      } else {
        if (reviewModel?.isCustomVideo == true) {
          findViewById<RelativeLayout>(R.id.rl_share_to_your_self).visibility = View.VISIBLE
        }
      }
      findViewById<RelativeLayout>(R.id.rl_publish)?.isEnabled = isPublish
    }
  }

  private fun pickFromContacts(forProspect: Boolean) {
    // A prospect or resident pick is limited to one contact and returns under 10020. A contact
    // pick passes the existing contacts and returns under 10012.
    val requestCode = if (forProspect) {
      10020
    } else {
      10012
    }
    val intent = Intent(this, SelectMultipleContactActivity::class.java)
    if (forProspect) {
      intent.putExtra("INTENT_EXTRA_CONTACT_MAX_SELECTION", 1)
    } else {
      intent.putExtra(
              "INTENT_EXTRA_EXISTING_CONTACT",
              viewModel?.getExistingContacts()
      )
    }
    startActivityForResult(intent, requestCode)
  }

//BottomSheet options

  private fun showAddProspectOptions() {
    val selectedCommunity = OneDayAccountSessionManager.getInstance().selectedCommunity
    // CRM mode requires both the CRM company id and the CRM community id on the selected
    // community. The company id is only logged.
    val crmActive =
            selectedCommunity?.crmCompanyId != null && selectedCommunity.crmCommunityId != null
    if (crmActive) {
      val crmCompanyId =
              selectedCommunity?.crmCompanyId
      OneDayLog.d(TAG, "crm enabled for crmCompanyId = $crmCompanyId")
    }

    val textColor = ContextCompat.getColor(this, R.color.black)
    val optionAddExisting = BottomSheetOption(getString(R.string.add_existing_prospect), textColor, listener = {
      val intent = Intent(this, SelectProspectActivity::class.java)
      intent.putExtra("intent_extra_screen_identifier", "SelectSalesProspect")
      intent.putExtra("intent_extra_for_tag", true)
      intent.putExtra("intent_extra_from_menu", true)
      startActivityForResult(intent, 10016)
    })
    val optionCreateNew = BottomSheetOption(getString(R.string.create_new_prospect), textColor, listener = {
      val intent = Intent(this, AddProspectActivity::class.java)
      startActivityForResult(intent, 10014)
    })
    val optionAddFromContacts = BottomSheetOption(getString(R.string.add_from_contacts), textColor, listener = {
      pickFromContacts(true)
    })
    val optionSelectActive = BottomSheetOption(getString(R.string.select_from_active_prospect), textColor, listener = {
      val intent = Intent(this, SelectProspectActivity::class.java)
      intent.putExtra("intent_extra_screen_identifier", "SelectSherpaActiveProspect")
      startActivityForResult(intent, 10016)
    })
    val optionSelectFromCrm = BottomSheetOption(getString(R.string.select_from_crm), textColor, listener = {
      val intent = Intent(this, SelectProspectActivity::class.java)
      intent.putExtra("intent_extra_screen_identifier", "SelectSherpaProspect")
      intent.putExtra("intent_extra_for_tag", true)
      startActivityForResult(intent, 10016)
    })

    val options: ArrayList<BottomSheetOption> = arrayListOf()
    // CRM mode offers active and CRM prospect lists plus create. Otherwise the sheet offers
    // existing prospects, create, and pick from phone contacts. The selection options return under
    // 10016 and create under 10014.
    if (crmActive) {
      options.add(optionSelectActive)
      options.add(optionSelectFromCrm)
      options.add(optionCreateNew)
    } else {
      options.add(optionAddExisting)
      options.add(optionCreateNew)
      options.add(optionAddFromContacts)
    }
    // A no-op listener; each BottomSheetOption runs its own action.
    val listener = object : CustomClickListener {
      override fun onClick(view: View) {
      }
    }
    showBottomSheetFragment(options, listener, Color.BLACK)
  }

  private fun showAddResidentOptions() {
    // Only the CRM vendor value enquire picks the CRM-backed resident options. Any other value,
    // including a missing one, gives the plain set.
    val isEnquire =
            OneDayApplication.getSharedInstance().preferences.crmVendor == "enquire"
    val textColor = ContextCompat.getColor(this, R.color.black)
    val optionAddExisting = BottomSheetOption(getString(R.string.add_existing_resident), textColor, listener = {
      val intent = Intent(this, SelectProspectActivity::class.java)
      intent.putExtra("intent_extra_screen_identifier", "SelectResident")
      intent.putExtra("intent_extra_for_tag", true)
      intent.putExtra("intent_extra_from_menu", true)
      startActivityForResult(intent, 10016)
    })
    val optionCreateNew = BottomSheetOption(getString(R.string.create_new_resident), textColor, listener = {
      val intent = Intent(this, AddProspectActivity::class.java)
      intent.putExtra(
              "intent_extra_screen_identifier",
              "CreateResident"
      )
      startActivityForResult(intent, 10022)
    })
    val optionAddFromContacts = BottomSheetOption(getString(R.string.add_from_contacts), textColor, listener = {
      pickFromContacts(true)
    })
    val optionSelectActive = BottomSheetOption(getString(R.string.select_from_active_resident), textColor, listener = {
      val intent = Intent(this, SelectProspectActivity::class.java)
      intent.putExtra("intent_extra_screen_identifier", "SelectSherpaActiveResident")
      startActivityForResult(intent, 10016)
    })
    val optionSelectFromCrm = BottomSheetOption(getString(R.string.select_from_crm), textColor, listener = {
      val intent = Intent(this, SelectProspectActivity::class.java)
      intent.putExtra("intent_extra_screen_identifier", "SelectSherpaResident")
      startActivityForResult(intent, 10016)
    })

    // Selection options return under 10016, create-resident under 10022, and phone contacts under
    // 10020, so each lands in the matching branch of onActivityResult.
    val options: ArrayList<BottomSheetOption> = arrayListOf()
    if (isEnquire) {
      options.add(optionSelectActive)
      options.add(optionSelectFromCrm)
      options.add(optionCreateNew)
    } else {
      options.add(optionAddExisting)
      options.add(optionCreateNew)
      options.add(optionAddFromContacts)
    }

    val listener = object : CustomClickListener {
      override fun onClick(view: View) {
      }
    }
    showBottomSheetFragment(options, listener, Color.BLACK)
  }

  private fun showAddContactOptions() {
    OneDayLog.d(TAG, "Showing options for Adding Contact")
    val textColor = ContextCompat.getColor(this, R.color.black)
    val optionAddFromPhone = BottomSheetOption(getString(R.string.add_new_contact_from_phone), textColor, listener = {
      pickFromContacts(false)
    })
    val optionEmail = BottomSheetOption(getString(R.string.add_new_contact_email), textColor, listener = {
      OneDayLog.d(TAG, "add contact email")
      showEmailDialog()
    })
    val optionMobile = BottomSheetOption(getString(R.string.add_new_contact_mobile), textColor, listener = {
      OneDayLog.d(TAG, "add contact mobile")
      showMobileDialog()
    })

    val teamMember = BottomSheetOption(getString(R.string.select_from_team_members), textColor, listener = {
      showInternalUsersList()
    })

    val options = ArrayList<BottomSheetOption>()
    // Internal videos put team members at the top of the sheet. The phone, email and mobile
    // options follow in every case.
    if (reviewModel?.isInternalVideo == true){
      options.add(teamMember)
    }

    options.add(optionAddFromPhone)
    options.add(optionEmail)
    options.add(optionMobile)

    val listener = object : CustomClickListener {
      override fun onClick(view: View) {
      }
    }
    showBottomSheetFragment(options, listener, Color.BLACK)
  }

 private fun showInternalUsersList(){

   // The team-member list uses the same 30001 result path as an added coworker. The existing
   // contacts and hide_add_later go with the request.
   val intent = Intent(this, SelectProspectActivity::class.java)
   intent.putExtra("intent_extra_screen_identifier", "SelectInternalUser")
   intent.putExtra("intent_extra_from_menu", false)
   intent.putExtra("hide_add_later", true)
   intent.putExtra(
     "INTENT_EXTRA_EXISTING_CONTACT",
     viewModel?.getExistingContacts()
   )
   startActivityForResult(intent, 30001)
 }

  /**
   * Option sheet for custom videos. Prospect and resident choices return a channel under 10016,
   * and getCustomContacts then pulls that channel's contacts.
   */
  private fun showAddContactsForCustomVideo() {
    OneDayLog.d(TAG, "Showing options for Adding Contact")
    val textColor = ContextCompat.getColor(this, R.color.black)
    val optionSelectProspect = BottomSheetOption(getString(R.string.select_prospect), textColor, listener = {
      val intent = Intent(this, SelectProspectActivity::class.java)
      intent.putExtra(
              "intent_extra_screen_identifier",
              "SelectSherpaActiveProspect"
      )
      startActivityForResult(
              intent,
              10016
      )
    })
    val optionAddResident = BottomSheetOption(getString(R.string.select_resident), textColor, listener = {
      val intent = Intent(this, SelectProspectActivity::class.java)
      intent.putExtra("intent_extra_screen_identifier", "SelectResident")
      intent.putExtra("intent_extra_for_tag", true)
      startActivityForResult(
              intent,
              10016
      )
    })
    val optionAddFromPhone = BottomSheetOption(getString(R.string.add_new_contact_from_phone), textColor, listener = {
      pickFromContacts(false)
    })
    val optionEmail = BottomSheetOption(getString(R.string.add_new_contact_email), textColor, listener = {
      OneDayLog.d(TAG, "add contact email")
      showEmailDialog()
    })
    val optionMobile = BottomSheetOption(getString(R.string.add_new_contact_mobile), textColor, listener = {
      OneDayLog.d(TAG, "add contact mobile")
      showMobileDialog()
    })

    val options = ArrayList<BottomSheetOption>()
    options.add(optionSelectProspect)
    // The resident option is left out when AppUtil.isConveyApp() is true.
    if (!AppUtil.isConveyApp()){
      options.add(optionAddResident)
    }
    options.add(optionAddFromPhone)
    options.add(optionEmail)
    options.add(optionMobile)

    val listener = object : CustomClickListener {
      override fun onClick(view: View) {
      }
    }
    showBottomSheetFragment(options, listener, Color.BLACK)
  }

  /**
   * Adds one invite with access type creator. The last name is set only when non-empty, so an
   * empty field leaves the model's own default.
   */
  private fun addSingleContact(username: String, firstName: String, lastName: String) {
    hideKeyBoard()
    val model = InvitationModel()
    model.username = username
    model.firstname = firstName
    if (lastName.isNotEmpty()) {
      model.lastname = lastName
    }
    model.accessType = "creator"
    showLoadingDialog()
    viewModel?.addContacts(arrayListOf(model))
  }

  private fun showMobileDialog() {
    // These locals are captured by the listeners below, so each callback sees the latest typed
    // value.
    var firstName = ""
    var lastName = ""
    var mobile = ""

    // Builds a single creator invite from the current field values and sends it to addContacts.
    val positiveCallBack = DialogInterface.OnClickListener { dialog, _ ->
      OneDayLog.d(TAG, "add button clicked")
      hideKeyBoard()
      dialog.dismiss()
      val model = InvitationModel()
      model.username = mobile
      model.firstname = firstName
      if (lastName.isNotEmpty()) {
        model.lastname = lastName
      }
      model.accessType = "creator"
      val list = arrayListOf<InvitationModel>()
      list.add(model)
      showLoadingDialog()
      viewModel?.addContacts(list)
    }
    // The keyboard is hidden 100 ms after the dialog closes, posted through the toolbar view.
    val negativeCallBack = { dialog: DialogInterface, _: Int ->
      OneDayLog.d(TAG, "cancel button clicked")
      toolBar?.postDelayed({ hideKeyBoard() }, 100)
      dialog.dismiss()
    }
    val firstNameListener = object : ContactTextChangeListener {
      override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
        firstName = text
        // Each field's listener sets the button state from its own formula, so the field edited
        // last decides. Example: typing a first name with an empty mobile enables the button.
        binding.tvPositiveMd.isEnabled =
                firstName.isNotEmpty() || mobile.isNotEmpty()
      }
    }
    val lastNameListener = object : ContactTextChangeListener {
      override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
        lastName = text
        binding.tvPositiveMd.isEnabled =
                firstName.isNotEmpty() || lastName.isNotEmpty() || mobile.isNotEmpty()
      }
    }
    // Example: typing "5" into an empty form enables the button, and a tap then shows the
    // first-name notice instead of adding a contact.
    val addressListener = object : ContactTextChangeListener {
      override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
        mobile = text
        binding.tvPositiveMd.apply {
          // The positive button follows the address field alone: any non-empty address enables it.
          // Typed while the first name is empty, its click is rerouted: it shows the
          // first-name-required notice while the first name is still empty, else adds the contact.
          isEnabled = mobile.isNotEmpty()
          if (mobile.isNotEmpty() && firstName.isEmpty()) {
            setOnClickListener {
              // The contact dialog is closed through its cancel button.
              binding.tvNegativeMd.performClick()
              if (firstName.isEmpty()) {
                showMaterialDialog("", getString(R.string.info_first_name_mandatory), "OK")
              } else {
                addSingleContact(mobile, firstName, lastName)
              }
            }
          }
        }
      }
    }
    val txt = getString(R.string.add_contact_plain)
    val firstNameHint = getString(R.string.enter_first_name)
    val lastNameHint = getString(R.string.enter_last_name)
    val mobileHint = getString(R.string.enter_mobile)
    val posText = getString(R.string.add)
    val negText = getString(R.string.cancel)
    // The last argument passes the existing contacts to the dialog. "mobile" selects the address
    // field type.
    showContactDialog(
            txt, firstNameHint, lastNameHint, mobileHint, "mobile", posText, negText, positiveCallBack,
            negativeCallBack, firstNameListener, lastNameListener, addressListener, Color.BLACK,
            false, viewModel?.getExistingContacts() ?: arrayListOf()
    )
  }

  /**
   * Same flow as showMobileDialog, with the third field holding an email address and "email" as
   * the field type.
   */
  private fun showEmailDialog() {
    var firstName = ""
    var lastName = ""
    var email = ""

    val positiveCallBack = DialogInterface.OnClickListener { dialog, _ ->
      OneDayLog.d(TAG, "add button clicked")
      hideKeyBoard()
      dialog.dismiss()
      val model = InvitationModel()
      model.username = email
      model.firstname = firstName
      if (lastName.isNotEmpty()) {
        model.lastname = lastName
      }
      model.accessType = "creator"
      val list = arrayListOf<InvitationModel>()
      list.add(model)
      showLoadingDialog()
      viewModel?.addContacts(list)
    }
    val negativeCallBack = { dialog: DialogInterface, _: Int ->
      OneDayLog.d(TAG, "cancel button clicked")
      toolBar?.postDelayed({ hideKeyBoard() }, 100)
      dialog.dismiss()
    }
    val firstNameListener = object : ContactTextChangeListener {
      override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
        firstName = text
        binding.tvPositiveMd.isEnabled =
                firstName.isNotEmpty() || email.isNotEmpty()
      }
    }
    val lastNameListener = object : ContactTextChangeListener {
      override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
        lastName = text
        binding.tvPositiveMd.isEnabled =
                firstName.isNotEmpty() || lastName.isNotEmpty() || email.isNotEmpty()
      }
    }
    val addressListener = object : ContactTextChangeListener {
      override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
        email = text
        binding.tvPositiveMd.apply {
          // Any non-empty email enables the button. With the first name still empty, the click is
          // also rerouted: it closes the dialog and then shows the first-name notice, or adds the
          // contact if a first name has been typed since.
          isEnabled = email.isNotEmpty()
          if (email.isNotEmpty() && firstName.isEmpty()) {
            setOnClickListener {
              // The contact dialog is closed through its cancel button.
              binding.tvNegativeMd.performClick()
              if (firstName.isEmpty()) {
                showMaterialDialog("", getString(R.string.info_first_name_mandatory), "OK")
              } else {
                addSingleContact(email, firstName, lastName)
              }
            }
          }
        }
      }
    }
    val txt = getString(R.string.add_contact_plain)
    val firstNameHint = getString(R.string.enter_first_name)
    val lastNameHint = getString(R.string.enter_last_name)
    val emailHint = getString(R.string.enter_email)
    val posText = getString(R.string.add)
    val negText = getString(R.string.cancel)
    showContactDialog(
            txt, firstNameHint, lastNameHint, emailHint, "email", posText, negText, positiveCallBack, negativeCallBack,
            firstNameListener, lastNameListener, addressListener, Color.BLACK,
            false, viewModel?.getExistingContacts() ?: arrayListOf()
    )
  }

  /**
   * Options for the tagged channel chip. Editing returns under 10025 and retagging under 10016.
   * Sherpa channels get only the retag option.
   */
  private fun showTappedChannel(isResident: Boolean = false, isSherpa: Boolean = false) {
    OneDayLog.d(TAG, "Showing options for TappedChannel")
    val editProspect =
            getString(if (isResident) R.string.editResidentProfileSales else R.string.edit_prospect_profile)
    val tagDifferent: String =
            getString(if (isResident) R.string.tagDifferentSales else R.string.tag_different_prospect)
    val textColor = ContextCompat.getColor(this, R.color.black)
    // Nothing happens when the review model has no channel to edit.
    val optionEditProspect = BottomSheetOption(editProspect, textColor, listener = {
      reviewModel?.channel?.let {
        val intent = Intent(this, EditProspectActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CHANNEL", it)
        intent.putExtra("intent_extra_hide_archive", true)
        startActivityForResult(intent, 10025)
      }
    })
    val optionTagDifferent = BottomSheetOption(tagDifferent, textColor, listener = {
      val intent = Intent(this, SelectProspectActivity::class.java)
      if (isResident) {
        intent.putExtra(
                "intent_extra_screen_identifier",
                "SelectResident"
        )
      } else {
        intent.putExtra("intent_extra_screen_identifier", "SelectSalesProspect")
      }
      intent.putExtra("intent_extra_for_tag", true)
      startActivityForResult(intent, 10016)
    })

    val options: ArrayList<BottomSheetOption> = arrayListOf()
    if (!isSherpa) {
      options.add(optionEditProspect)
    }
    options.add(optionTagDifferent)

    val listener = object : CustomClickListener {
      override fun onClick(view: View) {
      }
    }
    showBottomSheetFragment(options, listener, Color.BLACK)
  }

  private fun showShareToSelfDialog() {
    if (layoutBinding?.rvReview?.adapter == null) return
    var txt = getString(R.string.str_share_private_alert)
    // Confirming shows loading, asks the view model for channel details and logs a Pendo analytics
    // event. The share itself continues when privateChannel emits.
    val positiveCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
      showLoadingDialog()
      viewModel?.getChannelDetailsBySearch()
      PendoManager.sendAnalyticsPendo(
              "Video Sent to self",
              "Share Video",
              "Send to myself selected"
      )
    }
    val negativeCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
    }
    val posText = getString(R.string.share_button)
    val negText = getString(R.string.cancel)
    showMaterialDialog(
            txt, posText, negText, positiveCallBack, negativeCallBack,
            ContextCompat.getColor(this, R.color.sales_primary),
            ContextCompat.getColor(this, R.color.sales_black)
    )
  }

  private fun showConfirmCancelAlert() {
    val txt = getString(R.string.str_cancel_upload)
    // OK asks the view model to cancel the upload. Cancel only closes the prompt.
    val positiveCallBack = DialogInterface.OnClickListener { dialog, _ ->
      dialog.dismiss()
      viewModel?.cancelUploading()
    }
    val negativeCallBack = { dialog: DialogInterface, _: Int ->
      dialog.dismiss()
    }
    val posText = getString(R.string.alertOk)
    val negText = getString(R.string.alertCancel)
    showMaterialDialog(
            txt, posText, negText, positiveCallBack, negativeCallBack,
            ContextCompat.getColor(this, R.color.sales_black),
            ContextCompat.getColor(this, R.color.sales_black)
    )
  }

  override fun cancelProgress() {
  }

  override fun minimizeProgress() {
  }

  private val receiver = object : BroadcastReceiver() {
    override fun onReceive(
      context: Context?,
      intent: Intent?
    ) {
      // Only the theme-download action matters. The community id must match the selected
      // community, and any other type stored under that key fails the safe cast and is ignored.
      if (intent?.action == NotificationSystem.NotificationType.ThemeDownloadSuccess.name) {
        val communityUuid =
                intent.getSerializableExtra("intent_extra_community_uuid") as? Value
        if (communityUuid?.value == OneDayAccountSessionManager.getInstance().selectedCommunityUuid) {
          // Re-posting the contacts makes configurePublish recheck the theme and music wait now
          // that the download is done.
          reviewAdapter?.selectedContact?.postValue(viewModel?.contactList)
        }
      } else {
        // not intended notification type
        OneDayLog.d(TAG, "Broadcast notification")
      }
    }
  }

  /**
   * Callbacks from the rows of the review list, passed to the adapter when it is built.
   */
  private val reviewListener = object : ReviewListener {
    override fun tappedUnSubscribedContact(invitationModel: InvitationModel) {
      showMaterialDialog(
              "",
              String.format(getString(R.string.unsubscribed_contact), invitationModel.firstname),
              "OK"
      )
    }

    override fun tappedShareToYourSelf() {
      showShareToSelfDialog()
    }

    override fun tappedAddContacts() {
      OneDayLog.d(TAG, "clicked ADD CONTACT")
      // The tap does nothing until a prospect channel value exists.
      val prospect = viewModel?.prospectChannel?.value
      if (prospect != null) {
        // Custom videos get the prospect and resident selection sheet, unless the video is
        // internal or the status is SHARE_WITH_OTHER.
        if (reviewModel?.isCustomVideo == true && reviewModel?.isInternalVideo != true && reviewModel?.shareStatus != ShareStatus.SHARE_WITH_OTHER) {
          showAddContactsForCustomVideo()
        } else {
          showAddContactOptions()
        }
      }
    }

    override fun tappedAddProspect() {
      OneDayLog.d(TAG, "clicked ADD PROSPECT")
      showAddProspectOptions()
    }

    override fun tappedAddResident() {
      OneDayLog.d(TAG, "clicked ADD RESIDENT")
      showAddResidentOptions()
    }

    override fun tappedProspectOrResident(prospect: Channel) {
      OneDayLog.d(TAG, "clicked ADD RESIDENT")
      // Sherpa channels open the sheet without the edit option. The screen identifier chooses
      // resident or prospect wording.
      val isSherpa = viewModel?.prospectChannel?.value?.isSherpaProspect ?: false
      if (isSherpa) {
        if (screenIdentifier == "ShareVideoResident") {
          showTappedChannel(true, true)
        } else {
          showTappedChannel(false, true)
        }
      } else {
        if (screenIdentifier == "ShareVideoResident") {
          showTappedChannel(true)
        } else {
          showTappedChannel()
        }
      }
    }

    override fun tappedThumbnail() {
      // Only a video with NEW status returns to the edit screen from its thumbnail.
      if (reviewModel?.shareStatus == ShareStatus.NEW) {
        navigateToEditVideoScreen()
      }
    }

    override fun tappedContact(invitationModel: InvitationModel) {
      // The copy carries the current channel's uuid so the edit screen and its 10013 result refer
      // to the right channel.
      val currentInvitation = invitationModel.copy(
              channelUuid = viewModel?.prospectChannel?.value?.channelUuid
      )
      // Checks run in this order: Sherpa channel, internal video, then whether this is the
      // channel's own contact. Only another contact who has not unsubscribed opens the editor; an
      // unsubscribed contact gets no response here.
      if (viewModel?.prospectChannel?.value?.isSherpaProspect == true) {
        showToast(R.string.crm_contact_not_edit)
      } else if (viewModel?.reviewModel?.isInternalVideo == true) {
        showToast(R.string.team_contact_not_edit)
      } else if (currentInvitation.username != viewModel?.prospectChannel?.value?.associatedUsername) {
        if ( !invitationModel.hasUserUnsubscribed){
          val intent = Intent(this@ReviewActivity, EditContactActivity::class.java)
          intent.putExtra("INTENT_EXTRA_INVITATION", currentInvitation)
          intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", reviewModel?.existingContacts ?: arrayListOf<String>())
          startActivityForResult(intent, 10013)
        }
      } else if (screenIdentifier == "ShareVideoResident") {
        showToast(R.string.resident_contact_not_edit)
      } else {
        showToast(R.string.prospect_contact_not_edit)
      }
    }
  }

  companion object {
    /**
     * Log tag built from the class's simple name and used by every OneDayLog call in this class.
     */
    internal val TAG = ReviewActivity::class.java.simpleName
  }
}
