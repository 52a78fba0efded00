/*
 * Lets the user pick one of the communities stored in preferences from a spinner and, on
 * confirmation, moves the session account to that community and restarts into the user library.
 * The fragment registers with CompanyAttributes in onActivityCreated, which also wires the update
 * button and fills the spinner. applyCompanyAttributes recolors the button and refills the
 * spinner, and the registration is undone in onDestroyView. A button click runs updateCommunity on
 * a background thread. If any local video is still composing, restoring or uploading, it shows an
 * alert and stops; otherwise updateSession writes the new account and preferences, reloads state
 * and clears the task into UserLibraryActivity.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneStorySource
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.database.tables.VideoAndClips
import com.allafen.mystory.oneday.extensions.getCommunityName
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSwitchCommunity
import com.allafen.mystory.oneday.extensions.setAccount
import com.allafen.mystory.oneday.extensions.setCommunityName
import com.allafen.mystory.oneday.extensions.setEnquireCRMEnabled
import com.allafen.mystory.oneday.extensions.setEnquireCRMMapped
import com.allafen.mystory.oneday.extensions.setMarketingMembersId
import com.allafen.mystory.oneday.extensions.setSherpaCommunityMapped
import com.allafen.mystory.oneday.extensions.setSherpaEnabled
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CommunityList
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.custom_view.CesButton

class SwitchCommunityFragment : Fragment(), CompanyListener, View.OnClickListener {

    private val TAG = SwitchCommunityFragment::class.java.simpleName

    /**
     * Kept index-aligned with communityArray, so a spinner position is also an index into this
     * list when updateSession reads it.
     */
    private var communityList: List<CommunityList.Community> = ArrayList()
    private var communityArray: MutableList<String> = mutableListOf()
    /**
     * Holds the primary color from the latest attributes and is applied to the update button's
     * background.
     */
    private var color: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_switch_community, container, false)
    }

    /**
     * The receiver added here is removed in onDestroyView, so attribute callbacks stop once the
     * view is gone.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        CompanyAttributes.addReceiver(this)
        view?.findViewById<CesButton>(R.id.switchCommunityUpdateBtn)?.setOnClickListener(this)
        loadCommunityList()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        CompanyAttributes.removeReceiver(this)
    }

    /**
     * Button and spinner work is posted to the UI thread through runOnUiThread, so this callback
     * does not touch views directly.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        OneDayLog.d("TAG", "attributes =" + attributes.tertiaryColor)
        color = attributes.primaryColor
        activity?.runOnUiThread {
            view?.findViewById<CesButton>(R.id.switchCommunityUpdateBtn)?. setBackgroundColor(color)
            view?.findViewById<CesButton>(R.id.switchCommunityUpdateBtn)?.setTextColor(Color.WHITE)
            loadCommunityList()
        }
    }

    /**
     * Matches the clicked view against the update button looked up by id; clicks from any other
     * view do nothing.
     */
    override fun onClick(clickedView: View?) {
        when (clickedView) {
            view?.findViewById<View>(R.id.switchCommunityUpdateBtn) -> {
                updateCommunity()
            }
        }
    }

    private fun loadCommunityList() {
        communityList = ArrayList()
        communityArray = mutableListOf()
        communityList = activity?.getPreferences()?.getSwitchCommunity() ?: ArrayList()
        // The spinner is populated only when there are at least two communities; with zero or one,
        // it keeps whatever adapter it already had.
        if (!communityList.isEmpty()&& communityList.size>1) {
            communityList.forEach {
                communityArray.add(it.name)
            }
            val dataAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, communityArray)
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            view?.findViewById<Spinner>(R.id.switchCommunitySpinner)?.adapter = dataAdapter
            // Pre-selects the entry whose name equals the community name saved in preferences.
            view?.findViewById<Spinner>(R.id.switchCommunitySpinner)?.setSelection(communityArray.indexOf(activity?.getPreferences()?.getCommunityName()))

        }
    }


    private fun updateCommunity() {
        Thread {
            // The context is checked once before the database read, because the thread may start
            // after the fragment is detached.
            if (context == null) return@Thread
            val videoList = DBHelper.getVideoList(context!!)
            // Becomes false when a video is in progress, which skips updateSession entirely, so
            // the user stays on this screen with the alert.
            var isStoryShared = true;
            if (videoList.isNotEmpty()) {
                if (checkForVideoInProgress(videoList)) {
                    isStoryShared = false
                    val cancelListener =
                        DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                        }

                    activity?.runOnUiThread {
                        (activity as? OneDayBaseActivity)?.showMaterialDialog(
                            "${activity?.getString(R.string.story_sharing_alert) ?: ""}",
                            activity?.getString(R.string.alertOk) ?: "",
                            cancelListener,
                            CompanyAttributes.secondaryColor
                        )
                    }
                }
                if (isStoryShared) {
                    updateSession()
                }

            } else {
                updateSession()
            }
        }.start()
    }

    /**
     * Returns true at the first video with a value above zero in any of the three progress maps,
     * and a missing entry counts as 0. For example, compose null, restore 0 and upload 35 gives
     * true.
     */
    private fun checkForVideoInProgress(videoList: List<VideoAndClips>): Boolean {
        videoList.forEach {
            val videoID = it.video.videoUniqueId
            val composeProgress = VideoAdapter.composeProgressMap[videoID]
            val restoreProgress = VideoAdapter.restoreProgressMap[videoID]
            val uploadProgress = VideoAdapter.progressMap[videoID]
            if ((composeProgress?.toInt() ?: 0) > 0 || (restoreProgress?.toInt() ?: 0) > 0 || (uploadProgress?.toInt() ?: 0) > 0)
                return true
        }
        return false
    }

    /**
     * Runs on the UI thread because it reads the spinner, writes preferences and starts an
     * activity.
     */
    private fun updateSession() {
        activity?.runOnUiThread {
            val listPosn = view?.findViewById<Spinner>(R.id.switchCommunitySpinner)?.selectedItemPosition?:0
            // Nothing is written when the position is out of range or the chosen community is
            // already the current one, but the library is relaunched in both cases. With no
            // adapter, selectedItemPosition is -1 and fails the range check.
            if (listPosn in communityList.indices && !(OneDayAccountSessionManager.getInstance().account?.communityId==communityList[listPosn].communityId)) {
                OneDayAccountSessionManager.getInstance().account?.communityId = communityList[listPosn].communityId
                OneDayAccountSessionManager.getInstance().account?.companyId = communityList[listPosn].companyId

                // The community name is stored as the account's first name, and the last name is
                // cleared.
                OneDayAccountSessionManager.getInstance().account?.firstName = communityList[listPosn].name
                OneDayAccountSessionManager.getInstance().account?.lastName = ""
                // Persists the account only after all its fields have been changed in memory.
                activity?.getPreferences()?.setAccount(
                    OneDayAccountSessionManager.getInstance().account
                )
                activity?.getPreferences()?.setCommunityName(communityList[listPosn].name)

                activity?.getPreferences()?.setEnquireCRMEnabled(
                    communityList[listPosn].isEnquireCRMEnabled
                )
                activity?.getPreferences()?.setEnquireCRMMapped(
                    communityList[listPosn].isEnquireCRMMapped
                )

                activity?.getPreferences()?.setSherpaEnabled(
                    communityList[listPosn].isSherpaEnabled
                )
                activity?.getPreferences()?.setSherpaCommunityMapped(
                    communityList[listPosn].isSherpaCommunityMapped
                )
                activity?.getPreferences()?.setMarketingMembersId(HashSet())
                // These calls run after every preference above is written, so reinitialising,
                // reloading stories and resetting colors all see the new community.
                OneDayAccountSessionManager.getInstance().initialize()
                OneStorySource.reloadAll(null)
                CompanyAttributes.resetColor()
            }

            val intent = Intent(activity, UserLibraryActivity::class.java)
            // Clearing the task together with NEW_TASK drops the whole back stack, so the library
            // starts fresh for the new community.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            activity?.finish()
        }
    }


}
