/*
 * ViewModel factory that ignores the requested class. It always builds a SelectProspectViewModel
 * from the channel and user repositories and casts it, unchecked, to the requested type.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository

class SelectProspectViewModelFactory(
    private val channelRepository: ChannelRepository,
    private val userRepository: UserRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SelectProspectViewModel(channelRepository, userRepository) as T
    }
}
