/*
 * Sends a password change through Amplify Auth and reports the outcome in passwordObserver. The
 * value is null on success and the error's text on failure.
 */
package com.allafen.mystory.oneday.sales.ui.changepassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.amplifyframework.core.Amplify
import com.allafen.mystory.oneday.logging.OneDayLog

class ChangePasswordViewModel : ViewModel() {
    var passwordObserver = MutableLiveData<String>()

    fun updatePassword(currentPassword: String, newPassword: String) {
        Amplify.Auth.updatePassword(
                currentPassword,
                newPassword,
                {
                    OneDayLog.i("ChangePasswordViewModel", "Updated password successfully")
                    // postValue can be called from any thread, so the Amplify callbacks can
                    // deliver results safely to the observer.
                    passwordObserver.postValue(null)
                },
                {
                    OneDayLog.e("ChangePasswordViewModel", it.toString())
                    passwordObserver.postValue(it.toString())
                }
        )
    }
}
