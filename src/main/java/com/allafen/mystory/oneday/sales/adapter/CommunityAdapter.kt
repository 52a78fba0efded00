/*
 * Backs a list or spinner with CommunityResponseModel items, filling the community-name and
 * account-name text views of item_community for each row. The resource id 0 is passed to
 * ArrayAdapter because both view methods inflate the layout themselves. getView reuses convertView
 * when it is given one, but getDropDownView always inflates.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.util.ArrayList

class CommunityAdapter(context: Context, list: ArrayList<CommunityResponseModel>) :
    ArrayAdapter<CommunityResponseModel>(
        context, 0,
        list
    ) {
    /**
     * Has no initializer; the init block at the end of the class assigns it during construction,
     * before any view method can run.
     */
    private val layoutInflater: LayoutInflater
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_community, parent, false)
        }
        // When getItem returns null the row is returned without filling its text views.
        getItem(position)?.let { setItemForCommunity(convertView!!, it) }
        return convertView!!
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // always inflates a fresh view for the drop-down list
        val view = layoutInflater.inflate(R.layout.item_community, parent, false)
        getItem(position)?.let { setItemForCommunity(view, it) }
        return view
    }

    /**
     * Looks up both text views on every call, since no view holder caches them.
     */
    private fun setItemForCommunity(view: View, community: CommunityResponseModel) {
        val communityNameType = view.findViewById<CesTextView>(R.id.communityName)
        val accountName = view.findViewById<CesTextView>(R.id.accountName)
        communityNameType.text = community.communityName
        accountName.text = community.accountName
    }

    init {
        layoutInflater = LayoutInflater.from(context)
    }
}
