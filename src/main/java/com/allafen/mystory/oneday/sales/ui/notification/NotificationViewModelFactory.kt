/*
 * Builds a HomeViewModel from the three repositories passed in, whatever ViewModel class is
 * requested.
 */
package com.allafen.mystory.oneday.sales.ui.notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.EventRepository
import com.allafen.mystory.oneday.repository.UserRepository

class NotificationViewModelFactory (
    private val eventRepository: EventRepository,
    private val userRepository: UserRepository,
    private val channelRepository: ChannelRepository
    ) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The unchecked cast succeeds only when the caller requests HomeViewModel or one of its
        // supertypes.
        return HomeViewModel(eventRepository, userRepository, channelRepository) as T
    }
}
