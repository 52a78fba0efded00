/*
 * Shows a list of preset strings in a RecyclerView, one data-bound row per string. Each row's
 * binding gets the text and the adapter itself as its click listener, so a click comes back
 * through onClick, which logs the preset and hands the view and string to the listener lambda
 * given at construction.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemPresetTitleBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.logging.OneDayLog

class PresetAdapter(var context: Context, var presetList: ArrayList<String>, private val listener: (View, String) -> Unit) : RecyclerView.Adapter<PresetAdapter.PresetHolder>(), CustomItemClickListener {

    private val TAG: String = PresetAdapter::class.java.simpleName

    /**
     * Casts obj to String, so whatever calls this must pass the row's preset; any other type
     * throws ClassCastException before the listener runs.
     */
    override fun <T : Any?> onClick(view: View, obj: T) {
        val presetItem: String = obj as String
        OneDayLog.d(TAG, "selected preset = "+presetItem)
        listener(view, presetItem)
    }
    inner class PresetHolder(var listItemPresetTitleBinding: ListItemPresetTitleBinding) : RecyclerView.ViewHolder(listItemPresetTitleBinding.root) {
        fun bind(preset: String) {
            listItemPresetTitleBinding.setVariable(BR.text, preset)
            listItemPresetTitleBinding.setVariable(BR.customItemClickListener, this@PresetAdapter)
            // Applies the new variables right away so a recycled row does not briefly show the
            // previous preset.
            listItemPresetTitleBinding.executePendingBindings()
        }
    }


    override fun getItemCount(): Int{
        return presetList.size
    }
    override fun onBindViewHolder(holder: PresetHolder, position: Int) {
        val preset = presetList[position]
        holder.bind(preset)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetHolder {
        val listItemPresetTitleBinding: ListItemPresetTitleBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.list_item_preset_title, parent, false
        )
        return PresetHolder(listItemPresetTitleBinding)
    }
}
