/*
 * Fills a RecyclerView for sharing a video: each entry of viewTypes becomes one row,
 * getItemViewType turns it into an integer id, onCreateViewHolder inflates the layout and holder
 * for that id, and onBindViewHolder casts the holder back and passes it to one configure method.
 * Taps on option rows are forwarded to the ShareListInterface. Recipient rows and the resend row
 * instead change the isResend flag on the Recipient objects and then redraw the whole list. The
 * recipient list is a sorted copy of video.recipients made in onCreateViewHolder, and recipient
 * rows find their entry by assuming they are the last rows of viewTypes. isResendTapped is fixed
 * at construction and decides whether rows offer resending or show per-recipient check boxes.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.EnquireUserModel
import com.allafen.mystory.oneday.model.RecipientModel.Recipient
import com.allafen.mystory.oneday.model.SherpaContactFlatModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareListInterface
import com.allafen.mystory.oneday.ui.sharestory.ShareViewType
import com.allafen.mystory.oneday.util.CircleTransform
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream

/**
 * context is also tested against OneDayBaseActivity before the blacklist dialog is shown, so the
 * dialog only appears when the adapter was built with such an activity as its context.
 */
class ShareAdapter(
    val context: Context,
    private val viewTypes: ArrayList<ShareViewType>,
    private val isResendTapped: Boolean,
    private val video: Video,
    private val shareInterface: ShareListInterface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * TYPE_GENERIC is the fallback id for any ShareViewType that getItemViewType does not map, and
     * onCreateViewHolder inflates list_share for it.
     */
    private var TYPE_GENERIC = 0
    private val TAG = ShareAdapter::class.java.simpleName
    /**
     * These ids are what getItemViewType returns and what onCreateViewHolder switches on.
     * RecyclerView keeps a separate recycle pool per id, so TYPE_ADD_ENQUIRE and TYPE_ADD_SHERPA
     * get separate holders even though they share a layout. TYPE_SELECT_ALL has no branch in
     * onCreateViewHolder and so falls through to the generic layout.
     */
    private val TYPE_INVITE = 1
    private val TYPE_RESIDENT = 2
    private val TYPE_CREATE_RESIDENT = 3
    private val TYPE_TITLE = 4
    private val TYPE_ADD_ENQUIRE = 5
    private val TYPE_RECIPIENT = 6
    private val TYPE_ENQUIRE_RECIPIENT = 7
    private val TYPE_RESEND = 8
    private val TYPE_SELECT_ALL = 9
    private val TYPE_INVITE_MESSAGE = 10
    private val TYPE_ADD_SHERPA = 11
    private val TYPE_SHERPA_RECIPIENT = 12
    /**
     * This starts empty and is reassigned in onCreateViewHolder. RecyclerView must create a holder
     * before it can bind one, so this list is filled before the first recipient row is bound. Its
     * order decides which recipient each recipient row shows.
     */
    var recipients: List<Recipient> = ArrayList()

    /**
     * This holder backs the generic row. No configure method in this adapter writes to its views;
     * onBindViewHolder leaves such rows as they were inflated.
     */
    inner class GenericViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shareCardImageView: ImageView = itemView.findViewById(R.id.shareCardImageView)
        val primaryTextView: CesTextView = itemView.findViewById(R.id.shareCardPrimaryText)
        val secondaryTextView: CesTextView = itemView.findViewById(R.id.shareCardSecondaryText)
        val tertiaryTextView: CesTextView = itemView.findViewById(R.id.shareCardTertiaryText)
        val addRecipientContainer: LinearLayout = itemView.findViewById(R.id.ll_add_recipient_container)
        val bottomLineView: View = itemView.findViewById(R.id.bottomLineView)
    }

    /**
     * This holder has the same shape as EnquireRecipientViewHolder but uses the ids of
     * list_sherpa_recipient. It has a name line, a contact line, a type label, a resend check box,
     * and view and click counters.
     */
    inner class SherpaRecipientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.sherpaRecipientCL)
        val nameTextView: CesTextView = itemView.findViewById(R.id.recipientTextView_sherpa)
        val contactTextView: CesTextView = itemView.findViewById(R.id.contactTextView_sherpa)
        val typeTextView: CesTextView = itemView.findViewById(R.id.userTextView_sherpa)
        val checkBox: CheckBox = itemView.findViewById(R.id.resendSherpaCheckBox)
        val viewsCountTextView: TextView = itemView.findViewById(R.id.tv_sherpa_views_count)
        val clicksCountTextView: TextView = itemView.findViewById(R.id.tv_sherpa_clicks_count)
        val sharedViews: ConstraintLayout = itemView.findViewById(R.id.cl_sherpa_share_views)
        val contactTypeImageView: ImageView = itemView.findViewById(R.id.iv_sherpa_share_card_contact_type)
        val clickRl: RelativeLayout = itemView.findViewById(R.id.rl_sherpa_share_click)
        val viewsRl: RelativeLayout = itemView.findViewById(R.id.rl_sherpa_share_views)
    }

    inner class EnquireRecipientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.enquireRecipientCL)
        val nameTextView: CesTextView = itemView.findViewById(R.id.recipientTextView)
        val contactTextView: CesTextView = itemView.findViewById(R.id.contactTextView)
        val typeTextView: CesTextView = itemView.findViewById(R.id.userTextView)
        val checkBox: CheckBox = itemView.findViewById(R.id.resendEnquireCheckBox)
        val viewsCountTextView: TextView = itemView.findViewById(R.id.tv_enquire_views_count)
        val clicksCountTextView: TextView = itemView.findViewById(R.id.tv_enquire_clicks_count)
        val sharedViews: ConstraintLayout = itemView.findViewById(R.id.cl_enquire_share_views)
        val contactTypeImageView: ImageView = itemView.findViewById(R.id.iv_enquire_share_card_contact_type)
        val clickRl: RelativeLayout = itemView.findViewById(R.id.rl_enquire_share_click)
        val viewsRl: RelativeLayout = itemView.findViewById(R.id.rl_enquire_share_views)
    }

    /**
     * imageView is looked up here, but configureRecipient always sets it to GONE. The contact-type
     * icon next to the text is what carries the email, blacklist or mobile marker.
     */
    inner class RecipientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.recipientCL)
        val imageView: ImageView = itemView.findViewById(R.id.recipientImageView)
        val textView: CesTextView = itemView.findViewById(R.id.recipientTextView)
        val invitedTextView: CesTextView = itemView.findViewById(R.id.invitedTextView)
        val checkBox: CheckBox = itemView.findViewById(R.id.resendCheckBox)
        val viewsCountTextView: TextView = itemView.findViewById(R.id.tv_views_count)
        val clicksCountTextView: TextView = itemView.findViewById(R.id.tv_clicks_count)
        val sharedViews: ConstraintLayout = itemView.findViewById(R.id.cl_share_views)
        val contactTypeImageView: ImageView = itemView.findViewById(R.id.iv_share_card_contact_type)
        val clickRl: RelativeLayout = itemView.findViewById(R.id.rl_share_click)
        val viewsRl: RelativeLayout = itemView.findViewById(R.id.rl_share_views)
    }

    /**
     * The invite row has two tap areas. The left one starts adding a recipient, and the right one
     * opens the custom message. The right side's icon and text are tinted to show whether a custom
     * message exists.
     */
    inner class InviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val leftcontainer: ConstraintLayout = itemView.findViewById(R.id.inviteCL)
        val rightcontainer: ConstraintLayout = itemView.findViewById(R.id.customMessageCL)
        val textView: CesTextView = itemView.findViewById(R.id.messageTextView)
        val imageView: ImageView = itemView.findViewById(R.id.messageImageView)
    }

    inner class CustomizeMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ResidentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.residentCL)
        val imageView: ImageView = itemView.findViewById(R.id.residentImageView)
        val textView: CesTextView = itemView.findViewById(R.id.residentNameTextView)
    }

    inner class CreateResidentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.createResidentCL)
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: CesTextView = itemView.findViewById(R.id.titleTextView)
        val dateTextView: CesTextView = itemView.findViewById(R.id.dateTextView)
    }

    /**
     * AddEnquireViewHolder and AddSherpaViewHolder both inflate list_add_enquire and look up the
     * same ids. The logo and label set during binding are what make the two rows look different.
     */
    inner class AddEnquireViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.enquireCL)
        val tvSelectFrom: CesTextView = itemView.findViewById(R.id.residentNameTextView)
        val ivIntegrationLogo: ImageView = itemView.findViewById(R.id.residentImageView)
    }

    inner class AddSherpaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.enquireCL)
        val tvSelectFrom: CesTextView = itemView.findViewById(R.id.residentNameTextView)
        val ivIntegrationLogo: ImageView = itemView.findViewById(R.id.residentImageView)
    }

    /**
     * This holder backs the resend row. Depending on isResendTapped it shows either a resend icon
     * or a select-all check box for the recipient rows.
     */
    inner class ResendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.resendCL)
        val checkBox: CheckBox = itemView.findViewById(R.id.selectAllCheckBox)
        val resendTv: CesTextView = itemView.findViewById(R.id.tv_share_resend_invite)
        val resendIcon: ImageView = itemView.findViewById(R.id.resendImageView)
    }

    /**
     * The recipient list is rebuilt from video.recipients every time a holder is created.
     * Recipient rows bound afterwards index into the newest sorted list. sortedWith returns a new
     * list but holds the same Recipient objects, so isResend changes made here also show on the
     * video's recipients.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The sort puts entries with isEnquireRecipient false before those with true. Within each
        // group it sorts by last name, then first name, and a null name sorts before any non-null
        // one. Example: an enquire recipient "Adams" comes after a non-enquire recipient with no
        // enquireUserModel at all.
        recipients = video.recipients.sortedWith(
            compareBy({ it.isEnquireRecipient }, { it.enquireUserModel?.lastName }, { it.enquireUserModel?.firstName })
        )

        // Each id must come back as the holder class that onBindViewHolder casts to for the same
        // ShareViewType. If the two mappings disagree, the cast throws a ClassCastException during
        // binding.
        return when (viewType) {
            TYPE_INVITE -> InviteViewHolder(parent.inflate(R.layout.list_add_option, false))
            TYPE_RESIDENT -> ResidentViewHolder(parent.inflate(R.layout.list_share_resident, false))
            TYPE_CREATE_RESIDENT -> CreateResidentViewHolder(parent.inflate(R.layout.list_share_create_resident, false))
            TYPE_TITLE -> TitleViewHolder(parent.inflate(R.layout.list_title, false))
            TYPE_ADD_ENQUIRE -> AddEnquireViewHolder(parent.inflate(R.layout.list_add_enquire, false))
            TYPE_ADD_SHERPA -> AddSherpaViewHolder(parent.inflate(R.layout.list_add_enquire, false))
            TYPE_RECIPIENT -> RecipientViewHolder(parent.inflate(R.layout.list_share_recipient, false))
            TYPE_ENQUIRE_RECIPIENT -> EnquireRecipientViewHolder(parent.inflate(R.layout.list_enquire_recipient, false))
            TYPE_SHERPA_RECIPIENT -> SherpaRecipientViewHolder(parent.inflate(R.layout.list_sherpa_recipient, false))
            TYPE_RESEND -> ResendViewHolder(parent.inflate(R.layout.list_share_resend, false))
            TYPE_INVITE_MESSAGE -> CustomizeMessageViewHolder(parent.inflate(R.layout.list_custom_message, false))
            else -> GenericViewHolder(parent.inflate(R.layout.list_share, false))
        }
    }

    /**
     * Row types come only from viewTypes. The ids chosen here pick the layout in
     * onCreateViewHolder and the recycle pool the row's holder is drawn from.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewTypes[position]) {
            ShareViewType.Invite -> TYPE_INVITE
            ShareViewType.Resident -> TYPE_RESIDENT
            ShareViewType.CreateResident -> TYPE_CREATE_RESIDENT
            ShareViewType.VideoTitle -> TYPE_TITLE
            ShareViewType.AddFromEnquire -> TYPE_ADD_ENQUIRE
            ShareViewType.Recipient -> TYPE_RECIPIENT
            ShareViewType.EnquireCRMRecipient -> TYPE_ENQUIRE_RECIPIENT
            ShareViewType.SherpaRecipient -> TYPE_SHERPA_RECIPIENT
            ShareViewType.Resend -> TYPE_RESEND
            ShareViewType.SelectAll -> TYPE_SELECT_ALL
            ShareViewType.InviteMessage -> TYPE_INVITE_MESSAGE
            ShareViewType.AddFromSherpa -> TYPE_ADD_SHERPA
            else -> TYPE_GENERIC
        }
    }

    override fun getItemCount(): Int {
        return viewTypes.size
    }

    /**
     * The holder is cast by the ShareViewType at this position, on the assumption that
     * getItemViewType gave the same position an id whose holder matches. Recipient binders also
     * receive the position so they can compute their index into recipients.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewTypes[position]) {
            ShareViewType.Invite -> configureAddOption(holder as InviteViewHolder)
            ShareViewType.Resident -> configureResident(holder as ResidentViewHolder)
            ShareViewType.CreateResident -> configureCreateResident(holder as CreateResidentViewHolder)
            ShareViewType.VideoTitle -> configureTitle(holder as TitleViewHolder)
            ShareViewType.AddFromEnquire -> configureEnquireOption(holder as AddEnquireViewHolder)
            ShareViewType.Recipient -> configureRecipient(holder as RecipientViewHolder, position)
            ShareViewType.EnquireCRMRecipient -> configureEnquireRecipient(
                holder as EnquireRecipientViewHolder,
                position
            )
            ShareViewType.SherpaRecipient -> configureSherpaRecipient(
                holder as SherpaRecipientViewHolder,
                position
            )
            ShareViewType.Resend -> configureResend(holder as ResendViewHolder)
            ShareViewType.InviteMessage -> configureCustomizeMessage(holder as CustomizeMessageViewHolder)
            ShareViewType.AddFromSherpa -> configureSherpaOption(holder as AddSherpaViewHolder)
            else -> {
            }
        }
    }

    /**
     * This is true if any of four sources is non-empty: the app-wide custom message or subject in
     * AppConstants, or the video's own custom message or subject. Any one of them is enough to
     * turn the invite row green.
     */
    private fun hasCustomMessage(): Boolean {
        return AppConstants.customMessage.isNotEmpty() || !video.customMessage.isNullOrEmpty() || AppConstants.customSubject.isNotEmpty() || !video.customSubject.isNullOrEmpty()
    }

    /**
     * Without resend mode, the row shows the resend text and icon and hides the check box. With
     * resend mode, the icon is hidden and the check box acts as select-all over the recipients. In
     * both modes a tap on the container calls resendTapped.
     */
    private fun configureResend(holder: ResendViewHolder?) {
        holder?.container?.setOnClickListener { shareInterface.resendTapped() }
        holder?.checkBox?.visibility = if (isResendTapped) View.VISIBLE else View.GONE
        val resendText = context.getString(
            if (isResendTapped) R.string.select_recipients else R.string.resend_invite
        )
        holder?.resendTv?.text = resendText
        holder?.resendIcon?.visibility = if (isResendTapped) View.GONE else View.VISIBLE
        holder?.checkBox?.buttonTintList= ColorStateList.valueOf(CompanyAttributes.mainActionButtonColor)
        // The old listener is removed before isChecked is set. Otherwise setting the state during
        // binding would fire it, rewrite every isResend flag and call notifyDataSetChanged from
        // inside a bind.
        holder?.checkBox?.setOnCheckedChangeListener(null)
        // The box shows checked only when no recipient is shared, not marked for resend and not
        // blacklisted, so unshared and blacklisted recipients are ignored. With no recipients,
        // any() is false and the box shows checked.
        holder?.checkBox?.isChecked = !recipients.any { it.isShared && !it.isResend && it.isBlackList != true }
        // Checking the box marks every shared, non-blacklisted recipient for resend, and
        // unchecking clears every flag.
        holder?.checkBox?.setOnCheckedChangeListener { _, isChecked ->
            recipients.forEach {
                // Example: A is shared, B is shared but blacklisted, C is unshared. Checking gives
                // A true, B false, C false, and the next bind then shows the box checked because A
                // is no longer left unmarked. Unchecking sets all three to false.
                it.isResend = isChecked && it.isShared && it.isBlackList != true
            }
            // The whole list is redrawn so each recipient row's check box picks up its new
            // isResend value.
            notifyDataSetChanged()
        }
    }

    /**
     * The tint is picked once per bind. A custom message saved after the list was drawn only shows
     * up once this row is bound again.
     */
    private fun configureAddOption(holder: InviteViewHolder?) {
        holder?.leftcontainer?.setOnClickListener { shareInterface.addRecipient() }
        holder?.rightcontainer?.setOnClickListener { shareInterface.customizeMessage() }
        val colorTint: Int
        // colorTint holds a color resource id, and it is turned into a color with
        // ContextCompat.getColor for both the icon filter and the text.
        colorTint = if (hasCustomMessage()) {
            R.color.systemGreen
        } else {
            R.color.darkGray
        }
        holder?.imageView?.setColorFilter(ContextCompat.getColor(context, colorTint))
        holder?.textView?.setTextColor(ContextCompat.getColor(context, colorTint))
    }

    /**
     * This sets the Enquire logo and label on the shared list_add_enquire layout, then wires the
     * tap.
     */
    private fun configureEnquireOption(holder: AddEnquireViewHolder?) {
        holder?.ivIntegrationLogo?.setImageDrawable(context?.getDrawable(R.drawable.enquire_logo))
        holder?.tvSelectFrom?.text = context.getString(R.string.add_enquire)
        holder?.container?.setOnClickListener {
            // When no network is available the tap does nothing; addEnquireTapped is not called
            // and no message is shown.
            if (NetworkUtil.isNetworkAvailable(context)) {
                // The container stays disabled only while addEnquireTapped runs and is enabled
                // again as soon as that call returns.
                holder.container.isEnabled = false
                shareInterface.addEnquireTapped()
                holder.container.isEnabled = true
            }
        }
    }

    /**
     * This mirrors configureEnquireOption with the Sherpa logo, the Sherpa label and the
     * addSherpaTapped callback, including the same network check and the same disable and enable
     * around the call.
     */
    private fun configureSherpaOption(holder: AddSherpaViewHolder?) {
        holder?.ivIntegrationLogo?.setImageDrawable(context?.getDrawable(R.drawable.ic_sherpa))
        holder?.tvSelectFrom?.text = context.getString(R.string.add_sherpa)
        holder?.container?.setOnClickListener {
            if (NetworkUtil.isNetworkAvailable(context)) {
                holder.container.isEnabled = false
                shareInterface.addSherpaTapped()
                holder.container.isEnabled = true
            }
        }
    }

    /**
     * The title row uses the company key text color and a fixed 18sp text size. The logged
     * fallback string is only used in the log, and the title view gets the raw videoName, which
     * may be null.
     */
    private fun configureTitle(holder: TitleViewHolder?) {
        OneDayLog.d(TAG, video.videoName ?: "Video Name")
        holder?.titleTextView?.text = video.videoName
        holder?.titleTextView?.setTextColor(CompanyAttributes.keyTextColor)
        holder?.titleTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        // A video with no creation date passes 0 to getTimeAgo, so the label is computed from
        // epoch time zero rather than hidden.
        holder?.dateTextView?.text = DateUtil.getTimeAgo(video.videoDateCreated?.time ?: 0)
        holder?.dateTextView?.visibility = View.VISIBLE
    }

    private fun configureCreateResident(holder: CreateResidentViewHolder?) {
        holder?.container?.setOnClickListener { shareInterface.createResident() }
    }

    /**
     * The resident row shows the member's name and photo. The photo is cached on disk and keyed in
     * preferences by the photo's creation date.
     */
    private fun configureResident(holder: ResidentViewHolder?) {
        // When no network is available, only video.userName is written. The text color, click
        // listener and photo are not set, so a recycled holder keeps whatever those were before.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            holder?.textView?.text = video.userName
            return
        }
        val member = video.member
        // A null or empty member name becomes an empty string.
        holder?.textView?.text = if (member?.name.isNullOrEmpty()) "" else member?.name
        holder?.textView?.setTextColor(CompanyAttributes.keyTextColor)
        holder?.container?.setOnClickListener { shareInterface.residentSelected() }
        // Get image of member
        if (!member?.photoPath.isNullOrEmpty() && member?.userId != "0") {
            // The preference "created_date_<userId>" holds the photoCreateDate of the photo last
            // saved to photoFilePath. It is written only after a successful save in onSuccess
            // below.
            val createDateStored = context.getPreferences()?.getString("created_date_${member?.userId}", null)

            // First check if image is available locally.
            if (!createDateStored.isNullOrEmpty() && createDateStored.equals(member?.photoCreateDate, ignoreCase = true)) {
                OneDayLog.d(TAG, "Loading image for ${member?.userId} from ${member?.photoFilePath}")
                Picasso.get().load(File(member?.photoFilePath)).resize(300, 300).centerCrop().transform(
                    CircleTransform()).into(holder?.imageView)
            } else {
                // On a missing or different stored date, the photo is downloaded from photoPath
                // with "https:" placed in front of it.
                val imageUrl = "https:" + (member?.photoPath)
                OneDayLog.d(TAG, "loading image for ${member?.userId} from $imageUrl")
                // The stale local file is deleted before the download starts, so the local branch
                // above can only match a file written by onSuccess.
                val mFile = File(member?.photoFilePath)
                if (mFile.exists()) {
                    mFile.delete()
                }
                // Both the memory cache and the disk cache are bypassed, so a changed photo is
                // always fetched from the network. The loader animation shows until the image
                // arrives.
                Picasso.get().load(imageUrl).placeholder(R.drawable.loader_animation).memoryPolicy(
                    MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(
                    NetworkPolicy.NO_CACHE).resize(300, 300).centerCrop().transform(
                    CircleTransform()).into(holder?.imageView, object : com.squareup.picasso.Callback {
                    override fun onSuccess() {
                        try {
                            // The JPEG encoding (quality 75) and the file write run off the main
                            // thread.
                            // The drawable read here is the image after the 300x300 crop and
                            // circle transform, so that is what is written to disk.
                            val bitmapDrawable = holder?.imageView?.drawable as? BitmapDrawable
                            val b = bitmapDrawable?.bitmap
                            if (b != null) {
                                // Because compress and the file write run on a plain background
                                // thread, the preference update inside it can land after later
                                // binds of this row.
                                Thread(Runnable {
                                    try {
                                        FileUtils.createFile(mFile)
                                        val saved = FileOutputStream(mFile).use { fos ->
                                            b.compress(Bitmap.CompressFormat.JPEG, 75, fos)
                                        }
                                        // compress returns false if encoding failed. In that case
                                        // the date is not stored, so the next bind downloads the
                                        // photo again instead of trusting the file.
                                        if (saved) {
                                            val editor = context?.getPreferences()?.edit()
                                            editor?.putString("created_date_${member?.userId}", member?.photoCreateDate)
                                            editor?.apply()
                                        }
                                    } catch (e: Exception) {
                                        OneDayLog.d(TAG, e.message.toString())
                                    }
                                }).start()
                            }
                        } catch (e: Exception) {
                            OneDayLog.d(TAG, e.message.toString())
                        }
                    }

                    override fun onError(e: Exception) {
                        OneDayLog.d(TAG, e.message.toString())
                    }
                })
            }
        }
    }

    /**
     * The recipient row shows a recipient's email or phone, its view and click counts, its
     * contact-type icon and, in resend mode, a check box. Changes to the check box write isResend
     * on the Recipient object itself.
     */
    private fun configureRecipient(holder: RecipientViewHolder?, position: Int) {
        // Recipient rows come after all other rows of the list
        val index: Int = position - (viewTypes.size - recipients.size)
        val recipient = recipients[index]
        holder?.textView?.setTextColor(CompanyAttributes.keyTextColor)
        // The invited label, the views counter and the clicks counter appear only for recipients
        // the video was already shared with.
        holder?.invitedTextView?.visibility = if (recipient.isShared) View.VISIBLE else View.GONE

        if (recipient.isShared) {
            holder?.viewsRl?.visibility = View.VISIBLE
            holder?.clickRl?.visibility = View.VISIBLE
        } else {
            holder?.viewsRl?.visibility = View.GONE
            holder?.clickRl?.visibility = View.GONE
        }
        holder?.sharedViews?.visibility = View.VISIBLE
        // A null or empty count shows the zero_value string. Any other value is shown as the raw
        // string received.
        holder?.clicksCountTextView?.text = if (recipient.shortlinkClickCount.isNullOrEmpty()) {
            context.getString(R.string.zero_value)
        } else {
            recipient.shortlinkClickCount
        }
        holder?.viewsCountTextView?.text = if (recipient.videoViewedCount.isNullOrEmpty()) {
            context.getString(R.string.zero_value)
        } else {
            recipient.videoViewedCount
        }

        // The previous listener is cleared so that setting isChecked for this recipient cannot
        // trigger the listener bound for another recipient in a recycled holder.
        holder?.checkBox?.setOnCheckedChangeListener(null)
        holder?.checkBox?.isChecked = recipient.isShared && recipient.isResend
        // The check box only appears in resend mode and only for shared recipients. It is checked
        // only when the recipient is both shared and marked for resend.
        holder?.checkBox?.visibility = if (isResendTapped && recipient.isShared) View.VISIBLE else View.GONE
        holder?.checkBox?.buttonTintList= ColorStateList.valueOf(CompanyAttributes.mainActionButtonColor!!)

        val email = recipient.email

        // Email wins over phone. A recipient with an empty or null email shows phoneNumber, which
        // may itself be null.
        holder?.textView?.text = if (!email.isNullOrEmpty()) email else recipient.phoneNumber

        holder?.imageView?.visibility = View.GONE

        // The icon shows a closed mail for a blacklisted email, a normal mail icon for any other
        // email, and a mobile icon when there is no email, whatever isBlackList says.
        if (!email.isNullOrEmpty()) {
            val emailDrawable: Drawable?
            if (recipient.isBlackList == true) {
                emailDrawable= context.getDrawable(R.drawable.mail_close_line)
                holder?.contactTypeImageView?.setImageDrawable(emailDrawable)
            } else {
                emailDrawable= context.getDrawable(R.drawable.ic_mail_type)
                holder?.contactTypeImageView?.setImageDrawable(emailDrawable)
            }
        } else {
            val mobileDrawable = context.getDrawable(R.drawable.ic_mobile_type)
            holder?.contactTypeImageView?.setImageDrawable(mobileDrawable)
        }

        // A tap on the icon opens the blacklist dialog only for a blacklisted recipient and only
        // when context is a OneDayBaseActivity. Every other tap only writes a debug log.
        holder?.contactTypeImageView?.setOnClickListener {
            if (recipient.isBlackList == true && context is OneDayBaseActivity) {
                context.showMaterialDialog("", context.getString(
                    R.string.email_blacklist_icon)!!, context.getString(R.string.alertOk)!!)
            } else {
                OneDayLog.d(TAG, "No action required. Tapping a non black-listed email id")
            }
        }

        holder?.container?.setOnClickListener { shareInterface.recipientSelected(recipient) }

        // Only non-blacklisted recipients get a listener. A blacklisted one keeps the null
        // listener set above, so its check box cannot change isResend.
        if (recipient.isBlackList != true) {
            holder?.checkBox?.isEnabled = true
            // isResend can only become true for a shared recipient. Redrawing the list lets the
            // select-all box on the resend row recompute its state.
            holder?.checkBox?.setOnCheckedChangeListener { _, isChecked ->
                recipient.isResend = isChecked && recipient.isShared
                notifyDataSetChanged()
            }
        } else {
            // This gray tint is applied after the company-color tint set above, so it replaces
            // that tint on disabled boxes.
            holder?.checkBox?.isEnabled = false
            val colorState = ContextCompat.getColorStateList(context,R.color.gray)
            CompoundButtonCompat.setButtonTintList(holder?.checkBox!!, colorState)
        }
    }

    /**
     * The Sherpa recipient row uses the same counters, icon, tap and check-box rules as
     * configureRecipient. It adds a name from the attached Sherpa contact and a type label.
     */
    private fun configureSherpaRecipient(holder: SherpaRecipientViewHolder?,
                                         position: Int) {
        // This uses the same offset rule as configureRecipient: recipient rows must be the last
        // recipients.size rows of viewTypes.
        val index = position - (viewTypes.size - recipients.size)
        val recipient: Recipient = recipients[index]
        val sherpaContact: SherpaContactFlatModel? = recipient.sherpaContactModel
        holder?.contactTextView?.setTextColor(CompanyAttributes.keyTextColor)

        holder?.typeTextView?.setTextColor(CompanyAttributes.tertiaryColor)

        // A recipient without a Sherpa contact model gets a null name.
        holder?.nameTextView?.text = sherpaContact?.name()

        val email = recipient.email

        holder?.contactTextView?.text = if (!email.isNullOrEmpty()) email else recipient.phoneNumber

        if (recipient.isShared) {
            holder?.viewsRl?.visibility = View.VISIBLE
            holder?.clickRl?.visibility = View.VISIBLE
        } else {
            holder?.viewsRl?.visibility = View.GONE
            holder?.clickRl?.visibility = View.GONE
        }
        holder?.sharedViews?.visibility = View.VISIBLE
        if (!email.isNullOrEmpty()) {
            val emailDrawable: Drawable?
            if (recipient.isBlackList == true) {
                emailDrawable= context.getDrawable(R.drawable.mail_close_line)
                holder?.contactTypeImageView?.setImageDrawable(emailDrawable)
            } else {
                emailDrawable= context.getDrawable(R.drawable.ic_mail_type)
                holder?.contactTypeImageView?.setImageDrawable(emailDrawable)
            }
        } else {
            val mobileDrawable = context.getDrawable(R.drawable.ic_mobile_type)
            holder?.contactTypeImageView?.setImageDrawable(mobileDrawable)
        }
        holder?.contactTypeImageView?.setOnClickListener {
            if (recipient.isBlackList == true && context is OneDayBaseActivity) {
                context.showMaterialDialog("",
                    context.getString(R.string.email_blacklist_icon)!!,
                    context.getString(R.string.alertOk)!!)
            } else {
                OneDayLog.d(TAG, "No action required. Tapping a non black-listed email id")
            }
        }
        holder?.clicksCountTextView?.text = if (recipient.shortlinkClickCount.isNullOrEmpty()) {
            context.getString(R.string.zero_value)
        } else {
            recipient.shortlinkClickCount
        }
        holder?.viewsCountTextView?.text = if (recipient.videoViewedCount.isNullOrEmpty()) {
            context.getString(R.string.zero_value)
        } else {
            recipient.videoViewedCount
        }
        holder?.checkBox?.setOnCheckedChangeListener(null)
        holder?.checkBox?.isChecked = recipient.isShared && recipient.isResend
        holder?.checkBox?.visibility = if (isResendTapped && recipient.isShared) View.VISIBLE else View.GONE
        holder?.checkBox?.buttonTintList= ColorStateList.valueOf(CompanyAttributes.mainActionButtonColor)

        val sherpaContactType: String
        // Only the exact lowercase values "prospect" and "influencer" are kept. Any other value, a
        // different case or a null contact becomes an empty label.
        sherpaContactType = when (sherpaContact?.type) {
            "prospect" -> "prospect"
            "influencer" -> "influencer"
            else -> ""
        }

        // capitalize uppercases the first letter, so "prospect" shows as "Prospect" and an empty
        // type stays empty.
        holder?.typeTextView?.text = sherpaContactType.capitalize()

        holder?.container?.setOnClickListener { shareInterface.recipientSelected(recipient) }

        if (recipient.isBlackList != true) {
            holder?.checkBox?.isEnabled = true
            holder?.checkBox?.setOnCheckedChangeListener { _, isChecked ->
                recipient.isResend = isChecked && recipient.isShared
                notifyDataSetChanged()
            }
        } else {
            holder?.checkBox?.isEnabled = false
            val colorState = ContextCompat.getColorStateList(context,R.color.gray)
            CompoundButtonCompat.setButtonTintList(holder?.checkBox!!, colorState)
        }
    }

    /**
     * The Enquire recipient row uses the same counters, icon, tap and check-box rules as
     * configureRecipient. It adds a name and a type label taken from the attached Enquire user
     * model.
     */
    private fun configureEnquireRecipient(holder: EnquireRecipientViewHolder?,
                                          position: Int) {
        val index = position - (viewTypes.size - recipients.size)
        val recipient = recipients[index]
        val enquireUserModel: EnquireUserModel? = recipient.enquireUserModel
        holder?.contactTextView?.setTextColor(CompanyAttributes.keyTextColor)

        holder?.typeTextView?.setTextColor(CompanyAttributes.tertiaryColor)

        // A recipient without an Enquire user model gets a null name.
        holder?.nameTextView?.text = enquireUserModel?.name()

        val email = recipient.email

        holder?.contactTextView?.text = if (!email.isNullOrEmpty()) email else recipient.phoneNumber

        if (recipient.isShared) {
            holder?.viewsRl?.visibility = View.VISIBLE
            holder?.clickRl?.visibility = View.VISIBLE
        } else {
            holder?.viewsRl?.visibility = View.GONE
            holder?.clickRl?.visibility = View.GONE
        }
        if (!email.isNullOrEmpty()) {
            val emailDrawable: Drawable?
            if (recipient.isBlackList == true) {
                emailDrawable= context.getDrawable(R.drawable.mail_close_line)
                holder?.contactTypeImageView?.setImageDrawable(emailDrawable)
            } else {
                emailDrawable= context.getDrawable(R.drawable.ic_mail_type)
                holder?.contactTypeImageView?.setImageDrawable(emailDrawable)
            }
        } else {
            val mobileDrawable = context.getDrawable(R.drawable.ic_mobile_type)
            holder?.contactTypeImageView?.setImageDrawable(mobileDrawable)
        }
        holder?.contactTypeImageView?.setOnClickListener {
            if (recipient.isBlackList == true && context is OneDayBaseActivity) {
                context.showMaterialDialog("",
                    context.getString(R.string.email_blacklist_icon)!!,
                    context.getString(R.string.alertOk)!!)
            } else {
                OneDayLog.d(TAG, "No action required. Tapping a non black-listed email id")
            }
        }
        holder?.sharedViews?.visibility = View.VISIBLE
        holder?.clicksCountTextView?.text = if (recipient.shortlinkClickCount.isNullOrEmpty()) {
            context.getString(R.string.zero_value)
        } else {
            recipient.shortlinkClickCount
        }
        holder?.viewsCountTextView?.text = if (recipient.videoViewedCount.isNullOrEmpty()) {
            context.getString(R.string.zero_value)
        } else {
            recipient.videoViewedCount
        }
        holder?.checkBox?.setOnCheckedChangeListener(null)
        holder?.checkBox?.isChecked = recipient.isShared && recipient.isResend
        holder?.checkBox?.visibility = if (isResendTapped && recipient.isShared) View.VISIBLE else View.GONE
        holder?.checkBox?.buttonTintList= ColorStateList.valueOf(CompanyAttributes.mainActionButtonColor)
        // "Resident" and "Prospect" are shown as they are, "Contact" shows the model's contacts_2
        // value instead of a fixed word, and any other type, including null, clears the label. The
        // match is case-sensitive.
        when (enquireUserModel?.type) {
            "Resident" ->
                holder?.typeTextView?.text = "Resident"
            "Prospect" ->
                holder?.typeTextView?.text = "Prospect"
            "Contact" ->
                holder?.typeTextView?.text = enquireUserModel.contacts_2
            else ->
                holder?.typeTextView?.text = ""
        }
        holder?.container?.setOnClickListener { shareInterface.recipientSelected(recipient) }
        // As in the other recipient rows, a blacklisted recipient's box is disabled and grayed
        // with no listener, while any other recipient's box writes isResend and redraws the list.
        if (recipient.isBlackList != true) {
            holder?.checkBox?.isEnabled = true
            holder?.checkBox?.setOnCheckedChangeListener { _, isChecked ->
                recipient.isResend = isChecked && recipient.isShared
                notifyDataSetChanged()
            }
        } else {
            holder?.checkBox?.isEnabled = false
            val colorState = ContextCompat.getColorStateList(context,R.color.gray)
            CompoundButtonCompat.setButtonTintList(holder?.checkBox!!, colorState)
        }
    }

    private fun configureCustomizeMessage(holder: CustomizeMessageViewHolder?) {
    }
}
