/*
 * Shows one channel's videos on a resident profile, merging server results with preview videos
 * stored on the device, and opens playback, sharing, media actions and invite resends from them.
 * onCreateView builds the adapter and asks the view model to fetch. Observers registered in
 * onActivityCreated receive the LiveData results, and loadVideosInUi merges them with the stored
 * previews and prunes that store. Adapter taps come back through onClickVideoItems, and an
 * "action" tap stores mediaUuid, videoTitle and isCommentEnabled. The actions dialog then reads
 * these fields, and so does doResend, so a resend always targets the video whose action icon was
 * tapped last.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.allafen.mystory.R
import com.allafen.mystory.databinding.FragmentResidentStoriesBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.extensions.getLocalVideoMap
import com.allafen.mystory.oneday.extensions.setLocalVideoMap
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.adapter.MyVideosAdapter
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.ui.dialogs.ActionDialogFragment
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.sales.ui.myvideos.MyVideoListener
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ResendListener
import com.allafen.mystory.oneday.sales.ui.review.ReviewActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.review.ShareStatus
import com.allafen.mystory.oneday.ui.base.OneDayBaseFragment
import com.allafen.mystory.oneday.ui.player.RemotePlayerActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.ImageHelper

/**
 * Acts as the adapter's MyVideoListener for taps on list items. It is also the ResendListener
 * handed to ActionDialogFragment, which calls back into resendInvite and resendAll.
 */
class ResidentStoriesFragment : OneDayBaseFragment(), MyVideoListener, ResendListener {

    companion object {
        /**
         * Log tag used by every OneDayLog call in this class.
         */
        val TAG: String = ResidentStoriesFragment::class.java.simpleName
        fun newInstance(viewModel: ResidentProfileViewModel,
                        channelTitle: String?,
                        isFromMyVideos: Boolean,
                        mediaUUID: String?): ResidentStoriesFragment {
            // Only the channel title goes into the arguments Bundle. viewModel, isFromMyVideos and
            // mediaUuid are plain fields, so a fragment rebuilt by the framework from its
            // arguments has them at their defaults; viewModel then falls back to the screen's.
            val args = Bundle()
            // A null title is stored as an empty string, so a fragment built here reads
            // channelTitle as "" rather than null in onCreateView.
            args.putString("INTENT_EXTRA_CHANNEL_TITLE", channelTitle ?: "")
            val fragment = ResidentStoriesFragment()
            fragment.viewModel = viewModel
            fragment.arguments = args
            fragment.isFromMyVideos = isFromMyVideos
            fragment.mediaUuid = mediaUUID
            return fragment
        }
    }

    /**
     * Every access goes through safe calls, so code that runs while no view exists does nothing
     * instead of throwing.
     */
    private var layoutBinding: FragmentResidentStoriesBinding? = null
    private var adapter: MyVideosAdapter? = null
    /**
     * Has two uses. It first holds the video to scroll to after loading, then the video picked by
     * the last "action" tap, which doResend sends.
     */
    private var mediaUuid: String? = null
    /**
     * Captured on an "action" tap and passed to the actions dialog when mediaActionsItemList
     * emits.
     */
    private var videoTitle: String? = null
    private var isCommentEnabled: Boolean = false

    /**
     * Stays "" unless the host ResidentProfileActivity supplies a non-empty title in onCreateView.
     */
    var residentUserTitle: String? = ""
    var channelTitle: String? = null
    private var viewModel: ResidentProfileViewModel? = null
        // A fragment the system recreates gets no view model handed in, so it uses its screen's.
        get() = field ?: (activity as? ResidentProfileActivity)?.viewModel

    /**
     * Only an exact true triggers the scroll-to-video step after loading.
     */
    private var isFromMyVideos: Boolean? = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        layoutBinding = FragmentResidentStoriesBinding.inflate(inflater, container, false)
        // The activity's title is copied only when it is non-empty, so an empty one never
        // overwrites the default.
        val name = (activity as? ResidentProfileActivity)?.residentUserTitle
        if (!name.isNullOrEmpty()) {
            residentUserTitle = (activity as? ResidentProfileActivity)?.residentUserTitle
        }
        // Titles must be read before setupRecyclerView, because the adapter takes
        // residentUserTitle and channelTitle when it is built.
        arguments?.let {
            channelTitle = it.getString("INTENT_EXTRA_CHANNEL_TITLE")
        }
        setupRecyclerView()
        // The fetch starts before initObservers runs, but LiveData gives its current value to an
        // observer when it becomes active, so a result that arrives early still reaches the list.
        callMyVideosApi()
        return layoutBinding?.root
    }

    private fun setupRecyclerView() {
        // With no context the adapter stays null, and the binding is given null as well.
        adapter = context?.let {
            MyVideosAdapter(
                context = it,
                myVideosList = arrayListOf(),
                myVideosListener = this,
                hasComeFromProfile = true,
                residentUserTitle = residentUserTitle,
                channelTitle = channelTitle
            )
        }
        // The list shows tvEmptyView whenever it has no items.
        layoutBinding?.rvMyvideosList?.setEmptyView(layoutBinding?.tvEmptyView as View)
        layoutBinding?.myvideosAdapter = adapter
    }

    private fun callMyVideosApi() {
        // Without a channelUuid no request is made and the loader and footer flags are left
        // unchanged.
        if (viewModel?.channelUuid.isNullOrEmpty().not()) {
            showLoadingDialog(false)
            // Footer shown, loading on and not fully loaded, so the list shows its paging footer
            // until the result or an error resets these flags.
            layoutBinding?.rvMyvideosList?.isFooterAvail = true
            layoutBinding?.rvMyvideosList?.isApiLoading = true
            layoutBinding?.rvMyvideosList?.isFullyLoaded = false
            viewModel?.fetchMyVideos(viewModel?.channelUuid ?: "")
        }
    }

    fun refreshMyVideos() {
        // The adapter is cleared first because loadVideosInUi appends through addItems.
        adapter?.removeAllItems()
        callMyVideosApi()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
    }

    private fun initObservers() {
        // After the adapter takes the event list, the view model's allEventsList is reset to a
        // fresh empty list.
        viewModel?.eventVideoLiveData?.observe(viewLifecycleOwner, {
            adapter?.updateEventList(it)
            viewModel?.allEventsList = arrayListOf()
        })
        viewModel?.myVideosLiveData?.observe(viewLifecycleOwner, {
            hideLoadingDialog()
            // Thumbnail URLs are preloaded in a Coroutines.io block while the list is filled on
            // this thread.
            val thumbnailUrls = it.map { contact -> contact.thumbnailUrl }
            Coroutines.io {
                context?.let { context ->
                    ImageHelper.preloadImageList(context, thumbnailUrls)
                }
            }
            // loadVideosInUi adds local previews to this same list. The index search below
            // therefore counts those items, and it gives -1 when no video has the stored
            // mediaUuid.
            loadVideosInUi(it)
            if (isFromMyVideos == true) {
                val index = it.indexOfFirst { video ->
                    video.mediaUuid == mediaUuid
                }
                layoutBinding?.rvMyvideosList?.scrollToPosition(index)
            }
        })

        viewModel?.eventApiErrorLiveData?.observe(viewLifecycleOwner, {
            showError(it)
        })

        // One value sets both flags, so a fully loaded result also keeps the footer flag on.
        viewModel?.videoDataLoadedFullyLiveData?.observe(viewLifecycleOwner, {
            layoutBinding?.rvMyvideosList?.isFullyLoaded = it
            layoutBinding?.rvMyvideosList?.isFooterAvail = it
        })

        // Only the fully loaded flag is set here; the footer flag is left as it was.
        viewModel?.dataLoadedFullyLiveData?.observe(viewLifecycleOwner, {
            layoutBinding?.rvMyvideosList?.isFullyLoaded = it
        })

        // The first item of the pair selects a target and the second shows or hides it. "LOADER"
        // drives both the dialog and the inline videosProgressBar, "LOADER_PROGRESS" only the
        // dialog, and "LOADER_CONTENT" only the bar. Any other key is ignored.
        viewModel?.progressLiveData?.observe(viewLifecycleOwner,
            { progressModel ->
                when (progressModel.first) {
                    "LOADER" -> {
                        if (progressModel.second) {
                            showLoadingDialog()
                            view?.findViewById<ProgressBar>(R.id.videosProgressBar)?.visibility = View.VISIBLE
                        } else {
                            hideLoadingDialog()
                            view?.findViewById<ProgressBar>(R.id.videosProgressBar)?.visibility = View.GONE
                        }
                    }

                    "LOADER_PROGRESS" -> {
                        if (progressModel.second) {
                            showLoadingDialog()
                        } else {
                            hideLoadingDialog()
                        }
                    }

                    "LOADER_CONTENT" -> {
                        if (progressModel.second) {
                            view?.findViewById<ProgressBar>(R.id.videosProgressBar)?.visibility = View.VISIBLE
                        } else {
                            view?.findViewById<ProgressBar>(R.id.videosProgressBar)?.visibility = View.GONE
                        }
                    }
                }
            })

        // Each emission pairs the available actions with a creator uuid. The user counts as
        // creator when that uuid equals the logged-in user's uuid from preferences.
        viewModel?.mediaActionsItemList?.observe(viewLifecycleOwner, Observer {
            hideLoadingDialog()
            if (it.first.isNotEmpty()) {
                val isCreator = getUserUuid(getPreferences(OneDayApplication.sharedInstance)) == it.second
                val dialog = ActionDialogFragment.newInstance(it.first, videoTitle ?: "", isCreator, false, this, isCommentEnabled)
                // When fragmentManager is null the dialog is not shown and nothing else happens.
                fragmentManager?.let { fManager ->
                    dialog.show(
                            fManager,
                            "dialog"
                    )
                }
            } else {
                // An empty action list brings a toast instead of the dialog.
                showToast(R.string.no_action_items)
            }
        })

        // A true value confirms the resend in a dialog, and false brings a toast.
        viewModel?.resendInvites?.observe(viewLifecycleOwner, Observer {
            hideLoadingDialog()
            if (it) {
                showMaterialDialog(getString(R.string.successfully_reshared),
                        getString(R.string.alertOk),
                        { dialog, _ ->
                            dialog?.dismiss()
                        },
                        Color.BLACK
                )
            } else {
                showToast(R.string.failed_to_reshare)
            }
        })

        // This separate failure stream always shows the unauthorized reshare toast.
        viewModel?.resendInvitesFailed?.observe(viewLifecycleOwner, Observer {
            hideLoadingDialog()
            showToast(R.string.failed_to_reshare_unauth)
        })
    }

    /**
     * Walks the locally stored previews. A preview whose key matches a server mediaUuid is marked
     * for deletion, since the server now has it. Previews of this channel that are not on the
     * server become local items. Previews belonging to other channels stay stored and are not
     * shown.
     */
    private fun loadVideosInUi(videosList: ArrayList<MyVideoResponseModelItem>) {
        layoutBinding?.rvMyvideosList?.isApiLoading = false
        val localPreviewList = context?.let { getPreferences(it) }?.let { getLocalVideoMap(it) }
        val keysToRemove = ArrayList<String>()
        val finalVideoList = ArrayList<MyVideoResponseModelItem>()
        localPreviewList?.let {
            it.forEach { localPreviewVideo ->
                OneDayLog.d(TAG, "localPreviewVideo = ${localPreviewVideo.key}")
                val exist = videosList.any { video -> video.mediaUuid == localPreviewVideo.key }
                if (exist) {
                    keysToRemove.add(localPreviewVideo.key)
                } else {
                    if (localPreviewVideo.value.channelUuid == viewModel?.channelUuid) {
                        val channelItem = MyVideoResponseModelItem(

                            mediaUuid = localPreviewVideo.key,
                            previewModel = localPreviewVideo.value,
                            isLocal = true
                        )
                        OneDayLog.d(TAG, "localPreviewVideo  map size = ${localPreviewList.size}")
                        finalVideoList.add(channelItem)
                    }
                }
            }
        }
        // Kotlin's sortBy puts null createdTime values before all others.
        if (finalVideoList.size > 1) {
            finalVideoList.sortBy { video ->
                video.previewModel?.createdTime
            }
        }
        // Keys are removed only after the forEach has finished, because removing entries from a
        // map while iterating it throws ConcurrentModificationException.
        for (localPreviewVideo in keysToRemove) {
            localPreviewList?.remove(localPreviewVideo)
        }
        // Each local item is inserted at index 0 in turn, so the ascending sort above comes out
        // reversed: local times 1, 3, 2 sort to 1, 2, 3 and end up as [3, 2, 1, server items...].
        // This mutates the caller's list, so the scroll search after loadVideosInUi counts these
        // items too.
        finalVideoList.forEach { video -> videosList.add(0, video) }
        // The pruned map is written back only when the merged list is non-empty. When it is empty,
        // nothing matched or was added, so there was nothing to remove, and the adapter and count
        // text stay as they were.
        if (videosList.isNotEmpty()) {
            context?.let { getPreferences(it) }?.let { pref ->
                setLocalVideoMap(pref, localPreviewList)
            }
            // The count covers local and server items together, so 2 local previews and 5 server
            // videos give the plural text for 7.
            layoutBinding?.tvNumVideos?.text = if (videosList.isEmpty()) "" else resources.getQuantityString(
                    R.plurals.video,
                    videosList.size,
                    videosList.size
            )
            // addItems appends, which is why refreshMyVideos clears the adapter first.
            adapter?.addItems(videosList)
        }
    }

    /**
     * Any error ends paging by marking the list fully loaded and hiding the footer. An empty
     * message skips the toast.
     */
    private fun showError(errorMessage: String) {
        layoutBinding?.rvMyvideosList?.isApiLoading = false
        layoutBinding?.rvMyvideosList?.isFullyLoaded = true
        layoutBinding?.rvMyvideosList?.hideFooter()
        if (errorMessage.isNotEmpty()) {
            Toast.makeText(
                    context,
                    errorMessage,
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun navigateToRemotePreview(videoModel: MyVideoResponseModelItem) {
        Coroutines.main {
            // URL choice: the server masterUrl with the video title if it is non-empty. Otherwise
            // the preview's remoteUrl with the preview title. If neither exists, both extras are
            // sent as "". For example, a video with no masterUrl and preview remoteUrl "u" plays
            // "u" under the preview's title.
            var videoMasterUrl = videoModel.masterUrl.takeIf { it.isNullOrEmpty().not() }
            var videoTitle = videoModel.title ?: ""
            if (videoMasterUrl.isNullOrEmpty()) {
                if (videoModel.previewModel?.remoteUrl.isNullOrEmpty()) {
                    videoMasterUrl = ""
                    videoTitle = ""
                } else {
                    videoMasterUrl = videoModel.previewModel?.remoteUrl ?: ""
                    videoTitle = videoModel.previewModel?.title ?: ""
                }
            }

            val remotePlayIntent = Intent(context, RemotePlayerActivity::class.java)
            remotePlayIntent.putExtra("intent_video_title", videoTitle)
            remotePlayIntent.putExtra("intent_video_master_url", videoMasterUrl)
            remotePlayIntent.putExtra("intent_resident_name", channelTitle)
            startActivity(remotePlayIntent)
        }
    }

    /**
     * navigate to preview
     */
    private fun navigateToPreview(preview: Preview?) {
        // Local previews that were never uploaded play through MediaPlayerActivity, and the
        // Preview object is put straight into the intent.
        Coroutines.main {
            val playIntent = Intent(context, MediaPlayerActivity::class.java)
            playIntent.putExtra(
                "intent_extra_preview",
                preview
            )
            playIntent.putExtra("intent_extra_from_compilation", true)
            playIntent.putExtra("intent_resident_name", channelTitle)
            startActivity(playIntent)
        }
    }

    private fun shareVideoOptions(videoModel: MyVideoResponseModelItem) {
        // The channel is looked up in ApiModelStore.channelList by the video's channelUuid and may
        // be null when nothing matches.
        val channel = ApiModelStore.channelList.find { channelItem -> channelItem.channelUuid == videoModel.channelUuid }
        // One ReviewModel is shared by both options. Its duration is fixed at 0 and the full video
        // model goes along with it.
        val reviewModel = ReviewModel(
            videoTitle = videoModel.title ?: "",
            videoThumbnailPath = videoModel.thumbnailUrl ?: "",
            videoDuration = 0,
            model = videoModel
        )

        val color = ContextCompat.getColor(requireContext(), R.color.black)
        val shareWithContactsOption = BottomSheetOption(
                getString(R.string.share_with) + " " + channel?.content?.firstName + "'s " + getString(R.string.contact_s),
                color
        ) {
            val reviewIntent = Intent(context, ReviewActivity::class.java)
            // Both options mutate this one reviewModel, so channel and customTitle set here stay
            // on it if shareWithOthersOption is tapped afterwards.
            reviewModel.apply {
                shareStatus = ShareStatus.SHARE_AGAIN
                this.channel = channel
                customTitle = getString(R.string.custom_email_subject, channel?.title)
            }
            reviewIntent.putExtra("intent_extra_review_model", reviewModel)
            // Both share paths open ReviewActivity with the same screen identifier and differ only
            // in shareStatus and the channel fields.
            reviewIntent.putExtra("intent_extra_screen_identifier", "ShareVideoResident")
            startActivity(reviewIntent)
        }

        val shareWithOthersOption = BottomSheetOption(
                getString(R.string.share_with_others),
                color
        ) {
            val reviewIntent = Intent(context, ReviewActivity::class.java)
            reviewModel.apply { shareStatus = ShareStatus.SHARE_WITH_OTHER }
            reviewIntent.putExtra("intent_extra_review_model", reviewModel)
            reviewIntent.putExtra("intent_extra_screen_identifier", "ShareVideoResident")
            startActivity(reviewIntent)
        }
        val shareOptions = arrayListOf<BottomSheetOption>()
        // shareWithContactsOption is left out only when the video's channelTitle is "Self-shared" in any case and
        // the matched channel's title is exactly "Self-shared". With no matched channel it is
        // kept. shareWithOthersOption is always offered.
        if (videoModel.channelTitle.equals("Self-shared", ignoreCase = true)) {
            if (channel?.title != "Self-shared") {
                shareOptions.add(shareWithContactsOption)
            }
        } else {
            shareOptions.add(shareWithContactsOption)
        }

        shareOptions.add(shareWithOthersOption)
        // The sheet's click listener does nothing, so dismissing the sheet has no further effect.
        showBottomSheetFragment(shareOptions, object : CustomClickListener {
            override fun onClick(view: View) {
            }
        }, Color.BLACK)
    }

    /**
     * The adapter passes one of three tap types, and any other string is ignored.
     */
    override fun onClickVideoItems(model: MyVideoResponseModelItem, tapType: String) {
        when (tapType) {
            "action" -> {
                OneDayLog.d(TAG, "clicked action icons")
                // An "action" tap on an item without a mediaUuid does nothing. Otherwise the
                // video's uuid, title and comment flag are stored before the actions request,
                // because the observer and doResend read them later.
                model.mediaUuid?.let {
                    mediaUuid = it
                    videoTitle = model.title
                    isCommentEnabled = model.isCommentsEnabled
                    viewModel?.getMediaActions(it, model.createdByUser)
                }
            }
            "play" -> {
                OneDayLog.d(TAG, "clicked play video")
                // Only a local item with no remoteUrl is played from its stored preview. Local
                // items that have a remoteUrl and all server items go to the remote player.
                val isPreviewVideo = model.isLocal && model.previewModel?.remoteUrl.isNullOrEmpty()
                if (isPreviewVideo) {
                    navigateToPreview(model.previewModel)
                } else {
                    navigateToRemotePreview(model)
                }
            }
            "share" -> {
                OneDayLog.d(TAG, "clicked Share")
                shareVideoOptions(model)
            }
        }
    }

    override fun resendInvite(mediaActionsItem: MediaActionsItem, enableResend: Boolean) {
        // Without a view model or a context the call returns silently.
        val profileViewModel = viewModel ?: return
        OneDayLog.d(TAG, "Resent :: ${mediaActionsItem.firstName} :: ${mediaActionsItem.userUuid}")
        val context = context ?: return

        // A contact qualifies only if its userUuid is non-null, matches the action item and the
        // contact has not unsubscribed. If none qualifies, the unsubscribed-user dialog is shown
        // instead of options.
        val contact = profileViewModel.contactList.firstOrNull { contact ->
            (contact.userUuid == mediaActionsItem.userUuid) && contact.hasUserUnsubscribed.not() && contact.userUuid != null
        }
        if (contact != null) {
            OneDayLog.d(TAG, "Showing options for Adding Residents")
            val color = ContextCompat.getColor(context, R.color.black)
            val resendOption = BottomSheetOption(
                    getString(R.string.resent_invite_to, contact.firstname),
                    color
            ) {
                val message = getString(R.string.resent_user_alert, contact.name, contact.username)
                // The match above required a non-null userUuid, so the !! cannot fail here.
                doResend(message, listOf(contact.userUuid!!))
            }
            val editOption = BottomSheetOption(getString(R.string.edit_contact_profile), color) {
                // Editing is refused for prospect channels, and for the contact whose username
                // equals the channel's associatedUsername.
                if (viewModel?.channel?.isSherpaProspect == true) {
                    showToast(R.string.crm_contact_not_edit)
                } else {
                    if (contact.username != viewModel?.channel?.associatedUsername) {
                        // The copy takes the profile's channelUuid, and the original unsubscribe
                        // flag is then set on it again.
                        val invitation = contact.copy(channelUuid = profileViewModel.channelUuid)
                                .apply { hasUserUnsubscribed = contact.hasUserUnsubscribed }
                        // Usernames of all profile contacts, with nulls dropped, are sent so the
                        // edit screen receives the existing contacts.
                        val contacts = ArrayList(profileViewModel.contactList.mapNotNull { it.username })
                        val editContactIntent = Intent(requireContext(), EditContactActivity::class.java)
                        editContactIntent.putExtra(
                            "INTENT_EXTRA_INVITATION",
                            invitation
                        )
                        editContactIntent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", contacts)
                        editContactIntent.putExtra("INTENT_EXTRA_UNSUBSCRIBED_CONTACT", invitation.hasUserUnsubscribed)
                        startActivityForResult(editContactIntent, 10013)
                    } else {
                        showToast(R.string.prospect_contact_not_edit)
                    }
                }
            }
            val options = ArrayList<BottomSheetOption>()
            // The resend option appears only when the dialog enabled it; the edit option is always
            // offered.
            if (enableResend) {
                options.add(resendOption)
            }
            options.add(editOption)
            showBottomSheetFragment(options, object : CustomClickListener {
                override fun onClick(view: View) {
                    OneDayLog.d(TAG, "bottomSheet cancelled")
                }
            }, Color.BLACK)
        } else {
            val message = getString(R.string.resent_unsubscribed_user)
            showMaterialDialog("", message, getString(R.string.alertOk))
        }
    }

    override fun resendAll(mediaActionsItems: List<MediaActionsItem>) {
        val profileViewModel = viewModel ?: return
        OneDayLog.d(TAG, "Resend All")
        // Keeps profile contacts in the view model's order, not the order of the items. A contact
        // is kept when some item has its non-null userUuid and it is still subscribed; for
        // example, 4 items whose contacts include 1 unsubscribed leave 3 recipients and the plural
        // text for 3.
        val subscribedContacts = profileViewModel.contactList.filter { contact ->
            val resentContact = mediaActionsItems.firstOrNull { item -> (contact.userUuid == item.userUuid) && contact.userUuid != null }
            OneDayLog.d(TAG, "${resentContact?.userUuid}")
            resentContact != null && contact.hasUserUnsubscribed.not()
        }

        if (subscribedContacts.isNotEmpty()) {
            val numberOfContacts = subscribedContacts.size
            val message = resources.getQuantityString(R.plurals.resent_all_user_alert, numberOfContacts, numberOfContacts)
            // The filter admitted only contacts with a non-null userUuid, so !! holds for each.
            doResend(message, subscribedContacts.map { it.userUuid!! })
        } else {
            val message = getString(R.string.resent_unsubscribed_user)
            showMaterialDialog("", message, getString(R.string.alertOk))
        }
    }

    /**
     * Asks for confirmation first. Only the positive button builds a ResendModel and calls
     * resendVideoInvites, and the outcome comes back through the resendInvites and
     * resendInvitesFailed observers.
     */
    private fun doResend(message: String, userUuids: List<String>) {
        val yesClick = DialogInterface.OnClickListener { dialog, which ->
            dialog?.dismiss()
            val resendModel = ResendModel(
                    mediaUuid = mediaUuid,
                    userUuids = userUuids
            )
            viewModel?.resendVideoInvites(resendModel)
        }
        val noClick = DialogInterface.OnClickListener { dialog, which ->
            dialog?.dismiss()
        }
        showMaterialDialog(
            title = message,
            positiveButton = getString(R.string.resend),
            negativeButton = getString(R.string.cancel),
            positiveClick = yesClick,
            negativeClick = noClick,
            positiveColor = context?.let { ContextCompat.getColor(it, R.color.sales_primary) } ?: Color.BLACK,
                negativeColor = context?.let { ContextCompat.getColor(it, R.color.sales_black) } ?: Color.BLACK,
            isCancelable = true

        )
    }


}
