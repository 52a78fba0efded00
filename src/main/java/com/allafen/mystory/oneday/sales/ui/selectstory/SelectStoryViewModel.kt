/*
 * Loads story categories for the selection screen and publishes them through storyCategoryList.
 * When ApiModelStore.categoryList already has entries, that list is sorted in place by order and
 * posted. Otherwise the list for the session's selected community is fetched inside Coroutines.io,
 * and a sorted list, an empty list or null is posted.
 */
package com.allafen.mystory.oneday.sales.ui.selectstory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.repository.CommunityRepository
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class SelectStoryViewModel(private val communityRepository: CommunityRepository) : ViewModel() {
    val storyCategoryList = MutableLiveData<ArrayList<StoryCategoryResponseModel.Category>>()

    fun callCategoryApi() {
        if (ApiModelStore.categoryList.isEmpty()) {
            val uuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
            Coroutines.io {
                try {
                    val categoryList = communityRepository.getCategoryList(HeaderUtils.getSalesHeaders(), uuid)
                    if (categoryList.isNotEmpty()) {
                        // postValue may be called from any thread, and sortedBy builds a new list,
                        // so orders 3, 1, 2 arrive as 1, 2, 3.
                        storyCategoryList.postValue(ArrayList(categoryList.sortedBy { it.order }))
                    } else {
                        storyCategoryList.postValue(ArrayList())
                    }
                } catch (e: Exception) {
                    // A thrown exception posts null, which is distinct from the empty list posted
                    // for an empty response.
                    storyCategoryList.postValue(null)
                }
            }
        } else {
            ApiModelStore.categoryList.let {
                if (it.size > 1) {
                    // The shared store list itself is reordered, so later readers of ApiModelStore
                    // also see it sorted.
                    it.sortBy { item -> item.order }
                }
                storyCategoryList.postValue(it)
            }
        }
    }
}
