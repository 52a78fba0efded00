package com.allafen.mystory.oneday.sales.ui.resident

import android.app.Dialog
import android.content.DialogInterface.OnClickListener
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityCreateResidentSalesBinding
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.extensions.crmVendor
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.isValidPhoneEmail
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.sales.adapter.CreateResidentAdapter
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.createvideo.SelectMultipleContactActivity
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.sales.ui.prospect.AddProspectActivity
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.StringUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.util.UUID
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class CreateResidentActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener,
	CreateResidentListener {

	private val TAG = CreateResidentActivity::class.java.simpleName

	override val kodein by kodein()

	private val factory: CreateResidentViewModelFactory by instance()
	private var viewModel: CreateResidentViewModel? = null

	private var toolBar: Toolbar? = null

	private var binding: ActivityCreateResidentSalesBinding? = null

	private var channel: Channel? = null
	private var screenIdentifier: String? = null
	private val viewTypeList = ArrayList<CreateResidentViewType>()

	private val videoUUID = UUID.randomUUID().toString()
	private var reviewModel: ReviewModel? = null


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = DataBindingUtil.setContentView(this, R.layout.activity_create_resident_sales)
		binding?.setClickListener(this)

		viewModel = ViewModelProvider(this, factory).get(CreateResidentViewModel::class.java)

		screenIdentifier = intent.getStringExtra("intent_extra_screen_identifier")

		setupNavigationBar()
		initObservers()
		configureNext()

		viewModel?.initViewTypes(screenIdentifier)

	}

	override fun setupNavigationBar() {
		toolBar = findViewById(R.id.common_title_view)

		val isResident = screenIdentifier == "SelectResident"

		toolBar?.findViewById<CesTextView>(R.id.titleView)
			?.text = getString(if(isResident) R.string.create_resident else R.string.create_prospect)
		toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
		toolBar?.findViewById<CesTextView>(R.id.titleView)?.setAllCaps(false)
		toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.VISIBLE
		toolBar?.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(
			ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24)
		)

		toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener {
			finish()
		}
	}

	override fun initObservers() {
		viewModel?.isApiInProgress?.observe(this, { progress ->
			if (progress) {
				showLoadingDialog()
			} else {
				hideLoadingDialog()
			}
		})

		viewModel?.viewTypes?.observe(this, { viewList ->
			if (viewList.isNotEmpty()) {
				viewTypeList.clear()
				viewTypeList.addAll(viewList)
				setupRecyclerView()
				configureNext()
				hideLoadingDialog()
			}
		})

		viewModel?.channelData?.observe(this, { channel ->
			this.channel = channel
			if (channel != null) {
				OneDayLog.d(TAG, "Added = $channel")
				viewModel?.initViewTypes(screenIdentifier)
				configureNext()
			}
		})

		viewModel?.contactFailed?.observe(this, { errorType ->
			when(errorType) {
				"ADMIN_EXISTS_WITH_USERNAME" -> showContactIsAdmin()
				"ERROR_LOAD_CONTACTS" -> showContactsLoadingFailed()
				"VALIDATION_ERROR" -> {
					val message = getString(R.string.valid_num)
					val action = getString(R.string.alertOk)

					showMaterialDialog("", message, action)
				}
				else -> showContactsFailed()
			}
		})

		viewModel?.prospectFailed?.observe(this, { pair ->
			hideLoadingDialog()
			when(pair.first) {
				"ERROR_PROSPECT_RETRY" -> showProspectCreationError(pair.second)
				"PROSPECT_ALREADY_EXISTS" -> showConflict(pair.second)
				"ADMIN_EXISTS_WITH_USERNAME" -> showIsAdmin()
			}
		})

		viewModel?.residentFailed?.observe(this, { pair ->
			hideLoadingDialog()
			when(pair.first) {
				"ERROR_RESIDENT_RETRY" -> showResidentCreationError(pair.second)
				"RESIDENT_ALREADY_EXISTS" -> showConflict(pair.second, true)
				"ADMIN_EXISTS_WITH_USERNAME" -> showIsAdmin(true)
			}
		})

	}

	private fun showResidentCreationError(contact: Contact) {
		val positive = OnClickListener { dialog, _ ->
			dialog.dismiss()
			showLoadingDialog()
			viewModel?.createNewResident(contact, arrayListOf())

		}

		val negative = OnClickListener { dialog, _ ->
			dialog.dismiss()
		}

		showMaterialDialog(getString(R.string.resident_creation_error), getString(R.string.retry), getString(R.string.cancel), positive, negative, CompanyAttributes.primaryColor, CompanyAttributes.primaryColor)

	}
	private fun showProspectCreationError(contact: Contact) {

		val positive = OnClickListener { dialog, _ ->
			dialog.dismiss()
			showLoadingDialog()
			viewModel?.createNewProspect(contact, arrayListOf())

		}

		val negative = OnClickListener { dialog, _ ->
			dialog.dismiss()
		}

		showMaterialDialog(getString(R.string.prospect_creation_error), getString(R.string.retry), getString(R.string.cancel), positive, negative, CompanyAttributes.primaryColor, CompanyAttributes.primaryColor)

	}

	private fun showConflictInProspect(contact: Contact) {
		val existingCh = ApiModelStore.channelList.firstOrNull { contact.contactAddress == it.associatedUsername }
		val title = existingCh?.title ?: ""

		val message = String.format(getString(R.string.prospect_conflict), title)

		val positive = OnClickListener { dialog, _ ->
			dialog.dismiss()
			if(existingCh != null) {
				val channelJson = Gson().toJson(existingCh, Channel::class.java)
				val intent = Intent()
				intent.putExtra("INTENT_EXTRA_CHANNEL", channelJson)
				loadContactData(intent)
			} else {
				finish()
			}
		}

		val negative = OnClickListener { dialog, _ ->
			dialog.dismiss()
			finish()
		}

		showMaterialDialog(message, getString(R.string.use_existing_prospect), getString(R.string.cancel), positive, negative,
			ContextCompat.getColor(this, R.color.sales_primary), CompanyAttributes.primaryColor)
	}

	private fun showConflict(contact: Contact, isResident: Boolean = false) {
		val conflictFormat: String
		val action: String

		if (isResident) {
			conflictFormat = getString(R.string.resident_conflict)
			action = getString(R.string.use_existing_resident)
		} else {
			conflictFormat = getString(R.string.prospect_conflict)
			action = getString(R.string.use_existing_prospect)
		}

		val existingCh = ApiModelStore.channelList.firstOrNull { contact.contactAddress == it.associatedUsername }
		val title = existingCh?.title ?: ""

		val message = String.format(conflictFormat, title)

		val positive = OnClickListener { dialog, _ ->
			dialog.dismiss()
			if(existingCh != null) {
				val channelJson = Gson().toJson(existingCh, Channel::class.java)
				val intent = Intent()
				intent.putExtra("INTENT_EXTRA_CHANNEL", channelJson)
				intent.putExtra("intent_extra_screen_identifier", screenIdentifier)
				loadContactData(intent)
			} else {
				finish()
			}
		}

		val negative = OnClickListener { dialog, _ ->
			dialog.dismiss()
			finish()
		}

		showMaterialDialog(message, action, getString(R.string.cancel), positive, negative,
		ContextCompat.getColor(this, R.color.sales_primary), CompanyAttributes.primaryColor)
	}

	private fun showIsAdmin(isResident: Boolean = false) {

		val msg: String = if(isResident) {
			getString(R.string.admin_cannot_add_as_resident)
		} else {
			getString(R.string.admin_cannot_add_as_prospect)
		}

		val positive = OnClickListener { dialog, _ ->
			dialog.dismiss()
		}

		val negative = OnClickListener { dialog, _ ->
			dialog.dismiss()
			finish()
		}

		val action = getString(R.string.alertOk)

		showMaterialDialog(msg, action, getString(R.string.cancel), positive, negative,
			CompanyAttributes.primaryColor, CompanyAttributes.primaryColor)
	}

	private fun showProspectIsAdmin() {

		val positive = OnClickListener { dialog, _ ->
			dialog.dismiss()
		}

		val negative = OnClickListener { dialog, _ ->
			dialog.dismiss()
			finish()
		}
		val msg: String = getString(R.string.admin_cannot_add_as_prospect)
		val action = getString(R.string.alertOk)

		showMaterialDialog(msg, action, getString(R.string.cancel), positive, negative,
			CompanyAttributes.primaryColor, CompanyAttributes.primaryColor)

	}

	private fun showContactsLoadingFailed() {
		val msg = getString(R.string.error_contacts_failed_to_load)

		val action = getString(R.string.alertOk)

		val positive = OnClickListener { dialog, _ ->
			dialog.dismiss()
			finish()
		}

		showMaterialDialog(msg, action, positive, ContextCompat.getColor(this, R.color.sales_black))
	}

	private fun showContactsFailed() {

		val invites = viewModel?.failedContacts ?: arrayListOf()

		if (invites.isNotEmpty()) {
			var limitdialog: Dialog? = null

			val message: String
			var clicks: ClickTextRange? = null
			if (invites.size > 1) {
				val start = getString(R.string.contact_creation_failed) + "\n\n" + getString(R.string.error_contacts_failed_to_add) + " " +
						invites[0].name + ", " + invites[1].name

				val more = when (invites.size) {
					2 -> {
						""
					}
					3 -> {
						" + 1 other"
					}
					else -> {
						" + " + (invites.size - 2) + " others"
					}
				}

				message = start + more

				if (invites.size > 2) {
					// tapping the names lists every failed contact
					clicks = ClickTextRange(listOf((message.indexOf(invites[0].name)..message.length)), object: ContactsFailedMessageListener() {
						override fun clicked() {
							super.clicked()
							showFailedContactsName(invites)
							limitdialog?.dismiss()
						}
					})
				}

			} else {
				message = getString(R.string.contact_creation_failed) + "\n\n" + getString(R.string.error_contacts_failed_to_add) + " " +
						invites[0].name
			}

			val positive = OnClickListener { dialog, _ ->
				dialog.dismiss()
				//try again for failed ones
				showLoadingDialog()
				viewModel?.addContacts(ArrayList(invites))
			}

			val negative = OnClickListener { dialog, _ ->
				dialog.dismiss()
			}

			limitdialog = showMaterialDialog(message, getString(R.string.retryNow), getString(R.string.cancel), positive, negative,
				ContextCompat.getColor(this, R.color.sales_black), false, true, clicks)

		}
	}

	internal fun showFailedContactsName(invites: ArrayList<InvitationModel>) {
		var message = getString(R.string.error_contacts_failed_to_add)


		invites.forEachIndexed { index, invitationModel ->
			message += if(index == 0) {
				"\n\n"+ invitationModel.name
			} else if(index == invites.lastIndex) {
				" & "+ invitationModel.name
			} else {
				", "+ invitationModel.name
			}
		}

		val positive = OnClickListener { dialog, _ ->
			dialog.dismiss()
			showLoadingDialog()
			viewModel?.addContacts(ArrayList(invites))
		}

		val negative = OnClickListener { dialog, _ ->
			dialog.dismiss()
		}

		showMaterialDialog(message, getString(R.string.retry), getString(R.string.cancel), positive, negative,
			ContextCompat.getColor(this, R.color.sales_black), false, true)
	}

	private fun showContactIsAdmin() {


		val invites = viewModel?.failedContacts ?: arrayListOf()

		val msg = if (invites.size > 1) {
			getString(R.string.admin_cannot_add_as_contacts) + "\n\"${invites[0].username}\"" + "\n\"${invites[1].username}\"" +
				when (invites.size) {
					2 -> {
						""
					}
					3 -> {
						"\nand other"
					}
					else -> {
						"\nand others"
					}
				}
		} else {
			getString(R.string.admin_cannot_add_as_contact)
		}

		val action = getString(R.string.alertOk)

		showMaterialDialog("", msg, action)
	}

	private fun setupRecyclerView() {

		if (binding?.rvCreateResident?.adapter == null) {

			if (viewModel != null) {
				binding?.rvCreateResident?.adapter = CreateResidentAdapter(this, viewTypeList, viewModel!!, viewModel!!.offsetContacts, this, screenIdentifier)
			}
		} else {
			(binding?.rvCreateResident?.adapter as? CreateResidentAdapter)?.updateItemValues(viewTypeList, viewModel!!, viewModel!!.offsetContacts, screenIdentifier)
		}
	}

	private fun configureNext() {
		val valid = viewModel?.isAllDetailsFilled() ?: false

		binding?.rlCreateResidentNext?.isEnabled = valid

	}

	override fun onClick(view: View) {
		when (view.id) {
			R.id.rl_create_resident_next -> {
				OneDayLog.d(TAG, "onClick for next")
				onTapNext()
			}
		}
	}

	private fun onTapNext() {

		saveVideoInDB()

		val title = getString(R.string.custom_email_subject, channel?.title)

		val message = getString(R.string.video_for_you)

		val newReviewModel = ReviewModel(message, "", "", 0, "", channel, title, viewModel?.contactList, viewModel?.blacklistedContacts ?: arrayListOf(), false)
		reviewModel = newReviewModel

		navigateToSelectStory(videoUUID, newReviewModel)
	}

	private fun saveVideoInDB() {
		Coroutines.io {
			val newvideo = SalesVideo()
			newvideo.apply {
				videoUniqueId = videoUUID
				channelId = viewModel?.channelData?.value?.channelUuid ?: ""
				prospectUUID = viewModel?.channelData?.value?.associatedEntityUuid ?: ""
				doNotShowPrompts = true
			}
			SalesDatabase.getAppDataBase(this@CreateResidentActivity)
				.videoDao.insertVideo(newvideo)
			OneDayLog.d(TAG, "Sales Video inserted $videoUUID")
		}
	}

	private fun navigateToSelectStory(videoUniqueId: String, reviewModel: ReviewModel) {
		val intent = Intent(this, SelectStoryActivity::class.java)
		intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUniqueId)
		intent.putExtra("intent_extra_review_model", reviewModel)
		intent.putExtra("intent_extra_from_edit_video", false)
		intent.putExtra("intent_from_resident_story", screenIdentifier == "SelectResident")


		startActivity(intent)
	}

	override fun tappedAddProspect() {
		OneDayLog.d(TAG, "tappedAddProspect")
		showAddProspectOptions()
	}

	override fun tappedAddResident() {
		OneDayLog.d(TAG, "tappedAddResident")
		showAddResidentOptions()
	}

	override fun tappedAddContacts() {
		OneDayLog.d(TAG, "tappedAddContacts")
		if (viewModel?.channelData?.value != null) {
			showAddContactOptions()
		}
	}

	override fun tappedContactItem(invitationModel: InvitationModel) {
		val invite = invitationModel.copy(channelUuid = viewModel?.channelData?.value?.channelUuid)

		//check if prospect/resident in sherpa -> DO NOT EDIT
		val isSherpaProspect = viewModel?.channelData?.value?.isSherpaProspect ?: false

		if(isSherpaProspect) {
			showToast(R.string.crm_contact_not_edit)

		} else {
			val isProspect = invite.username == viewModel?.channelData?.value?.associatedUsername

			//the channel's own prospect/resident contact cannot be edited here
			if (isProspect) {
				if (screenIdentifier == "ShareVideoResident" || screenIdentifier == "SelectResident") {
					showToast(R.string.resident_contact_not_edit)
				} else {
					showToast(R.string.prospect_contact_not_edit)
				}
				return
			}

			val intent = Intent(this, EditContactActivity::class.java)
			intent.putExtra("INTENT_EXTRA_INVITATION", invite)

			val allUsername = viewModel?.existingContacts ?: arrayListOf()

			intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", allUsername)

			startActivityForResult(intent, 10013)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when (requestCode) {
			10016, 10022, 10014 -> {
				loadContactData(data)
			}
			10020 -> {
				val bundle = data?.extras
				if (bundle != null) {
					val selectedContacts = bundle.getSerializable("intent_extra_contact_multiple") as java.util.ArrayList<Contact>
					if(selectedContacts.isNotEmpty()) {
						showLoadingDialog()

						if(screenIdentifier == "SelectResident") {
							viewModel?.createNewResident(selectedContacts[0], selectedContacts)
						} else {
							viewModel?.createNewProspect(selectedContacts[0], selectedContacts)
						}
					}
				}
			}
			10012 -> {
				OneDayLog.d(TAG, "result multiple contacts")
				val bundle = data?.extras
				if (bundle != null) {
					val selectedContacts = bundle.getSerializable("intent_extra_contact_multiple") as java.util.ArrayList<Contact>
					OneDayLog.d(TAG, "result multiple contacts = $selectedContacts")
					addContactsToInvite(selectedContacts)

				}
			}
			10013 -> {
				OneDayLog.d(TAG, "result edit contact activity")
				val bundle = data?.extras
				if (bundle != null) {
					val invitationModel = bundle.getSerializable("INTENT_EXTRA_INVITATION") as InvitationModel
					val oldContactUuid = bundle.getString("INTENT_EXTRA_REPLACE_INVITATION", "")
					val removeInvitation = bundle.getBoolean("INTENT_EXTRA_REMOVE_INVITATION", false)
					OneDayLog.d(TAG, "updated invitation = $invitationModel")

					viewModel?.updateInvitationList(invitationModel, oldContactUuid, removeInvitation)
				}
			}
		}
	}

	private fun addContactsToInvite(contacts: java.util.ArrayList<Contact>) {
		showLoadingDialog()
		viewModel?.addContactsToInvite(contacts)
	}

	private fun loadContactData(data: Intent?) {
		screenIdentifier = data?.getStringExtra("intent_extra_screen_identifier") ?: screenIdentifier
		val channelJson = data?.getStringExtra("INTENT_EXTRA_CHANNEL")
		if (!channelJson.isNullOrEmpty()) {
			val selectedChannel = Gson().fromJson(channelJson, Channel::class.java)
			if (selectedChannel != null) {
				viewModel?.channelData?.postValue(selectedChannel)
				loadContacts(selectedChannel)
			}
		}
	}

	private fun loadContacts(channel: Channel) {
		OneDayLog.d(TAG, "loading contacts for channel = $channel")
		Handler().postDelayed({
			showLoadingDialog()
			viewModel?.loadContacts(channel)
		}, 100)
	}

	private fun showAddProspectOptions() {
		val communityInfo = OneDayAccountSessionManager.getInstance().selectedCommunity
		val isCrmEnabled = communityInfo?.crmCompanyId != null && communityInfo?.crmCommunityId != null

		if(isCrmEnabled)
			OneDayLog.d(TAG, "crm enabled for crmCompanyId = ${communityInfo?.crmCompanyId}")

		val activeText = ContextCompat.getColor(this, R.color.black)
		val createNewOption = BottomSheetOption(getString(R.string.create_new_prospect), activeText, listener = {
			startActivityForResult(Intent(this, AddProspectActivity::class.java), 10014)
		})

		val addFromContactsOption = BottomSheetOption(getString(R.string.add_from_contacts), activeText, listener = {
			pickFromContacts(true)
		})

		BottomSheetOption(getString(R.string.select_from_active_prospect), activeText, listener = {
			val intent = Intent(this, SelectProspectActivity::class.java)
			intent.putExtra("intent_extra_screen_identifier", "SelectSherpaActiveProspect")
			startActivityForResult(intent, 10016)
		})

		val selectFromCrmOption = BottomSheetOption(getString(R.string.select_from_crm), activeText, listener = {
				val intent = Intent(this, SelectProspectActivity::class.java)
				intent.putExtra("intent_extra_screen_identifier", "SelectSherpaProspect")
				startActivityForResult(intent, 10016)
		})

		val listItem = arrayListOf<BottomSheetOption>()



		if(isCrmEnabled) {
			listItem.run {
				add(selectFromCrmOption)
				add(createNewOption)
				add(addFromContactsOption)
			}
		} else {
			listItem.run {
				add(createNewOption)
				add(addFromContactsOption)
			}
		}

		showBottomSheetFragment(listItem, object : CustomClickListener {
			override fun onClick(view: View) {
				OneDayLog.d(TAG, "bottomSheet cancelled")

			}
		}, activeColor = Color.BLACK)
	}

	private fun showAddResidentOptions() {
		val isEnquire = OneDayApplication.sharedInstance.preferences.crmVendor == "enquire"

		val activeText = ContextCompat.getColor(this, R.color.black)
		val createNewOption = BottomSheetOption(getString(R.string.create_new_resident), activeText, listener = {
			val intent = Intent(this, AddProspectActivity::class.java)
			intent.putExtra("intent_extra_screen_identifier", "CreateResident")
			startActivityForResult(intent, 10022)
		})

		val addFromContactsOption = BottomSheetOption(getString(R.string.add_from_contacts), activeText, listener = {
			pickFromContacts(true)
		})

		val selectFromCrmOption = BottomSheetOption(getString(R.string.select_from_crm), activeText, listener = {
			val intent = Intent(this, SelectProspectActivity::class.java)
			intent.putExtra("intent_extra_screen_identifier", "SelectSherpaResident")
			startActivityForResult(intent, 10016)
		})

		val listItem = arrayListOf<BottomSheetOption>()

		if(isEnquire) {
			listItem.run {
				add(selectFromCrmOption)
				add(createNewOption)
				add(addFromContactsOption)
			}
		} else {
			listItem.run {
				add(createNewOption)
				add(addFromContactsOption)
			}
		}

		showBottomSheetFragment(listItem, object : CustomClickListener {
			override fun onClick(view: View) {
				OneDayLog.d(TAG, "bottomSheet cancelled")

			}
		}, activeColor = Color.BLACK)
	}

	private fun showAddContactOptions() {
		OneDayLog.d(TAG, "Showing options for Adding Contact")
		val activeText = ContextCompat.getColor(this, R.color.black)
		val addFromPhoneOption = BottomSheetOption(getString(R.string.add_new_contact_from_phone), activeText, listener = {
			pickFromContacts(false)
		})

		val addByEmailOption = BottomSheetOption(getString(R.string.add_new_contact_email), activeText, listener = {
			OneDayLog.d(TAG, "add contact email")

			showEmailDialog()
		})

		val addByMobileOption = BottomSheetOption(getString(R.string.add_new_contact_mobile), activeText, listener = {
			OneDayLog.d(TAG, "add contact mobile")
			showMobileDialog()
		})

		val listItem = arrayListOf(addFromPhoneOption, addByEmailOption, addByMobileOption)
		showBottomSheetFragment(listItem, object : CustomClickListener {
			override fun onClick(view: View) {
				OneDayLog.d(TAG, "bottomSheet cancelled")

			}
		}, activeColor = Color.BLACK)
	}

	private fun pickFromContacts(isProspect: Boolean = false) {
		val requestCode = if(isProspect) 10020 else 10012

		val intent = Intent(this, SelectMultipleContactActivity::class.java)

		if(isProspect) {
			intent.putExtra("INTENT_EXTRA_CONTACT_MAX_SELECTION", 1)
		} else {
			intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", viewModel?.existingContacts)
		}


		startActivityForResult(intent, requestCode)
	}

	private fun showEmailDialog() {

		var name = ""
		var lastname = ""
		var address = ""

		val positive = OnClickListener { dialog, _ ->
			OneDayLog.d(TAG, "add button clicked")

			hideKeyBoard(this)

			dialog.dismiss()

			val invitation = InvitationModel().also {
				it.username = address
				it.firstname = name
				if(lastname.isNotEmpty()) {
					it.lastname = lastname
				}
				it.accessType = "creator"
			}

			val invites = arrayListOf(invitation)

			showLoadingDialog()
			viewModel?.addContacts(invites)

		}

		val negative = OnClickListener { dialog, _ ->
			OneDayLog.d(TAG, "cancel button clicked")

			toolBar?.postDelayed({
				hideKeyBoard(this)
			}, 100)

			dialog.dismiss()
		}

		val changeName = object : ContactTextChangeListener {
			override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
				OneDayLog.d(TAG, "name changed to $text")

				name = text.trim()


				if (name.isNotEmpty() && address.isNotEmpty() && address.isValidEmail()) {

					binding.tvPositiveMd.isEnabled = true
					binding.tvPositiveMd.setTextColor(ContextCompat.getColor(this@CreateResidentActivity, R.color.sales_primary))
				} else {

					binding.tvPositiveMd.isEnabled = false
					binding.tvPositiveMd.setTextColor(Color.GRAY)
				}
			}
		}

		val changeLastName = object : ContactTextChangeListener {
			override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
				OneDayLog.d(TAG, "name changed to $text")

				lastname = text.trim()


				if (name.isNotEmpty() && address.isNotEmpty() && address.isValidEmail()) {

					binding.tvPositiveMd.isEnabled = true
					binding.tvPositiveMd.setTextColor(ContextCompat.getColor(this@CreateResidentActivity, R.color.sales_primary))
				} else {

					binding.tvPositiveMd.isEnabled = false
					binding.tvPositiveMd.setTextColor(Color.GRAY)
				}
			}
		}

		val changeAddress = object : ContactTextChangeListener {
			override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
				OneDayLog.d(TAG, "address changed to $text")

				address = text.toLowerCase()

				if (name.isNotEmpty() && address.isNotEmpty() && StringUtils.isEmailValid(address)) {
					binding.tvPositiveMd.isEnabled = true
					binding.tvPositiveMd.setTextColor(ContextCompat.getColor(this@CreateResidentActivity, R.color.sales_primary))
				} else {
					binding.tvPositiveMd.isEnabled = false
					binding.tvPositiveMd.setTextColor(Color.GRAY)
				}
			}
		}

		showContactDialog(getString(R.string.add_contact_plain), getString(R.string.enter_first_name), getString(R.string.enter_last_name), getString(R.string.enter_email), "email", getString(R.string.add), getString(R.string.cancel), positive,
			negative, changeName, changeLastName, changeAddress, Color.BLACK, isMobile = false, viewModel?.existingContacts ?: arrayListOf())
	}

	private fun showMobileDialog() {
		var name = ""
		var lastname = ""
		var address = ""

		val positive = OnClickListener { dialog, _ ->
			OneDayLog.d(TAG, "add button clicked")

			hideKeyBoard(this)

			dialog.dismiss()

			val invitation = InvitationModel().also {
				it.username = address
				it.firstname = name
				if(lastname.isNotEmpty()) {
					it.lastname = lastname
				}
				it.accessType = "creator"
			}

			val invites = arrayListOf(invitation)

			showLoadingDialog()
			viewModel?.addContacts(invites)
		}

		val negative = OnClickListener { dialog, _ ->
			OneDayLog.d(TAG, "cancel button clicked")

			toolBar?.postDelayed({
				hideKeyBoard(this)
			}, 100)

			dialog.dismiss()
		}

		val changeName = object : ContactTextChangeListener {
			override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
				OneDayLog.d(TAG, "name changed to $text")

				name = text.trim()


				if (name.isNotEmpty() && address.isNotEmpty() && address.isValidPhoneEmail(this@CreateResidentActivity)) {
					binding.tvPositiveMd.isEnabled = true
					binding.tvPositiveMd.setTextColor(ContextCompat.getColor(this@CreateResidentActivity, R.color.sales_primary))
				} else {
					binding.tvPositiveMd.isEnabled = false
					binding.tvPositiveMd.setTextColor(Color.GRAY)
				}
			}
		}

		val changeLastName = object : ContactTextChangeListener {
			override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
				OneDayLog.d(TAG, "name changed to $text")

				lastname = text.trim()

				if (name.isNotEmpty() && address.isNotEmpty() && address.isValidPhoneEmail(this@CreateResidentActivity)) {
					binding.tvPositiveMd.isEnabled = true
					binding.tvPositiveMd.setTextColor(ContextCompat.getColor(this@CreateResidentActivity, R.color.sales_primary))
				} else {
					binding.tvPositiveMd.isEnabled = false
					binding.tvPositiveMd.setTextColor(Color.GRAY)
				}
			}
		}

		val changeAddress = object : ContactTextChangeListener {
			override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
				OneDayLog.d(TAG, "address changed to $text")
				address = text

				if (name.isNotEmpty() && address.isNotEmpty() && address.isValidPhoneEmail(this@CreateResidentActivity)) {
					binding.tvPositiveMd.isEnabled = true
					binding.tvPositiveMd.setTextColor(ContextCompat.getColor(this@CreateResidentActivity, R.color.sales_primary))
				} else {
					binding.tvPositiveMd.isEnabled = false
					binding.tvPositiveMd.setTextColor(Color.GRAY)
				}
			}
		}


		showContactDialog(getString(R.string.add_contact_plain), getString(R.string.enter_first_name), getString(R.string.enter_last_name), getString(R.string.enter_mobile), "mobile", getString(R.string.add), getString(R.string.cancel),
			positive, negative, changeName, changeLastName, changeAddress, Color.BLACK, isMobile = false, viewModel?.existingContacts ?: arrayListOf())

	}

}
