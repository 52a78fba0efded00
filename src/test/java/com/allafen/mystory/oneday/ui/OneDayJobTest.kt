package com.allafen.mystory.oneday.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.allafen.mystory.databinding.ActivityLoginBinding
import com.allafen.mystory.oneday.application.ServerSetting
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.stubs.server.StubServer
import android.view.View
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Private test base of the OneDay jobs 9-20 (until the shared JobTest lands): the stand-in server
 * per test class, the app pointed at it, and a OneDay seed user signed in through LoginActivity.
 */
abstract class OneDayJobTest {

    protected val server: StubServer get() = running!!

    companion object {
        private var running: StubServer? = null

        /** Before the Application is created (it builds the API clients in onCreate): one server per test class. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            val s = StubServer.start()
            running = s
            System.setProperty(ServerSetting.SERVER, s.baseUrl)
            System.setProperty(ServerSetting.TOKEN_KEY, s.state.tokenKey)
            System.setProperty(ServerSetting.TOKEN_IV, s.state.tokenIv)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            running?.stop()
            running = null
            System.clearProperty(ServerSetting.SERVER)
        }
    }

    /** Signs in on LoginActivity as a user does and returns the library it opens. */
    protected fun signIn(email: String = "olivia.day@maplegrove.example", password: String = "OneDay#2024"): UserLibraryActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val binding = DataBindingUtil.getBinding<ActivityLoginBinding>(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        binding.etLoginEmail.setText(email)
        binding.etLoginPassword.setText(password)
        idle()
        binding.signInButton.performClick()
        return start(next(UserLibraryActivity::class.java))
    }

    /** Runs the main looper while background work answers, until [done] holds (at most [seconds]). */
    protected fun waitUntil(seconds: Int = 20, done: () -> Boolean): Boolean {
        repeat(seconds * 10) {
            idle()
            if (done()) return true
            Thread.sleep(100)
        }
        return done()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The next started activity of [type] (others are skipped), waiting for background work. */
    protected fun next(type: Class<out Activity>, seconds: Int = 20): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found: Intent? = null
        waitUntil(seconds) {
            while (found == null) {
                val i = app.nextStartedActivity ?: break
                if (i.component?.className == type.name) found = i
            }
            found != null
        }
        return found ?: throw AssertionError("${type.simpleName} was not started")
    }

    /** Clicks a button of the app's material dialog on screen (R.id.tv_positive_md / tv_negative_md). */
    protected fun clickDialog(buttonId: Int) {
        assertTrue(waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(buttonId).performClick()
        idle()
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T : Activity> start(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
}
