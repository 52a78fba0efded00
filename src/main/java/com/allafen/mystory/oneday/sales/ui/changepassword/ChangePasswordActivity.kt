/*
 * Runs a change-password screen with three password fields, three show/hide checkboxes and a
 * toolbar with Cancel and Save. Each edit resets the criteria text to black. Save is enabled only
 * while every trimmed field has at least six characters. Save checks the new password's rules,
 * that it matches the verification and that it differs from the current one, then shows a loading
 * dialog and asks the view model to change it. The view model's LiveData result either closes the
 * screen with a delayed toast and an analytics event, or shows an error dialog.
 */
package com.allafen.mystory.oneday.sales.ui.changepassword

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.showPasswordIcon
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.StringUtils
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class ChangePasswordActivity : OneDayBaseActivity(), KodeinAware, TextWatcher, CompoundButton.OnCheckedChangeListener {
    override val kodein by closestKodein()
    private val factory: ChangePasswordViewModelFactory by instance()
    /**
     * Assigned in onCreate before initObservers runs. While null, the observer is never registered
     * and Save sends nothing.
     */
    private var viewModel: ChangePasswordViewModel? = null
    private var toolBar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password_sales)
        // The factory comes from Kodein. ViewModelProvider keeps one view model per activity
        // scope, so it survives configuration changes.
        viewModel = ViewModelProvider(this, factory).get(ChangePasswordViewModel::class.java)
        setupNavigationBar()
        initUI()
        initObservers()
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.nav_layout)
        toolBar?.findViewById<CesTextView?>(R.id.titleView)?.text = getString(R.string.change_password)
        toolBar?.findViewById<CesTextView?>(R.id.titleView)
            ?.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
        toolBar?.findViewById<CesTextView?>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<CesTextView?>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView?>(R.id.right_tv)?.text = getString(R.string.save)
        toolBar?.findViewById<CesTextView?>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView?>(R.id.right_tv)?.visibility = View.VISIBLE
        // Save starts disabled until checkForValidPassword sees enough characters in all three
        // fields.
        updateRightButton(false)
        toolBar?.findViewById<CesTextView?>(R.id.right_tv)?.setOnClickListener {
            updatePassword()
        }
        toolBar?.findViewById<CesTextView?>(R.id.left_tv)?.setOnClickListener {
            //close the activity
            finish()
        }
    }
    /**
     * Sets the enabled state and the text color together, so a disabled Save always appears gray.
     */
    private fun updateRightButton(enable: Boolean) {
        toolBar?.findViewById<CesTextView?>(R.id.right_tv)?.isEnabled = enable
        val color = if (enable) R.color.sales_primary else R.color.sales_button_gray
        toolBar?.findViewById<CesTextView?>(R.id.right_tv)
            ?.setTextColor(ContextCompat.getColor(this, color))
    }

    override fun initUI() {
        super.initUI()
        // The activity is the one watcher for all three fields, so editing any field rechecks all
        // three.
        findViewById<CesEditText>(R.id.et_current_password).addTextChangedListener(this)
        findViewById<CesEditText>(R.id.et_new_password).addTextChangedListener(this)
        findViewById<CesEditText>(R.id.et_verify_password).addTextChangedListener(this)

        findViewById<CheckBox>(R.id.cb_show_hide_current).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.cb_show_hide_new).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.cb_show_hide_verify).setOnCheckedChangeListener(this)
    }

    override fun initObservers() {
        super.initObservers()
        // A null value means success and a non-null value is the error text. Each posted value is
        // handled once while the activity is started.
        viewModel?.passwordObserver?.observe(this@ChangePasswordActivity, Observer {
            // Dismisses the dialog that updatePassword showed, whatever the outcome.
            hideLoadingDialog()
            if (it == null) {
                finish()
                // The toast and analytics call are posted 50 ms after finish() on the main looper.
                // The toast uses applicationContext rather than the finishing activity.
                Handler(Looper.getMainLooper()).postDelayed({
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.password_changed),
                        Toast.LENGTH_LONG
                    ).show()
                    PendoManager.sendAnalyticsPendo(
                        "Account Password Edited",
                        "Account",
                        "User changed password"
                    )
                }, 50)
            } else {
                // Every failure shows the same wrong-password message. The error text from the
                // view model is not displayed.
                val message = getString(R.string.password_wrong)
                val okText = getString(R.string.alertOk)
                showMaterialDialog("", message, okText)
            }
        })
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Undoes the red color that a rejected Save applied to the criteria text.
        findViewById<CesTextView>(R.id.tv_password_criteria)?.setTextColor(Color.BLACK)
        checkForValidPassword()
    }

    private fun checkForValidPassword() {
        val currentPass = findViewById<CesEditText>(R.id.et_current_password).text.toString().trim()
        val newPass = findViewById<CesEditText>(R.id.et_new_password).text.toString().trim()
        val verifyPass = findViewById<CesEditText>(R.id.et_verify_password).text.toString().trim()
        // This checks length only, after trimming. For example, "abc123" (6) passes, while " abc12
        // " trims to "abc12" (5) and keeps Save disabled. The content rules are checked later in
        // updatePassword.
        updateRightButton(currentPass.length >= 6 && newPass.length >= 6 && verifyPass.length >= 6)
    }

    /**
     * The checks run in order: password rules, then match, then difference from the current
     * password. Only when all three pass does the request reach the view model.
     */
    private fun updatePassword() {
        val currentPass = findViewById<CesEditText>(R.id.et_current_password).text.toString().trim()
        val newPass = findViewById<CesEditText>(R.id.et_new_password).text.toString().trim()
        val verifyPass = findViewById<CesEditText>(R.id.et_verify_password).text.toString().trim()

        // Make sure the password is valid
        if (!StringUtils.isValidPassword(newPass)) {
            // The rules failure is signalled only by the red criteria text. No dialog is shown.
            findViewById<CesTextView>(R.id.tv_password_criteria)?.setTextColor(Color.RED)
            return
        }

        // Make sure the new password matches its verification
        if (newPass == verifyPass) {
            // Make sure we do not have the same password
            if (currentPass != newPass) {
                // The loading dialog stays up until the passwordObserver callback hides it.
                showLoadingDialog(false)
                viewModel?.updatePassword(currentPass, newPass)
            } else {
                val message = getString(R.string.same_password)
                val cancelText = getString(R.string.cancel)
                showMaterialDialog("", message, cancelText)
            }
        } else {
            val message = getString(R.string.password_mismatch)
            val cancelText = getString(R.string.cancel)
            showMaterialDialog("", message, cancelText)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The checkbox id selects which field's visibility to toggle. Any other id is ignored.
        when (buttonView?.id) {
            R.id.cb_show_hide_current -> {
                val etCurrentPassword = findViewById<CesEditText>(R.id.et_current_password)
                etCurrentPassword.showPasswordIcon(isChecked)
            }
            R.id.cb_show_hide_new -> {
                val etNewPassword = findViewById<CesEditText>(R.id.et_new_password)
                etNewPassword.showPasswordIcon(isChecked)
            }
            R.id.cb_show_hide_verify -> {
                val etVerifyPassword = findViewById<CesEditText>(R.id.et_verify_password)
                etVerifyPassword.showPasswordIcon(isChecked)
            }
        }
    }

    /**
     * These are empty because validation runs only in onTextChanged. They exist to satisfy
     * TextWatcher.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
