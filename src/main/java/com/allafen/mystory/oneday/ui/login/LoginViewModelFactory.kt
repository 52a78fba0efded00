/*
 * Creates LoginViewModel from the three repositories given to the constructor, so the ViewModel
 * provider can build a model that needs arguments instead of a no-argument one.
 */
package com.allafen.mystory.oneday.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.allafen.mystory.oneday.repository.LoginRepository
import com.allafen.mystory.oneday.repository.ResourceRepository
import com.allafen.mystory.oneday.repository.UserRepository

/**
 * ViewModel factory for LoginViewModel
 */
class LoginViewModelFactory(
    private val loginRepository: LoginRepository,
    private val userRepository: UserRepository,
    private val resources: ResourceRepository,
) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored and a LoginViewModel is always returned, so the unchecked cast
        // only holds when the caller asks for LoginViewModel.
        return LoginViewModel(loginRepository, userRepository, resources) as T
    }
}
