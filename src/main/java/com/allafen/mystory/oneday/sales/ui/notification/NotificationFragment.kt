/*
 * Shows a paged, live-updating list of notifications for the selected community, and opens a
 * profile screen when an item is tapped. fetchEvents asks the HomeViewModel for a first page.
 * notificationsLiveData delivers each result to loadEventsInUi, which adds the items and keeps
 * calling fetchPagingEvents while the list is short and not fully loaded. Scrolling to the list's
 * end also calls fetchPagingEvents through onRecyclerPaging. The isApiCalled flag and
 * communityUuid are shared by these paths to gate first-page requests. Errors end paging, and
 * real-time items are added to the list, which then scrolls to the top.
 */
package com.allafen.mystory.oneday.sales.ui.notification

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.databinding.FragmentNotificationBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getChannelList
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.adapter.NotificationAdapter
import com.allafen.mystory.oneday.sales.model.NotificationModel
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileActivity
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView

class NotificationFragment : Fragment(), CesRecyclerView.RecyclerPagingListener {

    private var layoutBinding: FragmentNotificationBinding? = null
    private var adapter: NotificationAdapter? = null
    private var viewModel: HomeViewModel? = null
        // A fragment the system recreates gets no view model handed in, so it uses its screen's.
        get() = field ?: (activity as? HomeActivity)?.viewModel
    /**
     * Set true once a first-page request is sent, so repeated triggers (network regained, resume,
     * community change) do not send duplicate first-page requests.
     */
    var isApiCalled = false
    /**
     * Empty until the selected community is first observed or read from the session; fetchEvents
     * does nothing while it is empty.
     */
    private var communityUuid = ""

    companion object {
        fun newInstance(
            viewModel: HomeViewModel
        ): NotificationFragment {
            val fragment = NotificationFragment()
            // The view model is assigned directly rather than through arguments, so it is lost on
            // recreation and the getter's fallback to the activity supplies it.
            fragment.viewModel = viewModel
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutBinding = FragmentNotificationBinding.inflate(inflater, container, false)
        setupRecyclerView()
        return layoutBinding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // The store flag lets another screen ask for a reload; it is cleared after the reload
        // starts, so later resumes do not refetch.
        if (ApiModelStore.isForceRefreshNotificationEvents == true) {
            adapter?.removeAll()
            fetchEvents()
            ApiModelStore.isForceRefreshNotificationEvents = false
        }
    }

    override fun onRecyclerPaging(
        parent: RecyclerView.Adapter<*>?,
        pagingType: Int
    ) {
        // PAGING_END requests the next page
        if (pagingType == CesRecyclerView.PAGING_END) {
            fetchPagingEvents()
        }
    }

    /**
     * Observers to observe data from ViewModels
     */
    private fun initObservers() {
        (activity as OneDayBaseActivity).networkStatusMonitor?.getNetworkStatus()
            ?.observe(viewLifecycleOwner) { isNetworkAvailable: Boolean ->
                if (isNetworkAvailable) {
                    // True only when an adapter exists and holds zero items, so a returning
                    // connection reloads an empty list but leaves a filled one alone.
                    val emptyList = adapter?.notificationsList?.size?.equals(0)
                    if (emptyList == true) {
                        OneDayLog.d("fetchEvents", "Observing self events")
                        fetchEvents()
                    }
                }
            }
        viewModel?.selectedCommunityModel?.observe(viewLifecycleOwner) {
            // A repeat emission of the same community is ignored, so re-observing after a view is
            // recreated does not wipe and refetch the list.
            if (communityUuid == it.communityUuid) {
                return@observe
            }
            communityUuid = it.communityUuid
            // A new community needs its own first page even if a request is still running.
            isApiCalled = false
            OneDayLog.d("fetchEvents", "Observing self events")
            fetchEvents()
        }
        viewModel?.notificationsLiveData?.observe(viewLifecycleOwner) { eventsList ->
            isApiCalled = false
            loadEventsInUi(eventsList)
        }
        viewModel?.realTimeNotificationsLiveData?.observe(viewLifecycleOwner) { eventsList ->
            if(eventsList.isNotEmpty()) {
                // Real-time items are added whenever they arrive, whether or not a paged request
                // is in flight.
                adapter?.addItems(eventsList)
                // to scroll to top post adding items
                layoutBinding?.rvNotificationList?.postDelayed({
                    layoutBinding?.rvNotificationList?.scrollToPosition(
                        0
                    )
                }, 200)
            }
        }
        viewModel?.eventApiErrorLiveData?.observe(viewLifecycleOwner) { errorMsg ->
            showError(
                errorMsg
            )
        }
    }

    // fetches the events of the selected community from the api
    private fun fetchEvents() {
        // Only one first-page request at a time. The flag is cleared when notificationsLiveData
        // delivers a result, when an error arrives, or when the community changes.
        if (isApiCalled) {
            return
        }
        // A fresh adapter replaces the old one on each first-page fetch, which resets the list
        // before the new community's data arrives.
        setupRecyclerView()
        if (communityUuid.isNotEmpty()) {
            // Footer and loading flags are reset so paging starts again from a not-fully-loaded
            // state.
            layoutBinding?.rvNotificationList?.isFooterAvail = true
            layoutBinding?.rvNotificationList?.isApiLoading = true
            layoutBinding?.rvNotificationList?.isFullyLoaded = false
            adapter?.removeAll()
            viewModel?.fetchEvents(communityUuid)
            isApiCalled = true
        }
    }


    // fetches the next page of events
    private fun fetchPagingEvents() {
        if (communityUuid.isEmpty()) {
            // Paging can be triggered before the community observer has run, so the session's
            // selected community is used as a fallback.
            communityUuid = OneDayAccountSessionManager.instance.selectedCommunityUuid
        }
        if (communityUuid.isNotEmpty()) {
            layoutBinding?.rvNotificationList?.isApiLoading = true
            viewModel?.fetchPagingEvents(communityUuid)
        }
    }

    private fun loadEventsInUi(notificationsList: ArrayList<NotificationModel>) {
        // Loading is cleared before items are added, so the recycler view can request another
        // page.
        layoutBinding?.rvNotificationList?.isApiLoading = false
        if (notificationsList.isNotEmpty()) {
            adapter?.addItems(notificationsList)
        }
        // The elvis operator binds tighter than the comparison, so a missing adapter counts as 0
        // items. For example, with 6 items the next page is fetched at once, because a short page
        // may not fill the screen and so could not trigger scrolling. An empty result also asks
        // again unless the list is fully loaded.
        if (adapter?.itemCount ?: 0 < 10 || notificationsList.isEmpty()) {
            // not reached last page call next page api
            if (layoutBinding?.rvNotificationList?.isFullyLoaded != true) {
                fetchPagingEvents()
            }
        }
        if (layoutBinding?.rvNotificationList?.isFullyLoaded == true) {
            // Once everything is loaded, the footer stays only if there are items to follow.
            if (adapter?.getCesItemCount() ?: 0 > 0) {
                layoutBinding?.rvNotificationList?.updateFooterView()
            } else {
                layoutBinding?.rvNotificationList?.hideFooter()
            }
        }
    }

    // prepares recycler view with adapter
    private fun setupRecyclerView() {
        // If the fragment is not attached, the context is null and the adapter becomes null, so
        // later adapter calls do nothing.
        adapter = context?.let { it ->
            NotificationAdapter(it, ArrayList(), { _, notificationModel ->
                openEventMediaPostOrStory(notificationModel)
            })
        }
        // The non-null assertion relies on this running after onCreateView has inflated the
        // binding.
        layoutBinding?.rvNotificationList?.setEmptyView(layoutBinding!!.tvEmptyView)
        layoutBinding?.rvNotificationList?.pagingListener = this
        layoutBinding?.notificationAdapter = adapter
    }

    private fun showError(errorMessage: String) {
        // Clearing the flag lets a later trigger retry the first page. Marking the list fully
        // loaded stops further paging until fetchEvents resets it.
        isApiCalled = false
        layoutBinding?.rvNotificationList?.isApiLoading = false
        layoutBinding?.rvNotificationList?.isFullyLoaded = true
        layoutBinding?.rvNotificationList?.hideFooter()
        // An empty message still stops loading but shows no toast.
        if (errorMessage.isNotEmpty()) {
            Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openEventMediaPostOrStory(notificationModel: NotificationModel) {
        // Handle the click event here
        val preferences = OneDayApplication.sharedInstance.getPreferences()
        val channelsList = preferences.getChannelList()
        val channel = channelsList?.find {
            it.channelUuid == notificationModel.channelUuid
        }
        // The channel type is compared against the lowercase "story". If no cached channel matches
        // the notification's channel, channel is null and the prospect profile is opened.
        if (channel?.type == "Story".lowercase()) {
            // navigate to residentProfile activity
            navigateToResidentProfile(notificationModel)
        } else {
            // navigate to prospect profile activity
            val title = channel?.title ?: ""
            // A missing channel gives an empty title, so both video flags below are sent as false.
            navigateToProspectProfile(notificationModel, title)
        }
    }

    private fun navigateToProspectProfile(notificationModel: NotificationModel, title: String) {
        val intent = Intent(requireActivity(), ProspectProfileActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CHANNEL_UUID", notificationModel.channelUuid)
        intent.putExtra(
            "INTENT_EXTRA_MEDIA_UUID",
            notificationModel.mediaUuids.firstOrNull()
        )
        // Each flag is true only when the channel title matches the key exactly.
        intent.putExtra(
            "Custom-videos",
            title == "Custom-videos"
        )
        intent.putExtra(
            "Internal-videos",
            title == "Internal-videos"
        )
        // The entity UUID is sent only for notifications with a comment. firstOrNull passes null
        // when the list is empty.
        if (notificationModel.comment.isNotEmpty()) {
            intent.putExtra(
                "INTENT_EXTRA_ENTITY_UUID",
                notificationModel.entityUuids.firstOrNull()
            )
        }
        startActivity(intent)
    }

    private fun navigateToResidentProfile(notificationModel: NotificationModel) {
        val intent = Intent(requireActivity(), ResidentProfileActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CHANNEL_UUID", notificationModel.channelUuid)
        intent.putExtra(
            "INTENT_EXTRA_MEDIA_UUID",
            notificationModel.mediaUuids.firstOrNull()
        )
        if (notificationModel.comment.isNotEmpty()) {
            intent.putExtra(
                "INTENT_EXTRA_ENTITY_UUID",
                notificationModel.entityUuids.firstOrNull()
            )
        }
        startActivity(intent)
    }
}
