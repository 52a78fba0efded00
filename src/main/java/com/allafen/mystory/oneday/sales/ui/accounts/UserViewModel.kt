/*
 * Edits the signed-in sales user's first and last name and sends them to the server.
 * getUserLocalData must run first to copy the session user into userModel. Until then the edit
 * methods change nothing but still post true. updateFirstName and updateLastName only edit
 * userModel. updateUser sends those names under userModel's userUuid and posts the outcome to
 * userModelUpdated.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.UpdateUserRequest
import com.allafen.mystory.oneday.sales.model.UserModel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class UserViewModel(private val userRepository: UserRepository): ViewModel() {
    private val TAG = UserViewModel::class.java.simpleName
    /**
     * Posted true on every name edit, even when the text is unchanged.
     */
    var isUserInfoUpdated = MutableLiveData<Boolean>()
    var userModelUpdated = MutableLiveData<Boolean>()
    private var userModel: UserModel? = null
    /**
     * These keep the names as loaded; the edit methods change userModel, not these fields.
     */
    var firstName: String? = null
    var lastName: String? = null

    fun getUserLocalData() {
        val localUser = OneDayAccountSessionManager.instance.salesUser
        if (localUser != null) {
            userModel = UserModel(
                localUser.userId,
                localUser.userName,
                localUser.userFirstName,
                localUser.userLastName,
                emailAddress = localUser.userEmailAddress
            )
            firstName = localUser.userFirstName
            lastName = localUser.userLastName
        }
    }

    fun updateFirstName(text: CharSequence?) {
        userModel?.firstname = text.toString().trim()
        isUserInfoUpdated.postValue(true)
    }

    fun updateLastName(text: CharSequence?) {
        userModel?.lastname = text.toString().trim()
        isUserInfoUpdated.postValue(true)
    }

    fun updateUser(){
        Coroutines.main {
            val updatedOnServer = try {
                val salesUser = OneDayAccountSessionManager.instance.salesUser!!
                val commonHeaders =
                    HeaderUtils.getCommonHeaders(modifiedEp = salesUser.modifiedEp)
                // With no loaded userModel, the request goes out with an empty id and empty names.
                val userId = userModel?.userUuid ?: ""
                val firstname = userModel?.firstname ?: ""
                val lastname = userModel?.lastname ?: ""

                val updateUserRequest =
                    UpdateUserRequest(firstname, lastname)

                userRepository.updateUser(commonHeaders, userId, updateUserRequest)
            } catch (exception: Exception) {
                // Any failure becomes null and is reported as false, including a missing session
                // user at the !! above.
                null
            }
            if (updatedOnServer != null) {
                OneDayLog.d(TAG, "user updated successfully response = $updatedOnServer")
                userModelUpdated.postValue(true)
            } else {
                OneDayLog.d(TAG, "user update failed")
                userModelUpdated.postValue(false)
            }
        }
    }
}
