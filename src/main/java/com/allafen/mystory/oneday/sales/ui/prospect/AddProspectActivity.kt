/*
 * Runs a screen that creates a prospect or a resident, or collects a coworker's details, depending
 * on the "intent_extra_screen_identifier" extra read in onCreate. The view model holds the entered
 * first name, last name and contact, and exposes LiveData that the activity observes to recolour
 * the Done button, open the contact dialog, show loading and report errors or conflicts. When
 * loading turns false, the serialized channel is handed back through setResult and the screen
 * closes. In coworker mode the entered names and contact are returned instead, with no call to the
 * view model.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityAddProspectBinding
import com.allafen.mystory.databinding.CustomInputContactDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomContactEmailListener
import com.allafen.mystory.oneday.extensions.showKeyboard
import com.allafen.mystory.oneday.extensions.setCustomFilters
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class AddProspectActivity : OneDayBaseActivity(),
    KodeinAware,
    View.OnFocusChangeListener {
    /**
     * Kodein supplies the injected factory below, so it must be ready before `factory` is first
     * read in onCreate.
     */
    override val kodein by kodein()

    /**
     * Stays null until setContentView in onCreate, which is why every later use goes through a
     * safe call.
     */
    private var layoutBinding: ActivityAddProspectBinding? = null
    /**
     * Holds "CreateResident", "AddCoworker" or any other value (including null), which selects
     * resident, coworker or prospect behaviour in every branch below.
     */
    private var screenIdentifier: String? = null
    private val factory: AddProspectViewModelFactory by instance()
    private var addProspectViewModel: AddProspectViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_prospect)
        // Handing the binding this view model lets the layout's bound fields feed firstName,
        // lastName and emailPhoneStr.
        addProspectViewModel = ViewModelProvider(this, factory).get(AddProspectViewModel::class.java)
        layoutBinding?.addProspectViewModel = addProspectViewModel
        // The identifier has to be read before setupNavigationBar, because both the toolbar title
        // and the Done click branch depend on it.
        if (intent?.hasExtra("intent_extra_screen_identifier") == true) {
            screenIdentifier = intent?.getStringExtra("intent_extra_screen_identifier")
            if (screenIdentifier == "CreateResident") {
                addProspectViewModel?.setResident(true)
            }
        }
        setupNavigationBar()
        initObservers()
    }

    /**
     * initUI runs on each resume, not only once, so focus, listeners, filters and the keyboard are
     * set again every time the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        initUI()
    }

    public override fun initUI() {
        super.initUI()
        // Focus goes to the first-name field, the only field that the Done button requires to be
        // filled.
        layoutBinding?.etProspectFirst?.requestFocus()
        layoutBinding?.etProspectFirst?.onFocusChangeListener = this
        layoutBinding?.etProspectLast?.onFocusChangeListener = this

        layoutBinding?.etProspectFirst?.setCustomFilters()
        layoutBinding?.etProspectLast?.setCustomFilters()
        showKeyboard()
    }

    override fun initObservers() {
        super.initObservers()
        // Each first-name change recolours the Done button, so it follows the typed text as it
        // changes.
        addProspectViewModel?.firstName?.observe(this, Observer {
            handleFirstNameChange(it)
        })
        addProspectViewModel?.openUserInput?.observe(this, Observer {
            showUserContactInput(it)
        })
        // A false value here also triggers setProspect through handleLoading, which returns the
        // channel and closes the screen.
        addProspectViewModel?.showLoading?.observe(this, Observer {
            handleLoading(it)
        })
        addProspectViewModel?.showError?.observe(this, Observer {
            showProspectCreationError()
        })
        addProspectViewModel?.showConflict?.observe(this, Observer {
            // The conflict value is a string code: only "ADMIN_EXISTS_WITH_USERNAME" gets the
            // admin dialog, and every other code is treated as an existing-channel conflict.
            if (it == "ADMIN_EXISTS_WITH_USERNAME") {
                showProspectIsAdmin()
            } else {
                showConflictInProspect()
            }
        })

    }

    override fun setupNavigationBar() {
        super.setupNavigationBar()
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        toolBar.findViewById<CesTextView>(R.id.titleView).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.sales_text_gray
            )
        )
        when {
            // A null or unmatched identifier falls through to the prospect title.
            screenIdentifier != null && screenIdentifier == "CreateResident" -> toolBar.findViewById<CesTextView>(R.id.titleView).text =
                getString(R.string.create_resident)
            screenIdentifier != null && screenIdentifier == "AddCoworker" -> toolBar.findViewById<CesTextView>(R.id.titleView).text =
                getString(R.string.add_coworker)
            else -> toolBar.findViewById<CesTextView>(R.id.titleView).text =
                getString(R.string.create_prospect)
        }
        toolBar.findViewById<CesTextView>(R.id.titleView).isAllCaps = false
        toolBar.findViewById<CesTextView>(R.id.left_tv).visibility = View.VISIBLE
        toolBar.findViewById<CesTextView>(R.id.left_tv).text = getString(R.string.cancel)
        toolBar.findViewById<CesTextView>(R.id.right_tv).visibility = View.VISIBLE
        toolBar.findViewById<CesTextView>(R.id.right_tv).text = getString(R.string.doneButtonText)
        // Done starts in halfWhite, and handleFirstNameChange replaces that colour as soon as
        // firstName emits.
        toolBar.findViewById<CesTextView>(R.id.right_tv).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.halfWhite
            )
        )
        toolBar.findViewById<CesTextView>(R.id.right_tv).setOnClickListener {
            // Nothing happens until a first name has been entered
            if (!addProspectViewModel?.firstName?.value.isNullOrEmpty()) {
                when {
                    // The same three-way choice as the title: resident and prospect go through the
                    // view model, while coworker returns its data directly.
                    screenIdentifier != null && screenIdentifier == "CreateResident" -> addProspectViewModel?.createResident()
                    screenIdentifier != null && screenIdentifier == "AddCoworker" -> setCoworker()
                    else -> addProspectViewModel?.createProspect()
                }

            }
        }
        toolBar.findViewById<CesTextView>(R.id.left_tv).setOnClickListener {
            finish()
        }

        // Hides the left icon container, so the Cancel text is the only way back from the toolbar.
        toolBar.findViewById<RelativeLayout>(R.id.iv_rl_left).visibility = View.GONE


    }

    /**
     * When focus moves from first name to last name, the first field reports false and the last
     * field reports true, so the highlight ends up only on the last field.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            R.id.et_prospect_first -> handleFirstNameFocus(hasFocus)
            R.id.et_prospect_last -> handleLastNameFocus(hasFocus)
        }
    }

    private fun handleFirstNameChange(firstName: String) {
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        // Only an empty string counts as empty here; whitespace-only text still turns the button
        // to sales_primary.
        if (firstName.isNotEmpty()) {
            toolBar.findViewById<CesTextView>(R.id.right_tv).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.sales_primary
                )
            )
        } else {
            toolBar.findViewById<CesTextView>(R.id.right_tv).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.sales_button_gray
                )
            )
        }
    }

    private fun handleFirstNameFocus(hasFocus: Boolean) {
        // Each handler first resets the other field's background, which keeps at most one field
        // highlighted at a time.
        findViewById<LinearLayout>(R.id.ll_prospect_last_name).background =
            ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
        if (hasFocus) {
            findViewById<LinearLayout>(R.id.ll_prospect_first_name).background =
                ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)
        } else {
            findViewById<LinearLayout>(R.id.ll_prospect_first_name).background =
                ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
        }
    }

    private fun handleLastNameFocus(hasFocus: Boolean) {
        findViewById<LinearLayout>(R.id.ll_prospect_first_name).background =
            ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
        if (hasFocus) {
            findViewById<LinearLayout>(R.id.ll_prospect_last_name).background =
                ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)
        } else {
            findViewById<LinearLayout>(R.id.ll_prospect_last_name).background =
                ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
        }
    }

    /**
     * The loading overlay is updated first; a false value then ends the screen with a RESULT_OK
     * result.
     */
    private fun handleLoading(showLoading: Boolean) {
        showOrHideLoading(showLoading)
        if (!showLoading) {
            setProspect()
        }
    }

    /**
     * The isExistingProspect flag defaults to false; it is true only when the user accepts an
     * existing channel from the conflict dialog.
     */
    private fun setProspect(isExistingProspect: Boolean = false) {
        val gson = Gson()
        // The channel is serialized with Gson as a Channel, so the caller has to parse
        // INTENT_EXTRA_CHANNEL with the same type.
        val channelDetails = gson.toJson(addProspectViewModel?.channel, Channel::class.java)
        val returnIntent = Intent()
        returnIntent.putExtra("INTENT_EXTRA_CHANNEL", channelDetails)
        returnIntent.putExtra("INTENT_EXTRA_IS_EXISTING_CHANNEL", isExistingProspect)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun setCoworker() {
        // The orEmpty calls make missing values return as "" rather than null extras.
        val firstName = addProspectViewModel?.firstName?.value.orEmpty()
        val phoneOrEmail = addProspectViewModel?.emailPhoneStr?.value.orEmpty()
        // The extras go onto the intent that launched this activity, and that same intent is sent
        // back as the result.
        intent.putExtra("coworker_first_name", firstName)
        intent.putExtra("coworker_last_name", addProspectViewModel?.lastName?.value.orEmpty())
        intent.putExtra("coworker_contact", phoneOrEmail)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * A false emission does nothing; only true opens the dialog.
     */
    private fun showUserContactInput(showAlert: Boolean) {
        if (showAlert) {
            // The contact is captured before the dialog opens, because the text listener below
            // overwrites emailPhoneStr on every change.
            val oldPhoneOrEmail = addProspectViewModel?.emailPhoneStr?.value
            // Restores the value that was there before the dialog opened
            val cancelPhoneOrEmailListener =
                DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                    dialog?.dismiss()
                    addProspectViewModel?.emailPhoneStr?.postValue(oldPhoneOrEmail)
                }
            val addPhoneOrEmailListener =
                DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                    // The label is updated only when there is a non-empty contact; confirming an
                    // empty entry leaves the old label text in place.
                    if (!addProspectViewModel?.emailPhoneStr?.value.isNullOrEmpty()) {
                        findViewById<CesTextView>(R.id.tv_prospect_phone_email)?.text =
                            addProspectViewModel?.emailPhoneStr?.value
                    }
                }


            val onTexChangeListener = object : CustomContactEmailListener {
                override fun onTextChanged(
                    text: String,
                    binding: CustomInputContactDialogBinding
                ) {
                    // Each keystroke is posted to the view model, so emailPhoneStr already holds
                    // the typed text by the time Add is pressed.
                    addProspectViewModel?.emailPhoneStr?.postValue(text)
                }
            }

            showContactInputDialog(
                this, getString(R.string.add_email_phone),
                addProspectViewModel?.emailPhoneStr?.value.orEmpty(),
                getString(R.string.add), getString(R.string.cancel),
                // "Add" keeps the typed contact, "Cancel" restores the one from before.
                addPhoneOrEmailListener,
                cancelPhoneOrEmailListener,
                onTexChangeListener,
                false
            )
        }

    }

    /**
     * Retry calls the same create method again; the conflict, error and loading observers then
     * handle the new attempt.
     */
    private fun showProspectCreationError() {
        hideLoadingDialog()
        val prospectCreationErrorPositiveListener =
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                if (screenIdentifier == "CreateResident") {
                    addProspectViewModel?.createResident()
                } else {
                    addProspectViewModel?.createProspect()
                }
                // The `!!` assumes the dialog passes a non-null DialogInterface to its button
                // listeners.
                dialog!!.dismiss()
            }
        val prospectCreationErrorNegativeListener =
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                dialog!!.dismiss()
            }
        // Any identifier other than "CreateResident" gets the prospect wording, including the
        // coworker mode.
        val errorMessage = if (screenIdentifier != "CreateResident") {
            getString(R.string.prospect_creation_error)
        } else {
            getString(R.string.resident_creation_error)
        }
        showMaterialDialog(
            errorMessage,
            getString(R.string.retry),
            getString(R.string.cancel),
            prospectCreationErrorPositiveListener,
            prospectCreationErrorNegativeListener,
            CompanyAttributes.primaryColor, CompanyAttributes.primaryColor
        )
    }

    private fun showConflictInProspect() {
        hideLoadingDialog()
        // Looks up the existing channel that uses the entered contact
        val channel = if (screenIdentifier != "CreateResident") {
            // The match needs both associatedUsername equal to the entered contact and a type of
            // "sales" (or "story" for residents), because `lowercase()` is applied to the literal.
            // The first match wins.
            ApiModelStore.channelList.firstOrNull { it.associatedUsername == addProspectViewModel?.emailPhoneStr?.value && it.type == "Sales".lowercase() }
        } else {
            ApiModelStore.channelList.firstOrNull { it.associatedUsername == addProspectViewModel?.emailPhoneStr?.value && it.type == "Story".lowercase() }
        }
        // If no channel matched, the name is empty and the formatted message shows nothing where
        // the channel name goes.
        val channelName = channel?.title.orEmpty()
        val message = if (screenIdentifier != "CreateResident") {
            String.format(getString(R.string.prospect_conflict), channelName)
        } else {
            String.format(getString(R.string.resident_conflict), channelName)
        }
        val conflictInProspectPositiveListener =
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                dialog!!.dismiss()
                // With a match, the channel is stored in the view model and returned with
                // isExistingProspect true; without one, the screen just finishes with no result
                // set.
                channel?.let {
                    addProspectViewModel?.setChannel(it)
                    setProspect(true)
                } ?: finish()
            }
        val conflictInProspectNegativeListener =
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                // Cancel leaves the screen instead of going back to the form.
                finish()
            }
        val positiveButton = if (screenIdentifier != "CreateResident") {
            getString(R.string.use_existing_prospect)
        } else {
            getString(R.string.use_existing_resident)
        }
        // The positive button uses the sales_primary colour, while the negative button keeps the
        // company primary colour.
        showMaterialDialog(
            message,
            positiveButton,
            getString(R.string.cancel),
            conflictInProspectPositiveListener,
            conflictInProspectNegativeListener,
            ContextCompat.getColor(this, R.color.sales_primary),
            CompanyAttributes.primaryColor
        )
    }

    private fun showProspectIsAdmin() {
        hideLoadingDialog()
        // OK only dismisses the dialog, so the user stays on the form and can change the contact.
        val showProspectIsAdminPositiveListener =
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }
        val showProspectIsAdminNegativeListener =
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                // Cancel dismisses the dialog and also closes the screen, the same as Cancel in
                // the conflict dialog.
                finish()
            }
        val errorMessage = if (screenIdentifier != "CreateResident") {
            getString(R.string.admin_cannot_add_as_prospect)
        } else {
            getString(R.string.admin_cannot_add_as_resident)
        }
        showMaterialDialog(
            errorMessage,
            getString(R.string.alertOk),
            getString(R.string.cancel),
            showProspectIsAdminPositiveListener,
            showProspectIsAdminNegativeListener,
            CompanyAttributes.primaryColor,
            CompanyAttributes.primaryColor
        )
    }
}
