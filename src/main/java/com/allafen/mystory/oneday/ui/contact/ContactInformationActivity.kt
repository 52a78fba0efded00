/*
 * Lets the user edit contact details (name, tag line, website, phone, email, extra info and an
 * add-to-movies checkbox), prefilled from the ContactInfo stored in preferences. Every text change
 * re-runs enableSaveButton, which enables the toolbar save label only when name, website, phone
 * and email are non-empty. Pressing save builds a ContactInfo, sends it through the session API,
 * and on success passes it to ImageHelper.createContactInfo and stores it in preferences before
 * finishing with a result. Company attribute updates recolor the title while the activity is
 * resumed.
 */
package com.allafen.mystory.oneday.ui.contact

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.showKeyboard
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getAccount
import com.allafen.mystory.oneday.extensions.getContactInfo
import com.allafen.mystory.oneday.extensions.setContactInfo
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.ContactInfo
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.util.HashMap
import java.util.Locale
import kotlinx.android.synthetic.main.activity_contact_info.*
import okhttp3.ResponseBody

class ContactInformationActivity : OneDayBaseActivity(), TextWatcher {

    private val TAG = ContactInformationActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_info)
        setupToolbar()
        populateUI()
    }

    /**
     * The activity is registered as a CompanyAttributes receiver only between onResume and
     * onPause, so these two calls must stay paired.
     */
    override fun onResume() {
        super.onResume()
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)
        // runOnUiThread makes the title color change happen on the main thread whichever thread
        // delivers the attributes.
        runOnUiThread {
            val pageHeaderColor: Int = attributes.pageHeaderColor
            titleView.setTextColor(pageHeaderColor)
        }
    }

    /**
     * Fields are filled before the text watchers are attached below, so prefilling does not
     * trigger afterTextChanged; enableSaveButton is then called once to set the initial save
     * state. Without stored info the fields keep their layout defaults.
     */
    private fun populateUI() {
        // Each stored value falls back to an empty string, and a null addToMovies falls back to
        // unchecked.
        if (getContactInfo(this.getPreferences()) != null) {
            val contactInfo: ContactInfo? = getContactInfo(this.getPreferences())
            val name = findViewById<CesEditText>(R.id.et_contact_name)
            name?.setText(contactInfo?.contactName ?: "")
            val tagLine = findViewById<EditText>(R.id.et_contact_tag_line)
            tagLine?.setText(contactInfo?.contactTagline ?: "")
            val website = findViewById<EditText>(R.id.et_contact_website)
            website?.setText(contactInfo?.contactWebsite ?: "")
            val phone = findViewById<EditText>(R.id.et_contact_phone)
            phone?.setText(contactInfo?.contactPhone ?: "")
            val email = findViewById<EditText>(R.id.et_contact_email)
            email?.setText(contactInfo?.contactEmail ?: "")
            val additional = findViewById<EditText>(R.id.et_contact_additional_info)
            additional?.setText(contactInfo?.contactAdditionalInfo ?: "")
            val addToMovies = findViewById<AppCompatCheckBox>(R.id.checkbox_contact)
            addToMovies?.isChecked = contactInfo?.addToMovies ?: false
        }

        // The checkbox gets systemGreen for every state through a single-color ColorStateList.
        val systemGreen = ContextCompat.getColor(this, R.color.systemGreen)
        findViewById<AppCompatCheckBox>(R.id.checkbox_contact).buttonTintList =
            ColorStateList.valueOf(systemGreen)

        val name: CesEditText? = findViewById(R.id.et_contact_name)
        name?.addTextChangedListener(this)
        val tagLine: EditText? = findViewById(R.id.et_contact_tag_line)
        tagLine?.addTextChangedListener(this)
        val website: EditText? = findViewById(R.id.et_contact_website)
        website?.addTextChangedListener(this)
        val phone: EditText? = findViewById(R.id.et_contact_phone)
        phone?.addTextChangedListener(this)
        val email: EditText? = findViewById(R.id.et_contact_email)
        email?.addTextChangedListener(this)
        val additional: EditText? = findViewById(R.id.et_contact_additional_info)
        additional?.addTextChangedListener(this)

        // Website and email are also passed to FileUtils.setEmptySpaceFilter with true, on top of
        // the shared text watcher.
        val website2: EditText = findViewById(R.id.et_contact_website)
        FileUtils.setEmptySpaceFilter(website2, true)
        val email2: EditText = findViewById(R.id.et_contact_email)
        FileUtils.setEmptySpaceFilter(email2, true)

        enableSaveButton()
        name?.requestFocus()
        showKeyboard()
    }

    /**
     * Turns the toolbar into a back arrow that finishes the activity and a right-hand save label
     * that runs createContactInfoImage; the left label and the right icon are hidden.
     */
    private fun setupToolbar() {
        titleView.text = resources.getString(R.string.contact_info).uppercase(Locale.US)
        toolbar.findViewById<ImageView>(R.id.right_icon).visibility = View.GONE
        iv_toolbar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black))
        iv_toolbar.setOnClickListener {
            finish()
        }
        toolbar.findViewById<CesTextView>(R.id.left_tv).visibility = View.GONE
        toolbar.findViewById<CesTextView>(R.id.right_tv).visibility = View.VISIBLE
        toolbar.findViewById<CesTextView>(R.id.right_tv).text = getString(R.string.save_button)
        toolbar.findViewById<CesTextView>(R.id.left_tv).setOnClickListener {
            finish()
        }

        // Taps reach this listener only while enableSaveButton has the label enabled, that is
        // while the four required fields are non-empty.
        toolbar.findViewById<CesTextView>(R.id.right_tv).setOnClickListener {
            createContactInfoImage()
        }
    }

    /**
     * Collects the six text fields (missing views become empty strings), tags them with the
     * account's numeric userId and saves them through the API; the image and preferences are
     * updated only after the server call succeeds.
     */
    private fun createContactInfoImage() {
        val name: String = findViewById<CesEditText>(R.id.et_contact_name)?.text?.toString() ?: ""
        val tagLine: String = findViewById<EditText>(R.id.et_contact_tag_line)?.text?.toString() ?: ""
        val website: String = findViewById<EditText>(R.id.et_contact_website)?.text?.toString() ?: ""
        val phone: String = findViewById<EditText>(R.id.et_contact_phone)?.text?.toString() ?: ""
        val email: String = findViewById<EditText>(R.id.et_contact_email)?.text?.toString() ?: ""
        val additional: String = findViewById<EditText>(R.id.et_contact_additional_info)?.text?.toString() ?: ""

        val headers: HashMap<String, String> = OneDayAccountSessionManager.getInstance().authHeader()
        val account: OneDayAccount.AccountModel? = getAccount(this.getPreferences())
        // userId is a string: no account or a null id gives 0, while a non-numeric value makes
        // Integer.parseInt throw NumberFormatException. For example, "42" gives 42.
        val researcherId: Int = account?.userId?.let { Integer.parseInt(it) } ?: 0

        val contactInfo =
            ContactInfo(researcherId, name, tagLine, website, phone, email, additional)
        val addToMovies = findViewById<AppCompatCheckBox>(R.id.checkbox_contact)
        // addToMovies is nullable here and is null when the checkbox view is absent.
        contactInfo.addToMovies = addToMovies?.isChecked

        // When the API is not initialized nothing happens: no dialog, no request, and the screen
        // stays open.
        if (OneDayAccountSessionManager.getInstance().isApiInitialized) {
            // The loading dialog shown here is hidden in both callbacks, before finish.
            showLoadingDialog(false)
            val call = OneDayAccountSessionManager.getInstance().api.saveContactInfo(headers, contactInfo)
            OnedayApiManager.doCallOperation(call, object : RestCallback<ResponseBody?> {
                override fun onSuccess(data: ResponseBody?) {
                    OneDayLog.d(TAG, "Save contact successful")
                    // The image and the stored copy use the same ContactInfo that was just sent,
                    // so preferences match what was saved remotely.
                    ImageHelper.createContactInfo(Color.BLACK, 720, 1280, contactInfo)
                    setContactInfo(this@ContactInformationActivity.getPreferences(), contactInfo)
                    this@ContactInformationActivity.hideLoadingDialog()
                    // Request is the code the caller put in the launching intent, and that same
                    // intent is returned as the result. For 10008 Contact is always true, and for
                    // 10009 it mirrors the checkbox. Any other value, including the default 0,
                    // finishes without setting a result.
                    when (intent?.getIntExtra("Request", 0)) {
                        10008 -> {
                            intent.putExtra("Contact", true)
                            setResult(RESULT_OK, intent)
                        }
                        10009 -> {
                            intent.putExtra("Contact", findViewById<AppCompatCheckBox>(R.id.checkbox_contact)?.isChecked)
                            setResult(RESULT_OK, intent)
                        }
                    }
                    this@ContactInformationActivity.finish()
                }

                override fun onFailure(error: RestResponseError) {
                    OneDayLog.d(TAG, "Save contact unsuccessful ---> error = " + error.message)
                    this@ContactInformationActivity.hideLoadingDialog()
                    // On failure the result is still RESULT_OK, with Contact set to false whatever
                    // the request code, and the preferences keep their previous contents.
                    intent.putExtra("Contact", false)
                    setResult(RESULT_OK, intent)
                    this@ContactInformationActivity.finish()
                }
            })
        }
    }

    /**
     * Only afterTextChanged is used; each edit of any watched field recomputes the save label
     * state.
     */
    override fun afterTextChanged(s: Editable?) {
        enableSaveButton()
    }

    /**
     * Tag line and additional info are optional. For example, name "Ann", website "a.com", an
     * empty phone and email "x@y" give a disabled gray save label, and typing one phone digit
     * enables it and turns it black. A missing view counts as length 0.
     */
    private fun enableSaveButton() {
        val nameLength: Int? = findViewById<CesEditText>(R.id.et_contact_name)?.text?.length
        val websiteLength: Int? = findViewById<EditText>(R.id.et_contact_website)?.text?.length
        val phoneLength: Int? = findViewById<EditText>(R.id.et_contact_phone)?.text?.length
        val emailLength: Int? = findViewById<EditText>(R.id.et_contact_email)?.text?.length

        if ((nameLength ?: 0) > 0 &&
            (websiteLength ?: 0) > 0 &&
            (phoneLength ?: 0) > 0 &&
            (emailLength ?: 0) > 0) {
            toolbar.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = true
            toolbar.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
        } else {
            toolbar.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
            toolbar.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.gray
                )
            )
        }
    }

    /**
     * Required by TextWatcher; nothing happens before or during a change.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
