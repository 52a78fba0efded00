/*
 * Lets the user edit one contact value, a mobile number or an email, chosen by a string intent
 * extra that defaults to "mobile". onCreate binds the layout to a view model built by an injected
 * factory, then sets up the toolbar, the input field and the LiveData observers. Tapping the save
 * label shows a loading dialog and asks the view model to update. The update LiveData hides the
 * dialog, then either reports success and finishes with RESULT_OK or shows an error dialog. A
 * second LiveData enables or greys out the save label.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.View.OnFocusChangeListener
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityUserContactBinding
import com.allafen.mystory.oneday.extensions.convertPascalCase
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class UserContactActivity : OneDayBaseActivity(), KodeinAware, OnFocusChangeListener {

    private var layoutBinding: ActivityUserContactBinding? = null
    /**
     * Resolved lazily from the kodein container below, so it is first read in onCreate when the
     * view model is created.
     */
    private val factory by instance<UserContactViewModelFactory>()
    private var viewModel: UserContactViewModel? = null
    override val kodein: Kodein by kodein()
    private var toolBar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_user_contact)
        viewModel = ViewModelProvider(this, factory).get(UserContactViewModel::class.java)
        // A null intent or a missing extra falls back to "mobile"; any other value takes the email
        // branch of the analytics call below.
        viewModel?.contactIdentifier = intent?.getStringExtra("INTENT_EXTRA_CONTACT_IDENTIFIER") ?: "mobile"
        layoutBinding?.viewModel = viewModel
        layoutBinding?.executePendingBindings()
        setupNavigationBar()
        initUI()
        initObservers()
        // Save starts disabled, and this call must come after setupNavigationBar, because both
        // save toggles reach the label through toolBar, which stays null until that method assigns
        // it.
        disableSave()
    }

    override fun setupNavigationBar() {
        toolBar = findViewById<Toolbar>(R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = viewModel?.contactIdentifier?.convertPascalCase()
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this,R.color.sales_text_gray))
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.GONE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener {
            finish()
        }
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.save_button)
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            // The dialog stays up until the update LiveData emits; its observer hides it on
            // success and on failure alike.
            showLoadingDialog()

            viewModel?.updateUserContactInfo()
        }
    }

    override fun initUI() {
        //Set input type none for mobile number
        if(viewModel?.contactIdentifier == "mobile")
            // Only the mobile case gets TYPE_NULL as its input type; the email field keeps the
            // layout's own setting.
            layoutBinding?.etContact?.setCesInputType(InputType.TYPE_NULL)

        layoutBinding?.etContact?.onFocusChangeListener = this
    }

    override fun initObservers() {
        viewModel?.userContactUpdatedLiveData?.observe(this, Observer {
            hideLoadingDialog()
            if(it) {
                showToast(R.string.contact_info_updated)
                if(viewModel?.contactIdentifier == "mobile")
                    PendoManager.sendAnalyticsPendo("Account Mobile Edited","Account","User updated mobile number")
                else
                    PendoManager.sendAnalyticsPendo("Account Email Edited","Account","User updated email")
                // The caller gets RESULT_OK only on this success path; a failed update leaves the
                // activity open.
                sendActivityResult()
            }
            else {
                this.showMaterialDialog("", getString(R.string.user_info_update_failed), getString(R.string.alertOk))
            }
        })

        // This observer is the only place that calls enableSave; disableSave is also called once
        // in onCreate.
        viewModel?.enableSaveLiveData?.observe(this, Observer {
            if(it)
                enableSave()
            else
                disableSave()
        })
    }

    /**
     * Only et_contact is handled: its container clEditContact shows the focus drawable while the
     * field has focus and the white background otherwise.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when(view?.id) {
            R.id.et_contact -> {
                if (hasFocus)
                    layoutBinding?.clEditContact?.background =
                        ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)
                else
                    layoutBinding?.clEditContact?.background =
                        ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
            }
        }
    }

    private fun enableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = true
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this,R.color.sales_primary))
    }

    private fun disableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this,R.color.sales_button_gray))
    }

    private fun sendActivityResult(){
        // The result intent names AccountsActivity but carries no extras, so the caller learns
        // only RESULT_OK.
        val intent = Intent(this, AccountsActivity::class.java)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
