/*
 * Shows one resident's video feed in a list and can jump to a requested video and highlight one of
 * its comments. It also reacts to view-model live data for loading states, action menus and resend
 * results. newInstance stores the arguments, and onCreateView reads them back. onActivityCreated
 * attaches the observers and then asks the view model for the feed; the feed observer builds the
 * adapter, whose click callback sends taps to media actions, playback or comment posting. Live
 * comment events come in through the socket listener, which is added in onResume and removed in
 * onDestroy, and from a buffer in ApiModelStore, and are appended to the adapter. Resend and edit
 * choices return from the action dialog through the ResendListener methods, and the contact editor
 * reports back with request code 10013.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.databinding.FragmentVideosFeedBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.adapter.VideoFeedAdapter
import com.allafen.mystory.oneday.sales.model.Comment
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.MediaIdentifier
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.VideoFeedModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.ui.dialogs.ActionDialogFragment
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ResendListener
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseFragment
import com.allafen.mystory.oneday.ui.player.RemotePlayerActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class VideosFeedFragmentResident : OneDayBaseFragment(), WebSocketListener, ResendListener {

    companion object {
        internal val TAG: String = VideosFeedFragmentResident::class.java.simpleName

        /**
         * Null arguments are stored as an empty string or false. The view model and isFromMyVideos
         * are set on the instance rather than in the bundle, so a fragment the system recreates
         * has isFromMyVideos false and relies on the viewModel getter.
         */
        fun newInstance(
            viewModel: ResidentProfileViewModel,
            mediaUuid: String?,
            commentUuid: String?,
            isArchived: Boolean?,
            channelTitle: String?,
            isFromMyVideos: Boolean?
        ): VideosFeedFragmentResident {

            val bundle = Bundle().apply {
                putString("INTENT_EXTRA_MEDIA_UUID", mediaUuid ?: "")
                putString("INTENT_EXTRA_ENTITY_UUID", commentUuid ?: "")
                putBoolean("INTENT_EXTRA_IS_ARCHIVED", isArchived ?: false)
                putString("INTENT_EXTRA_CHANNEL_TITLE", channelTitle ?: "")
            }
            return VideosFeedFragmentResident().apply {
                this.viewModel = viewModel
                this.arguments = bundle
                this.mediaUuid = mediaUuid
                this.isFromMyVideos = isFromMyVideos

            }
        }
    }

    /**
     * Created in onCreateView; every later view access goes through it or requireView.
     */
    private var layoutBinding: FragmentVideosFeedBinding? = null
    /**
     * videoTitle and isCommentEnabled hold the values of the last tapped item, and the
     * mediaActionsItemList observer reads them when it builds the action dialog.
     */
    private var videoTitle: String? = null
    private var isCommentEnabled: Boolean = false
    private var viewModel: ResidentProfileViewModel? = null
        // A fragment the system recreates gets no view model handed in, so it uses its screen's.
        get() = field ?: (activity as? ResidentProfileActivity)?.viewModel
    private var channelTitle: String? = null
    /**
     * Starts as the requested video, is replaced by each tapped item's id, and is then used by
     * doResend and by the my-videos scroll.
     */
    private var mediaUuid: String? = null
    private var commentUuid: String? = null
    private var isArchived: Boolean? = false
    private var isFromMyVideos: Boolean? = false
    private var adapter: VideoFeedAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutBinding = FragmentVideosFeedBinding.inflate(inflater, container, false)
        // These reads replace the fields newInstance set, so a missing media or comment id arrives
        // here as "" rather than null.
        mediaUuid = arguments?.getString("INTENT_EXTRA_MEDIA_UUID")
        commentUuid = arguments?.getString("INTENT_EXTRA_ENTITY_UUID")
        isArchived = arguments?.getBoolean("INTENT_EXTRA_IS_ARCHIVED")
        channelTitle = arguments?.getString("INTENT_EXTRA_CHANNEL_TITLE")
        return layoutBinding?.root
    }

    /**
     * This runs after onCreateView, so viewLifecycleOwner and requireView are valid in the
     * observers attached before the feed is requested.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
        viewModel?.getVideoFeedList()
    }

    override fun onResume() {
        super.onResume()
        SocketMessageHelper.addReceiver(this)
        // Applies events buffered in ApiModelStore. updateEvents swaps the store's buffer for a
        // new empty list, so these events are not applied again on the next resume.
        if (ApiModelStore.realtimeEventListTemp?.isNotEmpty() == true)
            applyEventUpdates(ApiModelStore.realtimeEventListTemp)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver stays registered between onPause and onDestroy, so events can still arrive
        // while the fragment is paused.
        SocketMessageHelper.removeReceiver(this)
    }

    /**
     * Handles the result of the editor started by the edit option with request code 10013. The
     * result code is not read, so any returned Intent with extras is applied.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 10013) {
            val bundle = data?.extras
            bundle?.let {
                // The invitation extra is cast directly. The replaced-contact id defaults to ""
                // and the removal flag defaults to false.
                val invitationModel: InvitationModel =
                    it.getSerializable("INTENT_EXTRA_INVITATION") as InvitationModel
                val oldContactUuid = it.getString("INTENT_EXTRA_REPLACE_INVITATION", "")
                val shouldRemove = it.getBoolean("INTENT_EXTRA_REMOVE_INVITATION", false)
                viewModel?.updateInvitationList(
                    invitationModel,
                    oldContactUuid,
                    shouldRemove
                )
            }
        }
    }

    private fun initObservers() {

        // Each non-empty emission builds a new adapter from scratch. An empty list hides the list
        // and shows the empty text instead.
        viewModel?.videosFeedModelList?.observe(viewLifecycleOwner) { videoFeedsList ->

            requireView().findViewById<ProgressBar>(R.id.videosProgressBar).visibility = View.GONE
            if (videoFeedsList.isNotEmpty()) {
                setupRecyclerView(videoFeedsList)
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_videos_list).visibility = View.GONE
                requireView().findViewById<CesTextView>(R.id.emptyTextView).visibility = View.VISIBLE
            }
        }

        viewModel?.newCommentAdded?.observe(viewLifecycleOwner) { pair ->
            hideLoadingDialog()
            // The pair's first value is the index passed to addNewComment, the same argument
            // updateEvents passes as the item position. Hiding the dialog ends the wait started by
            // a LOADER_PROGRESS signal.
            adapter?.addNewComment(pair.first, pair.second)
        }

        // "LOADER_CONTENT" toggles only the in-layout spinner, "LOADER_PROGRESS" only the loading
        // dialog, and "LOADER" both. Any other key is ignored.
        viewModel?.progressLiveData?.observe(viewLifecycleOwner) { loader ->
            when (loader.first) {
                "LOADER_CONTENT" -> {
                    if (loader.second) {
                        requireView().findViewById<ProgressBar>(R.id.videosProgressBar)
                            .visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ProgressBar>(R.id.videosProgressBar)
                            .visibility = View.GONE
                    }
                }
                "LOADER_PROGRESS" -> {
                    if (loader.second) {
                        showLoadingDialog()
                    } else {
                        hideLoadingDialog()
                    }
                }
                "LOADER" -> {
                    if (loader.second) {
                        showLoadingDialog()
                        requireView().findViewById<ProgressBar>(R.id.videosProgressBar)
                            .visibility = View.VISIBLE

                    } else {
                        hideLoadingDialog()
                        requireView().findViewById<ProgressBar>(R.id.videosProgressBar)
                            .visibility = View.GONE
                    }
                }
            }
        }

        viewModel?.mediaActionsItemList?.observe(viewLifecycleOwner) {
            hideLoadingDialog()
            // The pair holds the action items and the creator's user id. An empty item list shows
            // a toast and no dialog.
            if (it.first.isNotEmpty()) {
                val myUuid =
                    getPreferences(OneDayApplication.sharedInstance).getUserUuid()
                // Resend is enabled only when the current user created the video and the channel
                // title is not "Custom-videos". For example, on a "Custom-videos" channel resend
                // is false and isCustomVideo is true, whoever created the video.
                val enableResend =
                    if (viewModel?.channel?.title == "Custom-videos") false else it.second == myUuid
                val isCustomVideo = viewModel?.channel?.title == "Custom-videos"
                val actionSheetFragment =
                    ActionDialogFragment.newInstance(
                        it.first,
                        videoTitle ?: "",
                        enableResend,
                        isCustomVideo,
                        this,
                        isCommentEnabled
                    )
                // This fragment is passed as the listener, so the dialog's choices call
                // resendInvite and resendAll below. Nothing is shown when fragmentManager is null.
                fragmentManager?.let { actionSheetFragment.show(it, "dialog") }
            } else {
                showToast(R.string.no_action_items)
            }
        }

        viewModel?.resendInvites?.observe(viewLifecycleOwner) {
            hideLoadingDialog()
            // A true result shows a confirmation dialog; false shows a failure toast.
            if (it)
                showMaterialDialog(
                    getString(R.string.successfully_reshared),
                    getString(R.string.alertOk),
                    DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface?.dismiss()
                    },
                    Color.BLACK
                )
            else
                showToast(R.string.failed_to_reshare)
        }

        viewModel?.resendInvitesFailed?.observe(viewLifecycleOwner) {
            hideLoadingDialog()
            showToast(R.string.failed_to_reshare_unauth)
        }
    }

    /**
     * With no adapter yet, only the field changes, and setupRecyclerView copies it into the
     * adapter it creates.
     */
    fun refresh(archived: Boolean) {
        this.isArchived = archived
        adapter?.isArchived = archived
        adapter?.notifyDataSetChanged()
    }

    private fun setupRecyclerView(videoFeedsList: ArrayList<VideoFeedModel>) {
        if (context != null && videoFeedsList.isNotEmpty()) {

            // vfpos is the index of the requested video in the feed and position is the index of
            // the requested comment within it. Either stays -1 when nothing is found, which turns
            // off the highlight and the extra scroll.
            var position = -1
            var vfpos = -1
            // Locate the requested media and comment so the list can be scrolled to it
            if (!commentUuid.isNullOrEmpty() && !mediaUuid.isNullOrEmpty()) {
                vfpos = videoFeedsList.indexOfFirst { it.mediaUuid == mediaUuid }
                if (vfpos != -1) {
                    val videoFeed = videoFeedsList[vfpos]
                    // indexOfFirst gives -1 for a missing comment, and null comments leave
                    // position at -1.
                    if(videoFeed.comments!=null){
                        position =
                            videoFeed.comments?.indexOfFirst { it.commentUuid == commentUuid }!!
                    }
                    val totalComments =
                        videoFeedsList[vfpos].comments

                    totalComments?.let { comments ->
                        if (comments.size > 2 && position != comments.lastIndex) {
                            videoFeedsList[vfpos].shouldShowAllComments = true
                        }
                    }


                    if (position != -1) {
                        // The highlight is set on the model before the adapter exists, so the
                        // adapter sees it on its first bind.
                        videoFeedsList[vfpos].comments?.get(position)?.isHighlighted = true
                    }
                }
            }

            adapter = VideoFeedAdapter(
                requireContext(),
                videoFeedsList
            ) { view, pos, newComment, videoFeed ->
                when (view.id) {
                    R.id.cl_video_item -> {
                        // Item taps are ignored until the view model reports contactDetailsUpdated
                        // as true.
                        if (viewModel?.contactDetailsUpdated != true) return@VideoFeedAdapter
                        // The tapped item's id, title and comment flag are stored before actions
                        // are requested, because the action-dialog observer and doResend read them
                        // later.
                        videoFeed.mediaUuid?.let { uuid ->
                            mediaUuid = uuid
                            videoTitle = videoFeed.videoTitle()
                            isCommentEnabled = videoFeed.isCommentsEnabled == true
                            viewModel?.getMediaActions(uuid, videoFeed.createdByUser)
                        }
                    }
                    R.id.cv_video_item -> {
                        // Plays only when masterUrl is non-empty, and passes the channel title as
                        // the resident name.
                        if (videoFeed.masterUrl?.isNotEmpty() == true) {
                            val intent = Intent(context, RemotePlayerActivity::class.java)
                            intent.putExtra("intent_video_title", videoFeed.title)
                            intent.putExtra("intent_video_master_url", videoFeed.masterUrl)
                            intent.putExtra("intent_resident_name", channelTitle)
                            startActivity(intent)
                        }
                    }
                    R.id.tv_reply_post -> {
                        // Empty text is never posted. pos is the adapter position, handed to the
                        // view model with the new comment.
                        if (newComment.comment.isNotEmpty()) {
                            viewModel?.postCommentsOnMedia(pos, newComment)
                        }
                    }
                }
            }
            adapter?.isArchived = isArchived
            // The adapter reaches the list through the binding variable rather than a direct
            // setAdapter call.
            layoutBinding?.videoFeedAdapter = adapter
            Log.e("tag", vfpos.toString())
            if (vfpos != -1) {
                layoutBinding?.rvVideosList?.scrollToPosition(vfpos)
                // The extra scroll runs only for a comment index of 2 or more in an expanded item.
                // It is posted 100 ms later, after the jump to the item; position 4 scrolls
                // (4-2)*330+450 = 1110 pixels further.
                if (position >= 2) {
                    if (adapter?.videoFeedsList?.get(vfpos)?.shouldShowAllComments == true) {
                        // Scroll further so the highlighted comment inside the expanded item is visible
                        layoutBinding?.rvVideosList?.postDelayed({
                            layoutBinding?.rvVideosList?.scrollBy(
                                0,
                                ((position - 2) * 330) + 450
                            )
                        }, 100)
                    }
                }
            }
            // This runs whether or not vfpos was found, and scrolls to the item matching the
            // current mediaUuid.
            if (isFromMyVideos == true) {
                val myVideoIndex = videoFeedsList.indexOfFirst { it.mediaUuid == mediaUuid }
                layoutBinding?.rvVideosList?.scrollToPosition(myVideoIndex)
            }
        }
    }

    /**
     * The store's buffer is replaced before the loop, but the list passed in keeps its own
     * reference, so events passed from that buffer in onResume are still iterated.
     */
    private fun updateEvents(listEvent: MutableList<Event>?) {
        ApiModelStore.realtimeEventListTemp = ArrayList()
        // A failing event is skipped and the rest of the batch is still applied. The
        // exception is only printed.
        try {
            // A failing event is skipped by the inner catch. If there is no adapter, position is
            // null and position!! throws for that event alone.
            if (listEvent?.isNullOrEmpty() == false) {
                for (event in listEvent) {
                    try {
                    // Only comment events for this view model's channel are applied. They are
                    // matched to a feed item by media id and rebuilt as a Comment from the event's
                    // user and text fields.
                    if (viewModel?.channelUuid == event.channelUuid && event.identifier == MediaIdentifier.comment) {
                        val videoFeedsListModel =
                            adapter?.videoFeedsList?.firstOrNull { it.mediaUuid == event.mediaUuid }
                        val position = adapter?.videoFeedsList?.indexOf(videoFeedsListModel)
                        val comment = Comment(
                            comment = event.comment,
                            createdByUser = event.userUuid,
                            createdEp = event.createdEp,
                            createdFirstname = event.firstName,
                            createdLastname = event.lastName,
                            createdUsername = event.userName
                        )
                        adapter?.addNewComment(position!!, comment)
                    }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun applyEventUpdates(listEvent: ArrayList<Event>?) {
        // The updates are run through Coroutines.main because they change the adapter, and a null
        // list is ignored.
        Coroutines.main {
            listEvent?.let { updateEvents(it) }
        }
    }

    override fun resendInvite(mediaActionsItem: MediaActionsItem, enableResend: Boolean) {
        viewModel?.let {
            OneDayLog.d(
                TAG,
                ("Resent :: " + mediaActionsItem.firstName + " :: " + mediaActionsItem.userUuid)
            )
            context?.let { ctx ->
                val user = it.contactList.firstOrNull { user ->
                    user.userUuid == mediaActionsItem.userUuid && !user.hasUserUnsubscribed && user.userUuid != null
                }
                if (user == null) {
                    showMaterialDialog(
                        "",
                        getString(R.string.resent_unsubscribed_user),
                        getString(R.string.alertOk)
                    )
                } else {
                    OneDayLog.d(TAG, "Showing options for Adding Prospects")
                    val menus = ArrayList<BottomSheetOption>()
                    val textColor = ContextCompat.getColor(ctx, R.color.black)
                    val resendOption = BottomSheetOption(
                        getString(R.string.resent_invite_to, user.firstname),
                        textColor
                    ) {
                        // The non-null assertion holds because the contact filter already required
                        // a non-null userUuid.
                        doResend(
                            getString(
                                R.string.resent_user_alert, user.name,
                                user.username
                            ), listOf(user.userUuid!!)
                        )
                    }
                    val editOption = BottomSheetOption(
                        getString(R.string.edit_contact_profile),
                        textColor
                    ) {
                        // Editing is refused for channels flagged isSherpaProspect and for the
                        // channel's own associated username. Otherwise a copy of the contact
                        // carrying this channel's id is opened in the editor, whose result returns
                        // through onActivityResult.
                        if (viewModel?.channel?.isSherpaProspect == true) {
                            showToast(R.string.crm_contact_not_edit)

                        } else {
                            if (user.username != viewModel!!.channel?.associatedUsername) {
                                user.copy(channelUuid = viewModel!!.channelUuid).also {
                                    it.hasUserUnsubscribed = user.hasUserUnsubscribed
                                    // Contacts with a null username are dropped, and the rest are
                                    // passed to the editor as a list of existing usernames.
                                    val contactList = viewModel!!.contactList.mapNotNull { ac ->
                                        ac.username
                                    }
                                    val intent = Intent(
                                        requireContext(),
                                        EditContactActivity::class.java
                                    ).apply {
                                        putExtra(
                                            "INTENT_EXTRA_INVITATION",
                                            it
                                        )
                                        putExtra(
                                            "INTENT_EXTRA_EXISTING_CONTACT",
                                            ArrayList(contactList)
                                        )
                                        putExtra(
                                            "INTENT_EXTRA_UNSUBSCRIBED_CONTACT",
                                            it.hasUserUnsubscribed
                                        )
                                    }

                                    startActivityForResult(
                                        intent,
                                        10013
                                    )
                                }
                            } else {
                                showToast(R.string.prospect_contact_not_edit)
                            }
                        }
                    }
                    // The resend option appears only when enableResend is true, while the edit
                    // option is always added.
                    if (enableResend) {
                        menus.add(resendOption)
                    }
                    menus.add(editOption)
                    showBottomSheetFragment(menus,
                        object : CustomClickListener {
                            override fun onClick(view: View) {
                                OneDayLog.d(TAG, "bottomSheet cancelled")
                            }
                        },
                        Color.BLACK)
                }
            }
        }
    }

    override fun resendAll(mediaActionsItems: List<MediaActionsItem>) {
        viewModel?.let {
            OneDayLog.d(TAG, "Resend All")
            // Keeps contacts whose user id matches any action item and who have not unsubscribed,
            // logging each lookup. For example, 3 items matching 2 subscribed contacts give a
            // plural message for 2 and their two ids.
            val users = it.contactList.filter { user ->
                mediaActionsItems.firstOrNull { ac ->
                    ac.userUuid == user.userUuid && user.userUuid != null
                }.also { matchedItem -> OneDayLog.d(TAG, matchedItem?.userUuid.toString()) } != null && !user.hasUserUnsubscribed
            }
            if (users.isEmpty()) {
                showMaterialDialog(
                    "",
                    getString(R.string.resent_unsubscribed_user),
                    getString(R.string.alertOk)
                )
            } else {
                doResend(
                    resources.getQuantityString(R.plurals.resent_all_user_alert, users.size,
                        users.size
                    ),
                    users.map { user -> user.userUuid!! })
            }
        }
    }

    /**
     * Only the positive button sends a request. It pairs the current mediaUuid, which is the last
     * tapped video, with the given ids, and the outcome arrives through the resendInvites or
     * resendInvitesFailed observers.
     */
    private fun doResend(message: String, userUuids: List<String>) {
        showMaterialDialog(
            message,
            getString(R.string.resend),
            getString(R.string.cancel),
            DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface?.dismiss()
                viewModel?.resendVideoInvites(ResendModel(mediaUuid, userUuids))
            },
            DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface?.dismiss()
            },
            context?.let { ContextCompat.getColor(it, R.color.sales_primary) } ?: Color.BLACK,
            context?.let { ContextCompat.getColor(it, R.color.sales_black) } ?: Color.BLACK,
            true,
        )
    }
}
