/*
 * Lets a signed-in user change their password through three fields: old, new and confirm. The
 * fields are checked when they lose focus, when Done is pressed on the last one, and all together
 * when the change button is tapped. A valid tap checks network and server health, then sends the
 * account email with the old and new passwords. On success it clears the fields and signs in again
 * with the new password. That second sign-in, whether it succeeds or fails, ends in a confirmation
 * dialog that either signs out to the login screen or goes back. isParentNavigationActivity, set
 * from the launch intent in onCreate, steers the toolbar, the forgot-password launch and that
 * final step.
 */
package com.allafen.mystory.oneday.ui.password

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccount.AccountModel
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.account
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.allafen.mystory.oneday.ui.navigation.NavigationOptionsActivity
import com.allafen.mystory.oneday.util.NetworkUtil

import kotlinx.android.synthetic.main.activity_change_password.*

import okhttp3.ResponseBody

class ChangePasswordActivity : OneDayBaseActivity(),View.OnFocusChangeListener,TextView.OnEditorActionListener,
    View.OnClickListener {

    /**
     * True only when the launching intent's PARENT_ACTIVITY extra equals
     * NavigationOptionsActivity's simple name. It decides whether the toolbar gets a back arrow,
     * whether the forgot-password screen is told about the navigation parent, and whether success
     * goes back or signs out.
     */
    private var isParentNavigationActivity : Boolean = false

    private val TAG: String = ChangePasswordActivity::class.java.simpleName

    /**
     * Copy of the new password taken just before the request, because onSuccess clears the fields
     * before updateToken signs in again with it.
     */
    private var confirmedPassword : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        forgotPassButton_change_pass.setOnClickListener(this@ChangePasswordActivity)

        // A missing extra or any other value leaves the flag false.
        if (intent.hasExtra("PARENT_ACTIVITY")){
            if (intent.getStringExtra("PARENT_ACTIVITY")
                           == NavigationOptionsActivity::class.java.simpleName
            ) {
                isParentNavigationActivity = true
            }
        }

        // Must run after the flag is set above, since the back arrow is only installed when it is
        // true.
        setupToolBar()

        oldPasswordEditText.onFocusChangeListener = this@ChangePasswordActivity
        newPasswordEditText.onFocusChangeListener = this@ChangePasswordActivity
        confirmPasswordEditText.onFocusChangeListener = this@ChangePasswordActivity
        // Only the confirm field handles the keyboard action, so Done on the last field validates
        // it without submitting the change.
        confirmPasswordEditText.setOnEditorActionListener(this@ChangePasswordActivity)

        changePasswordButton.setOnClickListener {
            if (validatePasswords()){

                // Blocks repeat taps while a request is in flight. Each branch below that ends
                // without a request turns the button back on, and both request callbacks in
                // changePassword do the same.
                changePasswordButton.isClickable = false

                if (NetworkUtil.isNetworkAvailable(this@ChangePasswordActivity)){

                    val oneDayAccountSessionManager =
                        OneDayAccountSessionManager.getInstance()
                    // When the session manager reports the server as unhealthy, no request is sent
                    // and a dialog is shown instead.
                    if (oneDayAccountSessionManager.isServerHealthy){
                        changePassword()
                    }else{
                        val alertMessage = getString(R.string.server_unavailable_to_verify_email)
                        val alertTitle = ""
                        val alertOk = getString(R.string.alertOk)
                        showMaterialDialog(alertTitle,alertMessage,alertOk)
                        changePasswordButton.isClickable = true
                    }

                }else{
                    val alertMessage = getString(R.string.internet_unavailable_verify_email)
                    val alertTitle = ""
                    val alertOk = getString(R.string.alertOk)
                    showMaterialDialog(alertTitle,alertMessage,alertOk)
                    changePasswordButton.isClickable = true
                }
            }
        }

    }

    override fun onClick(v: View) {
        when(v){
            forgotPassButton_change_pass -> {
                val forgotPasswordIntent =
                    Intent(this@ChangePasswordActivity, ForgotPasswordActivity::class.java)
                forgotPasswordIntent.putExtra(
                    "PARENT_ACTIVITY",
                    ChangePasswordActivity::class.java.simpleName
                )
                // With CLEAR_TOP, an instance of ForgotPasswordActivity already in the task is
                // brought forward and the screens above it are closed, instead of a second one
                // being stacked.
                forgotPasswordIntent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (isParentNavigationActivity) {
                    forgotPasswordIntent
                        .putExtra(
                            "PARENT_NAVIGATION_ACTIVITY",
                            isParentNavigationActivity
                        )
                }
                startActivity(forgotPasswordIntent)
            }
        }
    }

    private fun setupToolBar() {
        titleView.text = resources.getString(R.string.change_password)
        if (isParentNavigationActivity) {
            iv_toolbar.setImageDrawable(
                ContextCompat.getDrawable(
                    this@ChangePasswordActivity,
                    R.drawable.ic_arrow_back_black
                )
            )
            iv_toolbar.setOnClickListener {
                super.onBackPressed()
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returns true for Done so the action counts as handled; any other action returns false
        // and is left to default handling.
        return when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                validateConfirmPassword()
                true
            }
            else -> false
        }
    }

    /**
     * Validation runs as a field loses focus, so an error appears once the user moves on rather
     * than while typing.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {

        when(v){
            oldPasswordEditText -> {
                if (!hasFocus)
                    validateOldPassword()
            }
            newPasswordEditText -> {
                if (!hasFocus)
                    validateNewPassword()
            }
            confirmPasswordEditText -> {
                if (!hasFocus)
                    validateConfirmPassword()
            }
        }

    }

    /**
     * Each validate method shows its field's label with the first failed rule's message and
     * returns false, or hides the label and returns true.
     */
    private fun validateOldPassword() : Boolean{
        val oldPassword = oldPasswordEditText.text.toString()
        if (oldPassword.isEmpty()){
            oldPasswordErrorView.hideErrorLabel(false,resources.getString(R.string.old_pass_cannot_be_null))
            return false
        }
        oldPasswordErrorView.hideErrorLabel(true, "")
        return true
    }

    private fun validateNewPassword() : Boolean{
        val newPassword = newPasswordEditText.text.toString()
        if (newPassword.isEmpty()) {
            newPasswordErrorView.hideErrorLabel(false,resources.getString(R.string.new_pass_cannot_be_null))
            return false
        }
        if (!validatePassRegex(newPassword)){
            newPasswordErrorView.hideErrorLabel(false,resources.getString(R.string.password_must_be_characters_long))
            return false
        }
        newPasswordErrorView.hideErrorLabel(true, "")
        return true
    }

    /**
     * Rules are checked in order: empty, then equal to the new password, then the pattern, so only
     * the first failing message shows. For example, "Abcdefg1" in the new field and "Abcdefg2"
     * here gives the mismatch message.
     */
    private fun validateConfirmPassword() : Boolean {
        val confirmPassword = confirmPasswordEditText.text.toString()
        if (confirmPassword.isEmpty()) {
            confirmPasswordErrorView.hideErrorLabel(false,resources.getString(R.string.confirm_pass_cannot_be_null))
            return false
        }
        if (!isNewAndConfirmPasswordSame()){
            confirmPasswordErrorView.hideErrorLabel(false,resources.getString(R.string.new_confirm_password_must_be_same))
            return false
        }
        if (!validatePassRegex(confirmPassword)){
            confirmPasswordErrorView.hideErrorLabel(false,resources.getString(R.string.password_must_be_characters_long))
            return false
        }
        confirmPasswordErrorView.hideErrorLabel(true, "")
        return true
    }

    /**
     * All three validators run before their results are combined, not inside one short-circuit
     * expression, so every field's label is refreshed on a tap even when an earlier field fails.
     */
    private fun validatePasswords(): Boolean {

        val isOldPasswordValid = validateOldPassword()
        val isNewPasswordValid = validateNewPassword()
        val isConfirmPasswordValid = validateConfirmPassword()

        if (!isOldPasswordValid || !isNewPasswordValid || !isConfirmPasswordValid){
            return false
        }

        // Reached only once each field is valid on its own. An unchanged password is reported
        // under the new field.
        if (isOldAndNewPasswordSame()) {
            newPasswordErrorView.hideErrorLabel(false,resources.getString(R.string.old_new_password_must_not_be_same))
            return false
        }
        if (!isNewAndConfirmPasswordSame()) {
            confirmPasswordErrorView.hideErrorLabel(false,resources.getString(R.string.new_confirm_password_must_be_same))
            return false
        }
        return true
    }

    /**
     * The lookaheads require an uppercase letter, a lowercase letter and a digit, and .{8,} needs
     * eight or more characters. With ^ and $ anchoring, containsMatchIn acts as a whole-string
     * match. "Abcdefg1" passes, "abcdefg1" fails for lack of an uppercase letter, and "Abc1" fails
     * on length.
     */
    private fun validatePassRegex( password : String) : Boolean {
        val passPattern =
            "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{8,}$" // Minimum eight characters, at least one uppercase letter, one lowercase letter, and  one number
        val regex = passPattern.toRegex()
        return regex.containsMatchIn(password)
    }

    private fun isOldAndNewPasswordSame() : Boolean {
        return oldPasswordEditText.text.toString() == newPasswordEditText.text.toString()
    }

    private fun isNewAndConfirmPasswordSame() : Boolean {
        return newPasswordEditText.text.toString() == confirmPasswordEditText.text.toString()
    }

    private fun changePassword() {
        Log.d(TAG, "changePassword Called")

        // On success the loading dialog stays up through the follow-up sign-in. It is hidden only
        // in onFailure below or in updateToken's callbacks.
        showLoadingDialog(false)
        val authHeader = OneDayAccountSessionManager.getInstance().authHeader()

        val changePasswordParam: HashMap<String, String> = HashMap()
        // With no account in the session manager, the email sent is an empty string.
        changePasswordParam["UserEmail"] = OneDayAccountSessionManager.getInstance().account?.emailAddress ?: ""
        changePasswordParam["Password"] = oldPasswordEditText.text.toString()
        changePasswordParam["NewPassword"] = newPasswordEditText.text.toString()
        confirmedPassword = newPasswordEditText.text.toString()

        val sessionManager = OneDayAccountSessionManager.getInstance()
        val call = sessionManager.api.changePassword(
            authHeader,changePasswordParam
        )

        OnedayApiManager.doCallChangePassword(call, object : RestCallback<ResponseBody> {
            /**
             * Called on response success
             * @param response - Response object from Retrofit
             */
            override fun onSuccess(response: ResponseBody) {
                // Fields are cleared only on success; on failure they keep the input so the user
                // can retry.
                changePasswordButton.isClickable = true
                OneDayLog.d(TAG, "changePassword api response = $response")
                oldPasswordEditText.setText("")
                newPasswordEditText.setText("")
                confirmPasswordEditText.setText("")
                updateToken()
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, "changePassword api error = ${error.message}")
                OneDayLog.d(TAG, "changePassword api error = $error")

                changePasswordButton.isClickable = true
                hideLoadingDialog()
                // The error's message is shown to the user as-is, with a try-again button.
                val alertMessage = error.message.toString()
                val alertTitle = ""
                val alertOk = resources.getString(R.string.alertTryAgain)
                showMaterialDialog(alertTitle,alertMessage,alertOk)
            }
        })
    }

    /**
     * Passing false shows the label with the given text. Passing true makes it invisible, keeping
     * its layout space; callers then pass an empty string, which also clears the text.
     */
    private fun TextView.hideErrorLabel(hide: Boolean, error: String) {
        visibility = if (hide) View.INVISIBLE else View.VISIBLE
        text = error
    }

    /**
     * Signs in again with the stored account's email and the new password so the session's token
     * is refreshed after the change. Both outcomes hide the loading dialog and show the same
     * success alert, because the password change itself has already succeeded. It relies on an
     * account being stored in preferences, since the !! throws when it is null.
     */
    fun updateToken() {
        val currentUser = preferences.account!!

        val restApiCallback = object : RestCallback<AccountModel> {

            override fun onSuccess(model: AccountModel) {
                Log.d(TAG, "updateTokenViaSignIn success")
                hideLoadingDialog()
                showAlert()
            }

            override fun onFailure(error: RestResponseError) {
                Log.d(TAG, "updateTokenViaSignIn success")
                hideLoadingDialog()
                showAlert()
            }
        }
        val oneDayAccountSessionManager = OneDayAccountSessionManager.getInstance()
        oneDayAccountSessionManager
            .updateTokenViaSignIn(currentUser.emailAddress, confirmedPassword, restApiCallback)
    }

    /**
     * Confirms the change. Tapping the button ends the flow in one of two ways, depending on how
     * the screen was opened.
     */
    fun showAlert(){
        val dialogListener : DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            // Outside the navigation flow, the user is signed out and the login screen starts in a
            // fresh task. CLEAR_TASK with NEW_TASK removes every activity in the current task, and
            // this one finishes.
            if (!isParentNavigationActivity) {
                val oneDayAccountSessionManager =
                    OneDayAccountSessionManager.getInstance()
                oneDayAccountSessionManager.signOut()

                val signInIntent = Intent(this, LoginActivity::class.java)
                signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                signInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(signInIntent)
                finish()
            } else {
                // When opened from the navigation screen, the user stays signed in and simply
                // returns to the previous screen.
                onBackPressed()
            }
        }
        val alertMessage = resources.getString(R.string.password_successfully_changed)
        val alertOk = resources.getString(R.string.alertOk)
        showMaterialDialog(alertMessage,alertOk,dialogListener,CompanyAttributes.secondaryColor)
    }

}
