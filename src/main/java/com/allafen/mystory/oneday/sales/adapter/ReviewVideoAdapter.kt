/*
 * A RecyclerView adapter for the video review screen. It turns an ordered list of ReviewViewType
 * entries into rows: a title and message editor, prospect and contact section headers, one
 * prospect row, add buttons, a send-to-yourself link, and one row per contact. Row data comes from
 * ReviewViewModel. Contact rows index into a local copy of the view model's contacts, shifted by
 * offsetForContacts. The adapter is itself the click and checked-change listener for every row
 * binding, and it forwards taps to ReviewListener. Contact selection is written back onto each
 * InvitationModel, recorded in the view model's deselected list, and announced through
 * selectedContact.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemBtnBinding
import com.allafen.mystory.databinding.ListItemInviteBinding
import com.allafen.mystory.databinding.ListItemProspectBinding
import com.allafen.mystory.databinding.ListItemSectionBinding
import com.allafen.mystory.databinding.ListItemSingleTextBinding
import com.allafen.mystory.databinding.ListTitleMessageViewBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.controllers.listeners.OnCheckedChangedListener
import com.allafen.mystory.oneday.extensions.setEditTextMaxLength
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.review.ReviewListener
import com.allafen.mystory.oneday.sales.ui.review.ReviewViewModel
import com.allafen.mystory.oneday.sales.ui.review.ReviewViewType
import com.allafen.mystory.oneday.sales.ui.review.ShareStatus
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.ImageHelper

/**
 * viewTypes holds one entry per row, so its size is the item count. offsetForContacts is the
 * number of rows that come before the first contact row. The screenIdentifier value
 * "ShareVideoResident" swaps prospect wording for resident wording in the labels and hides the
 * isSherpaProspect title state.
 */
class ReviewVideoAdapter(
        private val context: Context,
        private var viewTypes: ArrayList<ReviewViewType>,
        private var reviewViewModel: ReviewViewModel,
        private var offsetForContacts: Int,
        private var screenIdentifier: String,
        private var reviewListener: ReviewListener,
        private var isCustomVideo: Boolean,
        private var isInternalVideo: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CustomItemClickListener, CustomClickListener,
        OnCheckedChangedListener<InvitationModel> {
    val inflater: LayoutInflater
    /**
     * This holds the most recently created title holder, so updateTextCount can refresh the
     * character counters without a rebind. It stays null until a title row has been created.
     */
    private var titleMessageHolder: TitleHolder? = null
    /**
     * This is a copy of the view model's contacts taken at construction and refilled in place
     * later. selectedContact posts this same instance, so observers receive the live list rather
     * than a snapshot.
     */
    val contactList = ArrayList<InvitationModel>(reviewViewModel.contactList)
    /**
     * The whole contactList is posted after every checkbox change and after updateItemValues.
     * Observers work out the selection from isSelectedToShare, or through selectedContacts.
     */
    val selectedContact = MutableLiveData<ArrayList<InvitationModel>>()
    /**
     * configureProspect reads this with a non-null assertion, so it must hold a value before any
     * Prospect row is bound.
     */
    private var channel: MutableLiveData<Channel> = reviewViewModel.prospectChannel

    /**
     * These are the numeric view-type ids returned by getItemViewType and switched on in
     * onCreateViewHolder. TYPE_CONTACT has no case of its own there and falls into the
     * InviteHolder default.
     */
    companion object {
        private const val TYPE_ADD_CONTACT = 7
        private const val TYPE_ADD_PROSPECT = 6
        private const val TYPE_CONTACT = 4
        private const val TYPE_PROSPECT = 3
        private const val TYPE_SECTION_CONTACT = 2
        private const val TYPE_SECTION_PROSPECT = 1
        private const val TYPE_SEND_VIDEO_TO_YOURSELF = 5
        private const val TYPE_TITLE_MESSAGE = 0
    }

    init {
        inflater = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    }

    /**
     * The title holder is remembered for updateTextCount. Both section ids share SectionHolder,
     * both add-button ids share ButtonHolder, and every unmatched id, contacts included, gets an
     * InviteHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE_MESSAGE -> {
                val binding = ListTitleMessageViewBinding.inflate(inflater, parent, false)
                val titleMessageHolder = TitleHolder(binding)
                this.titleMessageHolder = titleMessageHolder
                titleMessageHolder
            }
            TYPE_SECTION_PROSPECT, TYPE_SECTION_CONTACT -> {
                val binding = ListItemSectionBinding.inflate(inflater, parent, false)
                SectionHolder(binding)
            }
            TYPE_PROSPECT -> {
                val binding = ListItemProspectBinding.inflate(inflater, parent, false)
                ProspectHolder(binding)
            }
            TYPE_SEND_VIDEO_TO_YOURSELF -> {
                val binding = ListItemSingleTextBinding.inflate(inflater, parent, false)
                SendVideoToYourselfHolder(context, binding)
            }
            TYPE_ADD_PROSPECT, TYPE_ADD_CONTACT -> {
                val binding = ListItemBtnBinding.inflate(inflater, parent, false)
                ButtonHolder(binding)
            }
            else -> {
                val binding = ListItemInviteBinding.inflate(inflater, parent, false)
                InviteHolder(binding)
            }
        }
    }

    /**
     * The else branch catches Contact entries and any other enum value, so each such row is
     * created and bound as a contact row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewTypes[position]) {
            ReviewViewType.TitleView -> TYPE_TITLE_MESSAGE
            ReviewViewType.SectionProspect -> TYPE_SECTION_PROSPECT
            ReviewViewType.SendVideoToYourself -> TYPE_SEND_VIDEO_TO_YOURSELF
            ReviewViewType.ButtonAddProspect -> TYPE_ADD_PROSPECT
            ReviewViewType.Prospect -> TYPE_PROSPECT
            ReviewViewType.SectionContact -> TYPE_SECTION_CONTACT
            ReviewViewType.ButtonAddContact -> TYPE_ADD_CONTACT
            else -> TYPE_CONTACT
        }
    }

    override fun getItemCount(): Int = viewTypes.size

    /**
     * Each cast relies on getItemViewType producing the holder type that onCreateViewHolder built
     * for the same entry. If the two mappings disagree, the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewTypes[position]) {
            ReviewViewType.TitleView -> configureTitle(holder as TitleHolder)
            ReviewViewType.SectionProspect -> configureSectionProspect(holder as SectionHolder)
            ReviewViewType.Prospect -> configureProspect(holder as ProspectHolder)
            ReviewViewType.ButtonAddProspect -> configureAddProspect(holder as ButtonHolder)
            ReviewViewType.SectionContact -> configureSectionContact(holder as SectionHolder)
            ReviewViewType.ButtonAddContact -> configureAddContact(holder as ButtonHolder)
            ReviewViewType.SendVideoToYourself -> configureSendVideoToYourself(holder as SendVideoToYourselfHolder)
            else -> configureContact(holder as InviteHolder, position)
        }
    }

    /**
     * This reads the remaining-character values from the view model into the title row's three
     * counters. It does nothing until a title row has been created.
     */
    fun updateTextCount() {
        titleMessageHolder?.listTitleViewBinding?.tvEditTitleCharCount?.setText(reviewViewModel.remainingVideoTitleMessage)
        titleMessageHolder?.listTitleViewBinding?.tvAddTitleCharCount?.setText(reviewViewModel.remainingTitleMessage)
        titleMessageHolder?.listTitleViewBinding?.tvMessageCharCount?.setText(reviewViewModel.remainingTextMessage)
    }

    /**
     * This replaces only the contacts. viewTypes, offsetForContacts and selectedContact are
     * untouched, so the caller must keep the row list consistent with the new contact count.
     */
    fun updateContacts(newContacts: ArrayList<InvitationModel>) {
        contactList.clear()
        contactList.addAll(newContacts)
        notifyDataSetChanged()
    }

    /**
     * This re-points the adapter at a new view model. It reloads contacts, the prospect channel
     * and the contact offset, posts the contacts so selection observers recompute, and redraws
     * every row. viewTypes is not replaced here.
     */
    fun updateItemValues(viewModel: ReviewViewModel, offsetForContacts: Int) {
        this.reviewViewModel = viewModel
        contactList.clear()
        contactList.addAll(this.reviewViewModel.contactList)
        this.channel = this.reviewViewModel.prospectChannel
        this.offsetForContacts = offsetForContacts
        this.selectedContact.postValue(contactList)
        notifyDataSetChanged()
    }

    /**
     * The editor input settings are reapplied on every bind, not only when the holder is created.
     */
    private fun configureTitle(titleHolder: TitleHolder) {
        titleHolder.bindTitleMessage(reviewViewModel)
        processTitle(titleHolder)
    }

    /**
     * The label chosen here is compared again in onClick to decide which ReviewListener callback a
     * tap on btn_add fires.
     */
    private fun configureAddProspect(buttonHolder: ButtonHolder) {
        if (screenIdentifier.equals("ShareVideoResident")) {
            buttonHolder.bindButton(context.getString(R.string.add_resident))
        } else {
            buttonHolder.bindButton(context.getString(R.string.add_prospect))
        }
    }

    /**
     * The add_team_member text matches none of the onClick comparisons, so a tap on it reaches the
     * final else and calls tappedAddContacts.
     */
    private fun configureAddContact(buttonHolder: ButtonHolder) {
        if (isInternalVideo)
            buttonHolder.bindButton(context.getString(R.string.add_team_member))
        else
            buttonHolder.bindButton(context.getString(R.string.add_contact))
    }

    private fun configureSectionProspect(sectionHolder: SectionHolder) {
        if (screenIdentifier.equals("ShareVideoResident")) {
            sectionHolder.bindSection(context.getString(R.string.resident))
        } else {
            sectionHolder.bindSection(context.getString(R.string.prospect))
        }

    }

    /**
     * With a non-empty list the count is formatted into the header; three contacts format
     * contact_section with 3. An empty list shows the plain contact label.
     */
    private fun configureSectionContact(sectionHolder: SectionHolder) {
        if (!contactList.isEmpty()) {
            sectionHolder.bindSection(context.resources.getString(R.string.contact_section, contactList.size))
        } else {
            sectionHolder.bindSection(context.getString(R.string.contact))
        }
    }

    /**
     * The non-null assertion throws if channel has no value when a Prospect row is bound.
     */
    private fun configureProspect(prospectHolder: ProspectHolder) = prospectHolder.bindProspect(channel.value!!)

    /**
     * The adapter position is shifted to a list index. For example, with offsetForContacts 5,
     * position 7 binds contactList[2]. An empty list leaves the holder unbound, and an offset that
     * does not match the rows leads to an out-of-bounds index.
     */
    private fun configureContact(inviteHolder: InviteHolder, position: Int) {
        if (contactList.size > 0) {
            inviteHolder.bindInvitation(contactList[position - offsetForContacts], position)
        }
    }

    /**
     * The link is enabled only when there are no contacts to share with.
     */
    private fun configureSendVideoToYourself(holder: SendVideoToYourselfHolder) {
        if (contactList.size > 0) {
            holder.bindSendVideoToYourself(false)
        } else {
            holder.bindSendVideoToYourself(true)
        }
    }

    /**
     * The multi-line raw input type lets text wrap while the IME_ACTION_NEXT option still applies.
     * The maximum lengths are 60 for the edit title, 250 for the message and 150 for the add
     * title.
     */
    private fun processTitle(holder: TitleHolder) {
        holder.listTitleViewBinding.etEditTitle.imeOptions = EditorInfo.IME_ACTION_NEXT
        holder.listTitleViewBinding.etEditTitle.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        holder.listTitleViewBinding.etAddMessage.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        holder.listTitleViewBinding.etAddTitle.imeOptions = EditorInfo.IME_ACTION_NEXT
        holder.listTitleViewBinding.etAddTitle.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        holder.listTitleViewBinding.etEditTitle.setEditTextMaxLength(60,true)
        holder.listTitleViewBinding.etAddMessage.setEditTextMaxLength(250,true)
        holder.listTitleViewBinding.etAddTitle.setEditTextMaxLength(150,true)
    }

    /**
     * executePendingBindings applies the variables immediately, so a recycled row does not briefly
     * show the previous contact.
     */
    inner class InviteHolder(private val listItemInviteBinding: ListItemInviteBinding) : RecyclerView.ViewHolder(listItemInviteBinding.root) {
        fun bindInvitation(invitationModel: InvitationModel, position: Int) {
            listItemInviteBinding.setVariable(BR.position, position)
            listItemInviteBinding.setVariable(BR.reviewVideoAdapter, this@ReviewVideoAdapter)
            listItemInviteBinding.setVariable(BR.invitationModel, invitationModel)
            listItemInviteBinding.setVariable(BR.customItemClickListener, this@ReviewVideoAdapter)
            listItemInviteBinding.setVariable(BR.checkedChangeListener, this@ReviewVideoAdapter)
            listItemInviteBinding.executePendingBindings()

        }
    }

    /**
     * isSherpaProspect is forced false for custom videos. Otherwise it needs a channel value that
     * is flagged, on a screen other than the resident screen. The thumbnail is loaded locally for
     * NEW, LOCAL_SAVED and ADD_LATER, and remotely with a placeholder for SHARE_WITH_OTHER and
     * SHARE_AGAIN. Any other status, or a null model, leaves the thumbnail untouched.
     */
    inner class TitleHolder(var listTitleViewBinding: ListTitleMessageViewBinding) : RecyclerView.ViewHolder(listTitleViewBinding.root) {
        fun bindTitleMessage(reviewViewModel: ReviewViewModel) {
            if (isCustomVideo) {
                listTitleViewBinding.setVariable(BR.isSherpaProspect, false)
            } else {
                listTitleViewBinding.setVariable(BR.isSherpaProspect, channel.value != null && channel.value!!.isSherpaProspect && !screenIdentifier.equals("ShareVideoResident"))
            }
            listTitleViewBinding.setVariable(BR.reviewViewModel, reviewViewModel)
            listTitleViewBinding.setVariable(BR.customItemClickListener, this@ReviewVideoAdapter)
            reviewViewModel.reviewModel?.shareStatus?.let { status ->
                when (status) {
                    ShareStatus.NEW,
                    ShareStatus.LOCAL_SAVED -> {
                        ImageHelper.loadLocalImages(listTitleViewBinding.videoThumbnail, reviewViewModel.videoThumbnailPath)
                    }

                    ShareStatus.ADD_LATER -> {
                        ImageHelper.loadLocalImages(listTitleViewBinding.videoThumbnail, reviewViewModel.videoThumbnailPath)
                    }
                    ShareStatus.SHARE_WITH_OTHER, ShareStatus.SHARE_AGAIN -> {
                        ImageHelper.loadRemoteImages(context, listTitleViewBinding.videoThumbnail, reviewViewModel.videoThumbnailPath, R.drawable.placeholder)
                    }
                    else -> {
                    }
                }
            }

            // The switch listener is replaced on each bind. It writes into whichever reviewModel
            // the view model holds at the moment of the toggle.
            listTitleViewBinding.switchShowMessage.setOnCheckedChangeListener { buttonView, isChecked ->
                reviewViewModel.reviewModel?.isCommentsEnabled = isChecked
            }
            listTitleViewBinding.executePendingBindings()
        }

    }

    inner class SectionHolder(private val listItemSectionBinding: ListItemSectionBinding) : RecyclerView.ViewHolder(listItemSectionBinding.root) {
        fun bindSection(sectionTitle: String) {
            listItemSectionBinding.setVariable(BR.sectionTitle, sectionTitle)
            listItemSectionBinding.executePendingBindings()
        }
    }

    inner class ButtonHolder(private val layoutBinding: ListItemBtnBinding)
        : RecyclerView.ViewHolder(layoutBinding.root) {

        fun bindButton(btnText: String) {
            layoutBinding.setVariable(BR.buttonText, btnText)
            layoutBinding.setVariable(BR.customItemClickListener, this@ReviewVideoAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    inner class SendVideoToYourselfHolder(val context: Context, val layoutBinding: ListItemSingleTextBinding)
        : RecyclerView.ViewHolder(layoutBinding.root) {

        /**
         * The enabled state is shown with underline and bold text and is what accepts taps. Taps
         * go through onClick(View), which fires tappedShareToYourSelf.
         */
        fun bindSendVideoToYourself(isEnabled: Boolean) {
            layoutBinding.tvSingleText.setCesFont(context.getString(R.string.Gotham_Book_Italic))
            if (isEnabled) {
                layoutBinding.tvSingleText.paint.isUnderlineText = true
                layoutBinding.tvSingleText.setTypeface(Typeface.DEFAULT_BOLD);
                layoutBinding.tvSingleText.isEnabled = true
            } else {
                layoutBinding.tvSingleText.paint.isUnderlineText = false
                layoutBinding.tvSingleText.isEnabled = false
            }
            layoutBinding.setVariable(BR.singleText, context.getString(R.string.send_video_to_yourself))
            layoutBinding.setVariable(BR.customClickListener, this@ReviewVideoAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    inner class ProspectHolder(private val listItemProspectBinding: ListItemProspectBinding) : RecyclerView.ViewHolder(listItemProspectBinding.root) {
        fun bindProspect(channel: Channel) {
            listItemProspectBinding.setVariable(BR.channel, channel)
            listItemProspectBinding.setVariable(BR.customItemClickListener, this@ReviewVideoAdapter)
            listItemProspectBinding.executePendingBindings()

        }
    }


    /**
     * Taps are routed by view id, and the type of obj depends on that id: an InvitationModel, a
     * Channel, or the button's label text for btn_add. A wrong pairing throws on the cast.
     */
    override fun <T> onClick(view: View, obj: T) {
        when (view.id) {
            R.id.cl_invitation_item -> {
                val model = obj as InvitationModel
                reviewListener.tappedContact(model)
            }
            R.id.video_thumbnail -> {
                reviewListener.tappedThumbnail()
            }
            // The add button is identified by its label text, so the labels set in
            // configureAddProspect and configureAddContact must match these strings exactly.
            R.id.btn_add -> {
                val type = obj as String
                if (type == this.context.getString(R.string.add_contact)) {
                    reviewListener.tappedAddContacts()
                } else if (type == this.context.getString(R.string.add_prospect)) {
                    reviewListener.tappedAddProspect()
                } else if (type == this.context.getString(R.string.add_resident)) {
                    reviewListener.tappedAddResident()
                } else {
                    reviewListener.tappedAddContacts()
                }
            }
            R.id.cl_prospect_item -> {
                val channel = obj as Channel
                reviewListener.tappedProspectOrResident(channel)
            }
            // Only unsubscribed contacts are handled here. Their box is forced back to unchecked
            // and the listener is told. For other contacts, selection is recorded in
            // onCheckedChanged.
            R.id.switch_onLoadListener -> {
                val switch = view as CheckBox
                val invitationModel = obj as InvitationModel

                // Unsubscribed contacts cannot be selected
                if (invitationModel.hasUserUnsubscribed) {
                    switch.isChecked = false
                    reviewListener.tappedUnSubscribedContact(invitationModel)
                }
            }

        }
    }


    override fun onClick(view: View) {
        if (view.id == R.id.tv_single_text) {
            when (view.id) {
                R.id.tv_single_text -> {
                    reviewListener.tappedShareToYourSelf()
                }
            }
        }
    }

    /**
     * Checking marks the model and removes it from the view model's deselected list. Unchecking
     * marks it and appends it to that list. Either way, the full contact list is posted so
     * observers see the new selection.
     */
    override fun onCheckedChanged(model: InvitationModel, isChecked: Boolean) {
        if (isChecked) {
            model.isSelectedToShare = isChecked
            if (!reviewViewModel.deSelectedContactList.isEmpty()) {
                reviewViewModel.deSelectedContactList.remove(model)
            }
        } else {
            model.isSelectedToShare = isChecked
            reviewViewModel.deSelectedContactList.add(model)
        }
        selectedContact.postValue(contactList)

    }

     /**
      * Each read builds a new list of the contacts whose isSelectedToShare is true, in contactList
      * order.
      */
     val selectedContacts: ArrayList<InvitationModel> get() {
        val selectedContacts = contactList.filter {
            it.isSelectedToShare
        }
        return ArrayList(selectedContacts)
    }

}
