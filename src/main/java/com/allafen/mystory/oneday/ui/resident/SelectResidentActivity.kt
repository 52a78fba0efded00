/*
 * Lets the user pick a resident from the account's community, with a search filter and a toolbar
 * action to create a new one. Each time the activity starts, it fetches members through the API.
 * The callback sorts them, puts a marketing member first, copies them into the filtered list the
 * adapter shows, and stores them in the local user table on a background thread. Search text
 * rebuilds the filtered list from the full list. Picking a resident either opens the story picker
 * or, when started for sharing, writes the resident onto the stored video and returns the member
 * as the activity result.
 */
package com.allafen.mystory.oneday.ui.resident

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.User
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.MemberModel.Member
import com.allafen.mystory.oneday.ui.adapter.ResidentAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import kotlinx.android.synthetic.main.activity_select_resident.*
import java.util.Locale
import kotlin.collections.sortedWith
import kotlin.comparisons.compareBy

class SelectResidentActivity : OneDayBaseActivity(), CompanyListener {

    private val TAG = SelectResidentActivity::class.java.name

    /**
     * Read from the UNIQUE_STORY_ID extra and used only in the share path of selectResident, where
     * it is asserted non-null.
     */
    private var mVideoUniqueId: String? = null

    var residentAdapter: ResidentAdapter? = null
    /**
     * memberList holds every fetched member plus the marketing member at index 0;
     * filteredMemberList is the list handed to ResidentAdapter, and the code only clears and
     * refills it in place.
     */
    private var memberList= ArrayList<Member>()
    private var filteredMemberList= ArrayList<Member>()
    /**
     * Re-read from the FROM_SHARE extra on every resume; it decides whether a pick returns a
     * result or opens the story picker, and whether the missing-photo prompt can appear.
     */
    private var fromShare: Boolean = false
    /**
     * Secondary colour from the last applied company attributes, 0 until then; passed to the photo
     * prompt dialog.
     */
    private var color: Int  = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_resident)
        setupToolBar()
        mVideoUniqueId = intent.getStringExtra("UNIQUE_STORY_ID")
        residentRecyclerView.layoutManager = LinearLayoutManager(this)
        // For the select button, a normal pick of a non-marketing member whose photo path is null
        // or empty shows the photo prompt instead of selecting. Share mode and the marketing
        // member skip this check.
        residentAdapter = ResidentAdapter(this, filteredMemberList) { v: View, m: Member ->
            when (v.id) {
                R.id.selectResidentButton -> {
                    if (!fromShare && !m.isMarketing) {
                        if (m.photoPath.isNullOrEmpty()) {
                            promptProfilePhoto(m)
                            return@ResidentAdapter
                        }
                    }
                    selectResident(m)
                }
                R.id.editResidentButton -> editResident(m, false)
            }
        }
        residentRecyclerView.adapter = residentAdapter
    }

    override fun onStart() {
        super.onStart()
        // Fetching in onStart reloads the list whenever the activity becomes visible again, for
        // example after returning from CreateResidentActivity.
        fetchAllMembers()
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed and removed in onPause, so attribute updates reach this
        // screen only while it is in the foreground.
        CompanyAttributes.addReceiver(this)
        fromShare = intent.getBooleanExtra("FROM_SHARE", false)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // The title colour falls back to titleColor and switches to pageHeaderColor only when a
        // user is logged in.
        var toolbarTextColor = ContextCompat.getColor(this, R.color.titleColor)
        if (OneDayAccountSessionManager.getInstance().isUserLoggedIn()) {
            toolbarTextColor = attributes.pageHeaderColor
        }
        color = attributes.secondaryColor
        // The view changes are wrapped in runOnUiThread, so they run on the main thread whatever
        // thread delivers the attributes; the adapter is then told to rebind its rows.
        runOnUiThread {
            titleView.setTextColor(toolbarTextColor)
            residentSearchView.findViewById<View>(R.id.search_edit_frame).setBackgroundColor(attributes.primaryColor)
            residentSearchView.findViewById<View>(R.id.search_plate).setBackgroundColor(attributes.primaryColor)
            residentSearchView.findViewById<View>(R.id.search_bar).setBackgroundColor(attributes.primaryColor)
            if (residentAdapter!= null) {
                residentAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun setupToolBar() {
        titleView.text = resources.getString(R.string.createStory)
        toolbar.inflateMenu(R.menu.menu_select_resident)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black)
        // Goes straight to the base back handling.
        toolbar.setNavigationOnClickListener { super.onBackPressed() }
        toolbar.setOnMenuItemClickListener { menuItem -> handleToolBarMenuItem(menuItem) }
        // The search bar starts black until applyCompanyAttributes repaints it with the primary
        // colour.
        residentSearchView.findViewById<View>(R.id.search_plate).setBackgroundColor(ContextCompat.getColor(this, android.R.color.black))
        residentSearchView.findViewById<View>(R.id.search_edit_frame).setBackgroundColor(ContextCompat.getColor(this, android.R.color.black))
        residentSearchView.findViewById<View>(R.id.search_bar).setBackgroundColor(ContextCompat.getColor(this, android.R.color.black))

        residentSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submit and every text change both filter. A null query becomes an empty one,
                // which matches every member.
                filterBySearchText(query ?: "")
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                filterBySearchText(newText ?: "")
                return false
            }
        })
    }

    private fun handleToolBarMenuItem(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.createResidentItem -> createResident()
        }
        // Returns true for every item, so any menu click counts as handled.
        return true
    }

    private fun createResident() {
        // A null memberKey extra is what separates creating from editing here.
        editResident(null, false)
    }

    private fun editResident(member: Member?, promptMemberPhoto: Boolean) {
         Intent(this, CreateResidentActivity::class.java).also {
             it.putExtra("memberKey", member)
             it.putExtra("PROMPT_PHOTO", promptMemberPhoto)
             it.putExtra("FROM_SHARE", fromShare)
             // SINGLE_TOP reuses an existing CreateResidentActivity at the top of the task instead
             // of stacking a second one.
             it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
             startActivity(it)
        }
    }

    private fun selectResident(member: Member) {
        if (!fromShare) {
            Intent(this, NewStoryPickerActivity::class.java).also {
                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                it.putExtra("memberKey", member)
                // The share mode passed to the picker follows the member: Marketing for the
                // marketing entry, Resident for everyone else.
                it.putExtra("INTENT_EXTRA_SHARE_MODE", if (member.isMarketing) ShareMode.Marketing else ShareMode.Resident)
                startActivity(it)
            }
        } else {
            // The database read and update run on a new thread, and the result is delivered back
            // on the UI thread. If no video matches mVideoUniqueId, nothing happens and the
            // activity stays open.
            Thread(
                {
                    var video: Video? = OneDayDataBase.getAppDataBase(applicationContext)?.videoDao?.getVideo(mVideoUniqueId!!)
                    video?.let {
                        video!!.userId = member.userId
                        video!!.userName = member.name
                        OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(it)
                        // Hand the chosen resident back to the caller
                        runOnUiThread {
                            // The activity's own incoming intent is reused as the result data,
                            // with the chosen member added.
                            intent.also {
                                it.putExtra("INTENT_EXTRA_RESIDENT", member)
                                setResult(RESULT_OK, it)
                                finish()
                            }

                        }
                    }
                }).start()

        }
    }

    private fun promptProfilePhoto(member: Member) {
        // Adding a photo reopens the resident editor with PROMPT_PHOTO set to true.
        val positiveLis = DialogInterface.OnClickListener { dialog, whichCode ->
            dialog.dismiss()
            editResident(member, true)
        }
        // Choosing later continues the selection without a photo.
        val negativeLis = DialogInterface.OnClickListener { dialog, whichCode ->
            dialog.dismiss()
            selectResident(member)
        }
        showMaterialDialog(getString(R.string.prompt_new_photo), getString(R.string.add_now),  getString(R.string.later), positiveLis, negativeLis, color, true, false)
    }

    private val memberCallBack: RestCallback<List<Member>> =
            object : RestCallback<List<Member>> {

                override fun onSuccess(t: List<Member>?) {
                    hideLoadingDialog()
                    memberList.clear()
                    filteredMemberList.clear()
                    // A null response skips both branches and leaves both lists empty.
                    if (!t.isNullOrEmpty()) {
                        // We have data
                        val sortedList = t.sortedWith(compareBy({ it.firstName }, { it.lastName }))
                        memberList = ArrayList(sortedList)
                        // Add the marketing member to list
                        val marketingMember = MemberModel.createMarketingMember()
                        memberList.add(0, marketingMember)
                        filteredMemberList.clear()
                        filteredMemberList.addAll(memberList)  // Copy list
                        residentAdapter?.notifyDataSetChanged()

                        // Only the fetched list t is written, so the marketing member never
                        // reaches the user table. Each insert has its own try, so one failure is
                        // logged and the remaining members are still stored.
                        Thread({
                            OneDayLog.d(TAG, "Adding members to user table")
                            for (member in t) {
                                try {
                                    val userDb = User()
                                    userDb.userId = member.userId
                                    userDb.userName = member.name
                                    userDb.userFirstName = member.firstName
                                    userDb.userLastName = member.lastName
                                    userDb.userDob = member.birthDate
                                    OneDayDataBase.getAppDataBase(this@SelectResidentActivity)?.userDao?.insertUser(userDb)

                                } catch (ex: java.lang.Exception) {
                                    OneDayLog.d(TAG, "SQLException: " + ex.message)
                                }
                            }
                        }).start()
                    } else if(t != null && t.isEmpty() && filteredMemberList.isEmpty()) {
                        // Add the marketing member to list
                        val marketingMember = MemberModel.createMarketingMember()
                        memberList.add(0, marketingMember)
                        filteredMemberList.addAll(memberList)  // Copy list
                        residentAdapter?.notifyDataSetChanged()
                    }
                }
                // On failure the screen still offers the marketing member alone, so a story can be
                // made without the member list.
                override fun onFailure(error: RestResponseError) {
                    hideLoadingDialog()
                    OneDayLog.e(TAG, error.message ?: "")
                    memberList.clear()
                    filteredMemberList.clear()
                    // Add the marketing member to list
                    val marketingMember = MemberModel.createMarketingMember()
                    memberList.add(0, marketingMember)
                    filteredMemberList.addAll(memberList)  // Copy list
                    residentAdapter?.notifyDataSetChanged()
                }
            }

    private fun fetchAllMembers() {

        val account = OneDayAccountSessionManager.getInstance().account
        val communityId = account?.communityId
        // With no account or community id, no request or loading dialog happens, and the lists
        // keep whatever they held before.
        if (communityId != null) {
            val title = resources.getString(R.string.retrieveResident)
            showLoadingDialog(title, false)
            val call = OneDayAccountSessionManager.getInstance().api.fetchMembers(OneDayAccountSessionManager.getInstance().authHeader(), communityId)
            OnedayApiManager.doCallOperation(call, memberCallBack)
        }
    }

    private fun filterBySearchText(searchText: String) {
        // The filter always works from memberList, so each query starts from the full set rather
        // than narrowing the previous result.
        filteredMemberList.clear()

        val foundArray = ArrayList<Member>()

        for( member in memberList) {
            // The match is a case-insensitive substring test on the first name, a space and the
            // last name. For example, "ann c" matches Ann Cole but not Ann Lee, and a query
            // spanning both names matches across the space.
            val fullName = member.firstName + " " + member.lastName
            if (fullName.lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault()))) {
                foundArray.add(member)
            }
        }
        filteredMemberList.addAll(foundArray)
        residentAdapter?.notifyDataSetChanged()
    }
}
