/*
 * Shows the signed-in account's community, email, region flag and email-verification status, and
 * sends taps on those rows to a support email, a password change, contact details or a
 * verification email request. When the view is created, the verification status is read from
 * shared preferences. If the account is unverified and the device is online, checkEmailVerified
 * asks the server, writes the answer back to preferences and switches between the verified row and
 * the verify-email row. verifyEmail sends the verification mail once the user confirms a dialog.
 * Brand colors arrive through the CompanyListener callback, which recolors the text and caches the
 * secondary color that the row-tap dialogs use.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OnedayRegion
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSelectedRegion
import com.allafen.mystory.oneday.extensions.isVerified
import com.allafen.mystory.oneday.extensions.getVerifyEmailSent
import com.allafen.mystory.oneday.extensions.setVerified
import com.allafen.mystory.oneday.extensions.setVerifyEmailSent
import com.allafen.mystory.oneday.extensions.getCommunityName
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.ui.contact.ContactInformationActivity
import com.allafen.mystory.oneday.ui.password.ChangePasswordActivity
import com.allafen.mystory.oneday.util.NetworkUtil
import retrofit2.Call

/**
 * Acts as its own click listener for every tappable row, so onClick tells the rows apart by view
 * id. It also acts as the company-attributes receiver that supplies text colors.
 */
class AccountFragment : Fragment(), CompanyListener, View.OnClickListener {
    private var communityName: TextView? = null
    private var emailId: TextView? = null
    private var passChangeText: TextView? = null
    private var verifiedText: TextView? = null
    /**
     * Public and mutable. Its text is either the send or the resend string, and onClick reuses
     * that text as the confirm button label.
     */
    var verifyEmailText: TextView? = null
    private var verifiedLayout: LinearLayout? = null
    private var verifyEmailLayout: LinearLayout? = null
    private var contactInformationLayout: LinearLayout? = null
    var progressBar: ProgressBar? = null
    /**
     * Secondary brand color passed to the row-tap dialogs. It stays 0 until applyCompanyAttributes
     * has run at least once.
     */
    private var color = 0
    private var regionFlagImage: ImageView? = null
    private var lineBelowVerifyEmailLayout: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_account, container, false)
        communityName = fragmentView.findViewById<TextView>(R.id.tv_account_community)
        emailId = fragmentView.findViewById(R.id.tv_account_email)
        passChangeText = fragmentView.findViewById(R.id.tv_account_password)
        verifyEmailText = fragmentView.findViewById(R.id.tv_account_verify_email)
        regionFlagImage = fragmentView.findViewById(R.id.iv_account_region_flag)
        // Null when the fragment is detached or no preferences exist. A null region falls through
        // to the default flag below.
        val region: String? =
            if (activity != null && getPreferences(requireActivity()) != null) getSelectedRegion(
                getPreferences(
                    requireActivity()
                )!!
            ) else null
        // Any region that matches none of US, EU or CA, including null, shows the United States
        // flag.
        if (region == OnedayRegion.US.name) {
            regionFlagImage?.setImageResource(R.drawable.icon_united_states)
        } else if (region == OnedayRegion.EU.name) {
            regionFlagImage?.setImageResource(R.drawable.icon_european_nation)
        } else if (region == OnedayRegion.CA.name) {
            regionFlagImage?.setImageResource(R.drawable.icon_canada)
        } else {
            regionFlagImage?.setImageResource(R.drawable.icon_united_states)
        }
        val communityLayout = fragmentView.findViewById<LinearLayout>(R.id.ll_account_community)
        val emailLayout = fragmentView.findViewById<LinearLayout>(R.id.ll_account_email)
        val passwordLayout = fragmentView.findViewById<LinearLayout>(R.id.ll_account_password)
        verifiedLayout = fragmentView.findViewById(R.id.ll_verified)
        verifiedText = fragmentView.findViewById(R.id.tv_verified)
        verifyEmailLayout = fragmentView.findViewById(R.id.ll_acount_verify_email)
        contactInformationLayout = fragmentView.findViewById(R.id.ll_contact_information)
        lineBelowVerifyEmailLayout = fragmentView.findViewById(R.id.line_below_verifyLayout)
        progressBar = fragmentView.findViewById(R.id.progressbar_verify_email)
        // Counts as true only when the stored flag is exactly true. A null flag, missing
        // preferences or a detached fragment all count as not verified.
        val isEmailVerified: Boolean =
            activity != null && getPreferences(requireActivity()) != null && isVerified(
                getPreferences(
                    requireActivity()
                )!!
            ) == true
        if (isEmailVerified) {
            verifiedLayout?.visibility = View.VISIBLE
            verifiedText?.visibility = View.VISIBLE
        } else {
            verifyEmailLayout?.visibility = View.VISIBLE
            lineBelowVerifyEmailLayout?.visibility = View.VISIBLE
            // The server is only asked when a connection exists. Offline, the button label is
            // rebuilt from the locally stored flag that records whether a verification mail was
            // sent.
            if (activity != null && NetworkUtil.isConnected(activity as NavigationOptionsActivity)) {
                checkEmailVerified()
            } else {
                progressBar?.visibility = View.GONE
                verifyEmailText?.visibility = View.VISIBLE
                // Chooses between resend and send. Example: if a previous check stored the sent
                // flag as true, the offline label reads resend.
                val isEmailVerificationSent: Boolean =
                    activity != null && getPreferences(requireActivity()) != null && getVerifyEmailSent(
                        getPreferences(
                            requireActivity()
                        )!!
                    ) == true
                if (isEmailVerificationSent) {
                    verifyEmailText?.text = getString(R.string.resend)
                } else {
                    verifyEmailText?.text = getString(R.string.send)
                }
            }
        }
        // Listeners are attached after all views are bound, because onClick and the callbacks read
        // the stored view fields.
        communityLayout.setOnClickListener(this)
        emailLayout.setOnClickListener(this)
        passwordLayout.setOnClickListener(this)
        verifyEmailLayout?.setOnClickListener(this)
        contactInformationLayout?.setOnClickListener(this)
        return fragmentView
    }

    /**
     * Fills in the community name from preferences and the email from the session account. The
     * email text becomes null when no account is signed in.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (communityName != null) {
            communityName!!.text =
                if (activity != null && getPreferences(requireActivity()) != null) getCommunityName(
                    getPreferences(requireActivity())!!
                ) else null
        }
        if (emailId != null) {
            val account: OneDayAccount.AccountModel? = OneDayAccountSessionManager.getInstance().account
            emailId!!.text = account?.emailAddress
        }
        // Registration here pairs with removal in onDestroyView. Without that pairing, attribute
        // updates would reach a fragment whose views are gone.
        CompanyAttributes.addReceiver(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CompanyAttributes.removeReceiver(this)
    }

    /**
     * Stores the secondary color before posting the recolor. If the activity is null, the text
     * views are not recolored but the dialogs still get the new color.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        OneDayLog.d("TAG", "attributes =" + attributes.tertiaryColor)
        color = attributes.secondaryColor
        // The work is posted to the UI thread, so this callback can be delivered from any thread
        // without touching views off the main thread.
        activity?.runOnUiThread {
            communityName?.setTextColor(attributes.secondaryColor)
            emailId?.setTextColor(attributes.secondaryColor)
            passChangeText?.setTextColor(attributes.secondaryColor)
            verifiedText?.setTextColor(attributes.secondaryColor)
            verifyEmailText?.setTextColor(attributes.secondaryColor)
        }
    }

    /**
     * A missing view or an unknown id matches no branch and does nothing.
     */
    override fun onClick(view: View?) {
        // Positive action shared by the community and email rows. It dismisses the dialog and
        // opens a mail chooser addressed to support with a fixed subject.
        val dialogClickListener =
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                val mailIntent = Intent(
                    Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@mail.example", null
                    )
                )
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Example Support")
                startActivity(Intent.createChooser(mailIntent, "Send email..."))
            }
        val dismissListener =
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        when (view?.id) {
            R.id.ll_account_community -> (activity as? NavigationOptionsActivity)?.showMaterialDialog(
                getString(R.string.email_for_update),
                getString(R.string.email),
                getString(R.string.cancel),
                dialogClickListener,
                dismissListener,
                color,
                true,
                false
            )
            // The email row shows the same update-by-email dialog as the community row, because
            // both values can only be changed by contacting support.
            R.id.ll_account_email -> (activity as? NavigationOptionsActivity)?.showMaterialDialog(
                getString(R.string.email_for_update),
                getString(R.string.email),
                getString(R.string.cancel),
                dialogClickListener,
                dismissListener,
                color,
                true,
                false
            )
            R.id.ll_account_password -> {
                val changePassword =
                    Intent(activity, ChangePasswordActivity::class.java)
                // SINGLE_TOP reuses an existing ChangePasswordActivity at the top of the stack
                // instead of stacking a second one. The extra tells that activity which screen it
                // came from.
                changePassword.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // Pass last activity name
                changePassword.putExtra("PARENT_ACTIVITY", NavigationOptionsActivity::class.java.simpleName)
                startActivity(changePassword)
            }

            // There are three outcomes. Online with a healthy server opens a confirmation dialog.
            // Online with an unhealthy server shows a server-unavailable notice. Offline shows an
            // internet-unavailable notice. A null activity matches none of them.
            R.id.ll_acount_verify_email -> if (activity != null && NetworkUtil.isConnected(activity as NavigationOptionsActivity) && OneDayAccountSessionManager.getInstance().isServerHealthy) {
                val verifyEmailClickListener =
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        verifyEmail()
                    }
                val verifyEmailNegativeClickListener =
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                // The confirm button label copies the current send or resend text, so it matches
                // what the user tapped.
                val message: String = verifyEmailText?.text.toString()
                (activity as? NavigationOptionsActivity)?.showMaterialDialog(
                    getString(R.string.will_send_email_message),
                    message,
                    getString(R.string.cancel),
                    verifyEmailClickListener,
                    verifyEmailNegativeClickListener,
                    color,
                    true,
                    false
                )
            } else if (activity != null && NetworkUtil.isConnected(activity as NavigationOptionsActivity) && !OneDayAccountSessionManager.getInstance().isServerHealthy) {
                // A single-button notice. Dismissing it does not retry the request.
                val dismissClickListener =
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                (activity as NavigationOptionsActivity?)!!.showMaterialDialog(
                    getString(R.string.server_unavailable_to_verify_email),
                    getString(R.string.alertOk),
                    dismissClickListener,
                    color
                )
            } else if (activity != null && !NetworkUtil.isConnected(activity as NavigationOptionsActivity)) {
                val dismissClickListener =
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                (activity as NavigationOptionsActivity?)!!.showMaterialDialog(
                    getString(R.string.internet_unavailable_verify_email),
                    getString(R.string.alertOk),
                    dismissClickListener,
                    color
                )
            }

            R.id.ll_contact_information -> {
                navigateToContactInfoActivity()
            }
        }
    }

    /**
     * Asks the server whether the account email is verified. It stores the answer in preferences
     * and then updates the rows from the stored value, not from the response directly.
     */
    private fun checkEmailVerified() {
        Log.d(TAG, "changePassword Called")
        val headerMap: Map<String, String> = OneDayAccountSessionManager.getInstance().authHeader()
        val userId: Int? = OneDayAccountSessionManager.getInstance().account?.userId?.toInt()
        // With no signed-in account there is no user id, so the request is skipped and the UI
        // keeps whatever onCreateView set up.
        if (userId == null) {
            return
        }
        // The API object is only used once the session reports it initialized. Otherwise nothing
        // is requested and the progress bar state is left unchanged.
        if (OneDayAccountSessionManager.getInstance().isApiInitialized) {
            val call: Call<JsonObject> =
                OneDayAccountSessionManager.getInstance().api.checkEmailVerified(headerMap, userId)
            OnedayApiManager.doCallChangePassword(call, object : RestCallback<JsonObject> {
                override fun onSuccess(response: JsonObject?) {
                    // Compares each Gson element's JSON text with "true". A null response, a
                    // missing key or a string value such as "true" with quotes all give false.
                    val isVerified: Boolean = response?.get("IsVerified").toString() == "true"
                    val verificationMailSent: Boolean =
                        response?.get("IsVerificationMailSent").toString() == "true"
                    OneDayLog.d(
                        TAG,
                        "checkEmailVerified api response: \n" + "verified = " + isVerified + ", verificationMailSent =  " + verificationMailSent
                    )
                    // The write to preferences is skipped if the fragment has been detached by the
                    // time the response arrives.
                    val preferences: SharedPreferences? = activity?.let { getPreferences(it) }
                    if (preferences != null) {
                        setVerified(preferences, isVerified)
                    }
                    // Reads the flag back from preferences. If the write was skipped because the
                    // fragment was detached, this also comes out false.
                    val isEmailVerified: Boolean =
                        activity != null && getPreferences(requireActivity()) != null && isVerified(
                            getPreferences(
                                requireActivity()
                            )!!
                        ) == true
                    if (isEmailVerified) {
                        verifiedLayout?.visibility = View.VISIBLE
                        verifiedText?.visibility = View.VISIBLE
                        verifyEmailLayout?.visibility = View.INVISIBLE
                        lineBelowVerifyEmailLayout?.visibility = View.INVISIBLE
                    } else {
                        // Unverified path: the spinner is hidden and the button label comes from
                        // the server's mail-sent flag, which is also saved for later offline use.
                        progressBar?.visibility = View.INVISIBLE
                        verifyEmailText?.visibility = View.VISIBLE
                        if (verificationMailSent) {
                            verifyEmailText?.text = getActivity()?.getString(R.string.resend)
                            activity?.let { getPreferences(it) }?.let { setVerifyEmailSent(it, true) }
                        } else {
                            verifyEmailText?.text = getActivity()?.getString(R.string.send)
                            activity?.let { getPreferences(it) }?.let { setVerifyEmailSent(it, false) }
                        }
                    }
                }

                // Shows the error message, or a generic verify-email error if the message is
                // empty. The label is restored from stored state only when the session reports the
                // server unhealthy.
                override fun onFailure(error: RestResponseError) {
                    OneDayLog.d(TAG, "checkEmailVerified api error = " + error.message)
                    OneDayLog.d(TAG, "checkEmailVerified api error = $error")
                    // Falls back to an empty string when the fragment is detached and resources
                    // cannot be reached.
                    var message: String = ""
                    if (!error.message.isNullOrEmpty()) {
                        message = error.message.toString()
                    } else {
                        message = getActivity()?.getResources()?.getString(R.string.verify_email_error) ?: ""
                    }
                    (getActivity() as? NavigationOptionsActivity)?.showMaterialDialog(
                        "",
                        message,
                        getActivity()?.getResources()?.getString(R.string.alertTryAgain) ?: ""
                    )
                    val isServerHealthy: Boolean =
                        OneDayAccountSessionManager.getInstance().isServerHealthy
                    // When the server is still considered healthy, the progress bar and label are
                    // left as they were.
                    if (!isServerHealthy) {
                        progressBar?.visibility = View.GONE
                        verifyEmailText?.visibility = View.VISIBLE
                        val isEmailVerificationSent: Boolean =
                            activity != null && getPreferences(requireActivity()) != null && getVerifyEmailSent(
                                getPreferences(
                                    requireActivity()
                                )!!
                            ) == true
                        if (isEmailVerificationSent) {
                            verifyEmailText?.setText(getActivity()?.getResources()?.getString(R.string.resend))
                        } else {
                            verifyEmailText?.setText(getActivity()?.getResources()?.getString(R.string.send))
                        }
                    }
                }
            })
        }
    }

    /**
     * Shows a blocking loading dialog and requests a verification mail. Both callbacks hide the
     * loading dialog before showing their result.
     */
    private fun verifyEmail() {
        Log.d(TAG, "verifyEmail Called")
        (activity as? NavigationOptionsActivity)?.showLoadingDialog(false)
        val headerMap: Map<String, String> = OneDayAccountSessionManager.getInstance().authHeader()
        // With no account the request is still made, with user id 0.
        val userId: Int = OneDayAccountSessionManager.getInstance().account?.userId?.toInt() ?: 0
        if (OneDayAccountSessionManager.getInstance().isApiInitialized) {
            val call: Call<String> =
                OneDayAccountSessionManager.getInstance().api.verifyEmail(headerMap, userId)
            // Nothing is sent, and the loading dialog stays on screen, when the API is not
            // initialized.
            OnedayApiManager.doCallChangePassword(call, object : RestCallback<String> {
                override fun onSuccess(response: String?) {
                    (activity as? NavigationOptionsActivity)?.hideLoadingDialog()
                    // Strip the surrounding quotes from the response text
                    val message = response.toString().trim('"')
                    // The response text has its surrounding quote characters trimmed. For example,
                    // a body of "Mail sent" in quotes is shown as Mail sent without them.
                    OneDayLog.d(TAG, "verifyEmail api response: $message")
                    // Dismissing the success dialog also triggers the activity's back navigation,
                    // which leaves the account screen.
                    val dismissClickListener =
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                            getActivity()?.onBackPressed()
                        }
                    (activity as? NavigationOptionsActivity)?.showMaterialDialog(
                        message,
                        resources.getString(R.string.alertOk),
                        dismissClickListener,
                        CompanyAttributes.secondaryColor
                    )
                }

                // Shows the raw error message. A null message is shown as the text "null", because
                // toString is called on it.
                override fun onFailure(error: RestResponseError) {
                    OneDayLog.d(TAG, "verifyEmail api error = " + error.message)
                    OneDayLog.d(TAG, "verifyEmail api error = $error")
                    (activity as? NavigationOptionsActivity)?.hideLoadingDialog()
                    (activity as? NavigationOptionsActivity)?.showMaterialDialog(
                        "",
                        error.message.toString(),
                        resources.getString(R.string.alertTryAgain)
                    )
                }
            })
        }
    }

    /**
     * Opens the contact information screen with no extras.
     */
    private fun navigateToContactInfoActivity() {
        val contactInfoIntent =
            Intent(activity, ContactInformationActivity::class.java)
        startActivity(contactInfoIntent)
    }

    /**
     * TAG is the simple class name, used to tag this fragment's log lines.
     */
    companion object {
        private val TAG = AccountFragment::class.java.simpleName
    }
}
