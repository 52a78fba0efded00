/*
 * Holds the notification preferences for a settings screen as three channel flags plus a pause-all
 * flag, and sends them to the server. loadSettings sets the flags from the cached settings in
 * ApiModelStore, and the update* toggles change them. updateNotificationSettings either updates
 * the stored settings by their uuid or creates them when no uuid exists. Results reach observers
 * through isSettingsUpdated, and enablePauseAll is posted when all three channels are off.
 * loadSettings should run first, because the choice between create and update reads
 * notificationSettings.
 */
package com.allafen.mystory.oneday.sales.ui.notification.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.NotificationSettingResponse
import com.allafen.mystory.oneday.sales.model.UpdateNotificationSettingRequest
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class NotificationSettingsViewModel(var userRepository: UserRepository) : ViewModel() {
   private val TAG  = NotificationSettingsViewModel::class.java.simpleName
   /**
    * Plain vars rather than LiveData, so the screen must read them after loadSettings or a toggle.
    */
   var isEmailChecked = false
   var isPlayChecked = false
   var isCommentChecked = false
   var isPauseAll = false
   var notificationSettings: NotificationSettingResponse?  = null
   var isSettingsUpdated = MutableLiveData<Boolean>()
   val isApiInProgress = MutableLiveData<Boolean>()
   val enablePauseAll = MutableLiveData<Boolean>()

   fun loadSettings(){
       try {
           notificationSettings = ApiModelStore.getNotificationSettings()
           // No stored settings: everything enabled by default
           if (notificationSettings == null){
               isEmailChecked = true
               isPlayChecked = true
               isCommentChecked = true
               isPauseAll = false
               return
           }

           // No uuid and no push list counts as paused, with every channel off.
           if (notificationSettings?.settingUuid == null && notificationSettings?.push == null){
               isEmailChecked = false
               isPlayChecked = false
               isCommentChecked = false
               isPauseAll = true
               return
           }

           // A stored setting with no push list falls back to the all-enabled defaults.
           if (notificationSettings?.settingUuid != null && notificationSettings?.push == null){
               isEmailChecked = true
               isPlayChecked = true
               isCommentChecked = true
               isPauseAll = false
               return
           }

           // A non-empty list maps each key to its flag, so ["email_open", "media_comment"] turns
           // email and comment on and play off. An empty list sets only isPauseAll, and the
           // channel flags keep their earlier values, which start as false.
           notificationSettings?.push?.let {
               if (it.isNotEmpty()){
                   isEmailChecked = it.contains("email_open")
                   isPlayChecked = it.contains("media_play")
                   isCommentChecked = it.contains("media_comment")
                   isPauseAll = false
               } else {
                   isPauseAll = true
               }
           }
       } catch (e : Exception){
           // A failure partway leaves whatever flags were already assigned, and nothing is posted
           // to observers.
           e.printStackTrace()
       }
   }

    /**
     * Creates settings from the current flags, with an empty list while paused. The result
     * goes to isSettingsUpdated, false when the call throws or returns null.
     */
    private fun updateNotificationSettingsFirstTime() {
        Coroutines.main {
            // The push list starts empty and stays empty while paused, so pause is sent as an
            // empty list rather than a separate field.
            val body = UpdateNotificationSettingRequest(ArrayList())
            if (!isPauseAll){
                if (isEmailChecked) body.push?.add("email_open")
                if (isPlayChecked) body.push?.add("media_play")
                if (isCommentChecked) body.push?.add("media_comment")
            }
            var apiResponse : NotificationSettingResponse? = null
            try {
                val headers = HeaderUtils.getSalesHeaders()
                // The create call takes no uuid, unlike the update path.
                apiResponse = userRepository.postNotificationSettings(headers,body)
            } catch (e : Exception){
                e.printStackTrace()
            }
            if (apiResponse != null){
                OneDayLog.d(TAG,"updated successfully response = $apiResponse")
                isSettingsUpdated.postValue(true)
            } else {
                OneDayLog.d(TAG,"update failed")
                isSettingsUpdated.postValue(false)
            }

        }
    }

   fun updateNotificationSettings() {
       Coroutines.main {
           // Without a setting id nothing is stored yet, so create the settings instead
           if (notificationSettings?.settingUuid == null){
               // The create path launches its own coroutine and posts its own result, so this
               // branch returns without posting anything.
               updateNotificationSettingsFirstTime()
               return@main
           }

           val body = UpdateNotificationSettingRequest(ArrayList())
           if (!isPauseAll){
               if (isEmailChecked){
                   body.push?.add("email_open")
               }
               if (isPlayChecked){
                   body.push?.add("media_play")
               }
               if (isCommentChecked) {
                   body.push?.add("media_comment")
               }
           }

           var apiResponse : NotificationSettingResponse? = null
           try {
               val headers = HeaderUtils.getSalesHeaders()
               apiResponse = userRepository.updateNotificationSettings(headers, notificationSettings
               ?.settingUuid ?: "", body)
           } catch (e : Exception){
               e.printStackTrace()
           }
           // Any non-null response counts as success, and its contents are not checked.
           if (apiResponse != null){
               OneDayLog.d(TAG,"updated successfully response = $apiResponse")
               isSettingsUpdated.postValue(true)
           } else {
               OneDayLog.d(TAG,"update failed")
               isSettingsUpdated.postValue(false)
           }

       }
    }

   /**
    * Turning pause off re-enables all three channels instead of restoring the earlier choices, and
    * neither branch posts to enablePauseAll.
    */
   fun updatePauseAll(isChecked : Boolean){
       isPauseAll = isChecked
       if (isPauseAll){
           isEmailChecked = false
           isPlayChecked = false
           isCommentChecked = false
       } else {
           isEmailChecked = true
           isPlayChecked = true
           isCommentChecked = true
       }
   }
   fun updateEmail(isChecked : Boolean){
       isEmailChecked = isChecked
       enablePauseAllIfAllUnchecked()
   }
   fun updatePlayVideo(isChecked : Boolean){
       isPlayChecked = isChecked
       enablePauseAllIfAllUnchecked()
   }
   fun updateComment(isChecked : Boolean){
       isCommentChecked = isChecked
       enablePauseAllIfAllUnchecked()
   }

    /**
     * Only true is ever posted, so the LiveData keeps true after a channel is turned back on, and
     * isPauseAll itself stays unchanged here.
     */
    private fun enablePauseAllIfAllUnchecked(){
        if (!isEmailChecked && !isPlayChecked && !isCommentChecked){
            enablePauseAll.postValue(true)
        }
    }

}
