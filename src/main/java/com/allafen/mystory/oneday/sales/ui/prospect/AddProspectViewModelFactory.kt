/*
 * Lets ViewModelProvider build an AddProspectViewModel around the given ChannelRepository, which
 * the default no-argument factory cannot pass in.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository

@Suppress("UNCHECKED_CAST")
class AddProspectViewModelFactory(private val channelRepository: ChannelRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never read; the result is cast to T without a check.
        return AddProspectViewModel(channelRepository) as T
    }
}
