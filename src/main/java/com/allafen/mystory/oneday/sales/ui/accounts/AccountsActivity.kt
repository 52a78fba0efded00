/*
 * Shows and edits the sales user's account through an AccountsViewModel that an injected factory
 * supplies. onCreate binds the layout to the view model and to this activity as click listener,
 * then sets up the toolbar, the profile image and the upload observer. onResume reloads the user
 * each time the screen comes back. Taps start the image picker or an edit screen for a result; a
 * picked image is resolved to a file path and uploaded, and the upload status closes the loading
 * dialog and either refreshes the screen or shows a failure dialog.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityAccountsBinding
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.changepassword.ChangePasswordActivity
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectImageActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance
import java.io.File

/**
 * The sales user's account: profile photo, name, mobile, email and the way to change the
 * password. Name and contact are edited on UserActivity and UserContactActivity, which report a
 * change with RESULT_OK; the shown values are then reloaded from the session user.
 */
class AccountsActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener {

    /**
     * Request codes that tell onActivityResult which of the three screens started for a result has
     * returned.
     */
    companion object {
        private const val REQUEST_EDIT_NAME = 10021
        private const val REQUEST_EDIT_CONTACT = 10022
        private const val REQUEST_PROFILE_PICTURE = 10023
    }

    /**
     * The factory is resolved through Kodein on its first use, which is in onCreate.
     */
    override val kodein by kodein()
    private val factory by instance<AccountsModelFactory>()
    /**
     * Null until onCreate sets it; every use goes through ?., so a call before then does nothing.
     */
    private var layoutBinding: ActivityAccountsBinding? = null
    private var viewModel: AccountsViewModel? = null
    private var toolBar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the view model and listener are set on it;
        // executePendingBindings applies them at once instead of waiting for the next frame.
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_accounts)
        viewModel = ViewModelProvider(this, factory).get(AccountsViewModel::class.java)
        layoutBinding?.accountViewModel = viewModel
        layoutBinding?.clickListener = this
        layoutBinding?.executePendingBindings()
        setupNavigationBar()
        // Needs viewModel already set, since it reads the user's logo from it.
        loadUserImage()
        // The observer is tied to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // The edit screens update the session user, which is shown again on return.
        refreshUser()
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.account)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
            ContextCompat.getColor(this, R.color.sales_text_gray)
        )
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<View>(R.id.iv_rl_left)?.visibility = View.VISIBLE
        // The left toolbar icon acts as back and simply closes the screen.
        toolBar?.findViewById<View>(R.id.iv_rl_left)?.setOnClickListener {
            finish()
        }
    }

    override fun initObservers() {
        // The loading dialog opened for the upload is closed on both outcomes.
        viewModel?.getProfilePicStatusLiveData()?.observe(this, Observer {
            hideLoadingDialog()
            if (it) {
                PendoManager.sendAnalyticsPendo("Account Photo Edited", "Account", "User updated photo")
                refreshUser()
            } else {
                showMaterialDialog(
                    "",
                    getString(R.string.user_info_update_failed),
                    getString(R.string.alertOk)
                )
            }
        })
    }

    override fun onClick(view: View) {
        when (view) {
            // The clicked view is compared with each bound view in turn; clicks on any other view
            // do nothing.
            layoutBinding?.tvEditProfilePicture -> {
                startActivityForResult(
                    Intent(this, SelectImageActivity::class.java)
                        .putExtra("intent_extra_select_single_image", true),
                    REQUEST_PROFILE_PICTURE
                )
            }
            layoutBinding?.clName -> {
                startActivityForResult(Intent(this, UserActivity::class.java), REQUEST_EDIT_NAME)
            }
            layoutBinding?.clMobile -> navigateToContact("mobile")
            layoutBinding?.clEmail -> navigateToContact("email")
            // Password change returns no result to this screen, so plain startActivity is used.
            layoutBinding?.tvChangePassword -> {
                startActivity(Intent(this, ChangePasswordActivity::class.java))
            }
        }
    }

    /**
     * Both contact rows share UserContactActivity and one request code, and are told apart only by
     * this extra.
     */
    private fun navigateToContact(contactIdentifier: String) {
        val intent = Intent(this, UserContactActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CONTACT_IDENTIFIER", contactIdentifier)
        startActivityForResult(intent, REQUEST_EDIT_CONTACT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Name and contact edits are only logged here; the new values appear through
            // refreshUser in onResume when this screen returns.
            REQUEST_EDIT_NAME, REQUEST_EDIT_CONTACT -> OneDayLog.d("AccountsActivity", "account details changed")
            REQUEST_PROFILE_PICTURE -> {
                // The picker returns the chosen image's URI (its file path, as the image list
                // reads it) under its own request key.
                val uri = data?.getParcelableExtra<Uri>("intent_extra_select_single_image") ?: return
                // FileUtils.getPath is tried first; when it returns null, the URI's own path is
                // used.
                val path = FileUtils.getPath(this, uri) ?: uri.path
                // Without a usable path nothing is uploaded, and the same dialog as for a failed
                // upload is shown.
                if (path.isNullOrEmpty()) {
                    showMaterialDialog("", getString(R.string.user_info_update_failed), getString(R.string.alertOk))
                } else {
                    // The dialog stays open until the status observer set up in initObservers
                    // hides it.
                    showLoadingDialog(false)
                    viewModel?.uploadProfilePic(File(path))
                }
            }
        }
    }

    /**
     * Reads the session user again, which the edit screens and the upload have updated.
     */
    private fun refreshUser() {
        // getUserLocalData reloads the view model's user; invalidateAll then re-evaluates every
        // binding expression, as the binding is not told which fields changed.
        viewModel?.getUserLocalData()
        layoutBinding?.invalidateAll()
        loadUserImage()
    }

    private fun loadUserImage() {
        // Without a logo the image is cleared and the initials are shown instead.
        val logoUrl = viewModel?.getUser()?.logoUrl
        // isNullOrEmpty covers a missing view model, a missing user, a null logo and an empty logo
        // alike.
        if (!logoUrl.isNullOrEmpty()) {
            ImageHelper.loadRemoteImages(this, layoutBinding?.ivUserImage, logoUrl, R.drawable.placeholder)
            layoutBinding?.tvInitialUser?.visibility = View.GONE
        } else {
            // Clearing the bitmap keeps an earlier photo from remaining on screen after the logo
            // is gone.
            layoutBinding?.ivUserImage?.setImageBitmap(null)
            layoutBinding?.tvInitialUser?.visibility = View.VISIBLE
        }
    }
}
