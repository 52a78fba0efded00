/*
 * Shows a community's notifications in a paging list, fed by the profile screen's view model.
 * onCreateView picks the session's selected community and requests the first page, and LiveData
 * observers registered in onActivityCreated deliver pages, real-time additions and errors.
 * Reaching the list's end, or a load that leaves fewer than ten items, requests the next page. The
 * list's loading and fully-loaded flags decide when paging is allowed and how the footer looks. A
 * flag in the shared model store makes onResume reload from scratch.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.databinding.FragmentNotificationBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.adapter.NotificationAdapter
import com.allafen.mystory.oneday.sales.model.NotificationModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseFragment
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView

class ResidentNotificationFragment : OneDayBaseFragment(), CesRecyclerView.RecyclerPagingListener {

    private var viewModel: ResidentProfileViewModel? = null
        // A fragment the system recreates gets no view model handed in, so it uses its screen's.
        get() = field ?: (activity as? ResidentProfileActivity)?.viewModel
    private var adapter: NotificationAdapter? = null
    private var layoutBinding: FragmentNotificationBinding? = null
    /**
     * Stays empty until onCreateView or paging reads the selected community, and while it is empty
     * no request is sent.
     */
    private var communityUuid: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutBinding = FragmentNotificationBinding.inflate(inflater, container, false)
        if (communityUuid.isEmpty()) {
            communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
        }
        setupRecyclerView()
        fetchEvents()
        return layoutBinding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        if (ApiModelStore.isForceRefreshNotificationEvents == true) {
            fetchEvents()
            // The flag is cleared only after the reload is requested, so the next resume does not
            // fetch again.
            ApiModelStore.isForceRefreshNotificationEvents = false
        }
    }

    override fun onRecyclerPaging(parent: RecyclerView.Adapter<*>?, pagingType: Int) {
        // PAGING_END requests the next page
        if (pagingType == CesRecyclerView.PAGING_END) {
            fetchPagingEvents()
        }
    }

    private fun initObservers() {
        viewModel?.notificationsLiveData?.observe(viewLifecycleOwner, Observer {
            loadEventsInUi(it)
        })
        viewModel?.realTimeNotificationsLiveData?.observe(viewLifecycleOwner, Observer {
            // Empty real-time batches are ignored, and a non-empty one is followed, after a 200 ms
            // delay, by a scroll to position 0.
            if (it.isNotEmpty()) {
                adapter?.addItems(it)
                layoutBinding?.rvNotificationList?.postDelayed(
                    { layoutBinding?.rvNotificationList?.scrollToPosition(0) },
                    200
                )
            }
        })
        viewModel?.eventApiErrorLiveData?.observe(viewLifecycleOwner, Observer {
            showError(it)
        })
    }

    private fun fetchEvents() {
        // A new empty adapter is built first, so a reload replaces the shown items instead of
        // appending to them.
        setupRecyclerView()
        if (communityUuid.isNotEmpty()) {
            // These flags show the loading footer and re-enable paging, since an earlier error may
            // have marked the list fully loaded.
            layoutBinding?.rvNotificationList?.isFooterAvail = true
            layoutBinding?.rvNotificationList?.isApiLoading = true
            layoutBinding?.rvNotificationList?.isFullyLoaded = false
            adapter?.notifyDataSetChanged()
            viewModel?.fetchEvents(communityUuid)
        }
    }

    private fun fetchPagingEvents() {
        if (communityUuid.isEmpty()) {
            communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
        }
        if (communityUuid.isNotEmpty()) {
            layoutBinding?.rvNotificationList?.isApiLoading = true
            viewModel?.fetchPagingEvents(communityUuid)
        }
    }

    /**
     * Items from the page are appended first. If the adapter then holds fewer than 10, for example
     * 6 after the first page, or the page came back empty, the next page is requested unless the
     * list is fully loaded.
     */
    private fun loadEventsInUi(notificationsList: ArrayList<NotificationModel>) {
        layoutBinding?.rvNotificationList?.isApiLoading = false
        if (notificationsList.isNotEmpty()) {
            adapter?.addItems(notificationsList)
        }
        if ((adapter?.getItemCount() ?: 0) < 10 || notificationsList.isEmpty()) {
            if (layoutBinding?.rvNotificationList != null && !layoutBinding?.rvNotificationList?.isFullyLoaded!!) {
                fetchPagingEvents()
            }
        }
        // Once the list is fully loaded, the footer is refreshed when there are items and hidden
        // when there are none.
        if (layoutBinding?.rvNotificationList != null && layoutBinding?.rvNotificationList?.isFullyLoaded!!) {
            if ((adapter?.getCesItemCount() ?: 0) > 0) {
                layoutBinding?.rvNotificationList?.updateFooterView()
            } else {
                layoutBinding?.rvNotificationList?.hideFooter()
            }
        }
    }

    private fun setupRecyclerView() {
        // The adapter is null if the fragment has no context, and its item-click callback does
        // nothing.
        adapter = context?.let {
            NotificationAdapter(
                it,
                arrayListOf()
            ) { _, _ ->
            }
        }
        layoutBinding?.let { fragmentBinding ->
            fragmentBinding.rvNotificationList?.setEmptyView(fragmentBinding.tvEmptyView)
        }
        layoutBinding?.rvNotificationList?.pagingListener = this
        layoutBinding?.setNotificationAdapter(adapter)
    }

    private fun showError(errorMessage: String) {
        layoutBinding?.rvNotificationList?.isApiLoading = false
        // Marking the list fully loaded keeps loadEventsInUi from requesting further pages after a
        // failure.
        layoutBinding?.rvNotificationList?.isFullyLoaded = true
        layoutBinding?.rvNotificationList?.hideFooter()
        // An empty message ends loading without showing a toast.
        if (errorMessage.isNotEmpty()) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * A view model passed in here takes precedence over the activity's in the getter.
         */
        fun newInstance(viewModel: ResidentProfileViewModel): ResidentNotificationFragment {
            val eventFragment = ResidentNotificationFragment()
            eventFragment.viewModel = viewModel
            return eventFragment
        }
    }
}
