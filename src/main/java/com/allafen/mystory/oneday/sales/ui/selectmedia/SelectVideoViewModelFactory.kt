/*
 * Lets ViewModelProvider build a SelectVideoViewModel around the given MediaRepository, which the
 * default no-argument factory cannot pass in.
 */
package com.allafen.mystory.oneday.sales.ui.selectmedia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.MediaRepository

@Suppress("UNCHECKED_CAST")
class SelectVideoViewModelFactory(private val mediaRepository: MediaRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never read; the result is cast to T without a check.
        return SelectVideoViewModel(mediaRepository) as T
    }
}
