package com.allafen.mystory.oneday.database.dao

import android.content.Context
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.VideoAndClips

object DBHelper {

    /**
     * The stories of the signed-in account's company and community that this account created, each
     * with its clips, newest first. Without an account or a database the list is empty.
     */
    fun getVideoList(context: Context): ArrayList<VideoAndClips> {
        val account = OneDayAccountSessionManager.instance.account ?: return ArrayList()
        val videos = OneDayDataBase.getAppDataBase(context)?.videoDao?.getAllVideo(
            account.communityId.toString(),
            account.companyId.toString(),
            account.userId
        ) ?: return ArrayList()
        return ArrayList(videos)
    }
}
