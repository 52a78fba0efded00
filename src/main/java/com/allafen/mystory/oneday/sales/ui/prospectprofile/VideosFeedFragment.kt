/*
 * Shows a prospect's videos as a scrolling feed with comments and handles taps on videos, replies
 * and per-video action menus. Feed data, progress flags and action results arrive as LiveData from
 * ProspectProfileViewModel and are observed in initObservers. setupRecyclerView then builds
 * VideoFeedAdapter, whose click callback sends work back to the view model. Realtime comment
 * events reach the fragment through WebSocketListener from onResume until onDestroy, and events
 * held in ApiModelStore.realtimeEventListTemp are applied on resume. Both resend paths end in
 * doResend, and contact edits return through onActivityResult under request code 10013.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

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
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseFragment
import com.allafen.mystory.oneday.ui.player.RemotePlayerActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener

import kotlinx.android.synthetic.main.fragment_videos_feed.*


class VideosFeedFragment : OneDayBaseFragment(), WebSocketListener,
    ResendListener {
  private var viewModel: ProspectProfileViewModel? = null
    // A fragment the system recreates gets no view model handed in, so it uses its screen's.
    get() = field ?: (activity as? ProspectProfileActivity)?.viewModel
  private var layoutBinding: FragmentVideosFeedBinding? = null
  private var adapter: VideoFeedAdapter? = null
  // Uuid of the comment to highlight, read from the arguments; "" or null means nothing is
  // highlighted.
  private var commentUuid: String? = null
  // Starts as the video to scroll to, then is replaced by the last video whose item was tapped;
  // doResend sends invites for whatever value it holds at that moment.
  private var mediaUuid: String? = null
  private var channelTitle: String? = null
  // Set together with isCommentEnabled when a video item is tapped, and handed to the action
  // dialog when its items arrive.
  private var videoTitle: String? = null
  private var isArchived: Boolean? = false
  private var isCommentEnabled = false
  // Kept only as a field, never in the arguments; when true, setupRecyclerView scrolls to the
  // video matching mediaUuid.
  private var isFromMyVideos: Boolean? = false

  companion object {

    internal val TAG = VideosFeedFragment::class.java.simpleName

    /**
     * Null strings are stored as "" and a null isArchived as false, so onCreateView reads ""
     * rather than null; the isNotEmpty checks in setupRecyclerView treat both the same way.
     */
    fun newInstance(
      viewModel: ProspectProfileViewModel, mediaUuid: String?,
      commentUuid: String?, isArchived: Boolean?, channelTitle: String?,
      isFromMyVideos: Boolean?
    ): VideosFeedFragment {
      val args = Bundle()
      val fragment = VideosFeedFragment()
      args.putString("INTENT_EXTRA_MEDIA_UUID", mediaUuid ?: "")
      args.putString("INTENT_EXTRA_ENTITY_UUID", commentUuid ?: "")
      args.putBoolean("INTENT_EXTRA_IS_ARCHIVED", isArchived ?: false)
      args.putString("INTENT_EXTRA_CHANNEL_TITLE", channelTitle ?: "")
      // viewModel, mediaUuid and isFromMyVideos are set as plain fields, not arguments, so a
      // fragment the framework recreates from its saved state has them null; viewModel then falls
      // back to the screen's.
      fragment.viewModel = viewModel
      fragment.arguments = args
      fragment.mediaUuid = mediaUuid
      fragment.isFromMyVideos = isFromMyVideos
      return fragment
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    layoutBinding = FragmentVideosFeedBinding.inflate(inflater, container, false)
    // Reads the arguments on every view creation, so mediaUuid is reset to the argument value
    // here.
    mediaUuid = arguments?.getString("INTENT_EXTRA_MEDIA_UUID")
    commentUuid = arguments?.getString("INTENT_EXTRA_ENTITY_UUID")
    isArchived = arguments?.getBoolean("INTENT_EXTRA_IS_ARCHIVED")
    channelTitle = arguments?.getString("INTENT_EXTRA_CHANNEL_TITLE")
    return layoutBinding?.root
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Observers are attached before the fetch starts, and the feed LiveData then drives
    // setupRecyclerView.
    initObservers()
    viewModel?.getVideoFeedList()
  }

  override fun onResume() {
    super.onResume()
    // The receiver is removed only in onDestroy, so socket events keep arriving while the fragment
    // is paused or stopped.
    SocketMessageHelper.addReceiver(this)
    // updateEvents empties this shared buffer before applying the batch, so the same events are
    // not applied again on a later resume.
    if (ApiModelStore.realtimeEventListTemp.isNotEmpty()) {
      applyEventUpdates(ApiModelStore.realtimeEventListTemp)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    SocketMessageHelper.removeReceiver(this)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    when (requestCode) {
      // Only the edit-contact screen's result is handled: the edited invitation, the uuid it
      // replaces ("" if absent) and a removal flag are passed to the view model.
      10013 -> {
        with(intent?.extras) {
          if (this != null) {
            val invitationModel = this.getSerializable("INTENT_EXTRA_INVITATION") as InvitationModel
            val uuid = this.getString("INTENT_EXTRA_REPLACE_INVITATION", "")
            val shouldRemove = this.getBoolean("INTENT_EXTRA_REMOVE_INVITATION", false)
            viewModel?.updateInvitationList(invitationModel, uuid, shouldRemove)
          }
        }
      }
    }
  }

  // Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
  // re-attached on the next onActivityCreated.
  private fun initObservers() {
    viewModel?.videosFeedModelList?.observe(viewLifecycleOwner, {
      videosProgressBar.visibility = View.GONE
      // A non-empty list rebuilds the adapter from scratch, and an empty one swaps the list for
      // the empty-state text.
      if (it.isNotEmpty()) {
        setupRecyclerView(it)
      } else {
        rv_videos_list.visibility = View.GONE
        emptyTextView.visibility = View.VISIBLE
      }
    })

    viewModel?.newCommentAdded?.observe(viewLifecycleOwner, {
      hideLoadingDialog()
      adapter?.addNewComment(it.first, it.second)
    })

    viewModel?.progressLiveData?.observe(viewLifecycleOwner, {
      // "LOADER" drives both the dialog and the inline bar, "LOADER_PROGRESS" only the dialog and
      // "LOADER_CONTENT" only the bar; any other key is ignored.
      when (it.first) {
        "LOADER" -> {
          if (it.second) {
            showLoadingDialog()
            videosProgressBar.visibility = View.VISIBLE
          } else {
            hideLoadingDialog()
            videosProgressBar.visibility = View.GONE
          }
        }

        "LOADER_PROGRESS" -> {
          if (it.second) showLoadingDialog() else hideLoadingDialog()
        }

        "LOADER_CONTENT" -> {
          if (it.second) videosProgressBar.visibility = View.VISIBLE
          else videosProgressBar.visibility = View.GONE
        }
      }
    })

    viewModel?.mediaActionsItemList?.observe(viewLifecycleOwner, {
      hideLoadingDialog()
      if (it.first.isNotEmpty()) {
        val userUuid = OneDayApplication.sharedInstance.getPreferences().getUserUuid()
        val title = viewModel?.channel?.title
        // The pair carries the action items and the video creator's uuid. For example, with title
        // "Custom-videos" a video the user created gives isOwner false and isCustomVideo true, and
        // with any other title the creator gets isOwner true.
        var isOwner = (it.second == userUuid) && (title != "Custom-videos" && title != "Internal-videos")
        val isCustomVideo = title == "Custom-videos" || title == "Internal-videos"
        val dialog = ActionDialogFragment.newInstance(
          it.first, videoTitle ?: "",
          isOwner, isCustomVideo, this, isCommentEnabled
        )
        // The dialog is shown only while the fragment is attached to a manager.
        fragmentManager?.let { manager -> dialog.show(manager, "dialog") }
      } else {
        showToast(R.string.no_action_items)
      }
    })

    viewModel?.resendInvites?.observe(viewLifecycleOwner, {
      hideLoadingDialog()
      // true shows a confirmation dialog and false a toast, while resendInvitesFailed reports a
      // separate failure with its own message.
      if (it) {
        val listener = DialogInterface.OnClickListener { dialogInterface, _ ->
          dialogInterface?.dismiss()
        }
        showMaterialDialog(
          getString(R.string.successfully_reshared),
          getString(R.string.alertOk), listener, Color.BLACK
        )

      } else {
        showToast(R.string.failed_to_reshare)
      }
    })

    viewModel?.resendInvitesFailed?.observe(viewLifecycleOwner, {
      hideLoadingDialog()
      showToast(R.string.failed_to_reshare_unauth)
    })
  }

  // Before the adapter exists only the field changes, and setupRecyclerView copies it into the new
  // adapter later.
  fun refresh(isArchived: Boolean) {
    this.isArchived = isArchived
    adapter?.isArchived = isArchived
    adapter?.notifyDataSetChanged()

  }

  private fun setupRecyclerView(videoFeedsList: ArrayList<VideoFeedModel>) {
    if (context == null || videoFeedsList.isEmpty()) return

    var commentPosition = -1
    var mediaPosition = -1
    // The target comment is looked up only when both uuids are non-empty, and the flags set below
    // are written into the view model's own list items.
    if (commentUuid?.isNotEmpty() == true && mediaUuid?.isNotEmpty() == true) {
      mediaPosition = videoFeedsList.indexOfFirst { obj: VideoFeedModel ->
        obj.mediaUuid == mediaUuid
      }
      if (mediaPosition != -1) {
        commentPosition = videoFeedsList[mediaPosition]
            .comments?.indexOfFirst { it.commentUuid == commentUuid } ?: -1
        // Expands the comments only when there are more than two and the target isn't the last
        // one. For example, with 5 comments and a target at index 1, all are shown; with the
        // target at index 4 they stay collapsed.
        if (videoFeedsList[mediaPosition].comments != null && videoFeedsList[mediaPosition].comments!!.size > 2) {
          if (commentPosition != videoFeedsList[mediaPosition].comments!!.lastIndex) {
            videoFeedsList[mediaPosition].shouldShowAllComments = true
          }
        }

        if (commentPosition != -1) {
          videoFeedsList[mediaPosition].comments?.let {
            val videoFeedComment = it[commentPosition]
            videoFeedComment.isHighlighted = true
          }
        }
      }
    }

    // Clicks are told apart by view id: the card plays the video when masterUrl is non-empty,
    // reply posts a non-empty comment at that position, and the item opens actions.
    adapter = VideoFeedAdapter(
      requireContext(), videoFeedsList
    ) { view, position, comment, videoFeedModel ->
      when (view.id) {
        R.id.cv_video_item -> {
          if (videoFeedModel.masterUrl != null && !videoFeedModel.masterUrl.isNullOrEmpty()) {
            val intent = Intent(context, RemotePlayerActivity::class.java)
            intent.putExtra("intent_video_title", videoFeedModel.title)
            intent.putExtra("intent_video_master_url", videoFeedModel.masterUrl)
            intent.putExtra("intent_resident_name", channelTitle)
            startActivity(intent)
          }
        }
        R.id.tv_reply_post -> {
          if (comment.comment.isNotEmpty()) viewModel?.postCommentsOnMedia(position, comment)
        }
        R.id.cl_video_item -> {
          // Actions open only after contact details have been updated and the video has a uuid;
          // the values stored here are later read by the action dialog and by doResend.
          if (viewModel?.contactDetailsUpdated == true) {
            viewModel?.let { viewModel ->
              videoFeedModel.mediaUuid?.let { mediaUuid: String ->
                this.mediaUuid = mediaUuid
                videoTitle = videoFeedModel.videoTitle()
                isCommentEnabled = videoFeedModel.isCommentsEnabled == true
                viewModel.getMediaActions(
                  mediaUuid, videoFeedModel.createdByUser
                )
              }
            }

          }
        }
      }
    }
    adapter?.isArchived = isArchived
    layoutBinding?.videoFeedAdapter = adapter

    Log.e("tag", mediaPosition.toString())
    // Jumps to the target video, then scrolls on to the highlighted comment after 100 ms, but only
    // when it sits at index 2 or more and the comments were expanded. For example, index 4 gives
    // 330 × 2 + 450 = 1110 pixels.
    mediaPosition.takeIf { it != -1 }?.run {
      layoutBinding?.rvVideosList?.scrollToPosition(this)
      if (commentPosition >= 2) {
        adapter?.videoFeedsList?.get(this).let {
          if (it?.shouldShowAllComments == true) {
            // Scroll further down so the highlighted comment comes into view
            layoutBinding?.rvVideosList?.postDelayed({
              layoutBinding?.rvVideosList?.scrollBy(0, 330 * (commentPosition - 2) + 450)
            }, 100)
          }
        }

      }
    }


    if (isFromMyVideos == true) {
      val pos = videoFeedsList.indexOfFirst { obj: VideoFeedModel ->
        obj.mediaUuid == mediaUuid
      }
      pos.let { layoutBinding?.rvVideosList?.scrollToPosition(it) }

    }
  }


  private fun updateEvents(listEvent: List<Event>?) {
    // Clears the shared buffer even when the batch is empty.
    ApiModelStore.realtimeEventListTemp = arrayListOf()
    // A failing event is skipped and the rest of the batch is still applied.
    try {
      if (!listEvent.isNullOrEmpty()) {
        for (event in listEvent) {
          try {
          // Only comment events for this channel are applied: each one finds its video by
          // mediaUuid and adds the built Comment at that video's position in the adapter.
          if (viewModel?.channelUuid == event.channelUuid) {
            if (event.identifier == MediaIdentifier.comment) {
              val list = adapter?.videoFeedsList
              val videoFeed = list?.find {
                it.mediaUuid == event.mediaUuid
              }
              val index = list?.indexOf(videoFeed)
              val comment = Comment(
                  event.comment,
                  null,
                  event.userUuid,
                  event.createdEp,
                  event.firstName,
                  event.lastName,
                  event.userName,
                  null
              )
              adapter?.addNewComment(index!!, comment)
            }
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
    // Events passed by the socket and the batch buffered for onResume both come through here and
    // are applied inside Coroutines.main.
    Coroutines.main { listEvent?.let { updateEvents(it) } }
  }

  // Returns silently without a view model or context. The contact must have a matching, non-null
  // userUuid and must not have unsubscribed; otherwise an explanatory dialog is shown instead of
  // options.
  override fun resendInvite(
    mediaActionsItem: MediaActionsItem,
    enableResend: Boolean
  ) {
    val viewModel = viewModel ?: return
    OneDayLog.d(TAG, "Resent :: " + mediaActionsItem.firstName + " :: " + mediaActionsItem.userUuid)
    val context = context ?: return
    val contact: InvitationModel = viewModel.contactList.firstOrNull {
      it.userUuid == mediaActionsItem.userUuid && !it.hasUserUnsubscribed && it.userUuid != null
    } ?: run {
      val message = getString(R.string.resent_unsubscribed_user)
      showMaterialDialog("", message, getString(R.string.alertOk))
      return
    }

    OneDayLog.d(TAG, "Showing options for Adding Prospects")

    val color = ContextCompat.getColor(context, R.color.black)
    val bottomSheetOptions = ArrayList<BottomSheetOption>()
    val resendItem = BottomSheetOption(
        getString(R.string.resent_invite_to, contact.firstname),
        color
    ) {
      doResend(
          getString(R.string.resent_user_alert, contact.name, contact.username),
          listOf(contact.userUuid!!)
      )
    }

    val editItem = BottomSheetOption(
        getString(R.string.edit_contact_profile),
        color
    ) {
      // Editing is refused for a channel flagged isSherpaProspect and for the contact whose
      // username matches the channel's associated username.
      if (viewModel.channel?.isSherpaProspect == true) {
        showToast(R.string.crm_contact_not_edit)
        return@BottomSheetOption
      }
      if (contact.username != viewModel.channel?.associatedUsername) {
        val model = contact.copy(channelUuid = viewModel.channelUuid)
        model.hasUserUnsubscribed = contact.hasUserUnsubscribed
        // The edit screen gets every known username, and its result comes back through
        // onActivityResult with request code 10013.
        val listContactDetails = ArrayList(viewModel.contactList.mapNotNull { it.username })
        val intent = Intent(requireContext(), EditContactActivity::class.java)
        intent.putExtra("INTENT_EXTRA_INVITATION", model)
        intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", listContactDetails)
        intent.putExtra("INTENT_EXTRA_UNSUBSCRIBED_CONTACT", model.hasUserUnsubscribed)
        startActivityForResult(intent, 10013)
      } else {
        showToast(R.string.prospect_contact_not_edit)
      }
    }
    // The resend option appears only when enableResend is set, while the edit option is always
    // offered.
    if (enableResend) {
      bottomSheetOptions.add(resendItem)
    }

    bottomSheetOptions.add(editItem)

    showBottomSheetFragment(bottomSheetOptions,
        object : CustomClickListener {
          override fun onClick(view: View) {
            OneDayLog.d(TAG, "bottomSheet cancelled")
          }
        },
        Color.BLACK
    )
  }

  override fun resendAll(mediaActionsItems: List<MediaActionsItem>) {
    val viewModel = viewModel ?: return
    OneDayLog.d(TAG, "Resend All")
    // Keeps contacts matched by some item with a non-null userUuid that haven't unsubscribed. For
    // example, 3 matched items with one unsubscribed contact give 2 uuids and the plural message
    // for 2.
    val contacts = viewModel.contactList.filter { contact ->
      val item = mediaActionsItems.firstOrNull {
        it.userUuid == contact.userUuid && contact.userUuid != null
      }
      OneDayLog.d(TAG, item?.userUuid.toString())
      item != null && !contact.hasUserUnsubscribed
    }

    if (contacts.isEmpty()) {
      val message = getString(R.string.resent_unsubscribed_user)
      showMaterialDialog("", message, getString(R.string.alertOk))
      return
    }

    val message = resources.getQuantityString(
        R.plurals.resent_all_user_alert, contacts.size, contacts.size
    )
    doResend(message, contacts.map { it.userUuid!! })
  }

  // Asks for confirmation, and only Resend sends a ResendModel built from the current mediaUuid;
  // the outcome comes back through the resendInvites and resendInvitesFailed observers.
  private fun doResend(message: String, userUuids: List<String>) {
    val resendListener = DialogInterface.OnClickListener { dialog, _ ->
      dialog?.dismiss()
      val resendModel = ResendModel(mediaUuid, userUuids)
      viewModel?.resendVideoInvites(resendModel)
    }

    val cancelListener = DialogInterface.OnClickListener { dialog, _ -> dialog?.dismiss() }
    showMaterialDialog(
        message, getString(R.string.resend), getString(R.string.cancel), resendListener,
        cancelListener, context?.let { ContextCompat.getColor(it, R.color.sales_primary) }
        ?: Color.BLACK,
        context?.let { ContextCompat.getColor(it, R.color.sales_black) } ?: Color.BLACK, true
    )
  }

}
