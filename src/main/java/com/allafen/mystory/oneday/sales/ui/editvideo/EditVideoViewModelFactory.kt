/*
 * Builds EditVideoViewModel with the MediaRepository passed in at construction; whatever class is
 * requested, that view model is returned cast to T.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.MediaRepository

@Suppress("UNCHECKED_CAST")
class EditVideoViewModelFactory(private val mediaRepository: MediaRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EditVideoViewModel(mediaRepository) as T
    }
}
