/*
 * Runs the forgot-password screen: the user types an e-mail, and a view model obtained through an
 * injected factory decides whether it is valid, whether a request is loading, and whether it
 * succeeded or failed. The activity only reflects those LiveData values. It enables the submit
 * button, shows or hides a loading dialog, swaps the hint text and border to an error style, and
 * closes after a success alert. It also acts as the text watcher for the e-mail field, stripping
 * spaces.
 */
package com.allafen.mystory.oneday.ui.password

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityPasswordForgotBinding
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class PasswordForgotActivity: OneDayBaseActivity(), KodeinAware, TextWatcher {

    override val kodein by kodein()
    private val factory: ForgotPasswordModelFactory by instance()

    private var binding: ActivityPasswordForgotBinding? = null
    private var forgotPasswordViewModel: ForgotPasswordViewModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_password_forgot)
        // The view model must be created before initObservers runs; otherwise every safe call
        // there silently skips and nothing is observed.
        forgotPasswordViewModel = ViewModelProvider(this, factory).get(ForgotPasswordViewModel::class.java)
        binding?.forgotPasswordViewModel = forgotPasswordViewModel
        setupNavigationBar()
        initUI()
        initObservers()
    }

    override fun setupNavigationBar() {
        super.setupNavigationBar()
        super.setupNavigationBar()
        val toolBar = findViewById<Toolbar>(R.id.main_toolbar)
        toolBar.findViewById<CesTextView>(R.id.titleView).setTextColor(Color.BLACK)
        toolBar.findViewById<CesTextView>(R.id.titleView).setText(getString(R.string.forgot_password))
        toolBar.findViewById<CesTextView>(R.id.titleView).setAllCaps(false)
        toolBar.findViewById<CesTextView>(R.id.left_tv).setVisibility(View.VISIBLE)
        toolBar.findViewById<CesTextView>(R.id.left_tv).setText(R.string.cancel)
        // The left text acts as a Cancel button that simply closes the screen, while the default
        // left icon container is hidden.
        toolBar.findViewById<CesTextView>(R.id.left_tv).setOnClickListener { finish() }
        toolBar.findViewById<RelativeLayout>(R.id.iv_rl_left).setVisibility(View.GONE)
    }

    override fun initUI() {
        super.initUI()
        findViewById<CesEditText>(R.id.et_forgot_password).requestFocus()
        findViewById<CesEditText>(R.id.et_forgot_password).addTextChangedListener(this)
    }

    override fun initObservers() {
        super.initObservers()
        // The button's enabled state follows the view model's validity flag directly.
        forgotPasswordViewModel?.isValidEmail?.observe(this) {
            enableForgotPasswordButton(it)
        }
        // A false value is ignored, so only a true value shows the success dialog.
        forgotPasswordViewModel?.showForgotPasswordAlert?.observe(this) {
            showUserAlert(it)
        }
        forgotPasswordViewModel?.showLoading?.observe(this) {
            if(it) {
                showLoadingDialog(false)
            } else {
                hideLoadingDialog()
            }
        }
        // True switches the description to the failure message in red with a red border, and false
        // restores the registered-email prompt in grey with the normal focus border.
        forgotPasswordViewModel?.showError?.observe(this) {
            if(it) {
                findViewById<CesTextView>(R.id.tv_forgot_password_desc)?.setText(R.string.forgot_password_failure_message)
                findViewById<CesTextView>(R.id.tv_forgot_password_desc)?.setTextColor(ContextCompat.getColor(this, R.color.red))
                findViewById<LinearLayout>(R.id.ll_password_forgot)?.setBackground(ContextCompat.getDrawable(this, R.drawable.red_border_layout_bg))
            } else {
                findViewById<CesTextView>(R.id.tv_forgot_password_desc)?.setText(R.string.enter_email_registered)
                findViewById<CesTextView>(R.id.tv_forgot_password_desc)?.setTextColor(ContextCompat.getColor(this, R.color.text_grey))
                findViewById<LinearLayout>(R.id.ll_password_forgot)?.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext))
            }
        }
    }

    private fun showUserAlert(it: Boolean) {
        if (it) {
            // Dismissing the dialog also finishes the activity, so a successful request returns
            // the user to the previous screen.
            val okClickListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss()
                finish()
            }
            showMaterialDialog(getString(R.string.forgot_password_success_message), getString(R.string.alertOk), okClickListener, Color.BLACK)
        }
    }

    private fun enableForgotPasswordButton(it: Boolean) {
        findViewById<CesButton>(R.id.forgotPasswordBtn)?.setEnabled(it)

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Spaces are not allowed in the e-mail field
        val strNew = s.toString().replace(" ","");
        if (s.toString() != strNew) {
            findViewById<CesEditText>(R.id.et_forgot_password).setText(strNew);
            findViewById<CesEditText>(R.id.et_forgot_password).setSelection(strNew.length);
        }
        // Any edit resets the border to the focus style, clearing a red error border, although the
        // description text stays as the error message until showError changes.
        findViewById<LinearLayout>(R.id.ll_password_forgot)?.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext))
    }

}
