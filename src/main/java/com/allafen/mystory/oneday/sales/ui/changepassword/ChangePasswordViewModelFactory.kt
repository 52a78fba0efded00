/*
 * Builds a ChangePasswordViewModel, which takes no arguments; whatever class is requested, that
 * view model is returned cast to T.
 */
package com.allafen.mystory.oneday.sales.ui.changepassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class ChangePasswordViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChangePasswordViewModel() as T
    }
}
