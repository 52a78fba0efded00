/*
 * Holds at most one loading dialog, one offline dialog and one tracked bottom sheet, each in a
 * nullable field that the show methods reuse or replace. Every showMaterialDialog overload ends in
 * createMaterialDialog, which maps its arguments onto the title, message and two text buttons of
 * custom_material_dialog. The input dialogs inflate data-binding layouts and pass each edit
 * through TextChangedWatcher to the caller's listeners, which set button state and close the
 * dialog. onCreate has to run before askPermission, because it registers the permission launcher
 * and starts watching the network. onResume and onPause add and remove the session receiver as a
 * pair.
 */
package com.allafen.mystory.oneday.ui.base

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.databinding.CustomInputContactDialogBinding
import com.allafen.mystory.databinding.CustomInputDialogBinding
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.NotificationSystem.NotificationType
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.controllers.listeners.CustomContactEmailListener
import com.allafen.mystory.oneday.controllers.listeners.CustomEventListener
import com.allafen.mystory.oneday.extensions.setStyledText
import com.allafen.mystory.oneday.fragments.BottomSheetFragment
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.sales.ui.dialogs.OfflineDialog
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.allafen.mystory.oneday.ui.password.ChangePasswordActivity
import com.allafen.mystory.oneday.util.BottomSheetDialogAdapter
import com.allafen.mystory.oneday.util.CustomClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Base of the app's screens. It shows the app's dialogs, loading indicator, toasts and bottom
 * sheets, asks for the camera and microphone, and handles the app-wide broadcasts while the screen
 * is in front: Logout and SalesAppSessionExpired go back to the login screen, PasswordExpired
 * opens the change password screen, and losing the network shows the offline dialog.
 */
open class OneDayBaseActivity : OneDayAbstractActivity(), CompanyListener {

    private val TAG = OneDayBaseActivity::class.java.simpleName

    /**
     * Built on the first showLoadingDialog call and then reused; loadingLabel points at the text
     * view inside its layout.
     */
    private var loadingDialog: Dialog? = null
    private var loadingLabel: TextView? = null
    /**
     * Only the sheet made by showBottomSheet is kept here; the fragment-based sheets go in
     * bottomSheetFragment, and hideBottomSheet clears both.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetFragment: BottomSheetFragment? = null
    /**
     * Created the first time the network drops and kept, so later drops show the same dialog
     * again.
     */
    private var offlineDialog: OfflineDialog? = null

    /**
     * The option list of the bottom sheet on screen, so callers can refresh it after changing an
     * option.
     */
    var bottomRecyclerView: RecyclerView? = null
        get() = field ?: bottomSheetFragment?.view?.findViewById(R.id.rv_bottom_sheet)

    /**
     * Set in onCreate and observed with this activity as owner, so the network callback is only
     * registered while the screen is started.
     */
    var networkStatusMonitor: NetworkStatusMonitor? = null

    /**
     * Holds one action between askPermission and the launcher's answer; a second askPermission
     * before that answer replaces the first action.
     */
    private var pendingPermissionAction: (() -> Unit)? = null
    /**
     * Assigned in onCreate; launching it before then throws UninitializedPropertyAccessException,
     * and AndroidX requires registering before the activity is started.
     */
    private lateinit var storagePermissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Matches the broadcast's action string against the NotificationType enum names; actions with
     * other names are ignored.
     */
    private val sessionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                NotificationType.Logout.name -> openLogin()
                NotificationType.SalesAppSessionExpired.name -> {
                    // Signs out the sales app session first, so the login screen opens with no
                    // session left.
                    OneDayAccountSessionManager.getInstance().salesAppSignOut()
                    openLogin()
                }
                NotificationType.PasswordExpired.name -> {
                    // Skipped when the change password screen is already in front, so a second
                    // copy is not stacked on it.
                    if (this@OneDayBaseActivity !is ChangePasswordActivity) {
                        startActivity(Intent(this@OneDayBaseActivity, ChangePasswordActivity::class.java))
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result maps each requested permission to whether it was granted.
        storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val action = pendingPermissionAction
            pendingPermissionAction = null
            // Runs only when each requested permission came back granted.
            if (result.values.all { it }) {
                action?.invoke()
            }
        }
        networkStatusMonitor = NetworkStatusMonitor(this)
        networkStatusMonitor?.getNetworkStatus()?.observe(this, Observer { isNetworkAvailable ->
            if (isNetworkAvailable) {
                // Dismissing keeps the dialog object, which is shown again on the next drop.
                offlineDialog?.dismiss()
            } else {
                if (offlineDialog == null) {
                    offlineDialog = OfflineDialog(this)
                }
                // The screen's simple class name is passed along with each show.
                offlineDialog?.showDialog(javaClass.simpleName)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Only the screen in front reacts, so a broadcast opens one screen, not one per activity
        // in the back stack.
        NotificationSystem.addObserver(
            this, sessionReceiver, arrayOf(
                NotificationType.Logout,
                NotificationType.PasswordExpired,
                NotificationType.SalesAppSessionExpired
            )
        )
        // Paired with activityPaused in onPause, so the two calls always alternate.
        OneDayApplication.sharedInstance.activityResumed()
    }

    override fun onPause() {
        super.onPause()
        // Removes the exact receiver added in onResume, so a paused screen no longer hears the
        // session broadcasts.
        NotificationSystem.removeObserver(this, sessionReceiver)
        OneDayApplication.sharedInstance.activityPaused()
    }

    /**
     * Closes the windows this activity still owns before it goes, since a dialog left showing on a
     * destroyed activity is reported as a leaked window.
     */
    override fun onDestroy() {
        hideLoadingDialog()
        bottomSheetDialog?.dismiss()
        offlineDialog?.dismiss()
        super.onDestroy()
    }

    private fun openLogin() {
        // Already on the login screen: nothing happens, so it does not restart itself.
        if (this is LoginActivity) return
        val intent = Intent(this, LoginActivity::class.java)
        // Clears the whole task, so Back from the login screen cannot return to the screens of the
        // signed-out session.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Colours the title of the shared toolbar, where the layout has one. Screens that register
     * for company attributes call this first and then colour their own views.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // runOnUiThread runs at once on the main thread and posts otherwise, so attributes may
        // arrive from any thread.
        runOnUiThread {
            findViewById<TextView>(R.id.titleView)?.setTextColor(attributes.pageHeaderColor)
        }
    }

    /**
     * The screens draw their own title in the toolbar, so the action bar's title is hidden.
     */
    open fun setupNavigationBar() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * Empty hook for subclasses to override.
     */
    open fun initUI() {
    }

    open fun initObservers() {
    }

    /**
     * message is a string resource id; the String overload below takes literal text.
     */
    fun showToast(message: Int, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this, message, duration).show()
    }

    fun showToast(string: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this, string, duration).show()
    }

    /**
     * The answer comes back through the platform permission result with request code
     * REQUEST_CAMERA_PERMISSION (1).
     */
    fun requestCameraPermissions() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
    }

    /**
     * The answer comes back with request code REQUEST_MICROPHONE_PERMISSION (2).
     */
    fun requestMicrophonePermissions() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_MICROPHONE_PERMISSION)
    }

    /**
     * Runs action once the app may write to the shared gallery: at once from Android 10 on, where
     * saving through MediaStore needs no permission, otherwise after the storage permission is
     * granted. A refusal drops the action.
     */
    fun askPermission(action: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            action()
        } else {
            // Stored before launching, so the launcher callback registered in onCreate can pick it
            // up.
            pendingPermissionAction = action
            storagePermissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    fun showLowMemoryAlert(message: String) {
        // An empty title hides the title view, and with no callback the OK button only closes the
        // alert.
        showMaterialDialog("", message, getString(R.string.alertOk))
    }

    // ---- loading indicator

    override fun showLoadingDialog(cancellable: Boolean) {
        // An empty label hides the text under the spinner.
        showLoadingDialog("", cancellable)
    }

    override fun showLoadingDialog(label: String, cancellable: Boolean) {
        // A finishing activity gets no dialog; a later hideLoadingDialog is then a no-op.
        if (isFinishing) return
        if (loadingDialog == null) {
            // 24 dp in pixels for the current screen; at density 2.0 this is 48 px.
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
            val layout = LinearLayout(this)
            layout.orientation = LinearLayout.VERTICAL
            layout.gravity = Gravity.CENTER
            layout.setPadding(padding, padding, padding, padding)
            layout.addView(ProgressBar(this))
            val labelView = TextView(this)
            labelView.gravity = Gravity.CENTER
            labelView.setTextColor(Color.WHITE)
            layout.addView(labelView)
            loadingLabel = labelView
            // The transparent window background leaves only the spinner and label visible over the
            // screen.
            loadingDialog = Dialog(this).apply {
                setContentView(layout)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        loadingLabel?.text = label
        loadingLabel?.visibility = if (label.isEmpty()) View.GONE else View.VISIBLE
        // Set on every call, so the latest caller decides whether Back can close an already
        // visible dialog.
        loadingDialog?.setCancelable(cancellable)
        // Showing an open dialog again is skipped, so repeated calls only update its label and
        // cancel setting.
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    override fun hideLoadingDialog() {
        // Only dismisses when showing; the dialog is kept for the next showLoadingDialog.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    fun showOrHideLoading(showLoading: Boolean) {
        if (showLoading) showLoadingDialog(false) else hideLoadingDialog()
    }

    // ---- material dialogs (custom_material_dialog)

    /**
     * Builds and shows the app's alert. An empty title or negative label hides that view. A null
     * callback just closes the dialog. Returns null when the dialog could not be shown.
     */
    private fun createMaterialDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String?,
        positiveCallBack: DialogInterface.OnClickListener?,
        negativeCallBack: DialogInterface.OnClickListener?,
        positiveColor: Int,
        negativeColor: Int,
        cancellable: Boolean = true,
        positiveBold: Boolean = false,
        clickTextRange: ClickTextRange? = null,
        showPositive: Boolean = true
    ): AlertDialog? {
        // Callers get null here, the same as when show fails below.
        if (isFinishing) return null
        val view = LayoutInflater.from(this).inflate(R.layout.custom_material_dialog, null, false)
        val titleView = view.findViewById<TextView>(R.id.tv_title_md)
        val contentView = view.findViewById<TextView>(R.id.tv_content_md)
        val positiveView = view.findViewById<TextView>(R.id.tv_positive_md)
        val negativeView = view.findViewById<TextView>(R.id.tv_negative_md)

        titleView.text = title
        // The font is loaded from the app's assets on every dialog build.
        titleView.typeface = Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Bold.otf")
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
        titleView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE

        if (clickTextRange != null) {
            contentView.setStyledText(message, clickTextRange = clickTextRange)
        } else {
            contentView.text = message
        }
        contentView.typeface = Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Reg.otf")
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        contentView.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE

        positiveView.text = positiveText
        positiveView.typeface = Typeface.createFromAsset(
            assets, if (positiveBold) "fonts/Proxima-Nova-Bold.otf" else "fonts/Proxima-Nova-Reg.otf"
        )
        positiveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        positiveView.setTextColor(positiveColor)
        // The positive view is hidden when showPositive is false or its text is empty, whatever
        // the callback.
        positiveView.visibility = if (showPositive && positiveText.isNotEmpty()) View.VISIBLE else View.GONE

        negativeView.text = negativeText ?: ""
        negativeView.typeface = Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Reg.otf")
        negativeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        negativeView.setTextColor(negativeColor)
        // Both null and empty negative text hide the negative view.
        negativeView.visibility = if (negativeText.isNullOrEmpty()) View.GONE else View.VISIBLE

        // show can throw when the activity's window can no longer host a dialog; that exception is
        // logged and null returned.
        return try {
            val materialDialog = AlertDialog.Builder(this, R.style.AlertDialogCustomTheme)
                .setView(view)
                .setCancelable(cancellable)
                .show()
            // Listeners are attached after show because they need the dialog instance. A given
            // callback is called instead of dismissing, so it must close the dialog itself.
            positiveView.setOnClickListener {
                if (positiveCallBack != null) positiveCallBack.onClick(materialDialog, DialogInterface.BUTTON_POSITIVE)
                else materialDialog.dismiss()
            }
            negativeView.setOnClickListener {
                if (negativeCallBack != null) negativeCallBack.onClick(materialDialog, DialogInterface.BUTTON_NEGATIVE)
                else materialDialog.dismiss()
            }
            materialDialog
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "Dialog exception")
            null
        }
    }

    override fun showMaterialDialog(
        message: String,
        positiveText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        color: Int
    ) {
        // One button: the null negative text hides the second view, and both colours are the same.
        createMaterialDialog("", message, positiveText, null, positiveCallBack, null, color, color)
    }

    override fun showMaterialDialog(
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        positiveColor: Int,
        negativeColor: Int,
        cancellable: Boolean
    ) {
        // Untitled two-button alert whose cancellable flag comes from the caller.
        createMaterialDialog(
            "", message, positiveText, negativeText, positiveCallBack, negativeCallBack,
            positiveColor, negativeColor, cancellable
        )
    }

    override fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        positiveColor: Int,
        negativeColor: Int
    ) {
        // Titled two-button alert that Back and outside taps can close, the default cancellable.
        createMaterialDialog(
            title, message, positiveText, negativeText, positiveCallBack, negativeCallBack,
            positiveColor, negativeColor
        )
    }

    override fun showMaterialDialog(
        title: String,
        msg: String,
        positiveButton: String,
        negativeButton: String,
        positiveClick: DialogInterface.OnClickListener,
        negativeClick: DialogInterface.OnClickListener,
        positiveTextColor: Int,
        negativeTextColor: Int,
        cancelable: Boolean
    ) {
        // Titled two-button alert with its own colours and cancellable flag.
        createMaterialDialog(
            title, msg, positiveButton, negativeButton, positiveClick, negativeClick,
            positiveTextColor, negativeTextColor, cancelable
        )
    }

    override fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        color: Int,
        cancellable: Boolean
    ) {
        // Titled two-button alert with one colour for both buttons.
        createMaterialDialog(
            title, message, positiveText, negativeText, positiveCallBack, negativeCallBack,
            color, color, cancellable
        )
    }

    override fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String
    ) {
        // Neither view has a callback, so tapping the button only closes the alert; text is black.
        createMaterialDialog(title, message, positiveText, null, null, null, Color.BLACK, Color.BLACK)
    }

    override fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        color: Int
    ) {
        // Titled two-button alert with one colour and the default cancellable.
        createMaterialDialog(
            title, message, positiveText, negativeText, positiveCallBack, negativeCallBack,
            color, color
        )
    }

    override fun showMaterialDialog(
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        color: Int,
        cancellable: Boolean,
        positiveBold: Boolean,
        clickTextRange: ClickTextRange?
    ): AlertDialog? {
        // The only overload that returns the dialog, so the caller can dismiss or keep it;
        // clickTextRange styles part of the message.
        return createMaterialDialog(
            "", message, positiveText, negativeText, positiveCallBack, negativeCallBack,
            color, color, cancellable, positiveBold, clickTextRange
        )
    }

    /**
     * A two-button alert whose buttons are named by label: the "no" button shows first. Either
     * button can be hidden, and a button without a label or a click listener is not shown.
     */
    fun showMaterialDialog(
        title: String,
        noButtonLabel: String = "",
        yesButtonLabel: String,
        noClickListener: ((DialogInterface, Int) -> Unit)? = null,
        yesClickListener: (DialogInterface, Int) -> Unit,
        themePrimaryColor: Int,
        hideYesButton: Boolean = false,
        hideNoButton: Boolean = false,
        message: String = ""
    ) {
        // The no button is only shown when not hidden, its listener is set and its label is
        // non-empty.
        val showNo = !hideNoButton && noClickListener != null && noButtonLabel.isNotEmpty()
        // The no label goes into the positive view and the yes label into the negative view.
        // Example: no "Cancel" with a listener and yes "Delete" give Cancel first and Delete
        // second; without a no listener only Delete shows, and hideYesButton passes null, hiding
        // Delete.
        createMaterialDialog(
            title, message, noButtonLabel.takeIf { showNo } ?: "",
            yesButtonLabel.takeIf { !hideYesButton },
            noClickListener?.let { DialogInterface.OnClickListener { dialog, which -> it(dialog, which) } },
            DialogInterface.OnClickListener { dialog, which -> yesClickListener(dialog, which) },
            themePrimaryColor, themePrimaryColor, showPositive = showNo
        )
    }

    // ---- input dialogs (data binding dialogs)

    /**
     * One text field with a title; every change goes to customEventListener together with the
     * binding, so the caller can enable the positive button.
     */
    fun showInputDialog(
        primaryText: String,
        posHint: String,
        intialValue: String,
        posBtnText: String,
        negBtnText: String,
        posListener: DialogInterface.OnClickListener,
        negListener: DialogInterface.OnClickListener,
        customEventListener: CustomEventListener,
        primaryTextColor: Int,
        isSingleLine: Boolean = true,
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        hideSubHeading: Boolean = false,
        posBtnTextColor: Int = Color.BLACK
    ) {
        // A finishing activity gets no dialog and the listeners are never called.
        if (isFinishing) return
        val binding = CustomInputDialogBinding.inflate(LayoutInflater.from(this))
        binding.setTitle(primaryText)
        // hideSubHeading clears the hint even when posHint is given.
        binding.setHint(if (hideSubHeading) "" else posHint)
        binding.setPositiveString(posBtnText)
        binding.setNegativeString(negBtnText)
        // Applies the bound values now instead of on the next frame.
        binding.executePendingBindings()
        binding.tvTitleMd.setTextColor(primaryTextColor)
        binding.tvPositiveMd.setTextColor(posBtnTextColor)
        binding.etContentMd.inputType = inputType
        binding.etContentMd.isSingleLine = isSingleLine

        // No setCancelable here, so Back and outside taps close it and neither listener hears
        // about it.
        val dialog = AlertDialog.Builder(this, R.style.AlertDialogCustomTheme)
            .setView(binding.root)
            .show()
        // Added before setText, so setting intialValue fires onTextChanged once with it, and the
        // listener can set the button state for the start text.
        binding.etContentMd.addTextChangedListener(TextChangedWatcher { text ->
            customEventListener.onTextChanged(text, binding)
        })
        binding.etContentMd.setText(intialValue)
        // Added after setText, so afterTextChangedCb only hears edits made after the start value
        // is set.
        binding.etContentMd.addTextChangedListener(TextChangedWatcher { customEventListener.afterTextChangedCb(it) })
        // Puts the cursor after the start text.
        binding.etContentMd.setSelection(intialValue.length)
        // The button calls the listener but does not dismiss; the listener must close the dialog.
        binding.tvPositiveMd.setOnClickListener { posListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE) }
        binding.tvNegativeMd.setOnClickListener { negListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE) }
    }

    /**
     * One email or phone field, filled with preFilledEmail; every change goes to emailListener.
     */
    fun showContactInputDialog(
        context: Context,
        title: String,
        preFilledEmail: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        emailListener: CustomContactEmailListener,
        cancellable: Boolean
    ) {
        if (isFinishing) return
        // Inflated and built with the passed context rather than this activity.
        val binding = CustomInputContactDialogBinding.inflate(LayoutInflater.from(context))
        binding.setContactTitle(title)
        binding.setContactPositiveString(positiveText)
        binding.setContactNegativeString(negativeText)
        binding.executePendingBindings()

        val dialog = AlertDialog.Builder(context, R.style.AlertDialogCustomTheme)
            .setView(binding.root)
            .setCancelable(cancellable)
            .show()
        // Added before setText, so emailListener gets preFilledEmail once and can set the button
        // state.
        binding.cvContactInput.addTextChangedListener(TextChangedWatcher { text ->
            emailListener.onTextChanged(text, binding)
        })
        binding.cvContactInput.setText(preFilledEmail)
        binding.cvContactInput.setSelection(preFilledEmail.length)
        binding.tvContactPositiveMd.setOnClickListener { positiveCallBack.onClick(dialog, DialogInterface.BUTTON_POSITIVE) }
        binding.tvContactNegativeMd.setOnClickListener { negativeCallBack.onClick(dialog, DialogInterface.BUTTON_NEGATIVE) }
    }

    /**
     * First name, last name and an email or mobile address (contactType "email" or "mobile").
     * The positive button starts disabled: the listeners enable it, and it stays disabled while
     * the address is one of existingContacts.
     */
    fun showContactDialog(
        title: String,
        hintFirstName: String,
        hintLastName: String,
        hintAddress: String,
        contactType: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        firstNameListener: ContactTextChangeListener,
        lastNameListener: ContactTextChangeListener,
        addressListener: ContactTextChangeListener,
        color: Int,
        isMobile: Boolean,
        existingContacts: ArrayList<String>
    ) {
        if (isFinishing) return
        val binding = ContactInputDialogBinding.inflate(LayoutInflater.from(this))
        binding.setTitleContact(title)
        binding.setHintFirstName(hintFirstName)
        binding.setHintLastName(hintLastName)
        binding.setHintAddress(hintAddress)
        binding.setPositiveString(positiveText)
        binding.setNegativeString(negativeText)
        binding.executePendingBindings()
        binding.tvTitleContactDialog.setTextColor(color)
        // Either isMobile or contactType "mobile" selects the phone keyboard; every other value
        // gets the email keyboard.
        binding.etAddressContactDialog.inputType = if (isMobile || contactType == "mobile") {
            InputType.TYPE_CLASS_PHONE
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        // Greyed out here; only the listeners can enable it again.
        binding.tvPositiveMd.isEnabled = false
        binding.tvPositiveMd.setTextColor(Color.GRAY)

        val dialog = AlertDialog.Builder(this, R.style.AlertDialogCustomTheme)
            .setView(binding.root)
            .setCancelable(false)
            .show()
        binding.etFirstnameContactDialog.addTextChangedListener(TextChangedWatcher { text ->
            firstNameListener.onTextChanged(text, binding)
        })
        binding.etLastnameContactDialog.addTextChangedListener(TextChangedWatcher { text ->
            lastNameListener.onTextChanged(text, binding)
        })
        binding.etAddressContactDialog.addTextChangedListener(TextChangedWatcher { text ->
            addressListener.onTextChanged(text, binding)
            if (existingContacts.contains(text.trim())) {
                binding.tvPositiveMd.isEnabled = false
                binding.tvPositiveMd.setTextColor(Color.GRAY)
            }
        })
        binding.tvPositiveMd.setOnClickListener { positiveCallBack.onClick(dialog, DialogInterface.BUTTON_POSITIVE) }
        binding.tvNegativeMd.setOnClickListener { negativeCallBack.onClick(dialog, DialogInterface.BUTTON_NEGATIVE) }
    }

    /**
     * Only afterTextChanged is forwarded, and a null Editable reaches the callback as an empty
     * string.
     */
    private class TextChangedWatcher(private val onChanged: (String) -> Unit) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            onChanged(s?.toString() ?: "")
        }
    }

    // ---- bottom sheets

    /**
     * A sheet of options with check boxes (BottomSheetDialogAdapter) and a confirm button. The
     * button is reported to listener and closes the sheet.
     */
    override fun showBottomSheet(
        bottomSheetOptions: ArrayList<BottomSheetOption>,
        listener: CustomClickListener,
        color: Int
    ) {
        if (isFinishing) return
        // Closes any sheet already tracked, so only the new one is held in the fields.
        hideBottomSheet()
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = BottomSheetDialogAdapter(this, bottomSheetOptions)
        // Height 0 with weight 1 lets the list take the room left above the confirm button.
        layout.addView(recyclerView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val confirmButton = Button(this)
        // A fixed id from resources lets the listener tell this button apart through the view it
        // gets.
        confirmButton.id = R.id.bottomSheetConfirmButton
        confirmButton.text = getString(R.string.alertOk)
        confirmButton.setTextColor(color)
        confirmButton.setBackgroundColor(Color.TRANSPARENT)
        layout.addView(confirmButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        val dialog = BottomSheetDialog(this)
        dialog.setContentView(layout)
        // Clears bottomRecyclerView only while it still points at this sheet's list, so closing an
        // older sheet cannot clear a newer one's.
        dialog.setOnDismissListener { if (bottomRecyclerView === recyclerView) bottomRecyclerView = null }
        confirmButton.setOnClickListener {
            // The listener runs before the sheet closes, so it can still read the options.
            listener.onClick(confirmButton)
            hideBottomSheet()
        }
        bottomSheetDialog = dialog
        bottomRecyclerView = recyclerView
        dialog.show()
    }

    override fun showBottomSheetFragment(
        bottomSheetOptions: MutableList<BottomSheetOption>,
        listener: CustomClickListener,
        activeColor: Int,
        isCancelable: Boolean,
        shouldShowCheckBox: Boolean
    ) {
        val fragment = BottomSheetFragment.newInstance()
        // An ArrayList is passed as is, so the sheet shares it with the caller; any other list is
        // copied first.
        fragment.setCustomArguments(bottomSheetOptions as? ArrayList ?: ArrayList(bottomSheetOptions), listener, isCancelable, shouldShowCheckBox)
        // No sheet listener: nothing is told when this sheet shows or goes.
        showBottomSheetFragment(fragment, activeColor, null)
    }

    override fun showBottomSheetFragment(
        bottomSheetOptions: MutableList<BottomSheetOption>,
        listener: OneDayBottomSheetListener,
        activeColor: Int,
        isCancelable: Boolean
    ) {
        val fragment = BottomSheetFragment.newInstance()
        // The sheet's own buttons close it; the listener hears about it through onDismiss.
        fragment.setCustomArguments(bottomSheetOptions as? ArrayList ?: ArrayList(bottomSheetOptions), object : CustomClickListener {
            override fun onClick(view: View) {
                OneDayLog.d(TAG, "bottom sheet button tapped")
            }
        }, isCancelable)
        showBottomSheetFragment(fragment, activeColor, listener)
    }

    override fun showBottomSheetSocial(
        bottomSheetOptions: ArrayList<BottomSheetOption>,
        listener: CustomClickListener,
        color: Int,
        shouldShowCancelButton: Boolean
    ) {
        val fragment = BottomSheetFragment.newInstance()
        // The list is passed without a copy, shared with the caller.
        fragment.setCustomArguments(bottomSheetOptions, listener, shouldShowCancelButton, false, true)
        showBottomSheetFragment(fragment, color, null)
    }

    /**
     * Shows the sheet fragment. Its buttons take activeColor once its view exists, and the
     * optional listener hears when it is shown and when it is gone.
     */
    private fun showBottomSheetFragment(
        fragment: BottomSheetFragment,
        activeColor: Int,
        sheetListener: OneDayBottomSheetListener?
    ) {
        // A DialogFragment shown after the state is saved makes the fragment commit throw, so the
        // call is dropped with no callback.
        if (isFinishing || supportFragmentManager.isStateSaved) return
        hideBottomSheet()
        // Registered only for direct fragments of this manager (false); each registration ignores
        // other fragments and removes itself when its own sheet is destroyed.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f !== fragment) return
                // Lookups may find nothing, so a layout without either button is left as it is.
                v.findViewById<TextView>(R.id.btn_cancel_bottom_sheet)?.setTextColor(activeColor)
                v.findViewById<TextView>(R.id.btn_ok_bottom_sheet)?.setTextColor(activeColor)
            }

            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                if (f !== fragment) return
                // Reports true only when the sheet's behaviour is already STATE_EXPANDED at start.
                val behavior = (fragment.dialog as? BottomSheetDialog)?.behavior
                sheetListener?.onShow(fragment, behavior?.state == BottomSheetBehavior.STATE_EXPANDED)
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f !== fragment) return
                fm.unregisterFragmentLifecycleCallbacks(this)
                // Cleared only if this is still the tracked sheet, so a newer sheet stays tracked.
                if (bottomSheetFragment === fragment) {
                    bottomSheetFragment = null
                }
                // Also fires when hideBottomSheet closes this sheet to make room for another.
                sheetListener?.onDismiss()
            }
        }, false)
        bottomSheetFragment = fragment
        // Every sheet uses the same tag, the class's simple name.
        fragment.show(supportFragmentManager, BottomSheetFragment::class.java.simpleName)
    }

    override fun hideBottomSheet() {
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        bottomRecyclerView = null
        bottomSheetFragment?.let {
            // dismissAllowingStateLoss works even after the state is saved, and isAdded skips a
            // fragment that was never attached or is already gone.
            if (it.isAdded) it.dismissAllowingStateLoss()
        }
        bottomSheetFragment = null
    }

    companion object {
        /**
         * Request codes for the two direct permission requests above.
         */
        const val REQUEST_CAMERA_PERMISSION = 1
        const val REQUEST_MICROPHONE_PERMISSION = 2
    }
}
