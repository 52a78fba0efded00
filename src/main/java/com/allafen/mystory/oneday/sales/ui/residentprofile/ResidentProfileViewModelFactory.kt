/*
 * Supplies ResidentProfileViewModel instances for ViewModelProvider, built from the three
 * repositories it holds.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.EventRepository
import com.allafen.mystory.oneday.repository.UserRepository

class ResidentProfileViewModelFactory (
    private val eventRepository: EventRepository,
    private val channelRepository: ChannelRepository,
    private val userRepository: UserRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored, so every call returns a new ResidentProfileViewModel cast unchecked
     * to T, whatever class was requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ResidentProfileViewModel(eventRepository, channelRepository, userRepository) as T
    }
}
