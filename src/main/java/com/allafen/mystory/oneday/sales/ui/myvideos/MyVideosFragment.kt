/*
 * Shows the user's videos for the selected community, driven by the HomeViewModel it shares with
 * its screen. A change of community refetches from the server. Each result passes through
 * preloadAndLoadEvents to loadEventsInUi, which puts this device's drafts in front, and Room is
 * the fallback when the request fails. Taps arrive through MyVideoListener as a tap-type string.
 * The action tap records the media's uuid, title and comment flag in fields, loads the channel's
 * contacts if there is a channel, and then opens ActionDialogFragment with the media actions. That
 * dialog's resend choices come back through ResendListener and go to doResend, which resends for
 * the recorded media.
 */
package com.allafen.mystory.oneday.sales.ui.myvideos

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.allafen.mystory.R
import com.allafen.mystory.databinding.FragmentMyvideosBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getChannelList
import com.allafen.mystory.oneday.extensions.getLocalVideoMap
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.extensions.setLocalVideoMap
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.ui.dialogs.ActionDialogFragment
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.sales.ui.notification.HomeViewModel
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileActivity
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ResendListener
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.review.ShareStatus
import com.allafen.mystory.oneday.ui.base.OneDayBaseFragment
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener

/**
 * Home's first tab: the user's videos of the selected community (media/list, kept in Room
 * MyVideos) with the drafts saved on this device in front. A video plays, shares again, shows who
 * watched it; a draft resumes on the edit screen or is deleted.
 */
class MyVideosFragment : OneDayBaseFragment(), MyVideoListener, ResendListener {

    companion object {
        val TAG: String = MyVideosFragment::class.java.simpleName

        /**
         * The view model goes into a field, not the arguments, so only this instance has it; the
         * getter below covers recreation.
         */
        fun newInstance(viewModel: HomeViewModel): MyVideosFragment {
            val fragment = MyVideosFragment()
            fragment.viewModel = viewModel
            return fragment
        }
    }

    private var layoutBinding: FragmentMyvideosBinding? = null
    private var adapter: MyVideosAdapter? = null
    private var viewModel: HomeViewModel? = null
        // A fragment the system recreates gets no view model handed in, so it uses its screen's.
        get() = field ?: (activity as? HomeActivity)?.viewModel
    /**
     * Empty until the first community arrives; fetching and the reload in onResume are skipped
     * while it is empty.
     */
    private var communityUuid = ""
    /**
     * The media whose action dialog was opened last; doResend resends for this media.
     */
    private var mediaUuid: String? = null
    private var videoTitle: String? = null
    private var isCommentEnabled = false
    /**
     * Held from the moment contacts are requested until they arrive; the contacts observer then
     * asks for this item's actions.
     */
    private var pendingActions: MyVideoResponseModelItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The adapter is built here, before the view is returned, so the observers registered in
        // onActivityCreated find it.
        layoutBinding = FragmentMyvideosBinding.inflate(inflater, container, false)
        setupRecyclerView()
        return layoutBinding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // Drafts saved or shared on other screens show up when the tab comes back.
        if (communityUuid.isNotEmpty() && viewModel?.myVideosLiveData?.value != null) {
            // A copy is passed because loadEventsInUi sorts the list and inserts into it.
            loadEventsInUi(ArrayList(viewModel?.myVideosModels ?: arrayListOf()))
        }
    }

    private fun setupRecyclerView() {
        adapter = context?.let {
            MyVideosAdapter(context = it, myVideosList = arrayListOf(), myVideosListener = this)
        }
        // The empty view is shown while the list has no items.
        layoutBinding?.rvMyvideosList?.setEmptyView(layoutBinding!!.tvEmptyView)
        layoutBinding?.myvideosAdapter = adapter
    }

    private fun initObservers() {
        viewModel?.selectedCommunityModel?.observe(viewLifecycleOwner) {
            // The last value is re-sent to each new view, so an unchanged community does not
            // refetch.
            if (communityUuid == it.communityUuid) return@observe
            communityUuid = it.communityUuid
            // The community is registered with the socket before its videos are fetched.
            registerCommunityInSocket(it)
            fetchMyVideos()
        }
        viewModel?.myVideosLiveData?.observe(viewLifecycleOwner) {
            hideLoadingDialog()
            // A null list is treated as empty.
            preloadAndLoadEvents(ArrayList(it ?: arrayListOf()))
        }
        viewModel?.eventVideoLiveData?.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) adapter?.updateEventList(it)
            // The events are handed over once, then the buffer starts again empty.
            viewModel?.allEventsList = arrayListOf()
        }
        viewModel?.videoDataLoadedFullyLiveData?.observe(viewLifecycleOwner) {
            // A null value counts as fully loaded, with no footer.
            layoutBinding?.rvMyvideosList?.isFullyLoaded = it ?: true
            layoutBinding?.rvMyvideosList?.isFooterAvail = it ?: false
        }
        viewModel?.eventApiErrorLiveData?.observe(viewLifecycleOwner) {
            showError(it)
        }
        viewModel?.contactDetailLivedata?.observe(viewLifecycleOwner, Observer {
            // The actions are merged with the contacts, so they are asked for once these are in.
            pendingActions?.let { model ->
                pendingActions = null
                model.mediaUuid?.let { uuid -> viewModel?.getMediaActions(uuid, model.createdByUser) }
            }
        })
        viewModel?.progressLiveData?.observe(viewLifecycleOwner) { progress ->
            if (progress.first == "LOADER_PROGRESS") {
                if (progress.second) showLoadingDialog() else hideLoadingDialog()
            }
        }
        viewModel?.mediaActionsItemList?.observe(viewLifecycleOwner) {
            hideLoadingDialog()
            if (it.first.isNotEmpty()) {
                // Only the video's creator may resend it.
                val isCreator = getUserUuid(getPreferences(OneDayApplication.sharedInstance)) == it.second
                val dialog = ActionDialogFragment.newInstance(it.first, videoTitle ?: "", isCreator, false, this, isCommentEnabled)
                dialog.show(childFragmentManager, "dialog")
            } else {
                showToast(R.string.no_action_items)
            }
        }
        viewModel?.resendInvites?.observe(viewLifecycleOwner) {
            hideLoadingDialog()
            // A successful resend shows a dialog and a failed one shows a toast; the separate
            // failed stream below uses its own unauthorised message.
            if (it) {
                showMaterialDialog(getString(R.string.successfully_reshared), getString(R.string.alertOk),
                    { dialog, _ -> dialog?.dismiss() }, Color.BLACK)
            } else {
                showToast(R.string.failed_to_reshare)
            }
        }
        viewModel?.resendInvitesFailed?.observe(viewLifecycleOwner) {
            hideLoadingDialog()
            showToast(R.string.failed_to_reshare_unauth)
        }
    }

    private fun fetchMyVideos() {
        val userUuid = OneDayAccountSessionManager.instance.getSalesUserUuid()
        // Fetching needs both a community and a sales user uuid; otherwise the current list stays.
        if (communityUuid.isEmpty() || userUuid.isNullOrEmpty()) return
        // The list is emptied and the footer spinner shown before the request, then reset when the
        // result or the error arrives.
        adapter?.removeAllItems()
        layoutBinding?.rvMyvideosList?.isFooterAvail = true
        layoutBinding?.rvMyvideosList?.isApiLoading = true
        layoutBinding?.rvMyvideosList?.isFullyLoaded = false
        viewModel?.fetchMyVideos(communityUuid, userUuid)
    }

    /**
     * Merges the drafts of this community saved on the device in front of the server's videos.
     * A draft whose media the server already returns is dropped from the stored map.
     */
    fun loadEventsInUi(videos: ArrayList<MyVideoResponseModelItem>) {
        layoutBinding?.rvMyvideosList?.isApiLoading = false
        val preferences = context?.let { getPreferences(it) } ?: return
        val localVideoMap = getLocalVideoMap(preferences)
        val published = ArrayList<String>()
        val drafts = ArrayList<MyVideoResponseModelItem>()
        // Example: the stored drafts a and b belong to this community and x to another, and the
        // server returns a. Then a is dropped from the map, b is shown as a draft, and x is
        // skipped but stays stored.
        localVideoMap?.forEach { (key, preview) ->
            if (videos.any { it.mediaUuid == key }) {
                published.add(key)
            } else if (preview.communityUuid == communityUuid) {
                drafts.add(MyVideoResponseModelItem(mediaUuid = key, previewModel = preview, isLocal = true))
            }
        }
        published.forEach { localVideoMap?.remove(it) }
        // Preferences are written back only when at least one draft was dropped.
        if (published.isNotEmpty()) setLocalVideoMap(preferences, localVideoMap)
        // The newest draft comes first, then the server's videos newest first.
        drafts.sortWith(MyVideosFragmentSortByCreatedTime())
        videos.sortWith(MyVideosFragmentSortByCreatedEpDescending())
        // Inserting each draft at index 0 reverses their sorted order: sorted [d1, d2, d3] ends up
        // as [d3, d2, d1] in front of the server videos.
        drafts.forEach { videos.add(0, it) }
        adapter?.addItems(videos)
        // The footer goes away once paging is complete or there is nothing to show.
        if (layoutBinding?.rvMyvideosList?.isFullyLoaded == true || videos.isEmpty()) {
            layoutBinding?.rvMyvideosList?.hideFooter()
        }
    }

    /**
     * Without the server the videos kept in Room for the community are shown.
     */
    private fun showError(errorMessage: String) {
        layoutBinding?.rvMyvideosList?.isApiLoading = false
        layoutBinding?.rvMyvideosList?.isFullyLoaded = true
        layoutBinding?.rvMyvideosList?.hideFooter()
        val context = context ?: return
        val community = communityUuid
        // Room is read only for a known community and only while the list is still empty; the rows
        // are then built on the main thread.
        if (community.isNotEmpty() && adapter?.myVideosList.isNullOrEmpty()) {
            Coroutines.io {
                val cached = SalesDatabase.getAppDataBase(context).getMyVideosDao().getAllMyVideos(community)
                    .map { it.toMyVideosModel() }
                Coroutines.main { loadEventsInUi(ArrayList(cached)) }
            }
        }
        // An empty message shows no toast.
        if (errorMessage.isNotEmpty()) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClickVideoItems(model: MyVideoResponseModelItem, tapType: String) {
        OneDayLog.d(TAG, "tapped $tapType")
        when (tapType) {
            "play" -> {
                // A draft not yet uploaded plays from the device.
                if (model.isLocal && model.previewModel?.remoteUrl.isNullOrEmpty()) {
                    navigateToPreview(model.previewModel)
                } else {
                    navigateToRemotePreview(model)
                }
            }
            "share" -> shareVideoOptions(model)
            "saved_video" -> model.previewModel?.let { resumeDraft(it) }
            "delete" -> confirmDeleteDraft(model)
            "action" -> {
                // Without a media uuid the action tap does nothing.
                model.mediaUuid ?: return
                mediaUuid = model.mediaUuid
                videoTitle = model.title
                isCommentEnabled = model.isCommentsEnabled
                // With no channel there are no contacts to merge, so the actions are asked for at
                // once; otherwise the contacts are loaded first behind the loader.
                if (model.channelUuid.isNullOrEmpty()) {
                    viewModel?.getMediaActions(model.mediaUuid!!, model.createdByUser)
                } else {
                    pendingActions = model
                    showLoadingDialog()
                    viewModel?.loadContacts(model.channelUuid, communityUuid)
                }
            }
            "icons_tap" -> navigateToProfile(model)
        }
    }

    private fun navigateToPreview(preview: Preview?) {
        val intent = Intent(context, MediaPlayerActivity::class.java)
        intent.putExtra("intent_extra_preview", preview)
        // The device's preview is played, flagged as coming from a compilation.
        intent.putExtra("intent_extra_from_compilation", true)
        startActivity(intent)
    }

    /**
     * A draft reopens on the edit screen with the prompts, volume and recipients it was saved
     * with.
     */
    private fun resumeDraft(preview: Preview) {
        // The channel comes from the in-memory channel list and is null when that list does not
        // hold it.
        val channel = ApiModelStore.channelList.find { it.channelUuid == preview.channelUuid }
        val reviewModel = ReviewModel(
            videoTitle = preview.title ?: "",
            videoThumbnailPath = preview.thumbnailPath ?: "",
            videoMessage = preview.videoMessage ?: "",
            channel = channel,
            customTitle = preview.customTitle,
            contactsList = preview.contactsList
        )
        val intent = Intent(context, EditVideoActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", preview.videoUuid)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_is_local_saved", true)
        // Null flags on the saved preview are sent as false.
        intent.putExtra("intent_extra_is_unfinished", preview.isUnfinishedVideo == true)
        intent.putExtra("intent_extra_prompts_buffer", preview.promptsBufferList)
        intent.putExtra("intent_extra_bg_vol_lvl", preview.volumeSliderLevel)
        intent.putExtra("do_not_show_prompts", preview.doNotSHowPrompts == true)
        intent.putExtra("intent_from_resident_story", preview.isStory == true)
        startActivity(intent)
    }

    /**
     * Yes removes the draft from the stored map and writes the map back, starts the Room delete on
     * the io helper, and takes the item out of the adapter at once.
     */
    private fun confirmDeleteDraft(model: MyVideoResponseModelItem) {
        val yes = DialogInterface.OnClickListener { dialog, _ ->
            dialog?.dismiss()
            val context = context ?: return@OnClickListener
            val preferences = getPreferences(context)
            val localVideoMap = getLocalVideoMap(preferences)
            localVideoMap?.remove(model.mediaUuid)
            setLocalVideoMap(preferences, localVideoMap)
            // The draft's video and, through the foreign key, its clips leave the database too.
            val videoUuid = model.previewModel?.videoUuid.orEmpty()
            Coroutines.io {
                val videoDao = SalesDatabase.getAppDataBase(context).getVideoDao()
                val video = videoDao.getVideo(videoUuid)
                // When no stored video matches the uuid, nothing is deleted from Room.
                if (video != null) videoDao.deleteVideo(video)
            }
            adapter?.let {
                it.myVideosList.remove(model)
                it.notifyDataSetChanged()
            }
        }
        val no = DialogInterface.OnClickListener { dialog, _ -> dialog?.dismiss() }
        showMaterialDialog(
            title = getString(R.string.delete_story_title),
            positiveButton = getString(R.string.delete),
            negativeButton = getString(R.string.cancel),
            positiveClick = yes,
            negativeClick = no,
            positiveColor = context?.let { ContextCompat.getColor(it, R.color.sales_red) } ?: Color.RED,
            negativeColor = context?.let { ContextCompat.getColor(it, R.color.sales_black) } ?: Color.BLACK,
            isCancelable = true
        )
    }

    /**
     * The icons open the video on its prospect's or resident's profile.
     */
    private fun navigateToProfile(model: MyVideoResponseModelItem) {
        // The channel saved in preferences is preferred, and the in-memory channel list is
        // searched only when preferences have no match.
        val channel = getPreferences(requireContext()).getChannelList()?.find { it.channelUuid == model.channelUuid }
            ?: ApiModelStore.channelList.find { it.channelUuid == model.channelUuid }
        // A channel of type "story" opens the resident profile; anything else, including no
        // channel at all, opens the prospect profile.
        val isResident = channel?.type == "Story".lowercase()
        val intent = Intent(requireActivity(),
            if (isResident) ResidentProfileActivity::class.java else ProspectProfileActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CHANNEL_UUID", model.channelUuid)
        intent.putExtra("INTENT_EXTRA_MEDIA_UUID", model.mediaUuid)
        intent.putExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION", true)
        if (!isResident) {
            val title = channel?.title ?: model.channelTitle ?: ""
            // The two flags mark the special Custom-videos and Internal-videos channels by their
            // exact title.
            intent.putExtra("Custom-videos", title == "Custom-videos")
            intent.putExtra("Internal-videos", title == "Internal-videos")
        }
        startActivity(intent)
    }

    private fun shareVideoOptions(videoModel: MyVideoResponseModelItem) {
        val channel = ApiModelStore.channelList.find { it.channelUuid == videoModel.channelUuid }
        val reviewModel = ReviewModel(
            videoTitle = videoModel.title ?: "",
            videoThumbnailPath = videoModel.thumbnailUrl ?: "",
            model = videoModel
        )
        val isResident = channel?.type == "Story".lowercase()
        val color = ContextCompat.getColor(requireContext(), R.color.black)
        // Share again reuses the video's own channel and its contacts with a subject built from
        // the channel title; share with others keeps neither.
        val shareAgain = BottomSheetOption(
            getString(R.string.share_with) + " " + channel?.content?.firstName + "'s " + getString(R.string.contact_s), color
        ) {
            reviewModel.apply {
                shareStatus = ShareStatus.SHARE_AGAIN
                this.channel = channel
                customTitle = getString(R.string.custom_email_subject, channel?.title)
            }
            startReview(reviewModel, isResident)
        }
        val shareWithOthers = BottomSheetOption(getString(R.string.share_with_others), color) {
            reviewModel.shareStatus = ShareStatus.SHARE_WITH_OTHER
            startReview(reviewModel, isResident)
        }
        val options = arrayListOf<BottomSheetOption>()
        // A self-shared video has no prospect contacts to share with again.
        if (!videoModel.channelTitle.equals("Self-shared", ignoreCase = true) && channel?.title != "Self-shared") {
            options.add(shareAgain)
        }
        // Share with others is always offered, so the sheet is never empty.
        options.add(shareWithOthers)
        showBottomSheetFragment(options, object : CustomClickListener {
            override fun onClick(view: View) {}
        }, Color.BLACK)
    }

    private fun startReview(reviewModel: ReviewModel, isResident: Boolean) {
        val intent = Intent(context, ReviewActivity::class.java)
        intent.putExtra("intent_extra_review_model", reviewModel)
        // Only resident videos tell the review screen which flow it is in.
        if (isResident) intent.putExtra("intent_extra_screen_identifier", "ShareVideoResident")
        startActivity(intent)
    }

    override fun resendInvite(mediaActionsItem: MediaActionsItem, enableResend: Boolean) {
        val model = viewModel ?: return
        val context = context ?: return
        // The contact must match the action's user uuid, be subscribed and have a uuid; otherwise
        // the user is told the contact has unsubscribed.
        val contact = model.contactList.firstOrNull {
            it.userUuid == mediaActionsItem.userUuid && !it.hasUserUnsubscribed && it.userUuid != null
        }
        if (contact == null) {
            showMaterialDialog("", getString(R.string.resent_unsubscribed_user), getString(R.string.alertOk))
            return
        }
        val color = ContextCompat.getColor(context, R.color.black)
        val options = ArrayList<BottomSheetOption>()
        // The resend option appears only when the dialog allows it, while editing the contact
        // profile is always offered.
        if (enableResend) {
            options.add(BottomSheetOption(getString(R.string.resent_invite_to, contact.firstname), color) {
                doResend(getString(R.string.resent_user_alert, contact.name, contact.username), listOf(contact.userUuid!!))
            })
        }
        options.add(BottomSheetOption(getString(R.string.edit_contact_profile), color) {
            val intent = Intent(requireContext(), EditContactActivity::class.java)
            intent.putExtra("INTENT_EXTRA_INVITATION", contact)
            intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", ArrayList(model.contactList.mapNotNull { it.username }))
            intent.putExtra("INTENT_EXTRA_UNSUBSCRIBED_CONTACT", contact.hasUserUnsubscribed)
            startActivityForResult(intent, 10013)
        })
        showBottomSheetFragment(options, object : CustomClickListener {
            override fun onClick(view: View) {}
        }, Color.BLACK)
    }

    override fun resendAll(mediaActionsItems: List<MediaActionsItem>) {
        val model = viewModel ?: return
        // Example: if three users are in the actions and two of them are among the contacts but
        // one has unsubscribed, one uuid is resent and the plural message is built with 1.
        val subscribed = model.contactList.filter { contact ->
            contact.userUuid != null && !contact.hasUserUnsubscribed &&
                    mediaActionsItems.any { it.userUuid == contact.userUuid }
        }
        if (subscribed.isEmpty()) {
            showMaterialDialog("", getString(R.string.resent_unsubscribed_user), getString(R.string.alertOk))
            return
        }
        val message = resources.getQuantityString(R.plurals.resent_all_user_alert, subscribed.size, subscribed.size)
        doResend(message, subscribed.map { it.userUuid!! })
    }

    /**
     * Asks for confirmation; Resend sends the given user uuids for the media recorded by the last
     * action tap.
     */
    private fun doResend(message: String, userUuids: List<String>) {
        val yes = DialogInterface.OnClickListener { dialog, _ ->
            dialog?.dismiss()
            viewModel?.resendVideoInvites(ResendModel(mediaUuid = mediaUuid, userUuids = userUuids))
        }
        val no = DialogInterface.OnClickListener { dialog, _ -> dialog?.dismiss() }
        showMaterialDialog(
            title = message,
            positiveButton = getString(R.string.resend),
            negativeButton = getString(R.string.cancel),
            positiveClick = yes,
            negativeClick = no,
            positiveColor = context?.let { ContextCompat.getColor(it, R.color.sales_primary) } ?: Color.BLACK,
            negativeColor = context?.let { ContextCompat.getColor(it, R.color.sales_black) } ?: Color.BLACK,
            isCancelable = true
        )
    }
}
