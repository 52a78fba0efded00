/*
 * Runs a screen for editing the user's first and last name. onCreate binds the layout to a
 * UserViewModel built by the injected factory and loads the stored user data. It then wires the
 * toolbar, focus highlighting, observers and text listeners, and starts with Save disabled. Each
 * edit is forwarded to the view model, and isUserInfoUpdated turns Save on only while both trimmed
 * fields are non-empty. Tapping Save shows a loading dialog and calls updateUser; userModelUpdated
 * then hides the dialog and either returns RESULT_OK and finishes, or shows a failure dialog.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityUserBinding
import com.allafen.mystory.oneday.extensions.setCustomFilters
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Serves as the focus listener for both name fields, so onFocusChange tells them apart by view id.
 */
class UserActivity : OneDayBaseActivity(), KodeinAware,
    View.OnFocusChangeListener {
    override val kodein by kodein()
    private val factory by instance<UserModelFactory>()
    /**
     * Set in onCreate; every use is a safe call, so anything run before onCreate silently does
     * nothing.
     */
    private var layoutBinding: ActivityUserBinding? = null
    private var viewModel: UserViewModel? = null

    private var toolBar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_user)
        viewModel = ViewModelProvider(this, factory).get(UserViewModel::class.java)
        layoutBinding?.setUserViewModel(viewModel)
        // Loads the stored user before executePendingBindings makes the binding apply its pending
        // values at once.
        viewModel?.getUserLocalData()
        layoutBinding?.executePendingBindings()
        setupNavigationBar()
        initUI()
        initObservers()
        attachTextListeners()
        // Must run after setupNavigationBar, because it reaches the Save view through toolBar,
        // which is null until then.
        disableSave()
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text =
            getString(R.string.placeholder_name)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.sales_text_gray
            )
        )
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.GONE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE

        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener {
            this@UserActivity.finish()
        }

        // Save ends up visible because this runs after the GONE setting above; its enabled state
        // is managed by enableSave and disableSave.
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.save_button)
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            // The dialog opened here is closed only by the userModelUpdated observer, on both
            // success and failure.
            showLoadingDialog(false)
            viewModel?.updateUser()
        }
    }

    override fun initUI() {
        findViewById<CesEditText>(R.id.etFirstNameEditContact).onFocusChangeListener = this
        findViewById<CesEditText>(R.id.etLastNameEditContact).onFocusChangeListener = this
        layoutBinding?.etFirstNameEditContact?.setCustomFilters()
        layoutBinding?.etLastNameEditContact?.setCustomFilters()
    }

    override fun initObservers() {
        viewModel?.userModelUpdated?.observe(this, Observer {
            hideLoadingDialog()
            // On true, shows the toast, sends the analytics event, then returns the result and
            // closes the screen; on false, the screen stays open for another try.
            if (it) {
                showToast(
                    "Name updated",
                    Toast.LENGTH_SHORT
                )
                PendoManager.sendAnalyticsPendo("Account Name Edited", "Account", "User updated name")
                sendActivityResult()
            } else {
                showMaterialDialog(
                    "",
                    getString(R.string.user_info_update_failed),
                    getString(R.string.alertOk)
                )
            }
        })

        // Reads the field text straight from the views. For example, with the signal true, "  Ann
        // " and "" give disableSave, because the trimmed last name is empty. When the signal is
        // false, neither branch runs and Save keeps its current state.
        viewModel?.isUserInfoUpdated?.observe(this, Observer {
            // The comparison with true treats null text the same as empty text.
            if (it && findViewById<CesEditText>(R.id.etFirstNameEditContact).text?.trim()
                    ?.isNotEmpty() == true &&
                findViewById<CesEditText>(R.id.etLastNameEditContact).text?.trim()
                    ?.isNotEmpty() == true
            ) {
                enableSave()
            } else if (it) {
                disableSave()
            }
        })
    }

    private fun attachTextListeners() {
        findViewById<CesEditText>(R.id.etFirstNameEditContact).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Passes the whole current text, not just the changed span, on every edit to the
                // field.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel?.updateFirstName(s)
                }
            }
        )

        findViewById<CesEditText>(R.id.etLastNameEditContact).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Mirrors the first-name watcher, so the view model always holds both fields
                    // as they are typed.
                    viewModel?.updateLastName(s)
                }
            }
        )
    }

    /**
     * Save is shown as usable through both its enabled flag and its primary colour; disableSave
     * reverses both.
     */
    private fun enableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = true
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.sales_primary
            )
        )
    }

    private fun disableSave() {
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.sales_button_gray
            )
        )
    }

    private fun sendActivityResult() {
        // The Intent carries no extras and only serves as the result data; the caller receives
        // RESULT_OK.
        setResult(Activity.RESULT_OK, Intent(this, AccountsActivity::class.java))
        finish()
    }

    /**
     * Shows the focus background on the container around the focused field and restores the white
     * background when focus leaves. Views with other ids are ignored.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            R.id.etFirstNameEditContact -> {
                if (hasFocus) {
                    findViewById<ConstraintLayout>(R.id.cl_firstname_edit_contact).background =
                        ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)
                } else
                    findViewById<ConstraintLayout>(R.id.cl_firstname_edit_contact).background =
                        ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
            }
            R.id.etLastNameEditContact -> {
                if (hasFocus) {
                    findViewById<ConstraintLayout>(R.id.cl_lastname_edit_contact).background =
                        ContextCompat.getDrawable(this, R.drawable.drawable_focus_edittext)
                } else
                    findViewById<ConstraintLayout>(R.id.cl_lastname_edit_contact).background =
                        ContextCompat.getDrawable(this, R.drawable.white_layout_bg)
            }
        }
    }
}
