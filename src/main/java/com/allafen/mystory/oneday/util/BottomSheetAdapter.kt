/*
 * Shows a list of bottom sheet options, giving rows whose isTitle is set a title layout and every
 * other row an item layout. getItemViewType picks the type from isTitle, onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder casts the holder back on the same test. When
 * shouldShowCheckBox is set, non-title rows flip their option's isChecked through the checkbox.
 * Otherwise the row's binding sends clicks to onClick, which fires the option's listener and hides
 * the sheet.
 */
package com.allafen.mystory.oneday.util

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.BottomSheetSingleItemBinding
import com.allafen.mystory.databinding.BottomSheetTitleBinding
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import java.util.ArrayList

class BottomSheetAdapter(private var activity: Activity, private var optionsList: ArrayList<BottomSheetOption>, private var shouldShowCheckBox:Boolean = false):
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), BottomSheetItemClickListener {

    private val TAG: String = BottomSheetAdapter::class.java.simpleName
    /**
     * Any view type other than this one inflates the item layout in onCreateViewHolder.
     */
    private var VIEW_TYPE_TITLE = 0
    private val VIEW_TYPE_OTHER = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == VIEW_TYPE_TITLE) {
            val itemBinding: BottomSheetTitleBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.bottom_sheet_title, parent, false)
            BottomSheetTitleHolder(itemBinding)
        } else {
            val itemBinding: BottomSheetSingleItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.bottom_sheet_single_item, parent, false)
            BottomSheetHolder(itemBinding)
        }
    }

    override fun getItemCount(): Int {
        return optionsList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (optionsList[position].isTitle) VIEW_TYPE_TITLE else VIEW_TYPE_OTHER
    }


    /**
     * The casts rely on the holder having been created for the same isTitle value. Changing
     * isTitle for a position without notifying the adapter makes a cast throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option: BottomSheetOption = optionsList[position]
        if (option.isTitle) {
            (holder as BottomSheetTitleHolder).bind(option)
            // Title rows get a null click listener, so a recycled holder keeps no earlier
            // listener.
            holder.bottomSheetTitleBinding.itemClickListener = null
        } else {
            val itemHolder = holder as BottomSheetHolder
            itemHolder.bind(option)
            if (shouldShowCheckBox) {
                // The lambda captures the position it was bound at, so it toggles that entry in
                // optionsList. It does not rebind, so the row's views update only when the row is
                // bound again.
                itemHolder.bottomSheetSingleItemBinding.checkbox.setOnClickListener {
                    optionsList[position].isChecked = !optionsList[position].isChecked
                }
            } else {
                itemHolder.bottomSheetSingleItemBinding.itemClickListener = this
            }

        }
    }

    /**
     * The listener always receives true here. activity must be a OneDayBaseActivity, or the cast
     * throws before the sheet is hidden.
     */
    override fun onClick(bottomSheetOption: BottomSheetOption) {
        bottomSheetOption.listener.invoke(true)
        (activity as OneDayBaseActivity).hideBottomSheet()
    }


    inner class BottomSheetHolder(var bottomSheetSingleItemBinding: BottomSheetSingleItemBinding):RecyclerView.ViewHolder(bottomSheetSingleItemBinding.root){

        fun bind(obj: BottomSheetOption) {
            bottomSheetSingleItemBinding.setVariable(BR.bottomSheetOption, obj)
            // Hands the adapter-wide checkbox flag to the layout for every non-title row.
            bottomSheetSingleItemBinding.setVariable(BR.shouldShowCheckBox, shouldShowCheckBox)
            bottomSheetSingleItemBinding.executePendingBindings()
        }
    }

    inner class BottomSheetTitleHolder(var bottomSheetTitleBinding: BottomSheetTitleBinding):RecyclerView.ViewHolder(bottomSheetTitleBinding.root){

        fun bind(obj: BottomSheetOption) {
            bottomSheetTitleBinding.setVariable(BR.bottomSheetOption, obj)
            bottomSheetTitleBinding.executePendingBindings()
        }
    }
}
