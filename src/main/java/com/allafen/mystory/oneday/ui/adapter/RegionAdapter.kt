/*
 * Supplies region rows, each an icon and a name, to a list-style widget through BaseAdapter,
 * reusing recycled rows through a ViewHolder stored in the view's tag.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.util.custom_view.CesTextView

/**
 * regionImageArray is matched to regionArray by index, so it needs at least as many entries, or
 * getView throws at the extra positions.
 */
class RegionAdapter(context: Context, private val regionArray: Array<String>, private val regionImageArray: Array<Int>) : BaseAdapter() {
    val mInflater: LayoutInflater
    override fun getCount(): Int {
        return regionArray.size
    }

    override fun getItem(position: Int): Any {
        return regionArray[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View
        view = if (convertView == null)
            mInflater.inflate(R.layout.list_region_selection, parent, false)
        else
            convertView
        // A recycled view already carries its holder in its tag, set the first time it was
        // inflated, while a new view gets a fresh holder.
        holder = if (convertView == null)
            ViewHolder(view)
        else
            view.tag as ViewHolder
        view.tag = holder
        holder.imageView?.setImageResource(regionImageArray[position])
        holder.textView?.text = regionArray[position]

        return view
    }

    class ViewHolder(row: View) {
        /**
         * Nullable, so a layout missing either ID leaves that part unset instead of failing, and
         * getView skips it through the safe calls.
         */
        var imageView: ImageView? = null
        var textView: TextView? = null

        init {
            imageView = row.findViewById(R.id.regionImageView)
            textView = row.findViewById<CesTextView>(R.id.regionTextView)
        }
    }

    /**
     * Runs when the adapter is constructed, before any getView call uses mInflater.
     */
    init {
        mInflater = LayoutInflater.from(context)
    }
}
