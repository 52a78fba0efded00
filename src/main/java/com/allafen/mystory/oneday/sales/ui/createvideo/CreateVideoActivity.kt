/*
 * Lets a user set up a sales video by giving it a title, a prospect channel and that prospect's
 * contacts. The rows come from CreateVideoViewModel as a list of row kinds, which the activity
 * observes and hands to a CreateVideoAdapter. Taps on the rows come back through
 * CreateVideoListener. Each tap starts a picker with its own request code, and onActivityResult
 * routes the picker's result into the view model. The toolbar's Done button is enabled only while
 * isAllDetailsFilled holds. Done, or sending the video to yourself, writes a SalesVideo row under
 * this screen's random id, opens SelectStoryActivity with a ReviewModel and closes this screen.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.app.Activity
import android.content.DialogInterface.OnClickListener
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityCreateVideoBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.sales.adapter.CreateVideoAdapter
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.sales.ui.prospect.AddProspectActivity
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * A video for one prospect: its title (typed or picked from the presets), the prospect (created,
 * picked from the phone contacts, the active prospects or the CRM) and its contacts, or the video
 * for yourself. Next stores the SalesVideo and opens the template picker, as the resident screen
 * does.
 */
class CreateVideoActivity : OneDayBaseActivity(), KodeinAware, CreateVideoListener {

    /**
     * TAG tags the log lines. Because videoTitle sits in the companion object, one value is shared
     * by every instance in the process and outlives this screen.
     */
    companion object {
        val TAG: String = CreateVideoActivity::class.java.simpleName

        /** The title typed here, shown by the preview player. */
        var videoTitle: String = ""
    }

    /**
     * Kodein container taken from the Android context; the factory below is resolved from it on
     * first read, which happens in onCreate.
     */
    override val kodein by kodein()
    private val factory: CreateVideoViewModelFactory by instance()
    /**
     * Set in onCreate; every use goes through ?., so a callback that arrives without it does
     * nothing.
     */
    private var viewModel: CreateVideoViewModel? = null
    private var layoutBinding: ActivityCreateVideoBinding? = null
    private var recyclerView: RecyclerView? = null
    private var toolBar: Toolbar? = null
    /**
     * The activity's copy of the rows, given to the adapter; it is cleared and refilled in place
     * on each non-empty emission rather than replaced.
     */
    private val viewTypeList = ArrayList<CreateVideoViewType>()
    /**
     * One random id per screen instance; the same value becomes the SalesVideo's videoUniqueId and
     * the INTENT_EXTRA_VIDEO_UNIQUE_ID extra, which ties the stored row to the next screen.
     */
    private val videoUUID = UUID.randomUUID().toString()
    /**
     * Raised by the send-to-yourself tap and lowered once the private channel arrives, so only the
     * first channel after a tap navigates.
     */
    private var isSendToYourself = false

    /**
     * Order matters: the binding must exist before initUI adds the list to its root, configureNext
     * (called from setupNavigationBar) needs the view model, and initViewTypes runs only after the
     * observers are in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_create_video)
        viewModel = ViewModelProvider(this, factory).get(CreateVideoViewModel::class.java)
        initUI()
        setupNavigationBar()
        initObservers()
        viewModel?.initViewTypes()
    }

    /**
     * The rows live in a list below the toolbar, filling the rest of the screen.
     */
    override fun initUI() {
        // If the inflated root is not a ViewGroup nothing is added, recyclerView stays null and
        // every later recyclerView?. call does nothing.
        val root = layoutBinding?.root as? ViewGroup ?: return
        recyclerView = RecyclerView(this).apply {
            id = View.generateViewId()
            layoutManager = LinearLayoutManager(this@CreateVideoActivity)
            setBackgroundColor(ContextCompat.getColor(this@CreateVideoActivity, R.color.white))
        }
        // A height of 0 with both constraints set stretches the list from the toolbar's bottom to
        // the parent's bottom.
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0).apply {
            topToBottom = R.id.toolbar
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        root.addView(recyclerView, params)
    }

    /**
     * The left icon closes the screen and the right text runs onTapNext; configureNext at the end
     * makes Done start out disabled and gray unless the details are already filled.
     */
    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.create_sales_video_redesign)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.VISIBLE
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener {
            finish()
        }
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.done)
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            onTapNext()
        }
        configureNext()
    }

    override fun initObservers() {
        viewModel?.isApiInProgress?.observe(this, { progress ->
            if (progress) showLoadingDialog() else hideLoadingDialog()
        })
        // An empty list is ignored, so the rows already on screen stay as they are; otherwise the
        // rows are rebuilt and Done is re-evaluated.
        viewModel?.viewTypes?.observe(this, { viewList ->
            if (viewList.isNotEmpty()) {
                viewTypeList.clear()
                viewTypeList.addAll(viewList)
                setupRecyclerView()
                configureNext()
                hideLoadingDialog()
            }
        })
        // Writes the typed title into the shared companion field, which navigateToSelectStory
        // reads, and re-checks Done.
        viewModel?.title?.observe(this, {
            videoTitle = it
            configureNext()
        })
        // Each new prospect channel rebuilds the rows; a null channel is ignored.
        viewModel?.prospectChannel?.observe(this, { channel ->
            if (channel != null) {
                OneDayLog.d(TAG, "prospect = $channel")
                viewModel?.initViewTypes()
            }
        })
        // The video for yourself goes to the user's own channel once it is found.
        viewModel?.privateChannel?.observe(this, { channel ->
            hideLoadingDialog()
            if (isSendToYourself && channel != null) {
                isSendToYourself = false
                navigateToSelectStory(channel, arrayListOf(), arrayListOf(), true)
            }
        })
        // Two known codes get their own message; any other code opens the retry dialog built from
        // the view model's failedContacts.
        viewModel?.contactFailed?.observe(this, { errorType ->
            hideLoadingDialog()
            when (errorType) {
                "ADMIN_EXISTS_WITH_USERNAME" -> showMaterialDialog("", getString(R.string.admin_cannot_add_as_contact), getString(R.string.alertOk))
                "ERROR_LOAD_CONTACTS" -> showMaterialDialog("", getString(R.string.error_contacts_failed_to_load), getString(R.string.alertOk))
                else -> showContactsFailed()
            }
        })
        // The pair holds an error code and the Contact it concerns. Retryable codes offer to
        // create the same contact again, a conflict offers the existing prospect, and any other
        // code only hides the loader.
        viewModel?.prospectFailed?.observe(this, { pair ->
            hideLoadingDialog()
            when (pair.first) {
                "ERROR_PROSPECT_RETRY", "INTERNAL_ERROR" -> showProspectCreationError(pair.second)
                "PROSPECT_ALREADY_EXISTS" -> showProspectConflict(pair.second)
                "ADMIN_EXISTS_WITH_USERNAME" -> showMaterialDialog("", getString(R.string.admin_cannot_add_as_contact), getString(R.string.alertOk))
            }
        })
    }

    /**
     * The adapter is created on the first call and updated on later ones, never replaced.
     */
    private fun setupRecyclerView() {
        val model = viewModel ?: return
        val adapter = recyclerView?.adapter as? CreateVideoAdapter
        if (adapter == null) {
            recyclerView?.adapter = CreateVideoAdapter(this, viewTypeList, model, model.offsetContacts, this)
        } else {
            adapter.updateItemValues(viewTypeList, model, model.offsetContacts)
        }
    }

    /**
     * With no view model, valid is false. A disabled right_tv does not run its click listener, so
     * onTapNext is reached only while the details are filled.
     */
    private fun configureNext() {
        val valid = viewModel?.isAllDetailsFilled() ?: false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = valid
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
            if (valid) ContextCompat.getColor(this, R.color.sales_primary) else Color.GRAY
        )
    }

    /**
     * Without a prospect channel the tap does nothing; missing contact or blacklist lists are sent
     * as empty lists.
     */
    private fun onTapNext() {
        val channel = viewModel?.prospectChannel?.value ?: return
        navigateToSelectStory(channel, viewModel?.contactList ?: arrayListOf(), viewModel?.blacklistedContacts ?: arrayListOf(), false)
    }

    /**
     * Stores the new SalesVideo for the channel, then opens the templates with the review model
     * the later screens read.
     */
    private fun navigateToSelectStory(
        channel: Channel,
        contacts: ArrayList<InvitationModel>,
        blacklisted: ArrayList<String>,
        sendToYourself: Boolean
    ) {
        // The insert runs on the io helper without being awaited; the intent below is built and
        // started straight away, alongside it.
        Coroutines.io {
            val video = SalesVideo()
            video.videoUniqueId = videoUUID
            video.channelId = channel.channelUuid
            // A channel without an associated entity stores an empty prospect UUID; prompts are
            // switched off for every video created here.
            video.prospectUUID = channel.associatedEntityUuid ?: ""
            video.doNotShowPrompts = true
            SalesDatabase.getAppDataBase(this@CreateVideoActivity).videoDao.insertVideo(video)
            OneDayLog.d(TAG, "Sales Video inserted $videoUUID")
        }
        // An empty title, for example on send-to-yourself with nothing typed, becomes the
        // video_for_you string.
        val title = if (videoTitle.isNotEmpty()) videoTitle else getString(R.string.video_for_you)
        val reviewModel = ReviewModel(
            videoTitle = title,
            channel = channel,
            customTitle = getString(R.string.custom_email_subject, channel.title),
            contactsList = contacts,
            blacklistedContacts = blacklisted,
            isSendToYourself = sendToYourself
        )
        // The two false flags mark this path as neither an edit nor a resident story. finish()
        // removes this screen, so going back from the templates skips it.
        val intent = Intent(this, SelectStoryActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUUID)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_extra_from_edit_video", false)
        intent.putExtra("intent_from_resident_story", false)
        startActivity(intent)
        finish()
    }

    // region CreateVideoListener
    override fun tappedSelectFromPreset() {
        // The preset comes back as INTENT_EXTRA_PRESET under request 10011.
        startActivityForResult(Intent(this, PresetActivity::class.java), 10011)
    }

    /**
     * Going through setTitleText keeps the visible field and the view model in step.
     */
    override fun tappedClear() {
        setTitleText("")
    }

    /**
     * Shows the loader and asks for the user's channel; the result arrives in the privateChannel
     * observer, which hides the loader and navigates.
     */
    override fun tappedSendVideoToYourself() {
        isSendToYourself = true
        showLoadingDialog()
        viewModel?.getChannelDetailsBySearch()
    }

    /**
     * Contacts belong to a prospect, so this tap is ignored until a prospect channel is set.
     */
    override fun tappedAddContacts() {
        if (viewModel?.prospectChannel?.value != null) {
            showAddContactOptions()
        }
    }

    override fun tappedAddProspect() {
        showAddProspectOptions()
    }

    override fun tappedContact(invitationModel: InvitationModel) {
        val channel = viewModel?.prospectChannel?.value
        // A contact of a CRM prospect cannot be edited from here.
        if (channel?.isSherpaProspect == true) {
            showToast(R.string.crm_contact_not_edit)
            return
        }
        // The prospect's own contact cannot be edited here.
        if (invitationModel.username == channel?.associatedUsername) {
            showToast(R.string.prospect_contact_not_edit)
            return
        }
        val intent = Intent(this, EditContactActivity::class.java)
        // The copy carries this channel's uuid; the edited contact comes back under request 10013.
        intent.putExtra("INTENT_EXTRA_INVITATION", invitationModel.copy(channelUuid = channel?.channelUuid))
        intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", viewModel?.existingContacts ?: arrayListOf<String>())
        startActivityForResult(intent, 10013)
    }
    // endregion

    /**
     * Puts the text into the title row; its watcher hands it to the view model.
     */
    private fun setTitleText(text: String) {
        // Position 0 holds the title row. When no TitleHolder is bound there, for example while
        // the row is scrolled away, the title goes straight to the view model.
        val holder = recyclerView?.findViewHolderForAdapterPosition(0) as? CreateVideoAdapter.TitleHolder
        if (holder != null) {
            holder.layoutBinding.etAddTitle.setText(text)
        } else {
            viewModel?.setVideoTitle(text)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are dropped for every request code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // A missing preset extra becomes an empty string, which clears the title.
            10011 -> setTitleText(data?.getStringExtra("INTENT_EXTRA_PRESET").orEmpty())
            // 10014 comes from creating a prospect and 10016 from picking an active or CRM
            // prospect; both return the channel as JSON.
            10014, 10016 -> loadProspect(data)
            // The prospect picker allows one selection, so only the first contact becomes the new
            // prospect. The loader stays up until prospectChannel or prospectFailed answers.
            10020 -> {
                @Suppress("UNCHECKED_CAST")
                val selected = data?.extras?.getSerializable("intent_extra_contact_multiple") as? ArrayList<Contact>
                selected?.firstOrNull()?.let {
                    showLoadingDialog()
                    viewModel?.createNewProspect(it)
                }
            }
            // A missing or empty selection adds nothing.
            10012 -> {
                @Suppress("UNCHECKED_CAST")
                val selected = data?.extras?.getSerializable("intent_extra_contact_multiple") as? ArrayList<Contact>
                if (!selected.isNullOrEmpty()) {
                    showLoadingDialog()
                    viewModel?.addContactsToInvite(selected)
                }
            }
            // The edited contact either replaces the one with the old uuid or, when the remove
            // flag is set, is taken out; missing extras stop here.
            10013 -> {
                val bundle = data?.extras ?: return
                val invitation = bundle.getSerializable("INTENT_EXTRA_INVITATION") as? InvitationModel ?: return
                val oldContactUuid = bundle.getString("INTENT_EXTRA_REPLACE_INVITATION", "")
                val remove = bundle.getBoolean("INTENT_EXTRA_REMOVE_INVITATION", false)
                viewModel?.updateInvitationList(invitation, oldContactUuid, remove)
            }
        }
    }

    /**
     * The prospect screens return the chosen or created channel as JSON.
     */
    private fun loadProspect(data: Intent?) {
        // Missing or empty JSON, or JSON that parses to null, leaves the prospect unchanged.
        val json = data?.getStringExtra("INTENT_EXTRA_CHANNEL")
        if (json.isNullOrEmpty()) return
        val channel = Gson().fromJson(json, Channel::class.java) ?: return
        // postValue delivers on the main thread later, and its observer rebuilds the rows. The
        // contacts are loaded 100 ms after that on the main looper, behind the loader.
        viewModel?.prospectChannel?.postValue(channel)
        Handler().postDelayed({
            showLoadingDialog()
            viewModel?.loadContacts(channel)
        }, 100)
    }

    private fun showAddProspectOptions() {
        val community = OneDayAccountSessionManager.getInstance().selectedCommunity
        // CRM counts as enabled only when the community has both a CRM company id and a CRM
        // community id.
        val isCrmEnabled = community?.crmCompanyId != null && community.crmCommunityId != null
        val activeText = ContextCompat.getColor(this, R.color.black)
        val createNew = BottomSheetOption(getString(R.string.create_new_prospect), activeText) {
            startActivityForResult(Intent(this, AddProspectActivity::class.java), 10014)
        }
        val fromContacts = BottomSheetOption(getString(R.string.add_from_contacts), activeText) {
            pickFromContacts(true)
        }
        val fromActive = BottomSheetOption(getString(R.string.select_from_active_prospect), activeText) {
            val intent = Intent(this, SelectProspectActivity::class.java)
            intent.putExtra("intent_extra_screen_identifier", "SelectSherpaActiveProspect")
            startActivityForResult(intent, 10016)
        }
        val fromCrm = BottomSheetOption(getString(R.string.select_from_crm), activeText) {
            val intent = Intent(this, SelectProspectActivity::class.java)
            intent.putExtra("intent_extra_screen_identifier", "SelectSherpaProspect")
            startActivityForResult(intent, 10016)
        }
        // With CRM the sheet offers CRM, new and phone contacts; without it, new, phone contacts
        // and active prospects. The CRM and active-prospect options are never offered together.
        val options = if (isCrmEnabled) arrayListOf(fromCrm, createNew, fromContacts)
        else arrayListOf(createNew, fromContacts, fromActive)
        showBottomSheetFragment(options, ProspectOptionsCancelListener(), activeColor = Color.BLACK)
    }

    private fun showAddContactOptions() {
        val activeText = ContextCompat.getColor(this, R.color.black)
        val options = arrayListOf(
            BottomSheetOption(getString(R.string.add_new_contact_from_phone), activeText) { pickFromContacts(false) },
            BottomSheetOption(getString(R.string.add_new_contact_email), activeText) { showEmailDialog() },
            BottomSheetOption(getString(R.string.add_new_contact_mobile), activeText) { showMobileDialog() }
        )
        showBottomSheetFragment(options, ContactOptionsCancelListener(), activeColor = Color.BLACK)
    }

    /**
     * For a prospect the picker is limited to one selection and answers on 10020; for contacts it
     * gets the existing contacts and answers on 10012.
     */
    private fun pickFromContacts(isProspect: Boolean) {
        val intent = Intent(this, SelectMultipleContactActivity::class.java)
        if (isProspect) {
            intent.putExtra("INTENT_EXTRA_CONTACT_MAX_SELECTION", 1)
        } else {
            intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", viewModel?.existingContacts)
        }
        startActivityForResult(intent, if (isProspect) 10020 else 10012)
    }

    private fun showEmailDialog() {
        // Mutable boxes shared by the dialog's text listeners and the add listener, so Add reads
        // whatever the listeners last stored.
        val firstName = Ref.ObjectRef<String>().apply { element = "" }
        val lastName = Ref.ObjectRef<String>().apply { element = "" }
        val email = Ref.ObjectRef<String>().apply { element = "" }
        showContactDialog(
            getString(R.string.add_contact_plain), getString(R.string.enter_first_name),
            getString(R.string.enter_last_name), getString(R.string.enter_email), "email",
            getString(R.string.add), getString(R.string.cancel),
            addContactListener(firstName, lastName, email), cancelListener(),
            EmailFirstNameTextListener(firstName, email, this),
            EmailLastNameTextListener(lastName, firstName, email, this),
            EmailAddressTextListener(email, firstName, this),
            Color.BLACK, false, viewModel?.existingContacts ?: arrayListOf()
        )
    }

    /**
     * Same flow as the email dialog, with the mobile field and the flag set to true.
     */
    private fun showMobileDialog() {
        val firstName = Ref.ObjectRef<String>().apply { element = "" }
        val lastName = Ref.ObjectRef<String>().apply { element = "" }
        val mobile = Ref.ObjectRef<String>().apply { element = "" }
        showContactDialog(
            getString(R.string.add_contact_plain), getString(R.string.enter_first_name),
            getString(R.string.enter_last_name), getString(R.string.enter_mobile), "mobile",
            getString(R.string.add), getString(R.string.cancel),
            addContactListener(firstName, lastName, mobile), cancelListener(),
            MobileFirstNameTextListener(firstName, mobile, this),
            MobileLastNameTextListener(lastName, firstName, mobile, this),
            MobileAddressTextListener(mobile, firstName, this),
            Color.BLACK, true, viewModel?.existingContacts ?: arrayListOf()
        )
    }

    /**
     * The address, whether email or mobile, goes into username. The last name is set only when it
     * is not empty, and every contact added here gets creator access. A failure comes back through
     * contactFailed.
     */
    private fun addContactListener(
        firstName: Ref.ObjectRef<String>,
        lastName: Ref.ObjectRef<String>,
        address: Ref.ObjectRef<String>
    ) = OnClickListener { dialog, _ ->
        hideKeyBoard(this)
        dialog.dismiss()
        val invitation = InvitationModel().also {
            it.username = address.element
            it.firstname = firstName.element
            if (lastName.element.isNotEmpty()) it.lastname = lastName.element
            it.accessType = "creator"
        }
        showLoadingDialog()
        viewModel?.addContacts(arrayListOf(invitation))
    }

    /**
     * The keyboard is hidden 100 ms later through the toolbar's handler, after the dialog has been
     * dismissed.
     */
    private fun cancelListener() = OnClickListener { dialog, _ ->
        toolBar?.postDelayed({ hideKeyBoard(this) }, 100)
        dialog.dismiss()
    }

    /**
     * Retry sends the same contact to createNewProspect again, behind the loader.
     */
    private fun showProspectCreationError(contact: Contact) {
        val positive = OnClickListener { dialog, _ ->
            dialog.dismiss()
            showLoadingDialog()
            viewModel?.createNewProspect(contact)
        }
        val negative = OnClickListener { dialog, _ -> dialog.dismiss() }
        showMaterialDialog(getString(R.string.prospect_creation_error), getString(R.string.retry),
            getString(R.string.cancel), positive, negative, CompanyAttributes.primaryColor, CompanyAttributes.primaryColor)
    }

    /**
     * An existing prospect with the same address can be used instead.
     */
    private fun showProspectConflict(contact: Contact) {
        // The existing prospect is the cached channel whose associated username equals the
        // contact's address. If none matches, the message names no one and the positive button
        // only dismisses.
        val existing = com.allafen.mystory.oneday.model.ApiModelStore.channelList
            .firstOrNull { contact.contactAddress == it.associatedUsername }
        val message = String.format(getString(R.string.prospect_conflict), existing?.title ?: "")
        val positive = OnClickListener { dialog, _ ->
            dialog.dismiss()
            existing?.let {
                // The found channel is turned back into JSON so it goes through the same path as a
                // picker result.
                loadProspect(Intent().putExtra("INTENT_EXTRA_CHANNEL", Gson().toJson(it, Channel::class.java)))
            }
        }
        val negative = OnClickListener { dialog, _ -> dialog.dismiss() }
        showMaterialDialog(message, getString(R.string.use_existing_prospect), getString(R.string.cancel), positive, negative,
            ContextCompat.getColor(this, R.color.sales_primary), CompanyAttributes.primaryColor)
    }

    /**
     * Names the failed contacts. One gives "A"; two give "A, B"; three give "A, B + 1 other"; five
     * give "A, B + 3 others". An empty or missing list shows nothing.
     */
    private fun showContactsFailed() {
        val invites = viewModel?.failedContacts ?: return
        if (invites.isEmpty()) return
        // Filled only after showMaterialDialog returns; the click listener gets the box rather
        // than the dialog, so it can reach the dialog later.
        val alertDialog = Ref.ObjectRef<AlertDialog?>()
        var clicks: ClickTextRange? = null
        val message = if (invites.size > 1) {
            val more = when (invites.size) {
                2 -> ""
                3 -> " + 1 other"
                else -> " + " + (invites.size - 2) + " others"
            }
            getString(R.string.contact_creation_failed) + "\n\n" + getString(R.string.error_contacts_failed_to_add) + " " +
                    invites[0].name + ", " + invites[1].name + more
        } else {
            getString(R.string.contact_creation_failed) + "\n\n" + getString(R.string.error_contacts_failed_to_add) + " " + invites[0].name
        }
        // The clickable range runs from the first occurrence of the first name to the end of the
        // message.
        if (invites.size > 2) {
            // Tapping the names lists every failed contact.
            clicks = ClickTextRange(listOf(message.indexOf(invites[0].name)..message.length),
                FailedContactsMessageListener(alertDialog, this, ArrayList(invites)))
        }
        val positive = OnClickListener { dialog, _ ->
            dialog.dismiss()
            showLoadingDialog()
            // Retry sends every failed contact again, as a fresh copy of the list.
            viewModel?.addContacts(ArrayList(invites))
        }
        val negative = OnClickListener { dialog, _ -> dialog.dismiss() }
        alertDialog.element = showMaterialDialog(message, getString(R.string.retryNow), getString(R.string.cancel),
            positive, negative, ContextCompat.getColor(this, R.color.sales_black), false, true, clicks)
    }

    /**
     * Lists every failed contact with a retry. [A, B, C] gives "\n\nA, B & C"; [A, B] gives "\n\nA
     * & B"; a single [A] gives "\n\nA", because index 0 is checked first.
     */
    fun showFailedContactsName(failedContacts: ArrayList<InvitationModel>) {
        var message = getString(R.string.error_contacts_failed_to_add)
        failedContacts.forEachIndexed { index, invitationModel ->
            message += when (index) {
                0 -> "\n\n" + invitationModel.name
                failedContacts.lastIndex -> " & " + invitationModel.name
                else -> ", " + invitationModel.name
            }
        }
        val positive = OnClickListener { dialog, _ ->
            dialog.dismiss()
            showLoadingDialog()
            viewModel?.addContacts(ArrayList(failedContacts))
        }
        val negative = OnClickListener { dialog, _ -> dialog.dismiss() }
        showMaterialDialog(message, getString(R.string.retry), getString(R.string.cancel), positive, negative,
            ContextCompat.getColor(this, R.color.sales_black), false, true)
    }
}
