/*
 * Runs the sales app's menu screen. It binds its layout to a MenuViewModel built by the injected
 * factory and sends each tap, by view id, to another activity, a browser link, an email draft or
 * sign-out. Data flows from the view model into the binding, and any channelLiveData change
 * triggers a full rebind. Socket user updates arrive through applyUserUpdates. Sign-out, whether
 * confirmed in the dialog or forced for a deleted user, ends in LoginActivity started with a
 * cleared task.
 */
package com.allafen.mystory.oneday.sales.ui.menu

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityMenuBinding
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.service.sales.DownloadThemeService
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.ui.accounts.AccountsActivity
import com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettingsActivity
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.allafen.mystory.oneday.util.AppUtil
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.DeviceUtils
import com.allafen.mystory.oneday.util.ImageHelper
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance
import java.util.HashMap

class MenuActivity : OneDayBaseActivity(),
    KodeinAware, CustomClickListener, WebSocketListener {

    /**
     * The Kodein container is resolved lazily, so factory is only read once onCreate asks
     * ViewModelProvider for the view model.
     */
    override val kodein by kodein()
    private val factory: MenuViewModelFactory by instance()

    var layoutBinding: ActivityMenuBinding? = null
    var viewModel: MenuViewModel? = null
    /**
     * Once onPause sets this flag, nothing resets it, so every resume after the first pause
     * reloads the user data and channel.
     */
    private var shouldDataUpdate = false
    private val TAG = MenuActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_menu)
        // ViewModelProvider returns the instance kept for this activity, so the load calls below
        // also run again on a kept view model after recreation.
        viewModel = ViewModelProvider(this, factory).get(MenuViewModel::class.java)
        layoutBinding?.menuViewModel = viewModel
        layoutBinding?.clickListener = this

        // These loads run before executePendingBindings so the first binding pass already sees the
        // loaded data, and before loadUserImage, which reads viewModel.user.
        viewModel?.loadChannel()
        viewModel?.getUserLocalData()
        viewModel?.setupVersionCode()
        layoutBinding?.executePendingBindings()
        // The image is set only here, so later user updates refresh bound text through
        // invalidateAll but not this image.
        loadUserImage()
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // A deleted user is signed out from here too (applyUserUpdates); sign-out and onDestroy
        // remove it.
        SocketMessageHelper.addReceiver(this)
        // On the first resume the flag is still false, so the data loaded in onCreate is not
        // fetched twice.
        if (shouldDataUpdate) {
            viewModel?.getUserLocalData()
            viewModel?.loadChannel()
        }
    }

    override fun onPause() {
        super.onPause()
        shouldDataUpdate = true
    }

    override fun onDestroy() {
        SocketMessageHelper.removeReceiver(this)
        super.onDestroy()
    }

    override fun initObservers() {
        // The emitted value is ignored; invalidateAll makes the binding re-read every expression,
        // including those drawn from the user data.
        viewModel?.channelLiveData?.observe(this, Observer {
            layoutBinding?.invalidateAll()
        })
    }

    override fun onClick(view: View) {
        // Any view id not listed here is ignored.
        when (view.getId()) {
            // The account row and both of its text views all open the same account settings
            // screen.
            R.id.cl_account,
            R.id.tvAccountName,
            R.id.tvAccountUsername -> {
                navigateToAccountSettings()
            }

            R.id.iv_close -> {
                finish()
            }

            R.id.tv_residents -> {
                navigateToResidents()
            }

            R.id.tv_prospect -> {
                navigateToSelectProspect()
            }

            R.id.tv_my_company -> {
                navigateToInternalUserList()
            }

            R.id.tv_notification_settings -> {
                navigateToNotificationSettings()
            }

            R.id.tv_support -> {
                navigateToUrl(
                    when {
                        AppUtil.isConveyApp() -> {
                            "https://kb.app-vendor.example/convey"
                        }

                        else -> {
                            "https://kb.app-vendor.example/senior-living-4-0"
                        }
                    }
                )
            }

            R.id.tv_terms -> {
                navigateToUrl("https://www.app-vendor.example/terms-and-conditions")
            }

            R.id.tv_privacy -> {
                navigateToUrl("https://app-vendor.example/privacy-policy")
            }
            R.id.tv_contact_support -> {
                // A missing view model or value is passed as an empty string, so the email draft
                // can still open.
                DeviceUtils.navigateToEmail(
                    this,
                    viewModel?.userName ?: "",
                    viewModel?.accountName ?: "",
                    viewModel?.communityName ?: ""
                )
            }
            R.id.tv_sign_out -> {
                signOutSales()
            }
        }
    }

    /**
     * With no app able to handle ACTION_VIEW, the exception is logged and the tap does nothing.
     */
    private fun navigateToUrl(url: String) {
        try{
            val uriUrl = Uri.parse(url)
            val launchBrowser = Intent(Intent.ACTION_VIEW, uriUrl)
            startActivity(launchBrowser)
        }catch(exception: ActivityNotFoundException){
            OneDayLog.e(TAG,exception.errorMessage())
        }
    }

    private fun navigateToSelectProspect() {
        val selectedCommunity: CommunityResponseModel? = OneDayAccountSessionManager.instance.selectedCommunity
        // Both CRM ids must be non-null. With crmCompanyId 12 and crmCommunityId 40 the flag is
        // true and "ShowSherpaProspect" is sent. If either id is null, or no community is
        // selected, the result is false and "ShowSalesProspect" is sent.
        val crmEnabled = selectedCommunity?.run {
            crmCompanyId != null && crmCommunityId != null
        } ?: false
        if (crmEnabled) {
            OneDayLog.d(TAG, "crm enabled for crmCompanyId = ${selectedCommunity?.crmCompanyId}")
        }
        val intent = Intent(this, SelectProspectActivity::class.java)
        if (crmEnabled) {
            intent.putExtra(
                "intent_extra_screen_identifier",
                "ShowSherpaProspect"
            )
        } else {
            intent.putExtra(
                "intent_extra_screen_identifier",
                "ShowSalesProspect"
            )
        }
        // Each of the three SelectProspectActivity launches sets this flag next to its screen
        // identifier.
        intent.putExtra("intent_extra_from_menu", true)
        startActivity(intent)
    }

    private fun navigateToResidents() {
        val intent = Intent(this, SelectProspectActivity::class.java)
        intent.putExtra(
            "intent_extra_screen_identifier",
            "SelectResident"
        )
        intent.putExtra("intent_extra_from_menu", true)
        startActivity(intent)
    }

    private fun navigateToInternalUserList() {
        val intent = Intent(this, SelectProspectActivity::class.java)
        intent.putExtra(
            "intent_extra_screen_identifier",
            "SelectInternalUser"
        )
        intent.putExtra("intent_extra_from_menu", true)
        startActivity(intent)
    }

    private fun navigateToAccountSettings() {
        val intent = Intent(this, AccountsActivity::class.java)
        startActivity(intent)
    }

    private fun navigateToNotificationSettings() {
        val intent = Intent(this, NotificationSettingsActivity::class.java)
        startActivity(intent)
    }

    private fun loadUserImage() {
        // isNullOrEmpty treats a null view model, a null user and a null logoUrl all as empty, so
        // each of these shows the initials view instead.
        if (!viewModel?.user?.logoUrl.isNullOrEmpty()) {
            ImageHelper.loadRemoteImages(this, layoutBinding?.ivUserImage, viewModel?.user?.logoUrl!!,
                R.drawable.placeholder
            )
            layoutBinding?.tvInitialUser?.visibility = View.GONE

        } else {
            // Clearing the bitmap keeps an earlier user's picture from staying under the initials.
            layoutBinding?.ivUserImage?.setImageBitmap(null)
            layoutBinding?.tvInitialUser?.visibility = View.VISIBLE
        }
    }

    private fun signOutSales() {
        // The menu content stays hidden while the prompt is open; only the cancel button shows it
        // again.
        layoutBinding?.clContent?.visibility = View.GONE
        val positiveButtonClickListener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                // The session is signed out first, then a Logout notification carrying
                // INTENT_LOGOUT true is posted, then the theme download service is stopped and
                // this socket receiver removed, all before the login screen opens.
                OneDayAccountSessionManager.instance.salesAppSignOut()
                val notificationMap = HashMap<String, Value>();
                notificationMap["INTENT_LOGOUT"] = Value(true);
                NotificationSystem.postNotification(NotificationSystem.NotificationType.Logout, notificationMap);
                stopService(Intent(this@MenuActivity, DownloadThemeService::class.java))
                SocketMessageHelper.removeReceiver(this@MenuActivity)
                val intent = Intent(this@MenuActivity, LoginActivity::class.java)
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back cannot
                // return to the menu after sign-out.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }
        val negativeButtonClickListener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                layoutBinding?.clContent?.visibility = View.VISIBLE
            }
        }
        showMaterialDialog(
            getString(R.string.signOutPrompt),
            getString(R.string.sign_out),
            getString(R.string.cancel), positiveButtonClickListener, negativeButtonClickListener,
            ContextCompat.getColor(this, R.color.sales_black),
            ContextCompat.getColor(this, R.color.sales_black),
            false
        )
    }


    override fun applyUserUpdates(user: User?) {
        // The body runs inside Coroutines.main, and a null user changes nothing.
        Coroutines.main {
            user?.let {
                // Comparing with true makes a null isDeleted count as not deleted.
                if (it.isDeleted == true) {
                    // This forced sign-out skips the Logout notification, the service stop and the
                    // receiver removal that signOutSales performs, and goes straight to a cleared
                    // login task.
                    OneDayAccountSessionManager.instance.salesAppSignOut()
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                } else {
                    // The user data is reloaded and then the whole binding re-reads it, so names
                    // shown on the menu follow the update.
                    viewModel?.getUserLocalData()
                    layoutBinding?.invalidateAll()
                }
            }
        }
    }

}
