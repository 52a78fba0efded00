/*
 * Keeps the signed-in sales user's profile fields for an accounts screen and uploads a new profile
 * picture. The fields are copied from the session's sales user when the view model is built. An
 * upload compresses the picked image to a per-user temp file and sends it through the repository
 * on an IO coroutine. It then patches the user's logo URL on a main coroutine. Every outcome ends
 * as one Boolean posted to the profile-pic status LiveData.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import android.graphics.Bitmap
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getFileSize
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesUser
import com.allafen.mystory.oneday.sales.model.UpdateUserRequest
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.HeaderUtils

import java.io.File
import java.util.UUID

class AccountsViewModel(private val userRepository: UserRepository) : ViewModel() {
    /**
     * These four fields start as a copy of the session user, filled by getUserLocalData, and stay
     * null while no one is signed in.
     */
    private var email: String? = null
    private var name: String? = null
    private var mobile: String? = null
    private var user: SalesUser? = null

    fun getEmail(): String? {
        return email
    }

    fun setEmail(email: String?) {
        this.email = email
    }

    fun getName(): String? {
        return name
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun getMobile(): String? {
        return mobile
    }

    fun setMobile(mobile: String?) {
        this.mobile = mobile
    }

    fun getUser(): SalesUser? {
        return user
    }

    fun setUser(user: SalesUser?) {
        this.user = user
    }

    /**
     * Init blocks and property initializers run in declaration order, so profilePicStatusLiveData
     * is still unset here; getUserLocalData must not touch it.
     */
    init {
        getUserLocalData()
    }

    private val profilePicStatusLiveData = MutableLiveData<Boolean>()

    fun getProfilePicStatusLiveData(): MutableLiveData<Boolean> = profilePicStatusLiveData

    fun getUserLocalData() {
        val salesUser = OneDayAccountSessionManager.instance.salesUser
        if (salesUser != null) {
            setUser(salesUser)
            setEmail(salesUser.userEmailAddress)
            setMobile(salesUser.userPhone)
            // First and last names are joined with one space.
            setName("${salesUser.userFirstName} ${salesUser.userLastName}")
        }
    }

    fun getInitials(): String {
        // Each part is the trimmed name's first character in upper case, or empty when that name
        // is blank or the user is null, e.g. " ada" and "lovelace" give "AL", "jo" and "" give
        // "J".
        val initial: String = if (user?.userFirstName.isNullOrBlank()) "" else user?.userFirstName?.trim()?.first()?.uppercaseChar().toString()
        return initial.plus(if (user?.userLastName.isNullOrBlank()) "" else user?.userLastName?.trim()?.first()?.uppercaseChar())
    }

    fun uploadProfilePic(profilePicFile: File) {
        val salesUser = OneDayAccountSessionManager.instance.salesUser
        val uploadPath = salesUser?.uploadPath
        // Compression runs before the path check and returns null when the user id is missing or
        // the image can't be decoded or saved.
        val compressLogo = compressLogo(salesUser?.userId, profilePicFile)
        if (!uploadPath.isNullOrEmpty() && compressLogo != null) {
            OneDayLog.d("LogoImageSize", "Original: ${profilePicFile.getFileSize()} || Compressed: ${compressLogo.getFileSize()}")
            // The object name is the upload path plus a random UUID plus the compressed file's
            // extension, which is "jpg" since the temp file is always "logo.jpg".
            uploadProfileAndSetUserData("$uploadPath${UUID.randomUUID()}.${compressLogo.extension}", compressLogo)
        } else if (uploadPath.isNullOrEmpty()) {
            // With no upload path, no update is sent and the status is false.
            updateUserLogoUrl(null)
        } else {
            // Reached when an upload path exists but compression failed.
            profilePicStatusLiveData.postValue(false)
        }
    }

    private fun uploadProfileAndSetUserData(logoUrl: String, profilePicFile: File) {
        // postValue is used because this block runs off the main thread.
        Coroutines.io {
            try {
                val headers = HeaderUtils.getSalesHeaders()
                val uploadProfilePic = userRepository.uploadProfilePic(headers, profilePicFile, logoUrl)
                // The logo URL is patched only after the repository reports a successful upload.
                if (uploadProfilePic) updateUserLogoUrl(logoUrl)
                else profilePicStatusLiveData.postValue(false)
            } catch (e: Exception) {
                OneDayLog.e("uploadProfileAndSetUserData", e.errorMessage())
                profilePicStatusLiveData.postValue(false)
            }
        }
    }

    private fun updateUserLogoUrl(logoUrl: String?) {
        if (logoUrl == null) {
            profilePicStatusLiveData.postValue(false)
            return
        }
        Coroutines.main {
            val updateUser: User? = try {
                val salesUser = OneDayAccountSessionManager.instance.salesUser
                // A missing session user throws here and lands in the catch, so the status becomes
                // false.
                val headers = HeaderUtils.getCommonHeaders(modifiedEp = salesUser!!.modifiedEp)
                // logoUrl is never null here, so the request body carries the real URL.
                val body = UpdateUserRequest(logoUrl = logoUrl.toString())
                userRepository.updateUser(headers, salesUser.userId, body)
            } catch (e: Exception) {
                null
            }
            // True only when updateUser returned a user.
            profilePicStatusLiveData.postValue(updateUser != null && logoUrl != null)
        }
    }

    /**
     * Writes a fresh compressed copy to a fixed per-user temp path, deleting any earlier file
     * first, and returns that file only if saveImage succeeds.
     */
    private fun compressLogo(userUuid: String?, profilePicFile: File): File? {
        if (userUuid == null) {
            return null
        } else {
            val tempLogoPath: String = FileUtils.getSalesUserTempLogoPath(userUuid, "logo.jpg")
            val compressedProfilePic = File(tempLogoPath)
            if (FileUtils.doesFileExist(tempLogoPath)) {
                compressedProfilePic.delete()
            }
            FileUtils.createFile(compressedProfilePic)
            val bitmap: Bitmap? = FileUtils.getImageFrom(profilePicFile.toString())
            return if (bitmap != null) {
                val saveCompressedProfilePic = FileUtils.saveImage(bitmap, Uri.fromFile(compressedProfilePic))
                if (saveCompressedProfilePic) compressedProfilePic else null
            } else {
                null
            }
        }
    }
}
