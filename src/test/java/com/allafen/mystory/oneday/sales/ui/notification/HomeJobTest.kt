package com.allafen.mystory.oneday.sales.ui.notification

import androidx.viewpager.widget.ViewPager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.getCommunityUuid
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Home after a sales sign-in opens on the first community by name (Cedar Court, no
 * videos); switching to Maple Grove shows its published video in My Videos (stored in Room) and
 * its viewers' events under notifications.
 */
class HomeJobTest : SalesJobTest() {

    @Test
    fun homeSwitchesCommunityAndShowsMyVideosAndNotifications() {
        val home = signIn()
        waitFor { getCommunityUuid(getPreferences(app)) == CEDAR_COURT }
        switchCommunity(home, MAPLE_GROVE)
        assertEquals(MAPLE_GROVE, getCommunityUuid(getPreferences(app)))
        val dao = SalesDatabase.getAppDataBase(app).getMyVideosDao()
        waitFor { background { dao.getAllMyVideos(MAPLE_GROVE) }.any { it.mediaUuid == PUBLISHED } }

        home.findViewById<ViewPager>(R.id.viewpager_notification).currentItem = 1
        waitFor { texts(home.findViewById(R.id.rv_notification_list)).any { "Peter Parsons" in it } }

        // Turned, Home shows the tabs Android restores, which load as before.
        val turned = rotate(home)
        turned.findViewById<ViewPager>(R.id.viewpager_notification).currentItem = 0
        waitFor { "Welcome, Peter!" in texts(turned.findViewById(R.id.rv_myvideos_list)) }
    }

    companion object {
        const val PUBLISHED = "8c2f4e10-2222-4b8c-8e2f-000000000501"
    }
}
