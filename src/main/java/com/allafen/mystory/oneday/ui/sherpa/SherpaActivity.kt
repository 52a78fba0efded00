/*
 * Shows the community's CRM contacts as a selectable, filterable list and, on Done, sends newly
 * selected contacts to a bulk insert before handing the selection back through SherpaHelper.
 * fetchContactList loads the master list, flattens and sorts it, and restores earlier selection
 * flags. doFilterAndPopulateList then derives the filtered list from the filter button state and
 * the search text; that filtered list is the one handed to the adapter. The checkbox callbacks set
 * flags on the master list's models and then refilter. Because filtering keeps the same model
 * objects, a flag change shows in both lists.
 */
package com.allafen.mystory.oneday.ui.sherpa

import android.animation.Animator
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CRMRequestModel
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.model.SherpaContactFlatModel
import com.allafen.mystory.oneday.model.SherpaContactModel
import com.allafen.mystory.oneday.ui.adapter.SherpaAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesButton

import java.util.Locale

import kotlinx.android.synthetic.main.activity_sherpa.*

class SherpaActivity : OneDayBaseActivity(), SherpaListener, View.OnClickListener,
    IndeterminateCheckBox.OnStateChangedListener {

    // Picks the subset that doFilterAndPopulateList keeps: Prospects keeps rows with isProspect,
    // Influencer keeps rows with isInfluencer, and All applies only the search text.
    enum class FilterState {
        All, Prospects, Influencer
    }

    private val TAG = SherpaActivity::class.java.simpleName
    private var mSherpaAdapter: SherpaAdapter? = null
    // Derived by setAllCheckBoxState from the filtered rows; it is true when some, but not all,
    // selectable rows in view are selected.
    private var isIndeterminate: Boolean = false

    // Starts on Prospects, which matches the "No Prospects" empty text set after the first forced
    // fetch.
    private var mCurrentFilterState: FilterState = FilterState.Prospects
    // The master list, replaced whole on each successful fetch; every selection, shared, added and
    // blacklist flag lives on its models.
    private var mSherpaContactList = ArrayList<SherpaContactFlatModel>()
    // After initUI passes this list to the adapter, it is only cleared and refilled in place and
    // is never reassigned.
    private var mFilteredSherpaContactList = ArrayList<SherpaContactFlatModel>()
    // Holds the section rows of the current filtered view and is rebuilt on every populate.
    private var mFilteredSectionList = ArrayList<SherpaContactFlatModel>()
    // Kept while the search view is closed, so the filter stays applied and is put back into the
    // view when the search reopens.
    private var mSearchText = ""
    private var mEmptyText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sherpa)
        setupToolbar()
        initUI()
    }

    override fun onResume() {
        super.onResume()
        // Added here and removed in onPause, so the activity is a receiver only while it is
        // resumed.
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun onBackPressed() {
        // While the search is open, the first back press only closes it; the next one leaves the
        // screen.
        if (search_view.isSearchOpen)
            search_view.closeSearch()
        else
            super.onBackPressed()
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)
        // The view changes are posted to the main thread whatever thread delivers the attributes.
        runOnUiThread {
            titleView.setTextColor(attributes.pageHeaderColor)
            val doneIcon = toolbar.menu.findItem(R.id.action_done).icon
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other drawables loaded from the same resource.
            doneIcon?.mutate()
            doneIcon?.setColorFilter(CompanyAttributes.getMainActionButtonColor(), PorterDuff.Mode.SRC_ATOP)
            // setFilterUI recolors the buttons with the new main action color and also repopulates
            // the list.
            setFilterUI()
            mSherpaAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupToolbar() {
        titleView.text = resources.getString(R.string.sherpa_title)

        toolbar.inflateMenu(R.menu.sherpa_menu)

        // The menu has to be inflated first, or this lookup finds no search item to hand to the
        // search view.
        val item: MenuItem = toolbar.menu!!.findItem(R.id.action_search)

        search_view.setHint("Type to search...")
        search_view.setHintTextColor(Color.GRAY)
        search_view.setMenuItem(item)
        iv_toolbar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
        // This calls the base back handler directly, so the close icon leaves the screen even
        // while the search is open.
        iv_toolbar.setOnClickListener {
            super.onBackPressed()
        }

        // Done starts the bulk insert; every item click is reported as handled.
        toolbar.setOnMenuItemClickListener { item ->

            if (item.itemId == R.id.action_done) {
                insertBulkUsersToCMS()
            }

            return@setOnMenuItemClickListener true
        }

    }

    // The adapter and listeners are set up before setFilterUI populates the still-empty list;
    // fetchContactList then runs forced, with a loading dialog, taking prior selection from
    // SherpaHelper.
    override fun initUI() {

        // The filtered list is still empty here, so this list also starts empty.
        mFilteredSectionList = ArrayList(mFilteredSherpaContactList.filter { it.isSection })

        mSherpaAdapter = SherpaAdapter(this, mFilteredSherpaContactList, this)
        sherpaRecyclerView.setAdapter(mSherpaAdapter)
        val layoutManager = LinearLayoutManager(this)
        sherpaRecyclerView.setLayoutManager(layoutManager)
        sherpaRecyclerView.setEmptyView(emptyTextView)

        // A pull-to-refresh fetch is not forced: it keeps the selection made on this screen rather
        // than reloading it from SherpaHelper.
        refresh_layout.setOnRefreshListener {
            fetchContactList(forced = false)
        }

        search_view.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null) {
                    // Text changes count only while the search is open; the gray icon shows that a
                    // non-empty query is filtering the list.
                    if (search_view.isMySearchOpen) {
                        val item = toolbar.menu!!.findItem(R.id.action_search)
                        mSearchText = newText
                        item.setIcon(
                            if (mSearchText.isEmpty())
                                R.drawable.ic_search
                            else
                                R.drawable.ic_search_gray
                        )
                        doFilterAndPopulateList()
                    }
                }
                return false
            }
        })

        search_view.setOnSearchViewListener(object : MaterialSearchView.SearchViewListener {
            override fun onSearchViewShown() {
                // Puts the kept query back, so reopening the search shows the text that is still
                // filtering.
                search_view.setQuery(mSearchText, false)
            }

            override fun onSearchViewClosed() {

            }
        })

        allButton.setOnClickListener(this)
        prospectButton.setOnClickListener(this)
        influencerButton.setOnClickListener(this)

        setFilterUI()

        fetchContactList()
    }

    override fun checkBoxTapped(checkBox: IndeterminateCheckBox, userModel: SherpaContactFlatModel) {
        // Tapping an indeterminate group box clears the whole group, section row included.
        // Otherwise every contact row of the group (not its section row, as the counter counts)
        // takes the box's new checked state.
        if (checkBox.isIndeterminate) {
            checkBox.isIndeterminate = false
            checkBox.isChecked = false
            mSherpaContactList.forEach {
                if (it.groupIndex == userModel.groupIndex) {
                    it.isSelected = false
                }
            }
        } else {
            mSherpaContactList.forEach {
                if (!it.isSection && it.groupIndex == userModel.groupIndex) {
                    it.isSelected = checkBox.isChecked
                }
            }
        }
        doFilterAndPopulateList()
    }

    // Each group allows a single choice. The tapped contact takes state and every other contact
    // row in its group is cleared; section rows are left alone. For example, if A is selected and
    // B is tapped with true, only B stays selected; if B is tapped with false, nothing stays
    // selected.
    override fun subContactTapped(state: Boolean, subContact: SherpaContactFlatModel) {
        mSherpaContactList.forEach {
            if (!it.isSection && it.groupIndex == subContact.groupIndex) {
                it.isSelected = if (it.contact == subContact.contact) {
                    state
                } else {
                    false
                }
            }
        }
        doFilterAndPopulateList()
    }

    override fun onClick(v: View?) {

        // Filter taps are ignored while a pull-to-refresh reload is running.
        if (refresh_layout.isRefreshing) {
            return
        }

        mCurrentFilterState = when (v) {
            allButton -> {
                FilterState.All
            }
            prospectButton -> {
                FilterState.Prospects
            }
            influencerButton -> {
                FilterState.Influencer
            }
            else -> {
                FilterState.All
            }
        }

        // The prospect button, and any view not matched above, gets "No Prospects".
        mEmptyText = when (v) {
            allButton -> {
                "No Contacts"
            }
            influencerButton -> {
                "No Influencers"
            }
            else -> {
                "No Prospects"
            }
        }


        emptyTextView.text = mEmptyText
        // Highlights the chosen button and refilters with the new state.
        setFilterUI()
    }

    // This is the select-all box. Any state other than true, including null, clears the rows in
    // view.
    override fun onStateChanged(checkBox: IndeterminateCheckBox, newState: Boolean?) {
        if (isIndeterminate) {
            isIndeterminate = false
        }

        if (newState == true) {
            // Only contacts in the current filtered view are changed, so hidden contacts keep
            // their selection; section rows are left out, as the counter counts. The list is then
            // redrawn without refiltering, because the filter inputs have not changed.
            mSherpaContactList.forEach { model ->
                if (!model.isSection && mFilteredSherpaContactList.contains(model)) {
                    model.isSelected = true
                }
            }
        } else {
            // Clearing covers every row in view, section rows included, while selecting skips
            // section rows.
            mSherpaContactList.forEach { model ->
                if (mFilteredSherpaContactList.contains(model)) {
                    model.isSelected = false
                }
            }
        }

        doFilterAndPopulateList(filter = false)
    }


    // Only contacts that are selected and neither shared nor already added are sent. When there
    // are none, the selection goes straight to SherpaHelper and the screen closes with RESULT_OK,
    // with no network call.
    private fun insertBulkUsersToCMS() {
        val addUserList = mSherpaContactList.filter { it.isSelected && !it.isShared && !it.isAdded }

        if (addUserList.isEmpty()) {
            // Recipients are cleared here because no insert took place on this path.
            SherpaHelper.selectedRecipients.clear()
            SherpaHelper.selectedUsers = ArrayList(mSherpaContactList.filter { it.isSelected || it.isShared })
            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }

        val requestList = ArrayList<CRMRequestModel>()
        for (model in addUserList) {
            // Missing names, email or phone are sent as empty strings; a missing account sends
            // community id 0.
            val crmModel = CRMRequestModel(
                model.firstName ?: "",
                model.lastName ?: "",
                model.email ?: "",
                model.phone ?: "",
                OneDayAccountSessionManager.getInstance().account?.communityId ?: 0
            )
            requestList.add(crmModel)
        }

        val msg = resources.getString(R.string.addingCrmMember)
        showLoadingDialog(msg, false)

        val authHeader = OneDayAccountSessionManager.getInstance().authHeader()
        val call = OneDayAccountSessionManager.getInstance().api.insertBulkRecipientSherpa(
            authHeader,
            requestList
        )

        OnedayApiManager.doCallOperation(call, object : RestCallback<List<RecipientModel.Recipient>> {
            // Each returned recipient is matched back to the first contact whose email or phone
            // equals its own. Recipients that are not blacklisted get linked to that contact, and
            // the contact is marked added. Blacklisted ones get their contact flagged, which drops
            // it from selectedUsers. For example, if A and B are sent and B comes back
            // blacklisted, only A's recipient is kept and the dialog names B's email.
            override fun onSuccess(recipientList: List<RecipientModel.Recipient>?) {
                if (recipientList != null) {
                    for (recipient in recipientList) {
                        // isBlackList() can return null, and null counts as not blacklisted.
                        if (recipient.isBlackList() != true) {
                            val contactModel = mSherpaContactList.firstOrNull { contact ->
                                contact.email == recipient.email || contact.phone == recipient.phoneNumber
                            }

                            if (contactModel != null) {
                                recipient.setSherpaRecipient(true)
                                recipient.setSherpaContactModel(contactModel)
                                contactModel.isAdded = true
                            }
                        } else {
                            val contactModel = mSherpaContactList.firstOrNull { contact ->
                                contact.email == recipient.email || contact.phone == recipient.phoneNumber
                            }
                            contactModel?.let {
                                it.isBlackListed = true
                            }
                        }
                    }

                    // This runs only for a non-null response; with a null list, SherpaHelper keeps
                    // its earlier values and the screen still closes.
                    SherpaHelper.selectedUsers =
                        ArrayList(mSherpaContactList.filter { (it.isSelected || it.isShared) && !it.isBlackListed })
                    SherpaHelper.selectedRecipients =
                        ArrayList(recipientList.filter { it.isBlackList() != true })
                }

                OneDayLog.d(TAG, "selected recipients = ${SherpaHelper.selectedRecipients}")

                // When any recipient is blacklisted, finishing waits until the user confirms the
                // dialog.
                if (recipientList?.any { it.isBlackList() == true } == true) {
                    hideLoadingDialog()
                    val filterEmails = recipientList.filter { it.isBlackList() == true }

                    // A single blacklisted email is put into the singular format string. Several
                    // emails follow the plural heading, one per line.
                    val msg = if (filterEmails.size == 1) {
                        val email: String = filterEmails.firstOrNull()?.email ?: ""
                        String.format(getString(R.string.email_blacklisted), email)
                    } else {
                        var message: String = getString(R.string.emails_blacklisted)

                        for (recipient in filterEmails) {
                            message = "$message\n${recipient.email}"
                        }

                        message
                    }

                    // The OK button closes the dialog and finishes with RESULT_OK, so the accepted
                    // recipients are still returned.
                    val dialogCallback = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                        hideLoadingDialog()
                    }

                    showMaterialDialog(msg, getString(R.string.alertOk), dialogCallback, Color.BLACK)
                } else {
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    hideLoadingDialog()
                }
            }

            // On failure the screen stays open with its selection intact, so Done can be tapped
            // again.
            override fun onFailure(er: RestResponseError) {
                hideLoadingDialog()
                OneDayLog.d(TAG, er.message ?: "Bulk Insert failed")
                val dialogCallback = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                }

                val positiveMsg = resources.getString(R.string.alertOk)
                showMaterialDialog(
                    getString(R.string.sherpa_save_failure),
                    positiveMsg,
                    dialogCallback,
                    CompanyAttributes.getSecondaryColor()
                )
            }

        })
    }

    // All three buttons are reset to the unselected look before the current one is highlighted.
    // The method always ends by refiltering, so every filter or color change repopulates the list.
    private fun setFilterUI() {
        allButton.setTextColor(CompanyAttributes.getMainActionButtonColor())
        prospectButton.setTextColor(CompanyAttributes.getMainActionButtonColor())
        influencerButton.setTextColor(CompanyAttributes.getMainActionButtonColor())

        allButton.setBackgroundColor(Color.TRANSPARENT)
        prospectButton.setBackgroundColor(Color.TRANSPARENT)
        influencerButton.setBackgroundColor(Color.TRANSPARENT)

        val button: CesButton = when (mCurrentFilterState) {
            FilterState.All -> allButton
            FilterState.Prospects -> prospectButton
            FilterState.Influencer -> influencerButton
        }

        button.setTextColor(Color.WHITE)
        button.setBackgroundColor(Color.GRAY)
        doFilterAndPopulateList()
    }

    // forced is used for the first load: it shows the loading dialog and takes prior selection
    // from SherpaHelper. Otherwise the list fades out and the selection held on this screen is
    // carried over.
    private fun fetchContactList(forced: Boolean = true) {
        val selectedUsers: ArrayList<SherpaContactFlatModel>
        if (forced) {
            val msg = resources.getString(R.string.retreivingCrmMember)
            showLoadingDialog(msg, false)
            selectedUsers = SherpaHelper.selectedUsers
        } else {
            // The fade lasts 100 ms. When it ends, the list is swapped for the update text only if
            // the refresh is still running; if the response came first, nothing is hidden.
            sherpaRecyclerView.animate().alpha(0f).setDuration(100).setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    if (!refresh_layout.isRefreshing) {
                        return
                    }
                    sherpaRecyclerView.visibility = View.GONE
                    updateTextView.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }

            })

            // The snapshot is taken before the request because the master list is cleared when the
            // response arrives.
            selectedUsers = ArrayList(mSherpaContactList.filter { it.isSelected || it.isShared })
        }

        // The empty text is hidden during the load so it does not flash before data arrives.
        emptyTextView.visibility = View.GONE

        val authHeader = OneDayAccountSessionManager.getInstance().authHeader()
        val communityId = OneDayAccountSessionManager.getInstance().account?.communityId ?: 0
        val call = OneDayAccountSessionManager.getInstance().sherpaApi.fetchSherpaContacts(
            authHeader,
            communityId
        )

        OnedayApiManager.doCallOperation(call, object : RestCallback<List<SherpaContactModel>> {
            override fun onSuccess(response: List<SherpaContactModel>?) {
                hideLoadingDialog()
                refresh_layout.isRefreshing = false
                mSherpaContactList.clear()
                if (forced) {
                    mEmptyText = "No Prospects"
                    emptyTextView.text = mEmptyText
                }

                response?.let {
                    if (it.isNotEmpty()) {
                        // Rows are sorted by last name, then first name; Kotlin's compareBy puts
                        // null names before non-null ones.
                        mSherpaContactList = SherpaHelper.flattenSherpaModel(it)
                        mSherpaContactList =
                            ArrayList(mSherpaContactList.sortedWith(compareBy<SherpaContactFlatModel> { it.lastName }.thenBy { it.firstName }))
                        for (currentObject in mSherpaContactList) {
                            // Restore the selection state kept from before the reload
                            val savedContact = selectedUsers.firstOrNull { thisObject ->
                                thisObject.contact == currentObject.contact && thisObject.groupIndex == currentObject.groupIndex
                            }

                            // A match needs the same contact and the same groupIndex, so a contact
                            // listed in two groups keeps its flags per group. Rows without a match
                            // keep the flags that flattenSherpaModel gave them.
                            savedContact?.let {
                                currentObject.isSelected = savedContact.isSelected
                                currentObject.isAdded = savedContact.isAdded
                                currentObject.isShared = savedContact.isShared
                            }
                        }
                    }
                }

                // The empty view comes back only now; populating then undoes the fade by resetting
                // alpha and visibility.
                emptyTextView.visibility = View.VISIBLE
                doFilterAndPopulateList()
                updateTextView.visibility = View.GONE

            }

            override fun onFailure(ex: RestResponseError) {
                hideLoadingDialog()
                OneDayLog.e(TAG, ex.message ?: "Enquire User Response Failed")
                updateTextView.visibility = View.GONE
                refresh_layout.isRefreshing = false
                emptyTextView.visibility = View.VISIBLE
                // The list is emptied so that contacts from before the failed load are not shown.
                mSherpaContactList.clear()
                doFilterAndPopulateList()

                val dialogCallback = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                }

                val positiveMsg = resources.getString(R.string.alertOk)
                showMaterialDialog(
                    getString(R.string.sherpa_contact_failure),
                    positiveMsg,
                    dialogCallback,
                    CompanyAttributes.getSecondaryColor()
                )
            }

        })
    }

    // First undoes any fade left by a refresh. With filter false, the current filtered rows are
    // reused, and only the section list and select-all state are recomputed. For example, in
    // Prospects with search "ann", only prospect rows whose name contains "ann" are kept.
    private fun doFilterAndPopulateList(filter: Boolean = true) {
        sherpaRecyclerView.alpha = 1f
        sherpaRecyclerView.visibility = View.VISIBLE

        if (filter) {
            mFilteredSherpaContactList.clear()
            val list = when (mCurrentFilterState) {
                FilterState.All -> {
                    mSherpaContactList.filter { filterSearchText(it) }
                }

                FilterState.Prospects -> {
                    mSherpaContactList.filter { it.isProspect && filterSearchText(it) }
                }

                FilterState.Influencer -> {
                    mSherpaContactList.filter { it.isInfluencer && filterSearchText(it) }
                }
            }

            mFilteredSherpaContactList.addAll(list)
        }

        mFilteredSectionList.clear()
        mFilteredSectionList.addAll(mFilteredSherpaContactList.filter { it.isSection })

        setAllCheckBoxState()

        mSherpaAdapter?.notifyDataSetChanged()
    }

    // Case-insensitive substring match on name(). A whitespace-only query matches everything, but
    // a non-blank query is not trimmed, so "ann " matches only names containing "ann ".
    private fun filterSearchText(model: SherpaContactFlatModel): Boolean {
        return if (mSearchText.trim().isEmpty()) {
            true
        } else {
            model.name().lowercase(Locale.getDefault()).contains(mSearchText.lowercase(Locale.getDefault()))
        }
    }

    // An empty filtered list returns early and leaves the previous value in place.
    private fun setAllCheckBoxState() {
        if (mFilteredSherpaContactList.isEmpty()) {
            return
        }

        // Shared rows and section rows are left out of both counts. For example, 2 of 5 selectable
        // rows selected gives true; 5 of 5 or 0 of 5 gives false.
        val selectedCount = mFilteredSherpaContactList.filter { it.isSelected && !it.isShared && !it.isSection }.size
        val totalCount = mFilteredSherpaContactList.filter { !it.isShared && !it.isSection }.size

        isIndeterminate = if (selectedCount == totalCount && selectedCount > 0) {
            false
        } else {
            selectedCount > 0
        }
    }

}
