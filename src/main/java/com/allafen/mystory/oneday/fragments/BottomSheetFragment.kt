/*
 * Bottom sheet that lists caller-supplied options and reports each button or icon tap back to the
 * caller. The caller creates it with newInstance and must call setCustomArguments before the sheet
 * is shown, because onCreateView reads the fields that call fills. Those fields are held only in
 * memory. Three flags choose what appears: the social share row, an OK button with its divider
 * line for check-box selection, and whether the cancel button is relabelled "skip". Every tap
 * first asks the host activity to hide the sheet and then passes the tapped view to the listener,
 * which can tell the taps apart by view id.
 */
package com.allafen.mystory.oneday.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.BottomSheetAdapter
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesButton

class BottomSheetFragment : BottomSheetDialogFragment() {
    private lateinit var activity: OneDayBaseActivity
    private lateinit var optionsList: ArrayList<BottomSheetOption>
    private lateinit var listener: CustomClickListener
    private var shouldShowCancelButton: Boolean = false
    private var shouldShowCheckBox: Boolean = false
    private var isShareSocial: Boolean = false

    companion object {
        fun newInstance(): BottomSheetFragment {
            return BottomSheetFragment()
        }
    }

    /**
     * All values set here are kept only in fields. They are lost when the system recreates the
     * fragment, which is why onCreateView checks optionsList.
     */
    fun setCustomArguments(
        optionsList: ArrayList<BottomSheetOption>,
        listener: CustomClickListener,
        shouldShowCancelButton: Boolean,
        shouldShowCheckBox: Boolean = false,
        isShareSocial: Boolean = false
    ) {
        this.optionsList = optionsList
        this.listener = listener
        this.shouldShowCancelButton = shouldShowCancelButton
        this.shouldShowCheckBox = shouldShowCheckBox
        this.isShareSocial = isShareSocial
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.bottom_sheet, container, false)
        // A sheet the system restores, after a rotation or a restart, was never given its options
        // and listener: it closes, and the screen shows a new one when asked again.
        if (!::optionsList.isInitialized) {
            dismissAllowingStateLoss()
            return view
        }
        // The host must be a OneDayBaseActivity; any other host makes this cast throw.
        activity = getActivity() as OneDayBaseActivity
        val rv = view.findViewById<RecyclerView>(R.id.rv_bottom_sheet)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        rv.layoutManager = mLayoutManager
        if (isShareSocial)
            view.findViewById<LinearLayout>(R.id.ll_share_social).visibility = View.VISIBLE
        else
            view.findViewById<LinearLayout>(R.id.ll_share_social).visibility = View.GONE
        // The OK button only appears in check-box mode; without it, the cancel button is the only
        // way to close the sheet.
        if (shouldShowCheckBox) {
            view.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
            view.findViewById<CesButton>(R.id.btn_ok_bottom_sheet).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.view_line).visibility = View.GONE
            view.findViewById<CesButton>(R.id.btn_ok_bottom_sheet).visibility = View.GONE
        }
        // The adapter gets the same check-box flag, so its rows and the OK button follow one mode.
        val adapter = BottomSheetAdapter(activity, optionsList, shouldShowCheckBox)
        view.findViewById<RecyclerView>(R.id.rv_bottom_sheet).adapter = adapter
        // Only the label changes: the tap is still reported with the cancel button's view, so the
        // listener handles "skip" as a cancel.
        if (!shouldShowCancelButton) view.findViewById<CesButton>(R.id.btn_cancel_bottom_sheet).text =
            getString(R.string.skip)

        view.findViewById<CesButton>(R.id.btn_cancel_bottom_sheet).setOnClickListener {
            // Each handler hides the sheet before calling the listener, so the listener runs after
            // the sheet has been asked to close.
            activity.hideBottomSheet()
            listener.onClick(view.findViewById<CesButton>(R.id.btn_cancel_bottom_sheet))
        }

        view.findViewById<CesButton>(R.id.btn_ok_bottom_sheet).setOnClickListener {
            activity.hideBottomSheet()
            listener.onClick(view.findViewById<CesButton>(R.id.btn_ok_bottom_sheet))
        }

        // The share icons get handlers even when the share row is hidden; they simply can't be
        // tapped then.
        view.findViewById<AppCompatImageView>(R.id.iv_copy_link).setOnClickListener {
            activity.hideBottomSheet()
            listener.onClick(view.findViewById(R.id.iv_copy_link))
        }
        view.findViewById<AppCompatImageView>(R.id.iv_facebook).setOnClickListener {
            activity.hideBottomSheet()
            listener.onClick(view.findViewById(R.id.iv_facebook))
        }
        view.findViewById<AppCompatImageView>(R.id.iv_linkedin).setOnClickListener {
            activity.hideBottomSheet()
            listener.onClick(view.findViewById(R.id.iv_linkedin))
        }

        return view
    }
}
