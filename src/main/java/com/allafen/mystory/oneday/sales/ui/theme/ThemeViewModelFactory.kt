/*
 * Builds ThemeViewModel and passes both repositories through to its constructor.
 */
package com.allafen.mystory.oneday.sales.ui.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.MediaRepository

class ThemeViewModelFactory(
    private val channelRepository: ChannelRepository,
    private val mediaRepository: MediaRepository
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked, so every request returns a ThemeViewModel. The unchecked
        // cast fails only at the caller if a different type was asked for.
        return ThemeViewModel(
            channelRepository,
            mediaRepository
        ) as T
    }
}
