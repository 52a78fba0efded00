/*
 * Lets ViewModelProvider build a SelectStoryViewModel around the given CommunityRepository, which
 * the default no-argument factory cannot pass in.
 */
package com.allafen.mystory.oneday.sales.ui.selectstory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.CommunityRepository

@Suppress("UNCHECKED_CAST")
class SelectStoryViewModelFactory(private val communityRepository: CommunityRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never read; the result is cast to T without a check.
        return SelectStoryViewModel(communityRepository) as T
    }
}
