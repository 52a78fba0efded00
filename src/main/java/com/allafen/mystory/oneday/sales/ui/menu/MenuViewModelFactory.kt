/*
 * Supplies ViewModelProvider with MenuViewModel instances built from the three repositories it is
 * given.
 */
package com.allafen.mystory.oneday.sales.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository

@Suppress("UNCHECKED_CAST")
class MenuViewModelFactory(
    private val userRepository: UserRepository,
    private val channelRepository: ChannelRepository,
    private val mediaRepository: MediaRepository
) : ViewModelProvider.NewInstanceFactory(){
    /**
     * Ignores modelClass and always builds a MenuViewModel, casting it to the requested type T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MenuViewModel(
            userRepository,
            channelRepository,
            mediaRepository
        ) as T
    }
}
