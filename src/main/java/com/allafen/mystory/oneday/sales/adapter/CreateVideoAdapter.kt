/*
 * Renders the create-video screen as one mixed list driven by a list of CreateVideoViewType
 * entries. For each position, that entry becomes an int code in getItemViewType, a holder class in
 * onCreateViewHolder, and a configure method in onBindViewHolder. Contact rows read from a copied
 * contact list, shifted by offsetForContacts, and the prospect row shows a Channel read from the
 * view model. These copies change only through updateItemValues. Holders pass the adapter itself
 * as their binding click listener, so taps come back to the two onClick methods, which forward
 * them to CreateVideoListener.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemBtnBinding
import com.allafen.mystory.databinding.ListItemInviteBinding
import com.allafen.mystory.databinding.ListItemProspectBinding
import com.allafen.mystory.databinding.ListItemSectionBinding
import com.allafen.mystory.databinding.ListItemSingleTextBinding
import com.allafen.mystory.databinding.ListTitleViewBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.extensions.setEditTextMaxLength
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoListener
import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModel
import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewType
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesEditText

/**
 * Implements both click-listener interfaces so that each holder can hand `this@CreateVideoAdapter`
 * to its layout. It keeps its own copies of the view types, contacts and channel instead of
 * reading the view model on every bind.
 */
class CreateVideoAdapter(
    context: Context,
    viewTypes: ArrayList<CreateVideoViewType>,
    private val createVideoViewModel: CreateVideoViewModel,
    private var offsetForContacts: Int,
    private val createVideoListener: CreateVideoListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    CustomClickListener, CustomItemClickListener {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * A shallow copy, so later changes to the caller's list are not seen until updateItemValues
     * replaces the contents.
     */
    private val viewTypes = ArrayList(viewTypes)
    /**
     * Contact rows index into this copy, not into the live view model list.
     */
    private val contactsList = ArrayList(createVideoViewModel.contactList)
    /**
     * Read once here and again only in updateItemValues; it may be null.
     */
    private var channel: Channel? = createVideoViewModel.prospectChannel.value
    val context = context;

    companion object {
        private val TAG = CreateVideoAdapter::class.java.simpleName
        /**
         * These codes link getItemViewType to onCreateViewHolder and must stay distinct.
         * TYPE_CONTACT has no branch of its own in onCreateViewHolder and reaches the else branch.
         */
        private const val TYPE_TITLE = 0
        private const val TYPE_SECTION_PROSPECT = 1
        private const val TYPE_SECTION_CONTACT = 2
        private const val TYPE_ADD_PROSPECT = 3
        private const val TYPE_ADD_CONTACT = 4
        private const val TYPE_PROSPECT = 5
        private const val TYPE_CONTACT = 6
        private  const val TYPE_SEND_VIDEO_TO_YOURSELF = 7
    }



    /**
     * The two section types share SectionHolder and the two add buttons share ButtonHolder,
     * because their layouts are the same and only the bound text differs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            TYPE_TITLE -> {
               val listTitleViewBinding = ListTitleViewBinding.inflate(inflater , parent, false
                )
                holder = TitleHolder(listTitleViewBinding)
            }
            TYPE_SECTION_PROSPECT, TYPE_SECTION_CONTACT -> {
              val listItemSectionBinding = ListItemSectionBinding.inflate(inflater , parent, false
                )
                holder = SectionHolder(listItemSectionBinding)
            }
            TYPE_ADD_PROSPECT, TYPE_ADD_CONTACT -> {
             val listItemBtnBinding = ListItemBtnBinding.inflate(inflater , parent, false
                )
                holder = ButtonHolder(listItemBtnBinding)
            }

            TYPE_PROSPECT -> {
              val listItemProspectBinding = ListItemProspectBinding.inflate(inflater , parent, false
                )
                holder = ProspectHolder(listItemProspectBinding)
            }

            TYPE_SEND_VIDEO_TO_YOURSELF ->{
               val listItemSingleTextBinding = ListItemSingleTextBinding.inflate(inflater ,parent,false)
                holder = SendYourselfTextHolder(listItemSingleTextBinding)
            }

            else -> {
                // Reached by TYPE_CONTACT and by any code not listed above.
                val listItemInviteBinding = ListItemInviteBinding.inflate(inflater , parent, false)
                holder = InviteHolder(listItemInviteBinding)

            }

        }
        return holder
    }

    /**
     * Every CreateVideoViewType not named here, such as contact rows, maps to TYPE_CONTACT. This
     * mapping must agree with onBindViewHolder, whose casts assume the holder class chosen from
     * this code.
     */
    override fun getItemViewType(position: Int): Int {
        var typeVal = 0
        when (viewTypes[position]) {
            CreateVideoViewType.TitleView -> typeVal = TYPE_TITLE
            CreateVideoViewType.SectionProspect -> typeVal = TYPE_SECTION_PROSPECT
            CreateVideoViewType.SectionContact -> typeVal = TYPE_SECTION_CONTACT
            CreateVideoViewType.ButtonAddProspect -> typeVal = TYPE_ADD_PROSPECT
            CreateVideoViewType.ButtonAddContact -> typeVal = TYPE_ADD_CONTACT
            CreateVideoViewType.Prospect -> typeVal = TYPE_PROSPECT
            CreateVideoViewType.SendVideoToYourself -> typeVal = TYPE_SEND_VIDEO_TO_YOURSELF
            else -> typeVal = TYPE_CONTACT

        }
        return typeVal
    }

    override fun getItemCount(): Int {
        return viewTypes.size
    }

    /**
     * Each cast assumes RecyclerView created the holder from the code getItemViewType returned for
     * the same entry. If the two `when` blocks map an entry differently, the cast throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewTypes[position]) {
            CreateVideoViewType.TitleView -> this.configureTitle(holder as TitleHolder)
            CreateVideoViewType.SectionProspect -> this.configureSectionProspect(holder as SectionHolder)
            CreateVideoViewType.SectionContact -> this.configureSectionContact(holder as SectionHolder)
            CreateVideoViewType.ButtonAddProspect -> this.configureAddProspect(holder as ButtonHolder)
            CreateVideoViewType.ButtonAddContact -> this.configureAddContact(holder as ButtonHolder)
            CreateVideoViewType.Prospect -> this.configureProspect(holder as ProspectHolder)
            CreateVideoViewType.SendVideoToYourself ->this.configureSendVideoToYourself(holder as SendYourselfTextHolder)
            else -> this.configureContact(holder as InviteHolder, position)
        }

    }

    /**
     * Replaces all snapshots in place and then rebinds every row. The contact list, the channel
     * and the offset must describe the same viewTypes list, or configureContact indexes the wrong
     * contact.
     */
    fun updateItemValues(
        viewTypes: ArrayList<CreateVideoViewType>,
        viewModel: CreateVideoViewModel,
        offsetForContacts: Int
    ) {
        this.viewTypes.clear()
        this.viewTypes.addAll(viewTypes)
        this.contactsList.clear()
        this.contactsList.addAll(viewModel.contactList)
        this.channel = viewModel.prospectChannel.value
        this.offsetForContacts = offsetForContacts
        // Gives no per-item animations; all visible holders are rebound from the new snapshots.
        notifyDataSetChanged()
    }

    private fun configureTitle(titleHolder: TitleHolder) {
        titleHolder.bindTitle(this.createVideoViewModel)
        processTitle(titleHolder)
    }


    private fun configureSectionProspect(sectionHolder: SectionHolder) {
        val tilteStr = context.getString(R.string.prospect);
        sectionHolder.bindSection(tilteStr)
    }

    private fun configureSectionContact(sectionHolder: SectionHolder) {
        var titleStr = context.getString(R.string.contact)
        // The count shown is the size of contactsList, while the check is on existingContacts. For
        // example, a non-empty existingContacts with 3 copied contacts formats contact_section
        // with 3.
        if (!createVideoViewModel.existingContacts.isEmpty()) {
            titleStr = context.resources.getString(R.string.contact_section, contactsList.size)
        }
        sectionHolder.bindSection(titleStr)
    }

    private fun configureAddProspect(buttonHolder: ButtonHolder) {
        val btnTxt = context.getString(R.string.add_prospect)
        buttonHolder.bindButton(btnTxt)
    }

    private fun configureAddContact(buttonHolder: ButtonHolder) {
        val btnTxt = context.getString(R.string.add_contact)
        buttonHolder.bindButton(btnTxt)
    }

    private fun configureProspect(prospectHolder: ProspectHolder) {
        // When no channel is set, binding is skipped and the holder's views are not updated for
        // this position.
        if (channel != null) {
            prospectHolder.bindProspect(channel!!)
        }
    }

    private fun configureContact(inviteHolder: InviteHolder, position: Int) {
        // Position minus offset must fall within contactsList. For example, with offsetForContacts
        // 5, positions 5 and 6 map to contactsList[0] and [1], and position 4 would give index -1
        // and throw.
        val invitationModel = contactsList[position - offsetForContacts]
        inviteHolder.bindInvitation(invitationModel)
    }

    private fun configureSendVideoToYourself(holder: CreateVideoAdapter.SendYourselfTextHolder){
        holder.bindSendVideoToYourself()
    }

    private fun processTitle(holder: TitleHolder) {
        val cesEditText: CesEditText = holder.layoutBinding.etAddTitle
        // Caps the title field at 140 characters every time the title row is bound.
        setEditTextMaxLength(cesEditText, 140, true)
    }

    // The holders pass generated data binding variable ids directly to setVariable.
    inner class TitleHolder(val layoutBinding: ListTitleViewBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {

        /**
         * layoutBinding is public here, unlike in the other holders, because processTitle reaches
         * etAddTitle through it.
         */
        fun bindTitle(createVideoViewModel: CreateVideoViewModel) {
            // Title views that carry this listener report to onClick(view), which handles
            // tv_add_template and tv_clear.
            layoutBinding.setVariable(BR.clickListener, this@CreateVideoAdapter)
            layoutBinding.setVariable(BR.createVideoViewModel, createVideoViewModel)
            // Applies the new variables right away, so the row is measured with current data
            // instead of waiting for the next frame.
            layoutBinding.executePendingBindings()
        }
    }

    inner class SectionHolder(private val layoutBinding: ListItemSectionBinding)  : RecyclerView.ViewHolder(
        layoutBinding.root
    ) {
        fun bindSection(sectionTitle: String) {
            layoutBinding.setVariable(BR.sectionTitle, sectionTitle)
            layoutBinding.executePendingBindings()
        }
    }

    inner class ButtonHolder(private val layoutBinding: ListItemBtnBinding) : RecyclerView.ViewHolder(
        layoutBinding.root
    ) {
        fun bindButton(btnText: String) {
            // The button text also serves as the action key: onClick(view, model) compares the
            // model it receives with the same string resources.
            layoutBinding.setVariable(BR.buttonText, btnText)
            layoutBinding.setVariable(BR.customItemClickListener, this@CreateVideoAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    inner class InviteHolder(private val layoutBinding: ListItemInviteBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {

        fun bindInvitation(invitationModel: InvitationModel) {
            layoutBinding.setVariable(BR.invitationModel, invitationModel)
            // The layout is expected to return this InvitationModel as the model when
            // cl_invitation_item is tapped.
            layoutBinding.setVariable(BR.customItemClickListener, this@CreateVideoAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    inner class ProspectHolder(private val layoutBinding: ListItemProspectBinding) : RecyclerView.ViewHolder(
        layoutBinding.root
    ) {

        fun bindProspect(channel: Channel) {
            layoutBinding.setVariable(BR.channel, channel)
            layoutBinding.setVariable(BR.customItemClickListener, this@CreateVideoAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    inner class SendYourselfTextHolder(private val layoutBinding: ListItemSingleTextBinding) : RecyclerView.ViewHolder(
        layoutBinding.root){

        fun bindSendVideoToYourself(){
            // Set on the TextView's paint, so the underline persists on this view for as long as
            // the holder is reused.
            layoutBinding.tvSingleText.paint.isUnderlineText = true
            // An inner class, so it can use the adapter's context for the string resource.
            layoutBinding.setVariable(BR.singleText,context.getString(R.string.send_video_to_yourself))
            layoutBinding.setVariable(BR.customClickListener, this@CreateVideoAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    /**
     * Handles clicks that carry no model, routed by view id. Ids not listed here are ignored.
     */
    override fun onClick(view: View) {
        OneDayLog.d(TAG, "onclick for title view")
        when (view.id) {
            R.id.tv_add_template -> createVideoListener.tappedSelectFromPreset()
            R.id.tv_clear -> createVideoListener.tappedClear()
            R.id.tv_single_text -> createVideoListener.tappedSendVideoToYourself()
        }
    }

    /**
     * The model type is trusted from the view id: btn_add must supply a String and
     * cl_invitation_item an InvitationModel, otherwise the cast throws.
     */
    override fun <T> onClick(view: View, model: T) {
        when (view.id) {
            R.id.btn_add -> {
                val action = model as String
                // Labels are compared with the resource strings at click time. A label matching
                // neither add_contact nor add_prospect does nothing.
                if (action == context.getString(R.string.add_contact)) {
                    this.createVideoListener.tappedAddContacts()
                } else if (action == context.getString(R.string.add_prospect)) {
                    this.createVideoListener.tappedAddProspect()
                }
            }
            R.id.cl_invitation_item -> {
                val invitationModel = model as InvitationModel
                this.createVideoListener.tappedContact(invitationModel)
            }
        }
    }
}
