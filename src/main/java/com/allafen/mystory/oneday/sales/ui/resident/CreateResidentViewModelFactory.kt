/*
 * Builds the resident-creation view model from the two repositories it was given, whatever model
 * class is requested.
 */
package com.allafen.mystory.oneday.sales.ui.resident

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository

class CreateResidentViewModelFactory(
    private val userRepository: UserRepository,
    private val channelRepository: ChannelRepository
) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so callers must only request CreateResidentViewModel, or the
        // unchecked cast fails where the result is used.
        @Suppress("UNCHECKED_CAST")
        return CreateResidentViewModel(userRepository, channelRepository) as T
    }
}
