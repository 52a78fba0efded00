/*
 * Supplies the create-video screen's view model with the user and channel repositories this
 * factory was constructed with.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository

class CreateVideoViewModelFactory(
    private val userRepository: UserRepository,
    private val channelRepository: ChannelRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass: every call builds a fresh CreateVideoViewModel and casts it to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CreateVideoViewModel(userRepository, channelRepository) as T

}
