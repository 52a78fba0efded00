/*
 * Builds the review ViewModel from four repositories given at construction.
 */
package com.allafen.mystory.oneday.sales.ui.review

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.CompilationRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository

class ReviewViewModelFactory(
    private val mediaRepository: MediaRepository,
    private val compilationRepository: CompilationRepository,
    private val userRepository: UserRepository, private val channelRepository: ChannelRepository
) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * Returns a ReviewViewModel whatever modelClass asks for; the cast to T is unchecked, so a
     * request for another class fails only where the caller uses the result.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReviewViewModel(mediaRepository, compilationRepository, userRepository, channelRepository) as T
    }
}
