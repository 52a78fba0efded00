/*
 * Shows a form where the user enters an email address or a phone number, either to add a new
 * recipient or to replace an existing one, and returns the outcome to the launching screen.
 * onCreate reads the launch extras, prefills the field when an existing recipient is passed, and
 * registers the activity as a TextWatcher on the field. While the user types, onTextChanged uses
 * the PhoneNumberFactory validator to reformat digit-only input and caps the length once the
 * number validates. On tap, createRecipientTapped checks and classifies the text and sends it
 * through the createRecipient API. A successful response normally ends in sendRecipientResult,
 * which sets RESULT_OK and finishes, while onResume and onPause subscribe the screen to
 * CompanyAttributes so that its colours can be restyled.
 */
package com.allafen.mystory.oneday.ui.recipient

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.phonenumbevalidator.PhoneNumberFactory
import com.allafen.mystory.oneday.extensions.getCountryCode
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import kotlinx.android.synthetic.main.activity_create_recipient.*
import retrofit2.Call

/**
 * The activity is its own TextWatcher, so the same instance is added to and removed from the edit
 * text by restrictPhoneNumberLimit and by onTextChanged.
 */
class CreateRecipientActivity : OneDayBaseActivity(), TextWatcher {

    /**
     * These are compared with equality against the message field of the createRecipient response,
     * so the match is exact and case-sensitive.
     */
    val USER_NOT_SUBSCRIBED = "User not subscribed"
    val EMAIL_PHONE_ERROR = "Email or PhoneNumber should be specified."
    val EXISTING_USER_ADDED = "Existng user activated again"
    val EXISTING_USER = "Existing user"

    /**
     * Used only for the duplicate check in createRecipientTapped; when the extra is absent this
     * stays null and the check is skipped, because null == true is false.
     */
    private var existingRecipients: ArrayList<RecipientModel.Recipient>? = null
    /**
     * Non-null means edit mode: it picks the toolbar title, prefills the field and routes
     * createRecipientTapped to the update branch.
     */
    private var existingRecipient: RecipientModel.Recipient? = null
    private var modifiedRecipient: RecipientModel.Recipient? = null

    private val TAG = CreateRecipientActivity::class.java.simpleName

    private var isMarketing = false
    /**
     * Formatted into the unsubscribed-resident message; it stays empty when the extra is not
     * supplied.
     */
    private var residentName: String? = ""
    /**
     * Sent with every createRecipient call, with "0" used in its place when the extra is missing.
     */
    private var residentId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_recipient)

        // The recipient to edit arrives as a Serializable extra; without it the screen creates a
        // new recipient.
        if(intent.getSerializableExtra("INTENT_EXTRA_RECIPIENT") != null) {
            this.existingRecipient =
                intent.getSerializableExtra("INTENT_EXTRA_RECIPIENT") as RecipientModel.Recipient
        }
        // A missing extra leaves the list null, which disables the duplicate check.
        this.existingRecipients =
            intent.getStringArrayListExtra("INTENT_EXTRA_RECIPIENTS") as? ArrayList<RecipientModel.Recipient>
        if(intent.hasExtra("INTENT_EXTRA_RESIDENT_NAME")) {
            this.residentName = intent.getStringExtra("INTENT_EXTRA_RESIDENT_NAME")
        }
        // Selects which unsubscribed message is shown when the server reports that the user is not
        // subscribed.
        this.isMarketing = intent.getBooleanExtra("INTENT_EXTRA_IS_MARKETING", false)
        this.residentId = intent.getStringExtra("INTENT_EXTRA_RESIDENT_ID")

        this.existingRecipient?.let { recipient: RecipientModel.Recipient ->
            modifiedRecipient = recipient
            // Email takes precedence over phone; for example, email null and phone "(555)
            // 123-4567" give the phone number, and both null give "".
            var recipientTitle = recipient.email ?: recipient.phoneNumber ?: ""

            // The equality test tells a phone title from an email title, since an email would have
            // been chosen first.
            if(recipientTitle.isNotEmpty() && recipientTitle == recipient.phoneNumber) {
                recipientTitle = PhoneNumberFactory.removeSpecialChars(recipientTitle)
                // The watcher is attached before setText, so a prefilled phone number passes
                // through onTextChanged formatting; an email is set before the watcher exists and
                // is left as is.
                restrictPhoneNumberLimit()
            }

            createRecipientNameEditText.setText(recipientTitle)
        }

        //To show keyboard automatically
        if (createRecipientNameEditText != null) {
            // Asks for the soft keyboard to be shown whenever this window gets input focus, so
            // typing can start at once.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        setupToolBar()

        createRecipientButton.setOnClickListener {
            createRecipientTapped()
        }

        // Calling this again after a prefill is harmless, because the watcher is removed before it
        // is added.
        restrictPhoneNumberLimit()
    }

    override fun onResume() {
        super.onResume()
        // Subscribes only while the screen is in the foreground; onPause removes it again.
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)

        // A logged-in user gets the page header colour from the attributes; otherwise the title
        // uses the app's titleColor resource.
        val titleColor: Int = if (OneDayAccountSessionManager.getInstance().isUserLoggedIn()) {
            attributes.pageHeaderColor
        } else {
            ContextCompat.getColor(this, R.color.titleColor)
        }

        // Posting to the UI thread lets the views be updated whichever thread delivers the
        // attributes.
        runOnUiThread {
            titleView.setTextColor(titleColor)
            createRecipientButton.setBackgroundColor(attributes.mainActionButtonColor)
        }
    }


    /**
     * Required by TextWatcher; nothing has to happen before a change.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Any earlier validation error is hidden as soon as the text changes.
        validEmailPhoneErrorTV.visibility = View.INVISIBLE

        val enteredPhone = createRecipientNameEditText.text.toString()

        // If the field starts with '+' and the edit is not at position 0, formatting is skipped;
        // for example, typing "4" after "+" gives start 1 and returns here, leaving international
        // input as typed.
        if (start != 0 && (enteredPhone[0] == '+' || s == "+")) {
            return
        }

        // The validator is chosen by PhoneNumberFactory for this context and supplies the phone
        // rules used below.
        val phoneNumberValidator = PhoneNumberFactory.getValidator(this)

        s?.let {
            if (s.isNotEmpty()) {
                try {
                    // toInt serves only as a digits test: any non-digit throws, so emails skip
                    // configureStartNumbers; values beyond Int range also throw, so "5551234567"
                    // (above 2147483647) is handled like non-numeric text.
                    enteredPhone.toInt()
                    // A non-null result replaces the whole field; the listener is still attached
                    // here, so clear and append call back into onTextChanged.
                    val digits = phoneNumberValidator.configureStartNumbers(enteredPhone)
                    digits?.let {
                        createRecipientNameEditText.text?.clear()
                        createRecipientNameEditText.append(it)
                    }
                } catch (e: NumberFormatException) {
                    // Non-numeric input is only logged at info level and then continues to the
                    // validity check below.
                    OneDayLog.i(
                        TAG,
                        e.message ?: "Entered value is not phone number"
                    )
                }
            }
        }

        // Up to three characters are not validated, so whatever length filter is already in place
        // stays.
        if (enteredPhone.length <= 3) {
            return
        }

        // Validity is checked on the text after PhoneNumberFactory.removeSpecialChars, so
        // formatting characters already in the field do not affect the result.
        if (phoneNumberValidator.isValidPhone(
                PhoneNumberFactory.removeSpecialChars(enteredPhone)
            )
        ) {
            // Detaching around clear and append keeps the formatted text from re-entering this
            // method and being reformatted; it is attached again right after.
            createRecipientNameEditText.removeTextChangedListener(this)
            val phoneNumber: String? = phoneNumberValidator.getFormatedPhoneNumber(enteredPhone)

            phoneNumber?.let {
                createRecipientNameEditText.text?.clear()
                createRecipientNameEditText.append(it)
            }
            createRecipientNameEditText.addTextChangedListener(this)

            // Once a number is valid, the field is capped at getPhoneDigits characters of total
            // text, formatting included, so further typing is rejected.
            createRecipientNameEditText.filters = arrayOf(
                InputFilter.LengthFilter(
                    phoneNumberValidator.getPhoneDigits()
                )
            )
        } else {
            // Text that is not a valid phone number gets no filters, so a longer entry such as an
            // email address can be typed.
            createRecipientNameEditText.filters = arrayOf<InputFilter>()
        }
    }

    /**
     * Required by TextWatcher; all handling happens in onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) {

    }

    /**
     * Flow: reject empty or already-listed text, classify it as an email or a phone number, then
     * call createRecipient, in create mode or edit mode, and handle the response.
     */
    private fun createRecipientTapped() {
        val text = createRecipientNameEditText.text.toString()
        // Empty text shows the combined email-or-phone error and sends no request.
        if (text.isEmpty()) {
            validEmailPhoneErrorTV.text = getString(R.string.validEmailPhoneError)
            validEmailPhoneErrorTV.visibility = View.VISIBLE
            return
        } else {

            // The check is a plain string comparison with no normalisation, so the text must equal
            // a stored email or phone number character for character.
            if (existingRecipients?.any { it.email == text || it.phoneNumber == text } == true) {
                showMaterialDialog(
                    "", getString(R.string.error_existing_recipient), "Ok"
                )
            } else {

                // Email is tested first, so text that passes both checks is sent as an email.
                val isValidEmail: Boolean = Patterns.EMAIL_ADDRESS.matcher(text).matches()
                // Unlike onTextChanged, the validator is given the raw text here, with no
                // removeSpecialChars.
                val isValidPhone = PhoneNumberFactory.getValidator(this)
                    .isValidPhone(text)

                //Creating new recipient
                if (existingRecipient == null) {
                    // Only one of email and phoneNumber is filled in below; the other is set to
                    // null.
                    val recipient = RecipientModel.Recipient(null, null, "", "")
                    /**
                     * Validation for email
                     */
                    if (isValidEmail) {
                        validEmailPhoneErrorTV.text =
                            getString(R.string.validEmailPhoneError)
                        validEmailPhoneErrorTV.visibility = View.INVISIBLE

                        recipient.email = text
                        recipient.phoneNumber = null
                    } else {
                        /**
                         * Validation for phone number
                         */
                        if (isValidPhone) {
                            validEmailPhoneErrorTV.visibility = View.INVISIBLE
                            val countryCode: String? = getPreferences().getCountryCode()
                            // PhoneNumberUtils.formatNumber formats for the given ISO country, and
                            // "US" is used when no country code preference is stored.
                            recipient.phoneNumber = PhoneNumberUtils.formatNumber(
                                text, countryCode ?: "US"
                            )
                            recipient.email = null
                        } else {
                            // The regex matches an optional minus sign, digits and an optional
                            // decimal part: "12345" shows the phone error, while "555-1234" and
                            // "abc@" show the email error.
                            if ("-?\\d+(\\.\\d+)?".toRegex().matches(text)) {
                                validEmailPhoneErrorTV.text = getString(R.string.validPhoneError)
                            } else {
                                validEmailPhoneErrorTV.text = getString(R.string.validEmailError)
                            }
                            validEmailPhoneErrorTV.visibility = View.VISIBLE
                            return
                        }
                    }

                    // The dialog is shown with the boolean argument false. It is hidden in
                    // onFailure and in onSuccess.
                    showLoadingDialog(getString(R.string.creatingRecipient), false)

                    // Create mode sends the recipient with no recipientId set.
                    val call: Call<RecipientModel.CreateRecipient> =
                        OneDayAccountSessionManager.getInstance().api
                            .createRecipient(
                                OneDayAccountSessionManager.getInstance().authHeader(),
                                residentId ?: "0",
                                recipient
                            )
                    OnedayApiManager.doCallOperation(
                        call,
                        object :
                            RestCallback<RecipientModel.CreateRecipient> {
                            override fun onSuccess(t: RecipientModel.CreateRecipient?) {
                                // A null body skips all branches; the dialog is hidden and the
                                // screen stays open.
                                t?.let { res: RecipientModel.CreateRecipient ->
                                    val recipientId = res.userId
                                    val message = res.message

                                    when {
                                        // The blacklist flag is checked before the message;
                                        // dismissing its dialog finishes without calling
                                        // setResult, so the caller gets the default cancelled
                                        // result.
                                        res.isBlackList == true -> {
                                            showMaterialDialog(getString(R.string.individual_email_blacklisted), getString(R.string.alertOk),
                                                DialogInterface.OnClickListener { dialog, _ ->
                                                    dialog.dismiss()
                                                    finish()
                                                }, Color.BLACK)
                                        }
                                        // For an unsubscribed user only a dialog is shown; no
                                        // result is set and the screen stays open.
                                        message == USER_NOT_SUBSCRIBED -> {
                                            showMaterialDialog(
                                                "", if (isMarketing) {
                                                    getString(R.string.unsubscribed_sales_and_marketing)
                                                } else {
                                                    getString(
                                                        R.string.unsubscribed_resident,
                                                        residentName
                                                    )
                                                }, "Ok"
                                            )
                                        }
                                        // Both remaining branches attach the returned userId as
                                        // recipientUserId and return the recipient to the caller.
                                        message == EXISTING_USER -> {
                                            recipient.recipientUserId = recipientId
                                            sendRecipientResult(recipient)
                                        }
                                        else -> {
                                            recipient.recipientUserId = recipientId
                                            sendRecipientResult(recipient)
                                        }
                                    }

                                }
                                // Runs after every branch, including after sendRecipientResult has
                                // already called finish.
                                hideLoadingDialog()
                            }

                            // On failure the error is only logged; the typed text remains, so the
                            // user can tap again.
                            override fun onFailure(error: RestResponseError) {
                                OneDayLog.e(
                                    TAG,
                                    error.message ?: "Create Recipient failed"
                                )
                                hideLoadingDialog()
                            }
                        }
                    )

                } else {
                    /**
                     * Editing Existing recipient
                     */

                    val recipient = RecipientModel.Recipient(null, null, "", "")
                    /**
                     * Validation for email
                     */
                    if (isValidEmail) {
                        validEmailPhoneErrorTV.text =
                            getString(R.string.validEmailPhoneError)
                        validEmailPhoneErrorTV.visibility = View.INVISIBLE

                        recipient.email = text
                        recipient.phoneNumber = null
                    } else {

                        /**
                         * Validation for phone number
                         */
                        if (isValidPhone) {
                            validEmailPhoneErrorTV.visibility = View.INVISIBLE
                            val countryCode: String? = getPreferences().getCountryCode()
                            recipient.phoneNumber = PhoneNumberUtils.formatNumber(
                                text,
                                countryCode ?: "US"
                            )
                            recipient.email = null
                        } else {
                            if ("-?\\d+(\\.\\d+)?".toRegex().matches(text)) {
                                validEmailPhoneErrorTV.text = getString(R.string.validPhoneError)
                            } else {
                                validEmailPhoneErrorTV.text = getString(R.string.validEmailError)
                            }
                            validEmailPhoneErrorTV.visibility = View.VISIBLE
                            return
                        }
                    }
                    // Edit mode validates the text in the same way as create mode and calls the
                    // same createRecipient endpoint.
                    showLoadingDialog(getString(R.string.updatingRecipient), false)
                    // The existing recipient's recipientUserId is carried in recipientId; this is
                    // the only difference from the create request.
                    recipient.recipientId = existingRecipient?.recipientUserId
                    val call: Call<RecipientModel.CreateRecipient> =
                        OneDayAccountSessionManager.getInstance().api
                            .createRecipient(
                                OneDayAccountSessionManager.getInstance().authHeader(),
                                residentId ?: "0", recipient
                            )
                    OnedayApiManager.doCallOperation(
                        call,
                        object :
                            RestCallback<RecipientModel.CreateRecipient> {
                            override fun onSuccess(t: RecipientModel.CreateRecipient?) {
                                t?.let { res: RecipientModel.CreateRecipient ->
                                    val recipientId = res.userId
                                    val message = res.message
                                    when {
                                        res.isBlackList == true -> {
                                            showMaterialDialog(getString(R.string.individual_email_blacklisted), getString(R.string.alertOk),
                                                DialogInterface.OnClickListener { dialog, _ ->
                                                    dialog.dismiss()
                                                    finish()
                                                }, Color.BLACK)
                                        }
                                        message == USER_NOT_SUBSCRIBED -> {
                                            showMaterialDialog(
                                                "", if (isMarketing) {
                                                    getString(R.string.unsubscribed_sales_and_marketing)
                                                } else {
                                                    getString(
                                                        R.string.unsubscribed_resident,
                                                        residentName
                                                    )
                                                }, "Ok"
                                            )
                                        }
                                        message == EXISTING_USER -> {
                                            // recipientId is cleared before returning, so the
                                            // returned object carries only the new
                                            // recipientUserId, and the old id travels in its own
                                            // extra.
                                            recipient.recipientId = null
                                            recipient.recipientUserId = recipientId
                                            // The edited recipient's previous recipientUserId is
                                            // returned with the result.
                                            sendRecipientResult(recipient, existingRecipient?.recipientUserId)
                                        }
                                        else -> {
                                            recipient.recipientId = null
                                            recipient.recipientUserId = recipientId
                                            sendRecipientResult(recipient, existingRecipient?.recipientUserId)
                                        }
                                    }

                                }
                                hideLoadingDialog()
                            }

                            override fun onFailure(error: RestResponseError) {
                                OneDayLog.e(
                                    TAG,
                                    error.message ?: "Create Recipient failed"
                                )
                                hideLoadingDialog()
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * oldRecipientId is null in create mode, so INTENT_EXTRA_OLD_RECIPIENT_ID is non-null only
     * after an edit.
     */
    private fun sendRecipientResult(newRecipient: RecipientModel.Recipient, oldRecipientId: Int? = null) {
        val intent = Intent()
        intent.putExtra("INTENT_EXTRA_OLD_RECIPIENT_ID", oldRecipientId)
        // The recipient goes back as a Serializable extra under the same key that onCreate reads.
        intent.putExtra("INTENT_EXTRA_RECIPIENT", newRecipient)
        setResult(Activity.RESULT_OK, intent)
        // The result must be set before finish so that the caller receives RESULT_OK with this
        // intent.
        finish()
    }

    private fun restrictPhoneNumberLimit() {
        // The activity is registered as a watcher at most once, however often this is called.
        createRecipientNameEditText.removeTextChangedListener(this)
        createRecipientNameEditText.addTextChangedListener(this)
    }

    private fun setupToolBar() {
        // The toolbar title follows the mode: edit when an existing recipient was passed,
        // otherwise create.
        titleView.text =
            if (existingRecipient != null) resources.getString(R.string.editRecipient) else resources.getString(R.string.createRecipient)

        iv_toolbar.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_arrow_back_black
            )
        )
        // The back arrow leaves without calling setResult, so the caller gets the default
        // cancelled result.
        iv_toolbar.setOnClickListener {
            super.onBackPressed()
        }
    }
}
