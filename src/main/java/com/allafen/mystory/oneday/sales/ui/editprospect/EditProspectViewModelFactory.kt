/*
 * Builds EditProspectViewModel with the ChannelRepository passed in at construction; whatever
 * class is requested, that view model is returned cast to T.
 */
package com.allafen.mystory.oneday.sales.ui.editprospect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository

@Suppress("UNCHECKED_CAST")
class EditProspectViewModelFactory(private val channelRepository: ChannelRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EditProspectViewModel(channelRepository) as T
    }
}
