/*
 * Runs the notification settings screen, binding its layout to a NotificationSettingsViewModel
 * built by a factory that Kodein supplies. onCreate sets the content, hands the view model to the
 * binding, sets up the toolbar, loads settings for a new view model, then registers LiveData
 * observers and the switch and checkbox listeners. Each toggle is passed to a view model update
 * method, and the toolbar's done button starts the save. The observers drive the loading dialog
 * and either close the screen after a successful save or show an error dialog.
 */
package com.allafen.mystory.oneday.sales.ui.notification.settings

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityNotificationSettingsBinding
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class NotificationSettingsActivity : OneDayBaseActivity(), KodeinAware {
    override val kodein: Kodein by kodein()
    private var viewModel: NotificationSettingsViewModel? = null
    /**
     * Resolved lazily from the Kodein container, so it is first fetched when onCreate builds the
     * view model.
     */
    private val factory: NotificationSettiingsViewModelFactory by instance<NotificationSettiingsViewModelFactory>()
    private var layoutBinding: ActivityNotificationSettingsBinding? = null
    private var toolBar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_notification_settings)
        viewModel =
            ViewModelProvider(this, factory).get(NotificationSettingsViewModel::class.java)

        layoutBinding?.notificationViewModel = viewModel
        setupNavigationBar()
        // A view model kept across a configuration change already holds the settings and any
        // unsaved edits, so they are only loaded when the view model is new.
        if (lastNonConfigurationInstance == null) {
            viewModel?.loadSettings()
        }
        // Applies the bound values to the views now, before the checked-change listeners are
        // attached, so this first binding does not reach them.
        layoutBinding?.executePendingBindings()

        initObservers()
        attachCheckedChangeListeners()
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.nav_view)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.str_notifications)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.GONE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.done)
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
        // The screen does not close here; it closes only when isSettingsUpdated reports true.
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            updateSettings()
        }
    }

    override fun initObservers() {
        // Values already held by a view model kept across a configuration change were handled
        // before it, so their first delivery to the new observers is skipped.
        val retained = lastNonConfigurationInstance != null
        // Example: after a failed save the value is false; on rotation the new observer would
        // receive that false again and reopen the error dialog, so this flag drops that one
        // delivery.
        var skipPauseAllReplay = retained && viewModel?.enablePauseAll?.value != null
        var skipUpdatedReplay = retained && viewModel?.isSettingsUpdated?.value != null
        // When "pause all" is reported as enabled, apply it and refresh the bound views
        viewModel?.enablePauseAll?.observe(this, {
            if (skipPauseAllReplay) {
                skipPauseAllReplay = false
                return@observe
            }
            if (it) {
                viewModel?.updatePauseAll(true)
                layoutBinding?.invalidateAll()
            }
        })

        // A loading dialog is shown while a request runs; when it ends, the binding is invalidated
        // so the views show the view model's current values.
        viewModel?.isApiInProgress?.observe(this, {
            if (!it) {
                hideLoadingDialog()
                layoutBinding?.invalidateAll()
            } else {
                showLoadingDialog(false)
            }
        })

        viewModel?.isSettingsUpdated?.observe(this, {
            if (skipUpdatedReplay) {
                skipUpdatedReplay = false
                return@observe
            }
            // Closes the dialog that updateSettings opened before the save request.
            hideLoadingDialog()
            if (it) {
                finish()
            } else {
                val message = getString(R.string.signInErrorUnknownMessage)
                val ok = getString(R.string.alertOk)
                showMaterialDialog("", message, ok)
            }
        })
    }

    private fun attachCheckedChangeListeners() {
        // Invalidates the whole binding so that bound expressions depending on the pause-all value
        // are evaluated again.
        layoutBinding?.switchPauseAll?.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel?.updatePauseAll(isChecked)
            layoutBinding?.invalidateAll()
        }

        layoutBinding?.checkboxEmail?.setOnCheckedChangeListener { _, isChecked ->
            viewModel?.updateEmail(isChecked)
        }

        layoutBinding?.checkboxVideo?.setOnCheckedChangeListener { _, isChecked ->
            viewModel?.updatePlayVideo(isChecked)
        }

        layoutBinding?.checkboxComment?.setOnCheckedChangeListener { _, isChecked ->
            viewModel?.updateComment(isChecked)

        }
    }

    /**
     * The dialog opened here is closed by the isSettingsUpdated observer, which also decides
     * whether the screen finishes.
     */
    private fun updateSettings() {
        showLoadingDialog()
        viewModel?.updateNotificationSettings()
    }
}
