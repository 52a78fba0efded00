/*
 * Runs the login screen: it binds the layout to a LoginViewModel obtained from a Kodein-provided
 * factory, then reacts to the view model's LiveData rather than calling sign-in code itself. A
 * non-null account goes through a community check; if the check passes, the user id is saved,
 * media and the database are updated, and OneStorySource reloads. When that reload reports back
 * without an error, UserLibraryActivity opens and this screen finishes. A separate
 * salesAuthenticated signal opens HomeActivity instead and schedules a delayed analytics user
 * switch. Outside the Convey app, a spinner writes the chosen region to preferences and notifies
 * the session manager.
 */
package com.allafen.mystory.oneday.ui.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityLoginBinding
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.application.OnedayRegion
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneStorySource
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSelectedRegion
import com.allafen.mystory.oneday.extensions.setSalesUserLoggedIn
import com.allafen.mystory.oneday.extensions.setSelectedRegion
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.ui.adapter.RegionAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.password.PasswordForgotActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.AppUtil
import com.allafen.mystory.oneday.util.FileUtils
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class LoginActivity : OneDayBaseActivity(), KodeinAware {

    private val TAG = LoginActivity::class.java.simpleName
    /**
     * Set by the first signInCompleted call so later reload callbacks on this instance cannot
     * start UserLibraryActivity or log the sign-in a second time.
     */
    private var isSignInCompleted: Boolean = false
    private var activityLoginBinding: ActivityLoginBinding? = null
    private var loginViewModel: LoginViewModel? = null
    override val kodein: Kodein by kodein()
    /**
     * Resolved lazily through the kodein property, so it is first read in onCreate when the
     * ViewModelProvider needs it.
     */
    private val factory: LoginViewModelFactory by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityLoginBinding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        // The binding needs a lifecycle owner so that LiveData used in layout expressions updates
        // the views.
        activityLoginBinding?.lifecycleOwner = this
        loginViewModel = ViewModelProvider(this, factory).get(LoginViewModel::class.java)
        activityLoginBinding?.loginViewModel = loginViewModel
        setupNavigationBar()
        initObservers()
        // Without LinkMovementMethod, links in the terms and policy text would show but not
        // respond to taps.
        activityLoginBinding?.termsPolicyTv?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onResume() {
        super.onResume()
        // Run on every resume, so the region spinner is set again from the stored region whenever
        // the screen returns to the foreground.
        initUI()
    }

    override fun setupNavigationBar() {
        super.setupNavigationBar()
        val toolbar: Toolbar? = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        var actionBar: ActionBar? = supportActionBar
        actionBar?.setLogo(R.drawable.ic_oneday_horizontal_logo_inset)
        actionBar?.setDisplayUseLogoEnabled(true)

    }

    override fun initUI() {

        // In the Convey app the region selector is hidden and never set up, so the region stored
        // in preferences is left unchanged.
        if (AppUtil.isConveyApp()) {
            activityLoginBinding?.let {
                it.spinnerContainer.visibility = View.GONE
            }
        } else {
            activityLoginBinding?.let {
                it.spinnerContainer.visibility = View.VISIBLE
            }
            initRegionSelector()
        }
        findViewById<TextInputEditText>(R.id.et_login_email).requestFocus()

        // Each change to the email text clears any error that an EmailInvalid alert put on the
        // field.
        findViewById<TextInputEditText>(R.id.et_login_email).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextInputLayout>(R.id.emailTextInputLayout).error = null
            }

        })

        // Losing focus asks the view model to validate the user name; gaining focus clears the
        // current error so the user can edit without it showing.
        findViewById<TextInputEditText>(R.id.et_login_email).setOnFocusChangeListener({ v, hasFocus ->
            if (hasFocus) {
                findViewById<TextInputLayout>(R.id.emailTextInputLayout).error = null
            } else {
                loginViewModel?.validateUserName()
            }
        })

    }

    override fun initObservers() {
        super.initObservers()

        loginViewModel?.let {
            // Null accounts are ignored; any non-null account goes through the community check
            // before sign-in continues.
            it.account.observe(this, Observer { accountModel ->
                accountModel?.let {
                    checkForCommunity(it)
                }

            })

            it.loading.observe(this, Observer { t ->
                if (t)
                    showLoadingDialog(false)
                else
                    hideLoadingDialog()
            })
            // Each alert is handed to process; Dialog shows a dialog with an OK button, and
            // EmailInvalid puts its message on the email field instead.
            it.alerts.observe(this, Observer { event ->
                event.process { alert ->
                    when (alert) {
                        is LoginViewModel.Events.Alert.Dialog -> showMaterialDialog(alert.title, alert.message, resources.getString(R.string.alertOk))

                        is LoginViewModel.Events.Alert.EmailInvalid -> findViewById<TextInputLayout>(R.id.emailTextInputLayout).error = alert.message
                    }
                }

            })
            it.navigation.observe(this, Observer { event ->
                event.process {
                    when (it) {
                        LoginViewModel.Events.Navigation.OpenForgotPassword -> {
                            navigateToForgotPassword()
                        }
                        LoginViewModel.Events.Navigation.SendSupportEmail -> {
                            navigateToSupportEmail()
                        }
                    }

                }
            })

            // Sales sign-in path: the loading dialog is hidden first, and a false value does
            // nothing further.
            it.salesAuthenticated.observe(this, Observer { t ->
                hideLoadingDialog()
                if (t) {
                    setSalesUserLoggedIn(getPreferences(this), true)
                    val intent = Intent(this@LoginActivity, HomeActivity::class.java)
                    // Extras from the intent that launched the login screen are forwarded, so
                    // HomeActivity receives the same data this activity was started with.
                    val extras = getIntent().extras
                    if (extras != null) {
                        intent.putExtras(extras)
                    }
                    startActivity(intent)
                    finish()
                    // Called after finish; the posted runnable goes to the main looper and still
                    // runs 1500 ms later because the Handler is not tied to this activity's
                    // lifecycle.
                    pendoSwitchData()
                }
            })
        }

    }

    /**
     * Reads the sales user from the session manager 1.5 seconds later and sends nothing if it is
     * null. The stored region name maps to its region value, with US used for any other name; for
     * example, a stored "CA" sends OnedayRegion.CA.region. With no selected community, the
     * nullable toString calls produce the text "null" for the account and community names.
     */
    fun pendoSwitchData() {
        Handler(Looper.getMainLooper()).postDelayed(
                {
                    val user = OneDayAccountSessionManager.getInstance()?.salesUser
                    if (user != null) {
                        val accountname = OneDayAccountSessionManager.getInstance().selectedCommunity?.accountName.toString()
                        val region = getSelectedRegion(getPreferences(this))
                        val regionvalue: String? = when (region) {
                            OnedayRegion.US.name -> OnedayRegion.US.region
                            OnedayRegion.EU.name -> OnedayRegion.EU.region
                            OnedayRegion.CA.name -> OnedayRegion.CA.region
                            else -> OnedayRegion.US.region
                        }
                        val accountData = HashMap<String, Any>()
                        accountData["role"] = user.role.toString()
                        accountData["State/Environment"] = Constants.type.name
                        accountData["Region"] = regionvalue.toString()
                        val community = HashMap<String, Any>()
                        community["AccountName"] = accountname
                        community["CommunityName"] = OneDayAccountSessionManager.getInstance().selectedCommunity?.communityName.toString()
                        PendoManager.switchPendoUser(accountname, user.userEmailAddress, accountData, community)
                    }

                }, 1500)


    }

    private fun initRegionSelector() {
        // The three arrays are index-aligned as CA, EU, US; both setSelection and onItemSelected
        // rely on this order, so reordering one without the other would save the wrong region.
        val regionArray = arrayOf(OnedayRegion.CA.region, OnedayRegion.EU.region, OnedayRegion.US.region)
        val flags = arrayOf(R.drawable.icon_canada, R.drawable.icon_european_nation, R.drawable.icon_united_states)
        val regionAdapter = RegionAdapter(this, regionArray, flags)
        findViewById<Spinner>(R.id.salesRegionSpinner).setAdapter(regionAdapter)
        // The spinner starts on the stored region each time initUI runs. Index 2 (US) is used
        // when no known region is stored.
        findViewById<Spinner>(R.id.salesRegionSpinner).setSelection(when (getSelectedRegion(getPreferences(this))) {
            OnedayRegion.CA.name -> 0
            OnedayRegion.EU.name -> 1
            else -> 2
        })
        findViewById<Spinner>(R.id.salesRegionSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // Positions map back to region names in array order; any position other than 0 to 2
            // falls back to US.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                setSelectedRegion(getPreferences(this@LoginActivity), when (position) {
                    0 -> OnedayRegion.CA.name
                    1 -> OnedayRegion.EU.name
                    2 -> OnedayRegion.US.name
                    else -> OnedayRegion.US.name
                })
                // Called only after the new region has been written to preferences.
                OneDayAccountSessionManager.getInstance().onRegionChange()
            }

        }
    }

    /**
     * Both outcomes go to processCallback, where a null error means the reload succeeded.
     */
    private val reloadCallback = object : RestCallback<String> {
        override fun onSuccess(param: String?) {
            Log.d("TAG", "reloadcallback success")
            processCallback(null)
        }

        override fun onFailure(error: RestResponseError) {
            Log.d("TAG", "reloadcallback failure")
            processCallback(error)
        }
    }

    private fun checkForCommunity(t: OneDayAccount.AccountModel) {
        // A communityId of 0 is treated as an account without a community. The user sees a dialog,
        // loading is turned off, and the session manager is signed out and then initialized again.
        if (t?.communityId == 0) {
            val message = resources.getString(R.string.community_empty)
            val button = resources.getString(R.string.alertOk)
            showMaterialDialog("", message, button)
            // Posts false to the view model's _loading directly, because the sign-in flow stops
            // here instead of reaching processCallback.
            loginViewModel?._loading?.postValue(false)
            OneDayAccountSessionManager.getInstance().signOut()
            OneDayAccountSessionManager.getInstance().initialize()
        } else {
            OneDayLog.d(TAG, "signInCallback success")
            onSignInSuccess()
        }
    }


    private fun onSignInSuccess() {
        // Stores the view model's userName under the "userId" key; apply writes asynchronously, so
        // the next steps do not wait for the write to reach disk.
        getPreferences(this).edit().apply {
            putString("userId", loginViewModel?.userName)
            apply()
        }

        // Media migration and the database update run before the reload is started; the result
        // comes back only through reloadCallback.
        FileUtils.migrateMediaFiles(this)
        val app = application as OneDayApplication
        app.updateDb()
        OneStorySource.reloadAll(reloadCallback)
    }

    /**
     * On error a try-again dialog is shown and the user stays on this screen. Otherwise sign-in
     * completes, and in both cases loading is turned off first.
     */
    private fun processCallback(error: RestResponseError?) {
        loginViewModel?._loading?.postValue(false)

        when {
            error != null -> {
                val message = resources.getString(R.string.signInErrorUnknownMessage)
                val button = resources.getString(R.string.alertTryAgain)
                showMaterialDialog("", message, button)
            }
            else -> {
                signInCompleted()
            }
        }
    }

    private fun signInCompleted() {
        if (!isSignInCompleted) {
            isSignInCompleted = true
            // CLEAR_TOP and REORDER_TO_FRONT let an existing UserLibraryActivity in the task be
            // reused rather than stacked as a new instance.
            val data = Intent(this, UserLibraryActivity::class.java)
            data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            data.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(data)
            EventLogging.signedIn()
            finish()
            loginViewModel?._loading?.postValue(false)
        }
    }


    private fun navigateToForgotPassword() {
        // The analytics event is sent before the navigation starts.
        PendoManager.sendAnalyticsPendo("Forgot password selected", "Login", "Forgot password on login selected")
        startActivity(Intent(this, PasswordForgotActivity::class.java))
    }

    private fun navigateToSupportEmail() {
        PendoManager.sendAnalyticsPendo("Contact us selected", "Login", "Contact us on login selected")
        // ACTION_SENDTO with a bare "mailto:" URI targets apps that handle mail, and the recipient
        // is passed separately through EXTRA_EMAIL.
        val emailIntent: Intent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@company.example"))
        // If no activity accepts the intent directly, the same intent is retried wrapped in a
        // chooser. An ActivityNotFoundException from the chooser call is not caught.
        try {
            startActivity(emailIntent)
        } catch (ex: ActivityNotFoundException) {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.contact_us)))
        }

    }

}
