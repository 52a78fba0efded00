/*
 * Supplies ViewModelProvider with an AccountsViewModel built around the given UserRepository, cast
 * unchecked to the requested type, hence the suppression.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.oneday.repository.UserRepository

@Suppress("UNCHECKED_CAST")
class AccountsModelFactory(private val userRepository: UserRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountsViewModel(userRepository) as T
    }
}
