/*
 * Supplies ViewModelProvider with a ProspectProfileViewModel built from the two repositories held
 * by this factory.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository

class ProspectProfileViewModelFactory(
        private val channelRepository: ChannelRepository,
        private val userRepository: UserRepository
)
    : ViewModelProvider.NewInstanceFactory() {
    /**
     * create ignores modelClass and always returns a ProspectProfileViewModel, so the unchecked
     * cast holds only when that class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProspectProfileViewModel(channelRepository, userRepository) as T
    }
}
