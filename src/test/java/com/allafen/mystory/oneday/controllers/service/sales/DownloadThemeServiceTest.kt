/*
 * Checks the sales start-up's music download end to end. After the home screen opens, the test
 * waits for DownloadThemeService to be requested and then runs that service itself with the same
 * intent, because Robolectric only records started services. It passes once the music's local file
 * exists with the server's content and the model reports it downloaded.
 */
package com.allafen.mystory.oneday.controllers.service.sales

import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.openHome
import com.allafen.mystory.oneday.sales.model.response.Asset
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** After sign-in the sales start-up finds the community's music missing and starts DownloadThemeService, which fetches it. */
class DownloadThemeServiceTest : SalesJobTest() {

    @Test
    fun missingMusicIsDownloadedAfterSignIn() {
        openHome()
        var started: android.content.Intent? = null
        // nextStartedService removes each recorded start it returns, so this loop steps through
        // the starts until the theme service's appears.
        waitUntil(30) { started = shadowOf(app).nextStartedService; started?.component?.className == DownloadThemeService::class.java.name }
        waitUntil { ApiModelStore.musicList.isNotEmpty() }
        val music = ApiModelStore.musicList.single()
        val file = File(music.getLocalPath(app, Asset.AUDIO)!!)

        // No flags and start id 1.
        Robolectric.buildService(DownloadThemeService::class.java, started).create().startCommand(0, 1)
        waitUntil { file.exists() && music.isDownloaded(app) }

        assertEquals("stand-in music bytes", file.readText())
    }
}
