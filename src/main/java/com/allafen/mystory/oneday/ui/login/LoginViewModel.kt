/*
 * Runs the login screen's sign-in as a chain of steps. The screen feeds text through setUserName
 * and setPassword, and login validates the input, looks up the region and hands off to one of two
 * sign-in paths. Results leave only through LiveData: account after a OneDay sign-in,
 * salesAuthenticated after a sales one, and one-shot Event wrappers for alerts and navigation.
 * Every failure ends in showSignInError, which also clears loading, so loading stays true after a
 * OneDay success until the screen moves on.
 */
package com.allafen.mystory.oneday.ui.login

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.amplifyframework.core.Amplify
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AmplifyHandler
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setSelectedRegionSales
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.LoginRepository
import com.allafen.mystory.oneday.repository.ResourceRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils
import java.util.HashMap
import java.util.Locale

/**
 * Signs a user in from the login screen. The email is first looked up on the sales platform: a
 * sales user signs in through Amplify in the region the lookup returns; anyone else is a OneDay
 * user and signs in through the OneDay API of the region chosen on the screen.
 */
class LoginViewModel(
    private val loginRepository: LoginRepository,
    private val userRepository: UserRepository,
    private val resources: ResourceRepository
) : ViewModel() {
    private val TAG: String = LoginViewModel::class.java.simpleName

    /**
     * Alerts and navigation are split into two subtypes so each has its own LiveData, and a when
     * over either subtype is exhaustive.
     */
    sealed class Events {
        sealed class Alert : Events() {
            data class Dialog(val title: String, val message: String) : Alert()
            data class EmailInvalid(val message: String) : Alert()
        }

        sealed class Navigation : Events() {
            object OpenForgotPassword : Navigation()
            object SendSupportEmail : Navigation()
        }
    }

    /**
     * Both fields start as empty strings, so signInEnabled has a value to compare before the user
     * types anything.
     */
    private val _userName = MutableLiveData<String>("")
    private val _password = MutableLiveData<String>("")

    /**
     * Holds the trimmed email as typed, before it is lowercased in login.
     */
    val userName: String
        get() = _userName.value ?: ""

    private val password: String
        get() = _password.value ?: ""

    /**
     * The sign-in button is enabled once both fields hold text.
     */
    val signInEnabled: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        value = false
        addSource(_userName) { value = userName.isNotEmpty() && password.isNotEmpty() }
        addSource(_password) { value = userName.isNotEmpty() && password.isNotEmpty() }
    }

    private val _account = MutableLiveData<OneDayAccount.AccountModel?>()
    val account: LiveData<OneDayAccount.AccountModel?> = _account

    /**
     * Set true by login and reset with postValue on every error and after a sales sign-in
     * completes, since postValue works from any thread.
     */
    val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _alerts = MutableLiveData<Event<Events.Alert>>()
    val alerts: LiveData<Event<Events.Alert>> = _alerts

    private val _navigation = MutableLiveData<Event<Events.Navigation>>()
    val navigation: LiveData<Event<Events.Navigation>> = _navigation

    /**
     * Becomes true only after the tokens are saved, the user detail has loaded and sales
     * initialization has run.
     */
    private val _salesAuthenticated = MutableLiveData<Boolean>()
    val salesAuthenticated: LiveData<Boolean> = _salesAuthenticated

    fun setUserName(userName: CharSequence) {
        // Only the email is trimmed; spaces in a password are kept as typed.
        _userName.value = userName.toString().trim()
    }

    fun setPassword(password: CharSequence) {
        _password.value = password.toString()
    }

    fun openForgotPassword() {
        _navigation.value = Event(Events.Navigation.OpenForgotPassword)
    }

    fun contactSupport() {
        _navigation.value = Event(Events.Navigation.SendSupportEmail)
    }

    /**
     * Reports an invalid email once the field has text; an empty field is not reported.
     */
    fun validateUserName(): Boolean {
        // For example, "" returns false with no alert, "abc" posts EmailInvalid and returns false,
        // and an address that validateEmail accepts returns true.
        if (userName.isNotEmpty() && !OneDayAccount.validateEmail(userName)) {
            _alerts.value = Event(Events.Alert.EmailInvalid(resources.getString(R.string.validEmailError)))
            return false
        }
        return userName.isNotEmpty()
    }

    fun login() {
        // Invalid input returns quietly without setting loading. Any alert has already been posted
        // by validateUserName.
        if (!validateUserName() || password.isEmpty()) return
        _loading.value = true
        // Both sign-in paths receive this lowercased email, not the text as typed.
        val email = userName.lowercase(Locale.getDefault())
        Coroutines.main {
            // These headers are used only for the region lookup.
            val headers = HashMap<String, String>()
            headers["Token"] = "YOUR_API_TOKEN"
            headers["ProductKey"] = "YOUR_PRODUCT_KEY"
            headers["ApiVersion"] = "1.1"
            headers["Content-Type"] = "application/json"

            var salesRegion: String? = null
            try {
                val response = loginRepository.checkUserRegion(headers, email)
                // Only a 200 reply counts. Any other code, a null body or a null region leaves
                // salesRegion null.
                if (response.code() == 200) {
                    salesRegion = response.body()?.region
                }
            } catch (e: ApiException) {
                // Not found on the sales platform: a OneDay user.
                OneDayLog.d(TAG, "user region lookup: ${e.errorMessage()}")
            } catch (e: Exception) {
                // Any other failure, such as a network error, is also treated as a OneDay user, so
                // the OneDay sign-in is tried instead of showing an error.
                OneDayLog.d(TAG, "user region lookup failed: ${e.errorMessage()}")
            }

            // Both null and "" choose the OneDay path.
            if (salesRegion.isNullOrEmpty()) {
                signInOneDay(email, password)
            } else {
                signInSales(salesRegion, email, password)
            }
        }
    }

    /**
     * The credentials are checked with the OneDay authenticate call; the session manager then
     * signs in, stores the account and loads its community. The account goes to the screen, which
     * completes the sign-in.
     */
    private suspend fun signInOneDay(email: String, password: String) {
        // The header value is email and password joined by a colon, Base64 encoded with NO_WRAP so
        // that no line break ends up inside the header.
        val credentials = Base64.encodeToString("$email:$password".toByteArray(Charsets.US_ASCII), Base64.NO_WRAP)
        try {
            val response = loginRepository.login("Basic " + credentials.trim())
            // The body's string form must equal "Authorized" exactly. A null body also fails here
            // and shows the generic message.
            if (response.body()?.toString() != "Authorized") {
                showSignInError(null)
                return
            }
        } catch (e: ApiException) {
            showSignInError(e.message)
            return
        } catch (e: Exception) {
            showSignInError(e.errorMessage())
            return
        }

        // Reached only once the authenticate call has succeeded. The session manager then signs in
        // again with the same email and password.
        OneDayAccountSessionManager.getInstance().signIn(email, password, object : RestCallback<OneDayAccount.AccountModel?> {
            override fun onSuccess(result: OneDayAccount.AccountModel?) {
                if (result == null) {
                    showSignInError(null)
                } else {
                    // postValue is used because this callback is not tied to the main thread.
                    _account.postValue(result)
                }
            }

            override fun onFailure(error: RestResponseError) {
                showSignInError(error.message)
            }
        })
    }

    /**
     * Amplify is set up for the user's region before the sign-in. After it, the Cognito tokens
     * and the sales user are stored and the sales data starts loading.
     */
    private fun signInSales(region: String, email: String, password: String) {
        // The application context is used, so no activity is held by the Amplify callbacks.
        val context = OneDayApplication.sharedInstance.applicationContext
        // The region is written to preferences on each attempt, before Amplify.Auth.signIn runs.
        val signIn = {
            setSelectedRegionSales(getPreferences(context), region)
            Amplify.Auth.signIn(email, password,
                { result ->
                    if (result.isSignInComplete) {
                        // Any result that is not complete, for example one that needs a further
                        // step, is shown as the generic error.
                        onSalesSignedIn()
                    } else {
                        showSignInError(null)
                    }
                },
                { error ->
                    OneDayLog.e(TAG, error.errorMessage())
                    showSignInError(error.message)
                })
        }
        // An Amplify instance that is already set up keeps its existing configuration. Only the
        // preference receives the new region.
        if (AmplifyHandler.isInitialized()) {
            signIn()
        } else {
            AmplifyHandler.configureAmplify(context, region) { configured ->
                if (configured) signIn() else showSignInError(null)
            }
        }
    }

    private fun onSalesSignedIn() {
        // Tokens are saved before anything else. A null tokenInfo stops the flow before the user
        // detail is requested.
        OneDayAccountSessionManager.getInstance().saveAccessTokenValues { tokenInfo ->
            if (tokenInfo == null) {
                showSignInError(null)
                return@saveAccessTokenValues
            }
            Coroutines.main {
                try {
                    // The returned detail is not used here. What matters is that a throw from this
                    // call ends in the error dialog.
                    userRepository.getUserDetail(HeaderUtils.getSalesHeaders())
                    OneDayApplication.sharedInstance.applicationModel.initializeSales(false)
                    // Loading is cleared before the success flag is posted.
                    _loading.postValue(false)
                    _salesAuthenticated.postValue(true)
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.errorMessage())
                    showSignInError(e.message)
                }
            }
        }
    }

    /**
     * A null or blank message falls back to the generic sign-in error text. Every call clears
     * loading and posts one Dialog event.
     */
    private fun showSignInError(message: String?) {
        _loading.postValue(false)
        _alerts.postValue(
            Event(
                Events.Alert.Dialog(
                    resources.getString(R.string.alertError),
                    if (message.isNullOrBlank()) resources.getString(R.string.signInErrorUnknownMessage) else message
                )
            )
        )
    }
}
