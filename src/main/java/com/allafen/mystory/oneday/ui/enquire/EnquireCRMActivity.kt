/*
 * Loads CRM contacts from the enquire API, shows them sorted by last name and then first name, and
 * lets the user filter them (all, prospects, residents), search them and tick them one by one or
 * all at once. mEnquireUserList holds every fetched model. mFilteredEnquireUserList is the subset
 * the adapter shows, rebuilt in place by doFilterAndPopulateList after each filter, search or
 * fetch. Selection lives on the models' own flags, and a tri-state "all" checkbox mirrors the
 * visible rows. The done action bulk-inserts newly ticked contacts as recipients, stores the
 * results in EnquireHelper and finishes with RESULT_OK.
 */
package com.allafen.mystory.oneday.ui.enquire

import android.animation.Animator
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.EmptySupportRecyclerView
import com.allafen.mystory.oneday.extensions.OneMaterialSearchView
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.EnquireUserModel
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.adapter.EnquireAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

/**
 * Filter button taps arrive through onClick, taps on the "all" checkbox through onStateChanged,
 * and per-row ticks from the adapter through checkBoxTapped.
 */
class EnquireCRMActivity : OneDayBaseActivity(), View.OnClickListener, EnquireListener,
    IndeterminateCheckBox.OnStateChangedListener {
    private val TAG = EnquireCRMActivity::class.java.name.toString()
    /**
     * The default is Prospects, which matches the "No Prospects" empty text set after the first
     * fetch.
     */
    private var mCurrentFilterState: FilterState = FilterState.Prospects
    /**
     * This is a var because a successful fetch replaces it with a new sorted list; the adapter
     * never holds this reference.
     */
    private var mEnquireUserList = ArrayList<EnquireUserModel>()
    /**
     * The adapter keeps this exact instance from initUI, so it must only be changed in place with
     * clear and addAll; reassigning it would leave the adapter showing a stale list.
     */
    private val mFilteredEnquireUserList = ArrayList<EnquireUserModel>()
    private lateinit var mEnquireAdapter: EnquireAdapter
    private var mSearchText = ""
    private var mEmptyText = ""
    /**
     * Set by setAllCheckBoxState while the "all" checkbox shows a partial selection, and consumed
     * by onStateChanged on the next tap.
     */
    var isIndeterminate = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enquire_crm)
        setupToolbar()
        initUI()
    }

    override fun onResume() {
        super.onResume()
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun onBackPressed() {
        // Back first closes an open search; only a second press leaves the screen.
        if (findViewById<OneMaterialSearchView>(R.id.search_view).isSearchOpen) {
            findViewById<OneMaterialSearchView>(R.id.search_view).closeSearch()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The receiver is registered only between onResume and onPause, and onCreate has already run
     * initUI by then, so mEnquireAdapter is initialised before this can call notifyDataSetChanged.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)

        // The view updates are wrapped in runOnUiThread so they run on the main thread whichever
        // thread delivers the attributes.
        runOnUiThread {
            findViewById<CesTextView>(R.id.titleView)
                .setTextColor(attributes.pageHeaderColor)
            val done = findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_done).icon
            done?.apply {
                // mutate gives this icon its own drawable state, so the colour filter does not
                // tint other users of the same drawable resource.
                mutate()
                setColorFilter(
                    CompanyAttributes.mainActionButtonColor,
                    PorterDuff.Mode.SRC_ATOP)
            }

            findViewById<CesButton>(R.id.allButton).setTextColor(
                attributes.mainActionButtonColor)
            findViewById<CesButton>(R.id.prospectButton).setTextColor(
                attributes.mainActionButtonColor)
            findViewById<CesButton>(R.id.residentButton).setTextColor(
                attributes.mainActionButtonColor)

            // This re-highlights the active filter button, overriding the colour just set on it,
            // and also re-runs the filter.
            setFilterUI()

            findViewById<IndeterminateCheckBox>(R.id.allCheckBox)
                .buttonTintList = ColorStateList.valueOf(Color.GRAY)

            mEnquireAdapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {

        // During a pull-to-refresh the list is faded out and hidden. Filtering now would call
        // doFilterAndPopulateList, which forces the list visible again before the response
        // arrives, so taps are ignored.
        if (findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing) return
        // The when compares views by equality. A view that is none of the three buttons falls back
        // to All.
        mCurrentFilterState = when (v) {
            findViewById<CesButton>(R.id.allButton) ->
                FilterState.All
            findViewById<CesButton>(R.id.prospectButton) ->
                FilterState.Prospects
            findViewById<CesButton>(R.id.residentButton) ->
                FilterState.Residents
            else -> FilterState.All
        }

        // An unknown view gets "No Prospects" here although the branch above picked All.
        mEmptyText = if (v == findViewById<CesButton>(R.id.allButton)) {
            "No Contacts"
        } else if (v == findViewById<CesButton>(R.id.prospectButton)) {
            "No Prospects"
        } else if (v == findViewById<CesButton>(R.id.residentButton)) {
            "No Residents"
        } else "No Prospects"

        findViewById<CesTextView>(R.id.emptyTextView).text = mEmptyText
        setFilterUI()
    }


    /**
     * When the box was partially checked, a tap is turned into "unchecked": the flag is cleared
     * and the state forced to false, so the loop below deselects every visible row.
     */
    override fun onStateChanged(checkBox: IndeterminateCheckBox?, isSelected: Boolean?) {

        if (isIndeterminate) {
            isIndeterminate = false
            findViewById<IndeterminateCheckBox>(R.id.allCheckBox).state = false
        }

        val state = findViewById<IndeterminateCheckBox>(R.id.allCheckBox).state
        // A null state means the box is indeterminate, so no selection is changed.
        if (state == null) return

        // Only models present in the filtered list change, so rows hidden by the filter or search
        // keep their selection. Shared rows are toggled too, although setAllCheckBoxState ignores
        // them.
        if (state) {
            for (t in mEnquireUserList) {
                if (mFilteredEnquireUserList.contains(t)) {
                    t.isSelected = true
                }
            }
        } else {
            for (t in mEnquireUserList) {
                if (mFilteredEnquireUserList.contains(t)) {
                    t.isSelected = false
                }
            }
        }
        // Passing false skips rebuilding the filtered list, since only flags changed; the checkbox
        // state and adapter are still refreshed.
        doFilterAndPopulateList(false)
    }

    /**
     * The first model equal to userModel in the full list takes the new flag, then the "all"
     * checkbox is recomputed. The adapter is not notified here.
     */
    override fun checkBoxTapped(state: Boolean, userModel: EnquireUserModel) {

        mEnquireUserList.filter { it == userModel }.firstOrNull()?.let { enquireUserModel ->
            enquireUserModel.isSelected = state
        }
        setAllCheckBoxState()
    }

    /**
     * The alpha and visibility reset undoes the fade-out applied by a refresh. With
     * isFilterRequired false, the current filtered list is kept and only redrawn.
     */
    private fun doFilterAndPopulateList(isFilterRequired: Boolean = true) {
        findViewById<EmptySupportRecyclerView>(R.id.enquireRecyclerView).alpha = 1f
        findViewById<EmptySupportRecyclerView>(R.id.enquireRecyclerView).visibility = View.VISIBLE

        if (isFilterRequired) {
            mFilteredEnquireUserList.clear()
            mFilteredEnquireUserList.addAll(
                when (mCurrentFilterState) {
                    FilterState.All -> {
                        mEnquireUserList.filter { filterSearchText(it) }
                    }
                    FilterState.Residents -> {
                        mEnquireUserList.filter { it.isResident && filterSearchText(it) }
                    }
                    FilterState.Prospects -> {
                        mEnquireUserList.filter { it.isProspect && filterSearchText(it) }
                    }
                })
        }
        setAllCheckBoxState()
        mEnquireAdapter.notifyDataSetChanged()
    }

    /**
     * Matching is a case-insensitive substring test on name() or contacts_2. Text that is empty or
     * only whitespace matches every model. trim is used only for that emptiness check, so " ann"
     * is searched with its leading space.
     */
    private fun filterSearchText(model: EnquireUserModel) =
        if (mSearchText.trim().isNotEmpty()) (model.name().lowercase()
            .contains(mSearchText.lowercase())) || (model.contacts_2.lowercase()
            .contains(mSearchText.lowercase())) else true

    /**
     * With showProgress true (initial load) a modal dialog is shown and the earlier selection is
     * restored from EnquireHelper.selectedUsers. With false (pull-to-refresh) the list fades out
     * and the current selected or shared models are snapshotted, so their flags survive the
     * reload.
     */
    private fun fetchContactList(showProgress: Boolean = true) {
        var list: ArrayList<EnquireUserModel>
        if (showProgress) {
            val message = resources.getString(R.string.retreivingCrmMember)
            showLoadingDialog(message, false)
            list = ArrayList(EnquireHelper.selectedUsers.map { it })
        } else {
            // The fade takes 100 ms; only when it ends is the list hidden and the "updating" text
            // shown.
            findViewById<EmptySupportRecyclerView>(R.id.enquireRecyclerView).animate()
                .alpha(0f)
                .setDuration(100)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animator: Animator) {
                        findViewById<EmptySupportRecyclerView>(R.id.enquireRecyclerView).visibility = View.GONE
                        findViewById<CesTextView>(R.id.updateTextView).visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(p0: Animator) {
                    }

                    override fun onAnimationRepeat(p0: Animator) {
                    }

                    override fun onAnimationStart(animator: Animator) {
                    }
                })
            list = ArrayList(mEnquireUserList.filter {
                (it.isSelected) || (it.isShared)
            }.map { it })
        }

        findViewById<CesTextView>(R.id.emptyTextView).visibility = View.GONE

        // forceGet is "true" only for a pull-to-refresh and "false" for the initial load.
        val params = HashMap<String, String>().apply { put("forceGet", (!showProgress).toString()) }
        val authHeader = OneDayAccountSessionManager.instance.authHeader()
        // Without an account, both ids fall back to 0 and the request is still sent.
        val communityId: Int =
            OneDayAccountSessionManager.instance.account?.communityId ?: 0
        val companyId: Int =
            OneDayAccountSessionManager.instance.account?.companyId ?: 0
        val enquireCall =
            OneDayAccountSessionManager.instance.enquireApi.fetchCrmContacts(
                authHeader,
                companyId,
                communityId, params)

        OnedayApiManager.doCallOperation(enquireCall,
            object : RestCallback<List<EnquireUserModel>?> {

                override fun onSuccess(response: List<EnquireUserModel>?) {
                    hideLoadingDialog()
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                    // The list is cleared before repopulating, so an empty or null response leaves
                    // no contacts.
                    mEnquireUserList.clear()
                    if (showProgress) {
                        mEmptyText = "No Prospects"
                        findViewById<CesTextView>(R.id.emptyTextView).text = mEmptyText
                    }
                    if (!response.isNullOrEmpty()) {

                        // compareBy orders by lastName and breaks ties by firstName; for example
                        // ("Lee","Ann") comes before ("Lee","Bo"), which comes before ("Ng","Al").
                        // Kotlin's compareValues places null fields first.
                        mEnquireUserList = ArrayList(
                            response.sortedWith(
                                compareBy(
                                    EnquireUserModel::lastName,
                                    EnquireUserModel::firstName))
                                .map { it })

                        // Snapshot entries are matched by individualId, because the response holds
                        // new instances. Models without a match keep the flags they arrived with.
                        mEnquireUserList.forEach { model ->
                            list.find { it.individualId == model.individualId }
                                ?.let { enquireModel ->
                                    model.isSelected = (enquireModel.isSelected)
                                    model.isAdded = (enquireModel.isAdded)
                                    model.isShared = (enquireModel.isShared)
                                }
                        }
                    }
                    findViewById<CesTextView>(R.id.emptyTextView).visibility =
                        View.VISIBLE
                    // The filtered list is rebuilt from the new data under the current filter and
                    // search text.
                    doFilterAndPopulateList()
                    findViewById<CesTextView>(R.id.updateTextView).visibility = View.GONE
                }

                override fun onFailure(error: RestResponseError) {
                    hideLoadingDialog()
                    OneDayLog.e(TAG, error.message ?: "Enquire User Response Failed")
                    findViewById<CesTextView>(R.id.updateTextView).visibility = View.GONE
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                    findViewById<CesTextView>(R.id.emptyTextView).visibility = View.VISIBLE
                    // Clearing and refiltering empties the visible list, so the empty view shows
                    // behind the error dialog.
                    mEnquireUserList.clear()
                    doFilterAndPopulateList()
                    val positiveClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    showMaterialDialog(
                        getString(R.string.enquire_contact_failure), resources.getString(R.string.alertOk),
                            positiveClickListener,
                        CompanyAttributes.secondaryColor)
                }
            })
    }

    /**
     * This must run before any filtering, because doFilterAndPopulateList uses the lateinit
     * adapter. setFilterUI runs before fetchContactList, so the first refilter works on the
     * still-empty list.
     */
    override fun initUI() {
        mEnquireAdapter = EnquireAdapter(this, mFilteredEnquireUserList, this)
        findViewById<EmptySupportRecyclerView>(R.id.enquireRecyclerView).adapter = mEnquireAdapter
        findViewById<EmptySupportRecyclerView>(R.id.enquireRecyclerView).layoutManager =
            LinearLayoutManager(this)
        findViewById<EmptySupportRecyclerView>(R.id.enquireRecyclerView).setEmptyView(
            findViewById(R.id.emptyTextView))
        findViewById<OneMaterialSearchView>(R.id.search_view).setOnQueryTextListener(object :
            MaterialSearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(p0: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(query: String?): Boolean {
                // Text changes reported while the search view is not open are ignored, so
                // mSearchText keeps its previous value.
                if (query != null && findViewById<OneMaterialSearchView>(R.id.search_view).isMySearchOpen) {
                    mSearchText = query
                    findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).apply {
                        // The gray icon marks an active, non-empty search text.
                        setIcon(if (mSearchText.isNullOrEmpty()) R.drawable.ic_search
                        else R.drawable.ic_search_gray)
                    }
                    doFilterAndPopulateList()
                }

                return false
            }
        })

        findViewById<OneMaterialSearchView>(R.id.search_view).setOnSearchViewListener(object :
            MaterialSearchView.SearchViewListener {
            override fun onSearchViewShown() {
                // Closing the search never clears mSearchText, so the filter stays applied after
                // closing, and reopening shows the same query. false means the query is not
                // submitted.
                findViewById<OneMaterialSearchView>(R.id.search_view).setQuery(mSearchText, false)
            }

            override fun onSearchViewClosed() {
            }
        })

        // Pull-to-refresh reloads without the dialog and keeps the current ticks through the
        // snapshot in fetchContactList.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { fetchContactList(false) }
        findViewById<CesButton>(R.id.allButton).setOnClickListener(this)
        findViewById<CesButton>(R.id.prospectButton).setOnClickListener(this)
        findViewById<CesButton>(R.id.residentButton).setOnClickListener(this)
        findViewById<IndeterminateCheckBox>(R.id.allCheckBox).setOnStateChangedListener(this)
        setFilterUI()
        fetchContactList()
    }

    private fun insertBulkUsersToCMS() {

        // New users are those ticked that are neither shared nor already added. filter keeps
        // references, so the changes below also apply to the models in mEnquireUserList.
        val newUsers =
            mEnquireUserList.filter { it.isSelected && !it.isShared && !it.isAdded }.map { it }

        // With nothing new to insert, no request is made. Selected or shared models become
        // EnquireHelper.selectedUsers, recipients are cleared, and the screen finishes with
        // RESULT_OK.
        if (newUsers.isEmpty()) {
            EnquireHelper.selectedRecipients.clear()
            EnquireHelper.selectedUsers =
                ArrayList(mEnquireUserList.filter { it.isSelected || it.isShared }
                    .map { it })
            setResult(RESULT_OK, intent)
            finish()
        } else {

            // These fields are set on the shared model instances and stay set even if the request
            // fails.
            newUsers.forEach {
                it.communityId = OneDayAccountSessionManager.instance.account?.communityId ?: 0
                it.phone = it.phoneNumber
            }

            val message = resources.getString(R.string.addingCrmMember)
            showLoadingDialog(message, false)
            val header = OneDayAccountSessionManager.instance.authHeader()
            val enquireRecipientCall = OneDayAccountSessionManager.instance.api.insertBulkRecipientEnquire(header, newUsers)

            OnedayApiManager.doCallOperation(enquireRecipientCall, object : RestCallback<List<RecipientModel.Recipient>?> {
                override fun onSuccess(response: List<RecipientModel.Recipient>?) {
                    // EnquireHelper is reassigned inside this loop on every recipient, so the
                    // values after the last recipient are what remain. A null or empty response
                    // leaves EnquireHelper unchanged.
                    response?.forEach { recipient ->
                        // Link the recipient to the first contact matching by e-mail or phone number
                        for (model in mEnquireUserList) {
                            if ((!model.email.isNullOrEmpty() && model.email == recipient.email) || (!model.phoneNumber.isNullOrEmpty() && model.phoneNumber == recipient.phoneNumber)) {
                                recipient.isEnquireRecipient = true
                                recipient.enquireUserModel = model
                                model.isAdded = true
                                model.userId = recipient.recipientUserId ?: 0
                                // A contact is marked black-listed only if its email equals the
                                // recipient's and the recipient carries the black-list flag.
                                if (model.email == recipient.email && recipient.isBlackList == true)
                                    model.isBlackListed = true
                                break
                            }
                        }
                        EnquireHelper.selectedUsers =
                            ArrayList(mEnquireUserList.filter { (it.isSelected || it.isShared) && !it.isBlackListed })
                        EnquireHelper.selectedRecipients = ArrayList(response)
                    }
                    // For example, one flagged recipient gives the single-email message formatted
                    // with its address, while two give the plural header followed by each email on
                    // its own line.
                    if (response?.any { it.isBlackList == true } == true) {
                        hideLoadingDialog()
                        val emails = response.filter { it.isBlackList == true }
                        var emailString = ""
                        if (emails.size == 1) {
                            emailString = String.format(getString(R.string.email_blacklisted), response.firstOrNull { it.isBlackList == true }?.email ?: "")
                        } else {
                            emailString = getString(R.string.emails_blacklisted)
                            emails.forEach {
                                emailString+="\n"+it.email
                            }
                        }
                        // Dismissing the black-list dialog still finishes with RESULT_OK;
                        // black-listed contacts were already left out of selectedUsers.
                        val positiveClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            setResult(RESULT_OK, intent)
                            finish()
                            hideLoadingDialog()
                        }
                        showMaterialDialog(
                            emailString,
                            getString(R.string.alertOk),
                            positiveClickListener,
                            Color.BLACK)
                    } else {
                        setResult(RESULT_OK, intent)
                        finish()
                        hideLoadingDialog()
                    }
                }

                // On failure the screen stays open with every tick intact, so the user can press
                // done again.
                override fun onFailure(error: RestResponseError) {
                    hideLoadingDialog()
                    OneDayLog.d(TAG, error.message ?: "Bulk Insert failed")
                    val positiveClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    showMaterialDialog(
                        getString(R.string.enquire_save_failure), resources.getString(R.string.alertOk),
                        positiveClickListener, CompanyAttributes.secondaryColor)
                }
            })
        }
    }

    /**
     * All three buttons are reset to the plain style before the active one is highlighted in white
     * on gray, so exactly one button stands out. The list is then refiltered for the new state.
     */
    private fun setFilterUI() {
        findViewById<CesButton>(R.id.allButton).setTextColor(
            CompanyAttributes.mainActionButtonColor)
        findViewById<CesButton>(R.id.prospectButton).setTextColor(
            CompanyAttributes.mainActionButtonColor)
        findViewById<CesButton>(R.id.residentButton).setTextColor(
            CompanyAttributes.mainActionButtonColor)

        findViewById<CesButton>(R.id.allButton).setBackgroundColor(Color.TRANSPARENT)
        findViewById<CesButton>(R.id.prospectButton).setBackgroundColor(Color.TRANSPARENT)
        findViewById<CesButton>(R.id.residentButton).setBackgroundColor(Color.TRANSPARENT)
        val selectedFilterButton: CesButton = when (mCurrentFilterState) {

            FilterState.All -> { findViewById<CesButton>(R.id.allButton) }
            FilterState.Prospects -> { findViewById<CesButton>(R.id.prospectButton) }
            FilterState.Residents -> { findViewById<CesButton>(R.id.residentButton) }
        }
        selectedFilterButton.setTextColor(Color.WHITE)
        selectedFilterButton.setBackgroundColor(Color.GRAY)

        doFilterAndPopulateList()
    }

    /**
     * Shared rows are left out of both counts. For example, with 5 visible rows of which 1 is
     * shared: 4 ticked gives checked, 2 gives indeterminate and 0 gives unchecked. If every
     * visible row is shared, both counts are 0 and the box is unchecked.
     */
    private fun setAllCheckBoxState() {
        if (mFilteredEnquireUserList.isEmpty()) {
            setCheckBoxStateChange(false, true)
        } else {

            val selectedSize =
                mFilteredEnquireUserList.filter { it.isSelected && !it.isShared }
                    .size
            val listSize =
                mFilteredEnquireUserList.filter { !it.isShared }
                    .size
            if (selectedSize == listSize && selectedSize > 0) {
                isIndeterminate = false
                setCheckBoxStateChange(true, true)
            } else if (selectedSize > 0) {
                isIndeterminate = true
                setCheckBoxStateChange(isState = true, isStateChanged = false)
            } else {
                isIndeterminate = false
                setCheckBoxStateChange(false, true)
            }
        }
    }

    /**
     * The listener is detached while the state is set, so these changes do not reach
     * onStateChanged and change selections. With isStateChanged false, isState is written to
     * isIndeterminate instead of state.
     */
    private fun setCheckBoxStateChange(
        isState: Boolean,
        isStateChanged: Boolean = true
    ) {
        findViewById<IndeterminateCheckBox>(R.id.allCheckBox).setOnStateChangedListener(null)
        if (isStateChanged) {
            findViewById<IndeterminateCheckBox>(R.id.allCheckBox).state =
                isState
        } else {
            findViewById<IndeterminateCheckBox>(R.id.allCheckBox).isIndeterminate =
                isState
        }
        findViewById<IndeterminateCheckBox>(R.id.allCheckBox).setOnStateChangedListener(this)
    }

    private fun setupToolbar() {
        findViewById<CesTextView>(R.id.titleView).text =
            resources.getString(R.string.enquire_title)
        findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.enquire_menu)
        val item = findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        val searchView = findViewById<MaterialSearchView>(R.id.search_view)
        searchView?.let {
            it.setHint("Type to search...")
            it.setHintTextColor(Color.GRAY)
            it.setMenuItem(item)
        }
        findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(ContextCompat.getDrawable(this,
                R.drawable.baseline_close_black_24))
        // This calls super.onBackPressed directly, so the screen closes even while the search is
        // open.
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener { super.onBackPressed() }

        // Every menu click is reported as handled; only action_done does anything.
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            if (it.itemId == R.id.action_done) {
                insertBulkUsersToCMS()
            }
            return@setOnMenuItemClickListener true
        }
    }

    enum class FilterState {
        All, Prospects, Residents
    }
}
