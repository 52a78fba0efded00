/*
 * Lets a user request a password-reset email from a single screen holding an email field and three
 * buttons. onCreate fills the field with the logged-in user's stored email or with an email passed
 * in the launching intent, and reads two intent extras that change the back behaviour. A reset tap
 * runs three checks in order (email format, network, server health) before resetPassword sends the
 * trimmed email through OnedayApiManager. The reset button is disabled for the duration of each
 * attempt and re-enabled on every exit path. isParentChangePasswordActivity decides whether
 * leaving the screen signs the user out or simply goes back.
 */
package com.allafen.mystory.oneday.ui.password

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputEditText
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getEmailId
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.login.SupportHandler
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class ForgotPasswordActivity : OneDayBaseActivity(),View.OnClickListener {
    private val TAG = ForgotPasswordActivity::class.java.simpleName
    /**
     * Set from the PARENT_ACTIVITY extra in onCreate. When true, the back-to-login button and the
     * reset result dialog sign the user out instead of going back.
     */
    private var isParentChangePasswordActivity = false
    private var isParentNavigationActivity = false
    private val supportHandler = SupportHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.findViewById<CesTextView>(R.id.titleView).setTextColor(ContextCompat.getColor(this,R.color.red))
        toolbar.findViewById<CesTextView>(R.id.titleView).text = resources.getString(R.string.forgot_password)

        // A logged-in session wins over the intent. Otherwise the "userId" extra is used, and the
        // field stays empty when there is no extras bundle, no such key or a null value.
        var userId: String = ""
        if (OneDayAccountSessionManager.getInstance().isUserLoggedIn()) {
            userId = OneDayApplication.sharedInstance.getPreferences().getEmailId() ?: ""
        } else {
            if (intent != null) {
                val parameters = intent.extras
                if (parameters != null) {
                    userId = parameters.getString("userId") ?: ""
                }
            }
        }

        findViewById<TextInputEditText>(R.id.useremailEditText).setText(userId)
        // Moves the cursor to the end of the prefilled text so typing appends to it.
        findViewById<TextInputEditText>(R.id.useremailEditText).setSelection(findViewById<TextInputEditText>(R.id.useremailEditText).length())

        // Only an exact match with ChangePasswordActivity's simple class name turns on the back
        // arrow and the sign-out behaviour.
        if (intent.hasExtra("PARENT_ACTIVITY") && intent.getStringExtra("PARENT_ACTIVITY") == ChangePasswordActivity::class.java.simpleName) {
            isParentChangePasswordActivity = true
            findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black))
            findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener {
                // The qualified super call runs the base activity's back handling. This class does
                // not override onBackPressed, so it behaves like an ordinary back press.
                super@ForgotPasswordActivity.onBackPressed()
            }
        }

        // The button is hidden but keeps its layout space. Both the key and a true value are
        // required, so an explicit false leaves it visible.
        if (intent.hasExtra("PARENT_NAVIGATION_ACTIVITY") && intent.getBooleanExtra("PARENT_NAVIGATION_ACTIVITY", false)) {
            isParentNavigationActivity = true
            findViewById<CesButton>(R.id.backToLoginButton).visibility = View.INVISIBLE
        }

        findViewById<CesButton>(R.id.resetPasswordButton).setOnClickListener(this)
        findViewById<CesButton>(R.id.needHelpButton).setOnClickListener(this)
        findViewById<CesButton>(R.id.backToLoginButton).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Each branch compares the clicked view with the view looked up by id, so a view from any
        // other id matches no branch and the tap does nothing.
        when (view) {
            findViewById<CesButton>(R.id.resetPasswordButton) -> {
                // Disabling the button first blocks repeated taps. Every failed check below
                // re-enables it, while a request that is sent keeps it disabled until the result
                // dialog is dismissed.
                findViewById<CesButton>(R.id.resetPasswordButton).isClickable = false
                if (validateEmail()) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        // Checked only after the network test, so an offline device gets the
                        // internet message even when the server is also marked unhealthy.
                        if (OneDayAccountSessionManager.getInstance().isServerHealthy) {
                            resetPassword()
                        } else {
                            val message = getString(R.string.server_unavailable_to_verify_email)
                            val ok = getString(R.string.alertOk)
                            showMaterialDialog("", message, ok)
                            findViewById<CesButton>(R.id.resetPasswordButton).isClickable = true
                        }
                    } else {
                        val message = getString(R.string.internet_unavailable_verify_email)
                        val ok = getString(R.string.alertOk)
                        showMaterialDialog("", message, ok)
                        findViewById<CesButton>(R.id.resetPasswordButton).isClickable = true
                    }
                } else {
                    findViewById<CesButton>(R.id.resetPasswordButton).isClickable = true
                }
            }
            findViewById<CesButton>(R.id.needHelpButton) -> {
                supportHandler.showSupportAdvice(this)
            }
            findViewById<CesButton>(R.id.backToLoginButton) -> {
                // Reached from ChangePasswordActivity, this button signs out instead of returning
                // to that screen.
                if (isParentChangePasswordActivity) {
                    backToLoginPage()
                } else {
                    onBackPressed()
                }
            }
        }
    }

    /**
     * Sign-out happens before the Logout notification is posted. The payload carries one entry,
     * INTENT_LOGOUT set to true.
     */
    private fun backToLoginPage() {
        OneDayAccountSessionManager.getInstance().signOut()
        val notificationData = HashMap<String, Value>()
        notificationData["INTENT_LOGOUT"] = Value(true)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.Logout, notificationData)
    }

    private fun validateEmail(): Boolean {
        val emailId = findViewById<TextInputEditText>(R.id.useremailEditText).editableText.toString()
        // Only the trimmed text is validated. resetPassword reads the field again and sends it
        // trimmed.
        return OneDayAccount.validateEmail(emailId.trim())
    }

    private fun hideErrorLabel(control: TextView, isHidden: Boolean, errorLabelText: String) {
        control.visibility = if (isHidden) View.INVISIBLE else View.VISIBLE
        control.text = errorLabelText
    }

    private fun resetPassword() {
        // The session's auth header goes with the request even though the user may not be logged
        // in. The body holds only the UserEmail key.
        val headers = OneDayAccountSessionManager.getInstance().authHeader()
        val params = HashMap<String, String>()
        params["UserEmail"] = findViewById<TextInputEditText>(R.id.useremailEditText).text.toString().trim()
        val call = OneDayAccountSessionManager.getInstance().api.resetPassword(headers, params)
        OnedayApiManager.doCallOperation(call, object: RestCallback<String> {
            // The response body is only logged. The user sees a fixed string resource, not the
            // server's data.
            override fun onSuccess(data: String) {
                OneDayLog.d(TAG, "resetPassword api response = $data")
                showMaterialDialog(resources.getString(R.string.forgot_password_success_message), "ok", DialogInterface.OnClickListener { dialog,_ ->
                    dialog.dismiss()
                    // The reset button is re-enabled only when the dialog's button is pressed.
                    // Afterwards the screen either signs out or goes back, just like the
                    // back-to-login button.
                    findViewById<CesButton>(R.id.resetPasswordButton).isClickable = true
                    if (isParentChangePasswordActivity) {
                        backToLoginPage()
                    } else {
                        onBackPressed()
                    }
                }, CompanyAttributes.secondaryColor)
            }

            // Shows the same success-message dialog and takes the same exit path as onSuccess, so
            // the user sees the same result either way. The error text only reaches the log.
            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, "resetPassword api error = " + error.message)
                showMaterialDialog(resources.getString(R.string.forgot_password_success_message), "ok", DialogInterface.OnClickListener { dialog,_ ->
                    dialog.dismiss()
                    findViewById<CesButton>(R.id.resetPasswordButton).isClickable = true
                    if (isParentChangePasswordActivity) {
                        backToLoginPage()
                    } else {
                        onBackPressed()
                    }
                }, CompanyAttributes.secondaryColor)
            }
        })
    }
}
