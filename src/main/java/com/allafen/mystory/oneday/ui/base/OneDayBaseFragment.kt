/*
 * Forwards UI feedback requests from a fragment to its host activity: toasts, loading dialogs,
 * several material dialog variants, contact dialogs and bottom sheets. The host must be a
 * OneDayBaseActivity, which onActivityCreated enforces by throwing. Each forwarding method reaches
 * the activity through a safe cast, so a call made while the fragment has no activity does nothing
 * instead of crashing. One material dialog overload builds its own dialog: it inflates a layout,
 * styles four text views, shows the dialog and then wires the button clicks to the caller's
 * listeners.
 */
package com.allafen.mystory.oneday.ui.base

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.controllers.listeners.CustomContactEmailListener
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesTextView

/**
 * For OneDayBase attributes like toast, loading dialogs
 */
open class OneDayBaseFragment : Fragment() {
    /**
     * Only used as the log tag when the self-built dialog fails to show.
     */
    private val TAG = OneDayBaseFragment::class.java.simpleName

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host type is checked only once the activity exists, so a fragment placed in any
        // other activity fails here with IllegalArgumentException rather than later inside a
        // helper.
        if (activity !is OneDayBaseActivity) {
            throw IllegalArgumentException("${javaClass.simpleName} must be called from OneDayBaseActivity or from it's child activity")
        }
    }

    /**
     * Both toast overloads default to a short duration and pass the message through unchanged, so
     * the Int and String versions end up in the matching activity overloads.
     */
    fun showToast(message: Int, duration: Int = Toast.LENGTH_SHORT) { (activity as? OneDayBaseActivity)?.showToast(message, duration) }
    fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) { (activity as? OneDayBaseActivity)?.showToast(message, duration) }
    /**
     * The dialog is not cancellable unless the caller asks for it, so it stays on screen until
     * hideLoadingDialog is called.
     */
    fun showLoadingDialog(label: String, cancellable: Boolean = false) { (activity as? OneDayBaseActivity)?.showLoadingDialog(label, cancellable) }
    fun showLoadingDialog(cancellable: Boolean = false) { (activity as? OneDayBaseActivity)?.showLoadingDialog(cancellable) }
    fun hideLoadingDialog() { (activity as? OneDayBaseActivity)?.hideLoadingDialog() }

    fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String
    ) {
        (activity as? OneDayBaseActivity)?.showMaterialDialog(title, message, positiveText)
    }

    /**
     * The colour defaults to black when the caller leaves it out.
     */
    fun showMaterialDialog(
        message: String,
        positiveText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        color: Int = Color.BLACK
    ) {
        (activity as? OneDayBaseActivity)?.showMaterialDialog(
            message,
            positiveText,
            positiveCallBack,
            color
        )
    }

    /**
     * clickTextRange sits in the middle of the parameters but has a default, so callers can skip
     * it only by naming the arguments that follow it.
     */
    fun showMaterialDialog(
        message: String,
        positiveText: String,
        negativeText: String,
        clickTextRange: ClickTextRange? = null,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        color: Int,
        cancellable: Boolean,
        positiveBold: Boolean
    ): AlertDialog? {
        // Returns the dialog the activity created, or null when the host cannot be cast, so
        // callers must null-check before dismissing it. clickTextRange is moved to the end to
        // match the activity's parameter order.
        return (activity as? OneDayBaseActivity)?.showMaterialDialog(
            message,
            positiveText,
            negativeText,
            positiveCallBack,
            negativeCallBack,
            color,
            cancellable,
            positiveBold,
            clickTextRange
        )
    }

    /**
     * This two-button variant has no message body and takes a separate colour for each button.
     */
    fun showMaterialDialog(
        title: String,
        positiveButton: String,
        negativeButton: String,
        positiveClick: DialogInterface.OnClickListener,
        negativeClick: DialogInterface.OnClickListener,
        positiveColor: Int,
        negativeColor: Int,
        isCancelable: Boolean
    ) {
        (activity as? OneDayBaseActivity)?.showMaterialDialog(
            title,
            positiveButton,
            negativeButton,
            positiveClick,
            negativeClick,
            positiveColor,
            negativeColor,
            isCancelable
        )
    }

    fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        positiveColor: Int,
        negativeColor: Int
    ) {
        // A detached fragment has no context, and the method returns without showing anything.
        val context: Context? = context
        if (context == null) return

        val assets = context.assets
        // Inflating with a null root leaves the view unattached until setView places it inside the
        // dialog.
        val view = LayoutInflater.from(context).inflate(R.layout.custom_material_dialog, null, false)
        view.findViewById<CesTextView>(R.id.tv_title_md).text = title
        view.findViewById<CesTextView>(R.id.tv_title_md).typeface =
            Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Bold.otf")
        // Sizes are given in sp so they follow the user's font scale: 20 for the title and 16 for
        // the body and both buttons.
        view.findViewById<CesTextView>(R.id.tv_title_md).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
        view.findViewById<CesTextView>(R.id.tv_content_md).text = message
        view.findViewById<CesTextView>(R.id.tv_content_md).typeface =
            Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Reg.otf")
        view.findViewById<CesTextView>(R.id.tv_content_md).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        view.findViewById<CesTextView>(R.id.tv_positive_md).text = positiveText
        view.findViewById<CesTextView>(R.id.tv_positive_md).typeface =
            Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Reg.otf")
        view.findViewById<CesTextView>(R.id.tv_positive_md).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        view.findViewById<CesTextView>(R.id.tv_positive_md).setTextColor(positiveColor)
        view.findViewById<CesTextView>(R.id.tv_negative_md).text = negativeText
        view.findViewById<CesTextView>(R.id.tv_negative_md).typeface =
            Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Reg.otf")
        view.findViewById<CesTextView>(R.id.tv_negative_md).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        view.findViewById<CesTextView>(R.id.tv_negative_md).setTextColor(negativeColor)

        // Any exception from building or showing the dialog is logged at debug level and
        // swallowed, so no dialog appears and no click listeners are attached.
        try {
            val materialDialog = AlertDialog.Builder(context, R.style.AlertDialogCustomTheme)
                .setView(view)
                .show()
            // The listeners are set only after show() because they need the dialog instance to
            // pass on. The second argument is the id of the inflated root view, not a
            // DialogInterface button constant. Neither click dismisses the dialog, so callers must
            // dismiss it through the interface they receive.
            view.findViewById<CesTextView>(R.id.tv_positive_md).setOnClickListener { positiveCallBack.onClick(materialDialog, view.id) }
            view.findViewById<CesTextView>(R.id.tv_negative_md).setOnClickListener { negativeCallBack.onClick(materialDialog, view.id) }
        } catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "Dialog exception")
        }
    }

    /**
     * The caller supplies the context explicitly, and it is forwarded to the activity along with
     * the other arguments in the same order.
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
        (activity as? OneDayBaseActivity)?.showContactInputDialog(context,
            title,
            preFilledEmail,
            positiveText,
            negativeText,
            positiveCallBack,
            negativeCallBack,
            emailListener,
            cancellable)
    }

    /**
     * All fifteen arguments are forwarded in declaration order. The existing contacts list is
     * passed through as given.
     */
    fun showContactDialog(title: String,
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
                                  cancellable: Boolean,
                                  existingContacts: java.util.ArrayList<String>) {
        (activity as? OneDayBaseActivity)?.showContactDialog(
            title,
            hintFirstName,
            hintLastName,
            hintAddress,
            contactType,
            positiveText,
            negativeText, positiveCallBack, negativeCallBack, firstNameListener, lastNameListener,
            addressListener, color, cancellable, existingContacts
        )
    }
    fun showBottomSheet(bottomSheetOptions: ArrayList<BottomSheetOption>, listener: CustomClickListener, color: Int) {
        (activity as? OneDayBaseActivity)?.showBottomSheet(bottomSheetOptions, listener, color)
    }

    /**
     * The outer cast only gates the call. The call itself goes through OneDayAbstractActivity, so
     * a host that is a OneDayBaseActivity but not a OneDayAbstractActivity gets no bottom sheet.
     */
    fun showBottomSheetFragment(bottomSheetOptions: ArrayList<BottomSheetOption>, listener: CustomClickListener, color: Int) {
        (activity as? OneDayBaseActivity)?.let {
            (activity as? OneDayAbstractActivity)?.showBottomSheetFragment(bottomSheetOptions, listener, color)
        }
    }

    /**
     * Unlike showBottomSheetFragment, this calls the base activity directly and adds two true
     * flags, whose effect is defined by the activity.
     */
    fun showBottomSheetFragmentCheck(bottomSheetOptions: ArrayList<BottomSheetOption>, listener: CustomClickListener, color: Int) {
        (activity as? OneDayBaseActivity)?.showBottomSheetFragment(bottomSheetOptions, listener, color, true, true)
    }

    /**
     * Uses the same two-cast gating as showBottomSheetFragment, so the social sheet appears only
     * when the host is also a OneDayAbstractActivity.
     */
    fun showBottomSheetSocial(bottomSheetOptions: ArrayList<BottomSheetOption>, listener: CustomClickListener, color: Int) {
        (activity as? OneDayBaseActivity)?.let {
            (activity as? OneDayAbstractActivity)?.showBottomSheetSocial(bottomSheetOptions, listener, color)
        }
    }

    /**
     * Like the other helpers, this does nothing when the fragment has no OneDayBaseActivity host.
     */
    fun hideBottomSheet() { (activity as? OneDayBaseActivity)?.hideBottomSheet() }
 }
