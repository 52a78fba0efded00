/*
 * Shows bottom sheet options in one layout, with a disabled checkbox that mirrors each option's
 * isChecked. Selection changes take one of two paths. bottomButton passes the opposite of the
 * checkbox's shown state to the option's listener and leaves isChecked untouched. A click through
 * the binding's itemClickListener reaches onClick, which flips isChecked, reports it and rebinds
 * every row.
 */
package com.allafen.mystory.oneday.util

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.BottomSheetDialogSingleItemBinding
import com.allafen.mystory.oneday.model.BottomSheetOption
import java.util.ArrayList

/**
 * All rows share one layout. Title rows hide the checkbox, take no item click and get extra
 * vertical padding instead of using a separate view type; other rows set all three back.
 */
class BottomSheetDialogAdapter(private var activity: Activity, private var optionsList: ArrayList<BottomSheetOption>):
        RecyclerView.Adapter<BottomSheetDialogAdapter.BottomSheetHolder>(), BottomSheetItemClickListener {

    private val TAG: String = BottomSheetDialogAdapter::class.java.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetHolder {
        val itemBinding: BottomSheetDialogSingleItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.bottom_sheet_dialog_single_item, parent, false)
        return BottomSheetHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return optionsList.size
    }


    override fun onBindViewHolder(holder: BottomSheetHolder, position: Int) {
        val option: BottomSheetOption = optionsList[position]
            holder.bind(option)
        // Disabled so a tap on the checkbox cannot change it. Its state comes only from
        // option.isChecked on each bind.
        holder.bottomSheetSingleItemBinding.bottomSheetContactCheckbox.isEnabled = false
        holder.bottomSheetSingleItemBinding.bottomSheetContactCheckbox.isChecked = option.isChecked
        // Each bind replaces the previous listener with one tied to this option. For example, a
        // box shown checked sends false to the listener, and isChecked keeps its old value.
        holder.bottomSheetSingleItemBinding.bottomButton.setOnClickListener {
            val ischecked = !holder.bottomSheetSingleItemBinding.bottomSheetContactCheckbox.isChecked
            option.listener.invoke(ischecked)
        }
        if (!option.isTitle) {
            holder.bottomSheetSingleItemBinding.itemClickListener = this
            // A recycled title row gets the checkbox and the layout's 12dp padding back.
            holder.bottomSheetSingleItemBinding.bottomSheetContactCheckbox.visibility = View.VISIBLE
            // Converts 12dp to pixels with rounding. At density 2.0 this gives 12 * 2 + 0.5 =
            // 24.5, which truncates to 24 px.
            val padding = (12 * activity.resources.displayMetrics.density + 0.5f).toInt()
            holder.bottomSheetSingleItemBinding.tvTitleBtmSheet.setPadding(0, padding, 0, padding)
        } else {
            holder.bottomSheetSingleItemBinding.itemClickListener = null
            holder.bottomSheetSingleItemBinding.bottomSheetContactCheckbox.visibility = View.GONE
            val scale: Float = activity.resources.displayMetrics.density
            // Truncates density to a whole number of at least 1, so the padding is 30 px per step.
            // Density 1.5 gives 30 px, density 2.75 gives 60 px, and density 0.75 also gives 30
            // px.
            val padding = Math.max(scale.toInt(), 1)
            holder.bottomSheetSingleItemBinding.tvTitleBtmSheet.setPadding(0,30 * padding,0, 30 * padding)
        }
    }

    /**
     * For example, an option with isChecked false becomes true and its listener receives true.
     * notifyDataSetChanged then rebinds every row so each checkbox shows the new value.
     */
    override fun onClick(bottomSheetOption: BottomSheetOption) {
        bottomSheetOption.isChecked = !bottomSheetOption.isChecked
        bottomSheetOption.listener.invoke(bottomSheetOption.isChecked)
        notifyDataSetChanged()
    }


    inner class BottomSheetHolder(var bottomSheetSingleItemBinding: BottomSheetDialogSingleItemBinding):RecyclerView.ViewHolder(bottomSheetSingleItemBinding.root){

        /**
         * executePendingBindings applies the layout's expressions now, before onBindViewHolder
         * sets the checkbox state, visibility and padding by hand.
         */
        fun bind(obj: BottomSheetOption) {
            bottomSheetSingleItemBinding.setVariable(BR.bottomSheetOption, obj)
            bottomSheetSingleItemBinding.executePendingBindings()
        }
    }

}
