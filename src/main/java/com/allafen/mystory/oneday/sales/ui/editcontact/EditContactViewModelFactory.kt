/*
 * Builds EditContactViewModel with the UserRepository passed in at construction; whatever class is
 * requested, that view model is returned cast to T.
 */
package com.allafen.mystory.oneday.sales.ui.editcontact

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.UserRepository

@Suppress("UNCHECKED_CAST")
class EditContactViewModelFactory(private val userRepository: UserRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EditContactViewModel(userRepository) as T
    }
}
