/*
 * Builds a ForgotPasswordViewModel with the given LoginRepository whatever class is requested. The
 * unchecked cast holds only when callers ask for that ViewModel.
 */
package com.allafen.mystory.oneday.ui.password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.allafen.mystory.oneday.repository.LoginRepository

/**
 * ViewModel factory for ForgotPasswordViewModel
 */
class ForgotPasswordModelFactory(
    private val loginRepository: LoginRepository
) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ForgotPasswordViewModel(loginRepository) as T
    }
}
