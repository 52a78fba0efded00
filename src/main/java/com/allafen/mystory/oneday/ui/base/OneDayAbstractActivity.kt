/*
 * Declares the dialog, loading and bottom sheet helpers that activities call, each as an open
 * method whose body here does nothing. Subclasses override what they support; a call to one not
 * overridden has no effect, and the overload returning AlertDialog? gives null. Which
 * showMaterialDialog body runs is chosen by Kotlin overload resolution over argument count and
 * types, so adding or reordering parameters can silently move existing calls to another overload.
 */
package com.allafen.mystory.oneday.ui.base

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.util.CustomClickListener

open class OneDayAbstractActivity : AppCompatActivity() {

    /**
     * Told when a bottom sheet shown by showBottomSheetFragment appears and when it goes away.
     */
    interface OneDayBottomSheetListener {
        fun onDismiss()
        fun onShow(dialog: BottomSheetDialogFragment, isExpanded: Boolean)
    }

    open fun showMaterialDialog(
        message: String,
        positiveText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        color: Int
    ) {

    }

    /**
     * A seven-argument call of three Strings, two listeners and two Ints lands here; cancellable
     * defaults to true.
     */
    open fun showMaterialDialog(
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        positiveColor: Int,
        negativeColor: Int,
        cancellable: Boolean = true
    ) {

    }

    open fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        positiveColor: Int,
        negativeColor: Int
    ){

    }

    /**
     * A call with no arguments resolves here with cancellable false; the String overload needs
     * both arguments.
     */
    open fun showLoadingDialog(cancellable: Boolean = false) {}

    open fun showLoadingDialog(label: String, cancellable: Boolean) {}

    open fun hideLoadingDialog() {}

    open fun showBottomSheet(
        bottomSheetOptions: ArrayList<BottomSheetOption>,
        listener: CustomClickListener,
        color: Int
    ) {

    }

    /**
     * The listener's type picks between this overload and the next; only this one takes
     * shouldShowCheckBox.
     */
    open fun showBottomSheetFragment(
        bottomSheetOptions: MutableList<BottomSheetOption>,
        listener: CustomClickListener,
        activeColor: Int,
        isCancelable: Boolean = true,
        shouldShowCheckBox: Boolean = false
    ) {

    }

    open fun showBottomSheetFragment(
        bottomSheetOptions: MutableList<BottomSheetOption>,
        listener: OneDayBottomSheetListener,
        activeColor: Int,
        isCancelable: Boolean = true
    ) {

    }

    open fun showBottomSheetSocial(
        bottomSheetOptions: ArrayList<BottomSheetOption>,
        listener: CustomClickListener,
        color: Int,
        shouldShowCancelButton: Boolean = true
    ) {

    }

    open fun hideBottomSheet() {
    }


    /**
     * A call with exactly eight arguments of these types resolves to the overload above, because
     * Kotlin prefers a candidate that needs no default arguments. This one is reached only by
     * passing cancelable.
     */
    open fun showMaterialDialog(
        title: String,
        msg: String,
        positiveButton: String,
        negativeButton: String,
        positiveClick: DialogInterface.OnClickListener,
        negativeClick: DialogInterface.OnClickListener,
        positiveTextColor: Int,
        negativeTextColor: Int,
        cancelable: Boolean = true
    ){

    }

    /**
     * Eight arguments ending in a Boolean reach this overload, not the eight-argument one ending
     * in two Ints.
     */
    open fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        color: Int,
        cancellable: Boolean
    ) {

    }

    open fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String
    ) {
    }


    /**
     * A seven-argument call whose fourth argument is a String lands here; one whose fourth is a
     * listener lands on the overload taking message first.
     */
    open fun showMaterialDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        color: Int
    ) {

    }

    /**
     * Returns null unless overridden, so callers must handle a missing dialog; clickTextRange
     * defaults to null.
     */
    open fun showMaterialDialog(
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallBack: DialogInterface.OnClickListener,
        negativeCallBack: DialogInterface.OnClickListener,
        color: Int,
        cancellable: Boolean,
        positiveBold: Boolean,
        clickTextRange: ClickTextRange? = null
    ): AlertDialog? {
        return null
    }
}
