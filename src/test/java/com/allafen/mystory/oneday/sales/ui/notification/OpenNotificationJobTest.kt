/*
 * Follows two routes into a profile. Tapping a notification on Home leads to
 * ProspectProfileActivity, and launching SplashScreenActivity with push extras leads through
 * HomeActivity to ResidentProfileActivity. Only the intents are checked: their target class and
 * the channel, media or entity uuid each carries. The profile screens themselves are never
 * started.
 */
package com.allafen.mystory.oneday.sales.ui.notification

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileActivity
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileActivity
import com.allafen.mystory.oneday.ui.login.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A notification item opens the prospect's profile; a push (Splash with its data, after
 * Home was left) the resident's. The profile itself then waits for the channel list, which only a
 * new process (Application.onCreate's initializeSales) loads again: not run here.
 */
class OpenNotificationJobTest : SalesJobTest() {

    @Test
    fun notificationAndPushOpenTheRightProfile() {
        // signInAt leaves Home open on the given community.
        val home = signInAt(MAPLE_GROVE)
        // Page 1 of the pager holds the notification list.
        home.findViewById<ViewPager>(R.id.viewpager_notification).currentItem = 1
        val notifications = home.findViewById<View>(R.id.rv_notification_list)
        waitFor { texts(notifications).any { "Peter Parsons" in it } }
        click(notifications, "Peter's notification") { "Peter Parsons" in it }
        val prospect = nextActivity()
        assertEquals(ProspectProfileActivity::class.java.name, prospect.component!!.className)
        assertEquals(PETER, prospect.getStringExtra("INTENT_EXTRA_CHANNEL_UUID"))
        // The prospect intent carries HomeJobTest.PUBLISHED as its media uuid.
        assertEquals(HomeJobTest.PUBLISHED, prospect.getStringExtra("INTENT_EXTRA_MEDIA_UUID"))

        // Home is closed first, so fromPush below is the Home started from Splash, not the one
        // from sign-in.
        close(home)
        start<Activity>(Intent(app, SplashScreenActivity::class.java)
            .putExtra("communityUuid", MAPLE_GROVE).putExtra("channelUuid", WALTER).putExtra("commentUuid", COMMENT))
        // Splash's intent leads to Home, and Home's own start-up then issues the resident profile
        // intent read next.
        val fromPush = start<Activity>(nextActivity())
        assertEquals(HomeActivity::class.java, fromPush.javaClass)
        val resident = nextActivity()
        assertEquals(ResidentProfileActivity::class.java.name, resident.component!!.className)
        assertEquals(WALTER, resident.getStringExtra("INTENT_EXTRA_CHANNEL_UUID"))
        // The push's comment uuid arrives at the profile as its entity uuid.
        assertEquals(COMMENT, resident.getStringExtra("INTENT_EXTRA_ENTITY_UUID"))
    }

    companion object {
        /**
         * Channel uuid expected on the prospect profile intent.
         */
        const val PETER = "5b0e9c1e-1111-4a7b-9d1e-000000000101"
        /**
         * Channel uuid sent in the push and expected on the resident profile intent.
         */
        const val WALTER = "5b0e9c1e-1111-4a7b-9d1e-000000000201"
        /**
         * Comment uuid sent in the push.
         */
        const val COMMENT = "c0ffee00-0000-4000-8000-000000000001"
    }
}
