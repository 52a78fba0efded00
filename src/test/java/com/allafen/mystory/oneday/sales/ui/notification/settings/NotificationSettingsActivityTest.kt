/*
 * Opens notification settings from the menu, unticks email, saves, and checks the server's saved
 * settings for SALES_UUID. The email box must start ticked. After saving, the push list must equal
 * media_play then media_comment.
 */
package com.allafen.mystory.oneday.sales.ui.notification.settings

import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityNotificationSettingsBinding
import com.allafen.mystory.oneday.sales.binding
import com.allafen.mystory.oneday.sales.openMenu
import com.allafen.mystory.oneday.sales.tapTo
import com.allafen.mystory.stubs.server.Http
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** From the menu, the sales user turns email notifications off; the setting is saved on the server. */
class NotificationSettingsActivityTest : SalesJobTest() {

    @Test
    fun salesUserTurnsEmailNotificationsOff() {
        val settings = tapTo(openMenu(), R.id.tv_notification_settings, NotificationSettingsActivity::class.java)
        val binding = settings.binding<ActivityNotificationSettingsBinding>()
        // The seeded settings have email on, so the click below turns it off rather than on.
        assertTrue(binding.checkboxEmail.isChecked)

        binding.checkboxEmail.performClick()
        settings.findViewById<android.view.View>(R.id.right_tv).performClick()
        // The screen finishes after saving; waiting for that keeps the server read below from
        // running before the request.
        waitUntil { settings.isFinishing }

        val saved = server.state.notificationSettings.first { Http.str(it, "userUuid") == SALES_UUID }
        // assertEquals on lists also checks the order of the two entries.
        assertEquals(listOf("media_play", "media_comment"), Http.strings(saved.get("push")))
    }

    companion object {
        /**
         * The same uuid is declared in AccountsActivityTest.
         */
        const val SALES_UUID = "9a7d3f20-3333-4c9d-9f3a-000000000001"
    }
}
