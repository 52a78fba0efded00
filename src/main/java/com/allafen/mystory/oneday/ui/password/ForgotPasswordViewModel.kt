/*
 * Drives a forgot-password screen. The view passes the typed email to setEmailId, which publishes
 * whether it is valid, and then calls checkUserRegion, which asks the repository for the user's
 * region. If a region comes back and does not clash with the one saved in preferences, the reset
 * goes through forgotPasswordForSales, configuring Amplify first when needed. A missing region, a
 * non-200 reply, a failed configuration and some errors fall back to forgotPasswordForSL. Results
 * reach observers only through the LiveData fields, and all three request methods read
 * emailAddress, so setEmailId must run first.
 */
package com.allafen.mystory.oneday.ui.password

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.AmplifyHandler
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSelectedRegionSales
import com.allafen.mystory.oneday.extensions.setSelectedRegionSales
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.LoginRepository
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import java.util.HashMap
import java.util.Locale

class ForgotPasswordViewModel(
    private val loginRepository: LoginRepository
) : ViewModel() {
    private val TAG: String = ForgotPasswordViewModel::class.java.simpleName

    /**
     * Holds the trimmed address. The Boolean fields below are the states the view observes.
     */
    var emailAddress: MutableLiveData<String> = MutableLiveData()
    var isValidEmail : MutableLiveData<Boolean> = MutableLiveData()
    var showForgotPasswordAlert : MutableLiveData<Boolean> = MutableLiveData()
    var showLoading : MutableLiveData<Boolean> = MutableLiveData()
    var showError : MutableLiveData<Boolean> = MutableLiveData()
    var differentConfiguration : MutableLiveData<Boolean> = MutableLiveData()

    fun setEmailId(email: CharSequence) {
        emailAddress.postValue(email.toString().trim())
        showError.postValue(false)
        if (OneDayAccount.Companion.validateEmail(email.toString().trim())) {
            isValidEmail.postValue(true)
        } else {
            isValidEmail.postValue(false)
        }
    }

    internal fun forgotPasswordForSales() {
        OneDayLog.d(TAG, "Forgot password for sales")
        Coroutines.main {
            try {
                // If no email was ever posted, toString() sends the literal text "null".
                loginRepository.forgotPasswordSales(emailAddress.value.toString())
                showLoading.postValue(false)
                showForgotPasswordAlert.postValue(true)
            } catch (e: ApiException) {
                OneDayLog.d(TAG, "ApiExcpetion = ${e.errorMessage()}")
                forgotPasswordForSL()
            } catch (e: Exception) {
                OneDayLog.d(TAG, "Exception = ${e.errorMessage()}")
                forgotPasswordForSL()
            }
        }
    }

    fun checkUserRegion() {
        Coroutines.main {
            showLoading.postValue(true)
            // These fixed headers go only with the region lookup; the SL reset uses the session's
            // auth header instead.
            val headers = HashMap<String, String>()
            headers["Token"] = "YOUR_API_TOKEN"
            headers["ProductKey"] =
                "YOUR_PRODUCT_KEY"

            headers["ApiVersion"] = "1.1"
            headers["Content-Type"] = "application/json"

            try {
                val response =
                    loginRepository.checkUserRegion(
                        headers,
                        emailAddress.value!!.toLowerCase(Locale.ROOT)
                    )

                var region = ""
                if (response.code() == 200) {
                    val userObj = response.body()
                    // With no region, the SL reset starts here, and the elvis below then leaves
                    // the let block, so no second request follows.
                    if (userObj?.region == null) {
                        forgotPasswordForSL()
                    }
                    userObj?.let {
                        region = it.region ?: return@let

                        // A missing saved region counts as none selected, so only a saved region
                        // that differs blocks the reset.
                        val forgotPasswordRegion =
                            getSelectedRegionSales(getPreferences(OneDayApplication.sharedInstance))
                                ?: ""
                        // A different region is already selected: report a different configuration.
                        if (forgotPasswordRegion != "" && forgotPasswordRegion != region) {
                            if (forgotPasswordRegion != region) {
                                showLoading.postValue(false)
                                differentConfiguration.postValue(true)
                            }
                            return@let
                        }

                        // The region is saved before the sales request, so a later lookup that
                        // returns another region hits the conflict check above.
                        if (AmplifyHandler.isInitialized()) {
                            setSelectedRegionSales(
                                getPreferences(OneDayApplication.sharedInstance),
                                region
                            )
                            forgotPasswordForSales()
                        } else {
                            // The callback runs once configuration finishes. True saves the region
                            // and continues with the sales reset; false falls back to SL.
                            AmplifyHandler.configureAmplify(
                                OneDayApplication.sharedInstance.applicationContext,
                                region
                            ) { bool ->
                                if (bool) {
                                    setSelectedRegionSales(
                                        getPreferences(OneDayApplication.sharedInstance),
                                        region
                                    )
                                    forgotPasswordForSales()
                                } else {
                                    forgotPasswordForSL()
                                }
                            }
                        }
                    }
                } else {
                    // Any status other than 200 takes the SL path, and that method clears the
                    // loading state.
                    forgotPasswordForSL()
                }
            } catch (e: ApiException) {
                e.printStackTrace()
                showLoading.postValue(false)
                // Only an ApiException whose message contains "404" falls back to the SL reset. Any
                // other shows the error.
                e.message?.let {
                    if (it.contains("404")) {
                        forgotPasswordForSL()
                    } else {
                        showError.postValue(true)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Loading is hidden first. Only a message containing "401" retries through SL; any
                // other message posts no error or alert.
                showLoading.postValue(false)
                e.message?.let {
                    if (it.contains("401")) {
                        forgotPasswordForSL()
                    }
                }
            }
        }
    }

    /**
     * Sends the address under the session auth header, with an absent email sent as "". Failures
     * are only logged, and afterwards loading is hidden and the alert shown whether or not the
     * request succeeded.
     */
    internal fun forgotPasswordForSL() {
        Coroutines.main {
            OneDayLog.d(TAG, "Forgot password for sales")
            val  header = OneDayAccountSessionManager.getInstance().authHeader()
            val params = HashMap<String,String>()
            params["UserEmail"] = emailAddress.value ?: ""
            try{
                loginRepository.forgotSLPassword(header, params)
            }catch (e:ApiException){
                OneDayLog.d(TAG, "ApiExcpetion = ${e.errorMessage()}")
            }catch (e:Exception){
                OneDayLog.d(TAG,"Exception = ${e.errorMessage()}")
            }
            showLoading.postValue(false)
            showForgotPasswordAlert.postValue(true)

        }
    }
}
