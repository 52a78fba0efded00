package com.allafen.mystory.oneday.sales

import com.allafen.mystory.JobTest
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import org.junit.After

/**
 * JobTest for the sales jobs. Each test is a new process for the app, but the sync socket helper
 * is one object per test JVM: its "already connected" flag is dropped, as a new process starts
 * without it, so the next test's app connects to its own server; the same holds for its receivers
 * and the lists ApiModelStore keeps.
 */
abstract class SalesJobTest : JobTest() {

    @After
    fun freshProcessState() {
        SocketMessageHelper::class.java.getDeclaredField("isAlreadyInitialized").apply { isAccessible = true }.setBoolean(null, false)
        (SocketMessageHelper::class.java.getDeclaredField("receivers").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
        // The app's in-memory copies of server lists live as long as the process.
        ApiModelStore.channelList = arrayListOf()
        ApiModelStore.communityList = arrayListOf()
        ApiModelStore.themeList = arrayListOf()
        ApiModelStore.musicList = arrayListOf()
        ApiModelStore.categoryList = arrayListOf()
        ApiModelStore.notificationSettings = null
    }
}
