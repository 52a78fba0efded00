/*
 * Lets the user edit or archive one prospect or resident channel passed in by the caller. onCreate
 * reads the Channel extra and builds oldInvitationModel from it, plus the working copy
 * newInvitationModel; it hands the channel and working model to EditProspectViewModel and binds
 * them into the layout. Name fields, the contact dialog and the archive actions send changes to
 * the view model. Save sends updateProspect(old, new), and archive or unarchive sends
 * archiveProspect. Result observers hide the loading dialog, then either return the channel to the
 * caller through sendActivityResult or show a failure dialog.
 */
package com.allafen.mystory.oneday.sales.ui.editprospect

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityEditProspectBinding
import com.allafen.mystory.databinding.CustomInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomEventListener
import com.allafen.mystory.oneday.extensions.isValidPhoneEmail
import com.allafen.mystory.oneday.extensions.setCustomFilters
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Implementing CustomClickListener lets the layout's clickListener binding send clicks to onClick,
 * and KodeinAware lets instance() resolve the view model factory from the activity's Kodein
 * container.
 */
class EditProspectActivity : OneDayBaseActivity(), CustomClickListener, KodeinAware {
    override val kodein by kodein()
    /**
     * Resolved lazily by Kodein on first access, which is the ViewModelProvider call in onCreate.
     */
    private val factory: EditProspectViewModelFactory by instance()

    /**
     * When true, the archive row is hidden whatever the channel's status.
     */
    private var hideArchive = false
    private var toolBar: Toolbar ? = null
    private var channel: Channel ? = null
    /**
     * Keeps the values as loaded from the channel; it is passed to updateProspect on save.
     */
    private var oldInvitationModel: InvitationModel ? = null
    /**
     * Working model that edits change. The invitationModel observer may replace it with any
     * non-null value the view model emits.
     */
    private var newInvitationModel: InvitationModel ? = null
    /**
     * Read once from the channel status in onCreate. Replacing channel through the channel
     * observer does not refresh it.
     */
    private var isArchived: Boolean = false
    private var isSherpaProspect: Boolean = false
    /**
     * Chooses resident or prospect wording for titles, labels, toasts and dialogs.
     */
    private var isResident = false
    private var activityEditProspectBinding: ActivityEditProspectBinding? = null
    private var viewModel: EditProspectViewModel? = null

    private val TAG: String = EditProspectActivity::class.java.simpleName


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityEditProspectBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_edit_prospect)
        // The cast is non-null, so a missing extra or one of another type throws here; callers
        // must always pass a Channel.
        channel = intent.getSerializableExtra("INTENT_EXTRA_CHANNEL") as Channel
        // "Story".toLowerCase() yields "story", so the match is case-sensitive: a type of "story"
        // sets isResident, but "Story" does not.
        isResident = channel?.type == "Story".toLowerCase()
        hideArchive = intent.getBooleanExtra("intent_extra_hide_archive", false)
        // Only the username, channel uuid and first and last names come from the channel; the
        // other three positions start as null.
        oldInvitationModel = InvitationModel(
            channel?.associatedUsername,
            null,
            channel?.channelUuid,
            channel?.content?.firstName,
            channel?.content?.lastName,
            null,
            null
        )
        // The editable model starts from a copy of the loaded values, while oldInvitationModel is
        // kept unchanged for the save call.
        newInvitationModel = oldInvitationModel?.copy()
        // Only the exact status "archived" counts as archived; any other value, including null,
        // leaves the archive action available.
        isArchived = channel?.status == "archived"
        // A null flag on the channel is treated as an ordinary prospect.
        isSherpaProspect = channel?.isSherpaProspect ?: false
        viewModel = ViewModelProvider(this, factory).get(EditProspectViewModel::class.java)
        // postValue sets the value later on the main thread. LiveData still gives observers added
        // in initObservers the latest value once the activity starts.
        viewModel?.channel?.postValue(channel)
        viewModel?.invitationModel?.postValue(newInvitationModel)

        // Generated binding variable ids: listener, archived flag, sherpa flag, invitation model, view model
        activityEditProspectBinding?.apply {
            setVariable(BR.clickListener, this@EditProspectActivity)
            setVariable(BR.isArchived, isArchived)
            setVariable(BR.isSherpaProspect, isSherpaProspect)
            setVariable(BR.invitationModel, newInvitationModel)
            setVariable(BR.editProspectViewModel, viewModel)
            // Applies the bindings now rather than on the next frame, so the name fields already
            // hold their text before the filters and watchers below are attached.
            executePendingBindings()
        }

        OneDayLog.d(TAG, "invitationModel = ${oldInvitationModel}")

        activityEditProspectBinding?.etFirstNameEditProspect?.setCustomFilters()
        activityEditProspectBinding?.etLastNameEditProspect?.setCustomFilters()
        setupNavigationBar()
        setupUI()
        initObservers()
        // Attached last, so the first fill of the name fields by the binding does not reach
        // updateFirstName or updateLastName.
        attachTextListeners()
    }

    /**
     * Cancel calls onBackPressed without setting a result. Save is hidden for Sherpa prospects and
     * starts disabled until the isProspectInfoUpdated observer sees a non-blank first name.
     */
    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar)

        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text =
            getString(if (isResident) R.string.edit_resident else R.string.edit_prospect)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setAllCaps(false)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setVisibility(View.VISIBLE)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener {
            onBackPressed()
        }

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setText(getString(R.string.save_button))
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = if(isSherpaProspect) View.GONE else View.VISIBLE
        // toolBar was assigned above, so disableSave finds the right_tv view here.
        disableSave()

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            // The loading dialog stays up until a prospectUpdated value arrives and its observer
            // hides it.
            showLoadingDialog(false)
            // The !! operators throw if either model is null. Both are set in onCreate, and the
            // observer only ever replaces newInvitationModel with non-null values.
            viewModel?.updateProspect(
                oldInvitationModel!!,
                newInvitationModel!!
            )
        }
    }

    /**
     * Three states for the archive row: hidden when hideArchive is set, an unarchive label in the
     * primary color when archived, otherwise an archive label with the layout's own color.
     */
    private fun setupUI() {
        if(hideArchive) {
            findViewById<CesTextView>(R.id.tvArchiveProspect).visibility = View.GONE
        } else {
            if (isArchived) {
                findViewById<CesTextView>(R.id.tvArchiveProspect).text =
                    getString(if (isResident) R.string.unarchive_resident else R.string.unarchive_prospect)
                findViewById<CesTextView>(R.id.tvArchiveProspect).setTextColor(
                    ContextCompat.getColor(this, R.color.sales_primary)
                )
            } else
                findViewById<CesTextView>(R.id.tvArchiveProspect).text =
                    getString(if (isResident) R.string.archive_resident else R.string.archive_prospect)
        }
    }

    /**
     * Each server-result observer hides the loading dialog before acting, so every request that
     * showed it is answered here.
     */
    override fun initObservers() {
        // On true, the toast appears only for an archive, not an unarchive, because isArchived
        // still holds the status at load. Both cases then return with removeChannel false. On
        // false, the failure dialog uses the update-failed wording.
        viewModel?.prospectArchived?.observe(this, {
            hideLoadingDialog()
            if (it) {
                if (!isArchived) {
                    showToast(getString(if (isResident) R.string.str_resident_archived else R.string.str_prospect_archived))
                }
                sendActivityResult(false)
            } else {
                if (isResident)
                    showMaterialDialog(
                        "",
                        getString(R.string.resident_update_failed),
                        getString(R.string.alertOk)
                    )
                else
                    showMaterialDialog(
                        "",
                        getString(R.string.prospect_update_failed),
                        getString(R.string.alertOk)
                    )

            }
        })

        // The result is matched against exact strings; any other text, including a different
        // spelling, falls through to the generic update-failed dialog.
        viewModel?.prospectUpdated?.observe(this, {
            hideLoadingDialog()
            // For example, "SUCCESS" finishes the screen, while "User is already associated" keeps
            // it open with an existing-contact message.
            when (it) {
                "SUCCESS" -> {
                    sendActivityResult(false)
                }
                "User is already associated" -> {
                    if (isResident)
                        showMaterialDialog(
                            "",
                            getString(R.string.existing_resident),
                            getString(R.string.alertOk)
                        )
                    else
                        showMaterialDialog(
                            "",
                            getString(R.string.existing_prospect),
                            getString(R.string.alertOk)
                        )
                }
                "ADMIN_EXISTS_WITH_USERNAME" -> {
                    showMaterialDialog(
                        "",
                        if (isResident) getString(R.string.admin_cannot_add_as_resident) else getString(
                            R.string.admin_cannot_add_as_prospect
                        ),
                        getString(R.string.alertOk)
                    )
                }
                else -> {
                    if (isResident)
                        showMaterialDialog(
                            "",
                            getString(R.string.resident_update_failed),
                            getString(R.string.alertOk)
                        )
                    else
                        showMaterialDialog(
                            "",
                            getString(R.string.prospect_update_failed),
                            getString(R.string.alertOk)
                        )
                }
            }
        })

        // A true value returns to the caller with removeChannel true; a false value keeps the
        // screen open with an archive-failed dialog.
        viewModel?.prospectRemoved?.observe(this, {
            hideLoadingDialog()
            if (it) {
                OneDayLog.d(TAG, "prospect removed")
                sendActivityResult(true)
            } else {
                OneDayLog.d(TAG, "prospect removal failed")
                showMaterialDialog(
                    "",
                    getString(R.string.prospect_archive_failed),
                    getString(R.string.alertOk)
                )
            }
        })

        // Only true values act. The first name is read straight from the view, so empty or
        // whitespace-only text such as "  " keeps Save disabled.
        viewModel?.isProspectInfoUpdated?.observe(this, {
            if (it) {
                val firstName = findViewById<CesEditText>(R.id.etFirstNameEditProspect).text
                if (firstName.isNullOrBlank()) {
                    disableSave()
                } else {
                    enableSave()
                }
            }
        })

        // Null values are ignored. Replacing the reference means Save sends the model last emitted
        // by the view model, and the binding is refreshed at once.
        viewModel?.invitationModel?.observe(this, {
            if (it != null) {
                newInvitationModel = it
                activityEditProspectBinding?.invitationModel = it
                activityEditProspectBinding?.executePendingBindings()
            }
        })

        // The channel stored here is what sendActivityResult returns and what later archive
        // requests receive.
        viewModel?.channel?.observe(this, {
            OneDayLog.d(TAG, "Updated prospect loaded : $channel")
            channel = it
        })
    }

    /**
     * Views are matched by identity against findViewById results. Sherpa prospects ignore both the
     * contact row and the archive row.
     */
    override fun onClick(view: View) {
        when (view) {
            findViewById<ConstraintLayout>(R.id.cl_address_edit_prospect) -> {
                if (isSherpaProspect) {
                    return
                }
                showEditDialog()
            }
            findViewById<CesTextView>(R.id.tvArchiveProspect) -> {
                if (isSherpaProspect) {
                    return
                }
                // Archived channels get the unarchive confirmation, residents go straight to
                // confirmation with no reason, and other prospects first choose a reason.
                if (isArchived) {
                    showUnarchiveConfirmationDialog()
                } else if(isResident) {
                    showConfirmationDialog(null)
                } else {
                    showArchiveOptions()
                }
            }
        }
    }

    /**
     * Builds a bottom sheet whose first entry is a title row with a no-op listener. Each reason
     * row passes its displayed string as the archive reason, and Skip passes no reason.
     */
    private fun showArchiveOptions() {
        val listOfProspectOptions: ArrayList<BottomSheetOption> = arrayListOf()
        val color = ContextCompat.getColor(this@EditProspectActivity, R.color.sales_text_gray)
        val titleOption = BottomSheetOption(
            title = getString(R.string.reason_for_archiving),
            textColor = color,
            listener = {}
        )
        titleOption.secondaryText = getString(R.string.select_one_from_below)
        titleOption.isTitle = true

        listOfProspectOptions.add(titleOption)
        listOfProspectOptions.add(
            BottomSheetOption(title = getString(R.string.resident_moved_in), textColor = color) {
                showConfirmationDialog(getString(R.string.resident_moved_in))
            })
        listOfProspectOptions.add(BottomSheetOption(getString(R.string.resident_competitor), textColor = color) {
            showConfirmationDialog(getString(R.string.resident_competitor))
        })
        listOfProspectOptions.add(
            BottomSheetOption(
                title = getString(R.string.resident_moved_somewhere_else),
                textColor = color
            ) {
                showConfirmationDialog(getString(R.string.resident_moved_somewhere_else))
            })
        listOfProspectOptions.add(
            BottomSheetOption(
                title = getString(R.string.resident_no_to_moved_in),
                textColor = color
            ) {
                showConfirmationDialog(getString(R.string.resident_no_to_moved_in))
            })
        listOfProspectOptions.add(
            BottomSheetOption(
                title = getString(R.string.contact_went_cold),
                textColor = color
            ) {
                showConfirmationDialog(getString(R.string.contact_went_cold))
            })
        listOfProspectOptions.add(BottomSheetOption(getString(R.string.skip), textColor = color) {
            showConfirmationDialog()
        })

        // Dismissing the sheet only logs; no request is sent.
        showBottomSheetFragment(listOfProspectOptions, object : CustomClickListener {
            override fun onClick(view: View) {
                OneDayLog.d(TAG, "bottomSheet cancelled")
            }
        }, Color.BLACK)
    }

    /**
     * A null reason builds ArchiveProspectModel with only the "archived" status; otherwise the
     * reason text is included. The request carries the current channel, and its outcome arrives
     * through prospectArchived.
     */
    private fun showConfirmationDialog(reason: String?= null) {
        val positiveButtonClick = DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
            showLoadingDialog(false)
            val archiveProspect = if (reason == null) ArchiveProspectModel(
                "archived"
            ) else ArchiveProspectModel("archived", reason)
            // The request is sent only while a working model exists, although the model itself is
            // not part of the request.
            if (newInvitationModel != null) {
                newInvitationModel?.let { viewModel?.archiveProspect(channel, archiveProspect) }
            }
        }
        val negativeButtonClick = DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
        }
        showMaterialDialog(
            getString(if (isResident) R.string.archive_resident_confirmation else R.string.archive_prospect_confirmation),
            getString(R.string.archive),
            getString(R.string.alertCancel),
            positiveButtonClick,
            negativeButtonClick,
            ContextCompat.getColor(this, R.color.sales_red),
            ContextCompat.getColor(this, R.color.sales_black)
        )
    }

    /**
     * Same flow as the archive confirmation, but it sends a "published" status and uses the
     * primary color for the confirm button.
     */
    private fun showUnarchiveConfirmationDialog() {
        val positiveButtonClick = DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
            showLoadingDialog(false)
            // Unarchiving publishes the channel again; the reason is sent as the literal "null"
            val archiveProspect = ArchiveProspectModel(
                "published",
                "null"
            )
            if (newInvitationModel != null) {
                newInvitationModel?.let { viewModel?.archiveProspect(channel, archiveProspect) }
            }
        }
        val negativeButtonClick = DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
        }
        showMaterialDialog(
            getString(if (isResident) R.string.unarchive_resident_confirmation else R.string.unarchive_prospect_confirmation),
            getString(R.string.unarchive),
            getString(R.string.alertCancel),
            positiveButtonClick,
            negativeButtonClick,
            ContextCompat.getColor(this, R.color.sales_primary),
            ContextCompat.getColor(this, R.color.sales_black)
        )
    }

    /**
     * The result is always RESULT_OK. When a channel is present, it is attached both as a
     * Serializable extra and as Gson JSON; with no channel, only the removeChannel flag is sent.
     * The activity then finishes.
     */
    private fun sendActivityResult(removeChannel: Boolean) {
        val intent = Intent()
        intent.putExtra("INTENT_EXTRA_REMOVE_CHANNEL", removeChannel)
        channel?.let {
            intent.putExtra("INTENT_EXTRA_CHANNEL", channel)
            intent.putExtra("INTENT_EXTRA_EDIT_CHANNEL", Gson().toJson(channel, Channel::class.java))
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * updatedText is shared by the text listener and the positive button, so confirming stores the
     * last text typed. Posting isProspectInfoUpdated true makes the observer re-check the first
     * name and possibly enable Save.
     */
    private fun showEditDialog() {
        var updatedText = ""
        val positiveButtonClick = DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
            OneDayLog.d(TAG, "Add clicked")
            // The entered email or mobile text becomes the working model's username, which the
            // save call later sends.
            newInvitationModel?.username = updatedText
            viewModel?.invitationModel?.postValue(newInvitationModel)
            viewModel?.isProspectInfoUpdated?.postValue(true)
        }
        val negativeButtonClick = DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
            OneDayLog.d(TAG, "Cancel clicked")
        }
        val textChangedListener = object : CustomEventListener {
            override fun onTextChanged(text: String, binding: CustomInputDialogBinding) {
                OneDayLog.d(TAG, "text changed to $text")
                updatedText = text
                // The confirm button is enabled, and shown in black, only while the text passes
                // isValidPhoneEmail; otherwise it is grayed out and disabled.
                if (text.isValidPhoneEmail(context = this@EditProspectActivity)) {
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                    binding.tvPositiveMd.isEnabled = true
                } else {
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                    binding.tvPositiveMd.isEnabled = false
                }
            }

        }
        showInputDialog(
            primaryText = getString(R.string.edit_email_or_mobile),
            posHint = getString(R.string.hint_edit_email_or_mobile),
            intialValue = newInvitationModel?.username ?: "",
            posBtnText = getString(R.string.save_button),
            negBtnText = getString(R.string.cancel),
            posListener = positiveButtonClick,
            negListener = negativeButtonClick,
            customEventListener = textChangedListener,
            primaryTextColor = Color.BLACK,
            isSingleLine = false,
            posBtnTextColor = 1
        )
    }

    /**
     * Every keystroke in either name field is sent to the view model with the field's full current
     * text; the before and after callbacks do nothing.
     */
    private fun attachTextListeners() {
        findViewById<CesEditText>(R.id.etFirstNameEditProspect).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel?.updateFirstName(s)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<CesEditText>(R.id.etLastNameEditProspect).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel?.updateLastName(s)
            }

            override fun afterTextChanged(s: Editable?) {}

        })
    }

    /**
     * Save is enabled and shown in black; only the isProspectInfoUpdated observer calls this, and
     * only for a non-blank first name.
     */
    private fun enableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = true
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this, R.color.sales_black))
    }

    /**
     * Save is disabled and grayed out, both at setup and whenever the first name is blank.
     */
    private fun disableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this, R.color.sales_button_gray))
    }
}
