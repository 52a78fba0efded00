/*
 * Builds a sectioned list for the create-resident screen, with one position per entry in
 * viewTypes. Its rows are section titles, add buttons, one resident or prospect row drawn from the
 * view model's channel, and contact rows drawn from a copied contact list. Contact rows find their
 * data by subtracting offsetForContacts from the adapter position. The adapter is itself the click
 * listener for its rows. It sends button taps on by comparing the button text with string
 * resources, and sends contact taps to CreateResidentListener. updateItemValues replaces every
 * piece of state before one full rebind.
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
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.resident.CreateResidentListener
import com.allafen.mystory.oneday.sales.ui.resident.CreateResidentViewModel
import com.allafen.mystory.oneday.sales.ui.resident.CreateResidentViewType

class CreateResidentAdapter(val context: Context,
                            viewTypes: ArrayList<CreateResidentViewType>,
                            private val createResidentViewModel : CreateResidentViewModel,
                            private var offsetForContacts :Int,
                            private val createResidentListener: CreateResidentListener,
                            private var screenIdentifier: String?):
                            RecyclerView.Adapter<RecyclerView.ViewHolder>(), CustomItemClickListener {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Both lists are copies, so they only change through updateItemValues.
     */
    private val viewTypes = ArrayList<CreateResidentViewType>(viewTypes)
    private val contactsList : ArrayList<InvitationModel> = ArrayList<InvitationModel>(createResidentViewModel.contactList)
    /**
     * This is a snapshot of the LiveData value and may be null. It is not observed and is only
     * re-read in updateItemValues.
     */
    private var channel : Channel? = createResidentViewModel.channelData.value

    /**
     * These integer codes stand for the CreateResidentViewType values that getItemViewType maps.
     */
    companion object {
        private const val TYPE_SECTION_RESIDENT = 1
        private const val TYPE_SECTION_CONTACT = 2
        private const val TYPE_ADD_RESIDENT = 3
        private const val TYPE_ADD_CONTACT = 4
        private const val TYPE_RESIDENT = 5
        private const val TYPE_CONTACT = 6
        private val TAG: String = CreateResidentAdapter::class.java.simpleName
    }
    /**
     * Both section types share SectionHolder, and both add types share ButtonHolder. Every other
     * code, including TYPE_CONTACT, gets an InviteHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SECTION_RESIDENT,
            TYPE_SECTION_CONTACT -> {
                SectionHolder(ListItemSectionBinding.inflate(inflater, parent, false))
            }
            TYPE_ADD_RESIDENT ,
            TYPE_ADD_CONTACT -> {
                ButtonHolder(ListItemBtnBinding.inflate(inflater, parent, false))
            }
            TYPE_RESIDENT -> {
                ResidentHolder(ListItemProspectBinding.inflate(inflater, parent, false))
            }
            else -> InviteHolder(ListItemInviteBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any enum value other than the five listed maps to TYPE_CONTACT.
        return when(viewTypes.get(position)){
            CreateResidentViewType.SectionResident ->{
                TYPE_SECTION_RESIDENT
            }
            CreateResidentViewType.Resident ->{
                TYPE_RESIDENT
            }
            CreateResidentViewType.ButtonAddResident ->{
                TYPE_ADD_RESIDENT
            }
            CreateResidentViewType.SectionContact ->{
                TYPE_SECTION_CONTACT
            }
            CreateResidentViewType.ButtonAddContact ->{
                TYPE_ADD_CONTACT
            }
            else -> TYPE_CONTACT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // This dispatches on the enum again instead of the integer view type. Each cast only holds
        // while this mapping matches the one in getItemViewType and onCreateViewHolder; if they
        // drift apart, a ClassCastException is thrown.
        when(viewTypes.get(position)){

           CreateResidentViewType.SectionResident ->{
                configureSectionResident(holder as SectionHolder)
            }

            CreateResidentViewType.Resident ->{
                configureResident(holder as ResidentHolder)
            }

            CreateResidentViewType.ButtonAddResident ->{
                configureAddResident(holder as ButtonHolder)
            }

            CreateResidentViewType.SectionContact ->{
                configureSectionContact(holder as SectionHolder)
            }

            CreateResidentViewType.ButtonAddContact ->{
                configureAddContact(holder as ButtonHolder)
            }

            else ->{
                configureContact(holder as InviteHolder,position)
            }
        }
    }

    override fun getItemCount(): Int {
        return viewTypes.size
    }

    /**
     * viewTypes, contactsList and offsetForContacts must describe the same layout.
     * offsetForContacts is the number of rows before the first contact row. The single
     * notifyDataSetChanged comes after every field is set, so no row is bound against half-updated
     * state.
     */
    fun updateItemValues(viewTypes: ArrayList<CreateResidentViewType>,
                         viewModel : CreateResidentViewModel,
                         offsetForContacts: Int,
                         screenIdentifier:String?){

        this.viewTypes.clear()
        this.viewTypes.addAll(viewTypes)

        this.contactsList.clear()
        this.contactsList.addAll(viewModel.contactList)

        this.channel = viewModel.channelData.value
        this.offsetForContacts = offsetForContacts
        this.screenIdentifier = screenIdentifier
        notifyDataSetChanged()
    }

    private fun configureSectionResident(holder: SectionHolder){
        // Only the exact text "SelectResident" gives resident wording. Null or any other
        // identifier gives prospect wording.
        if (screenIdentifier == "SelectResident") {
            val sectionTitle = context.getString(R.string.resident)
            holder.bindSection(sectionTitle)
        }else{
            val sectionTitle = context.getString(R.string.prospect)
            holder.bindSection(sectionTitle)
        }
    }

    private fun configureResident(holder: ResidentHolder){
        // When channel is null the holder is not bound at all, so its views keep whatever they
        // last showed.
        channel?.let {
            holder.bindResident(it)
        }
    }

    private fun configureAddResident(holder: ButtonHolder){
        if (screenIdentifier == "SelectResident") {
            val sectionTitle = context.getString(R.string.add_resident)
            holder.bindButton(sectionTitle)
        }else{
            val sectionTitle = context.getString(R.string.add_prospect)
            holder.bindButton(sectionTitle)
        }
    }

    private fun configureSectionContact(holder: SectionHolder){
       // The check uses the view model's live existingContacts, but the count comes from the
       // adapter's copied contactsList. For example, with three copied contacts the title is the
       // contact_section format filled with 3.
       if (createResidentViewModel.existingContacts.isNotEmpty()) {
            val count = contactsList.size
            val sectionTitle = context.resources.getString(R.string.contact_section,count)
            holder.bindSection(sectionTitle)
        }else{
            val sectionTitle = context.getString(R.string.contact)
            holder.bindSection(sectionTitle)
        }
    }

    private fun configureAddContact(holder: ButtonHolder){
        val sectionTitle = context.getString(R.string.add_contact)
        holder.bindButton(sectionTitle)
    }

    private fun configureContact(holder: InviteHolder,position: Int){
        // For example, with offsetForContacts 4, position 6 reads contactsList[2]. A wrong offset
        // reads the wrong contact or throws IndexOutOfBoundsException.
        val invite = contactsList[position-offsetForContacts]
        holder.bindInvitation(invite)
    }

    inner class SectionHolder (private val layoutBinding: ListItemSectionBinding) :RecyclerView.ViewHolder(layoutBinding.root){
        fun bindSection(sectionTitle : String){
            layoutBinding.setVariable(BR.sectionTitle, sectionTitle)
            layoutBinding.executePendingBindings()
        }
    }

    inner class ButtonHolder(private val layoutBinding: ListItemBtnBinding) :RecyclerView.ViewHolder(layoutBinding.root){
        fun bindButton(btnText : String){
            layoutBinding.setVariable(BR.buttonText, btnText)
            // Passing the adapter as the listener routes taps on this button back into onClick.
            layoutBinding.setVariable(BR.customItemClickListener, this@CreateResidentAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    inner class InviteHolder (private val layoutBinding: ListItemInviteBinding) :RecyclerView.ViewHolder(layoutBinding.root){
        fun bindInvitation(invitationModel: InvitationModel){
            layoutBinding.setVariable(BR.invitationModel, invitationModel)
            layoutBinding.setVariable(BR.customItemClickListener, this@CreateResidentAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    inner class ResidentHolder(private val layoutBinding: ListItemProspectBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {
        fun bindResident(channel: Channel){
            layoutBinding.setVariable(BR.channel, channel)
            layoutBinding.setVariable(BR.customItemClickListener, this@CreateResidentAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    /**
     * For btn_add the cast treats obj as the button text. That text is matched against the same
     * string resources the configure methods used, so each button reaches its own listener call.
     * Text that matches none of them does nothing.
     */
    override fun <T> onClick(view: View, obj: T) {
        when(view.id){
            R.id.btn_add ->{
                val sectionTitle = obj as String
                if(sectionTitle == context.getString(R.string.add_contact)){
                    createResidentListener.tappedAddContacts()
                }else if(sectionTitle == context.getString(R.string.add_resident)) {
                    createResidentListener.tappedAddResident()
                }else if(sectionTitle == context.getString(R.string.add_prospect)){
                    createResidentListener.tappedAddProspect()
                }
            }
            // Here obj is cast to the tapped row's InvitationModel. A view id other than these two
            // is ignored.
            R.id.cl_invitation_item ->{
                val invitationModel = obj as InvitationModel
                createResidentListener.tappedContactItem(invitationModel)
            }
        }
    }

}
