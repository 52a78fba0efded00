package com.allafen.mystory

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.allafen.mystory.databinding.ActivityLoginBinding
import com.allafen.mystory.oneday.application.ServerSetting
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.stubs.server.StubServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.concurrent.ThreadLocalRandom

/**
 * The shared base of the job tests: the stand-in server runs for each test class (on one port for
 * the whole JVM, since the app keeps the API clients and Amplify it built from the setting), the
 * app is pointed at it with the mystory.server setting, and a seed user signs in on the login
 * screen as a user does.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {

    val app get() = RuntimeEnvironment.getApplication()

    private val launched = ArrayList<ActivityController<*>>()

    /** Starts [type] with [intent] (default: a plain intent for it) through create, start, resume. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).also { launched.add(it) }.setup().get()

    /** The device turns: [activity] is made anew from its saved state, as Android does; gives the new one. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> rotate(activity: T): T = launched.first { it.get() === activity }.recreate().get() as T

    /**
     * The user leaves the app: the activities [launch] started are paused, stopped and destroyed,
     * so the process lifecycle (one per JVM, like the process) sees the app go to the background.
     */
    fun leaveApp() {
        launched.forEach { runCatching { it.pause().stop().destroy() } }
        launched.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    init {
        // JOBTEST_LOG=1 in the environment prints the app's log (android.util.Log) to the console.
        if (System.getenv("JOBTEST_LOG") != null) ShadowLog.stream = System.out
    }

    /** Runs the main looper and waits for background work (up to [seconds]) until [done] holds. */
    fun waitUntil(seconds: Int = 20, done: () -> Boolean) {
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(100)
        }
        fail("Not done within $seconds s")
    }

    /** Waits until the app starts [type]; returns the intent (the started activities before it are dropped). */
    fun waitForStart(type: Class<out Activity>, seconds: Int = 20): Intent {
        var started: Intent? = null
        waitUntil(seconds) {
            started = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            started != null
        }
        return started!!
    }

    /** Whether a dialog in front shows [text]. */
    fun dialogShows(text: String): Boolean {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return false
        val views = ArrayList<View>()
        dialog.window!!.decorView.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        return views.any { it.isShown }
    }

    /** Taps the shown text that reads [label] in the dialog in front (the app's material dialogs have text views as buttons). */
    fun tapInDialog(label: String) {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("No dialog showing", dialog?.isShowing == true)
        val views = ArrayList<View>()
        dialog.window!!.decorView.findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT)
        views.first { it.isShown && (it as? TextView)?.text?.toString() == label }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The login screen with [email] and [password] typed in ([before] first, e.g. a region) and "Sign in" tapped. */
    fun typeSignIn(email: String, password: String, before: (ActivityLoginBinding) -> Unit = {}): LoginActivity {
        val login = launch(LoginActivity::class.java)
        val binding = DataBindingUtil.getBinding<ActivityLoginBinding>(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        before(binding)
        binding.etLoginEmail.setText(email)
        binding.etLoginPassword.setText(password)
        shadowOf(Looper.getMainLooper()).idle()
        binding.signInButton.performClick()
        return login
    }

    /** Signs a OneDay seed user in on the login screen; returns the UserLibraryActivity intent it starts. */
    fun signInOneDay(email: String = ONEDAY_USER, password: String = ONEDAY_PASSWORD): Intent {
        typeSignIn(email, password)
        return waitForStart(UserLibraryActivity::class.java, 40)
    }

    /** Signs a sales seed user in on the login screen; returns the HomeActivity intent it starts. */
    fun signInSales(email: String = SALES_USER, password: String = SALES_PASSWORD): Intent {
        typeSignIn(email, password)
        return waitForStart(HomeActivity::class.java, 40)
    }

    /**
     * Each test is a new process on Android: the user leaves the app and the sales data it keeps
     * in memory is dropped (TestOneDayApplication starts the app's other process-wide singletons
     * empty for the next test's Application).
     */
    @After
    fun dropSession() {
        leaveApp()
        OneDayAccountSessionManager.getInstance().clearVsSingleInstanceData()
    }

    companion object {
        const val ONEDAY_USER = "olivia.day@maplegrove.example"
        const val ONEDAY_PASSWORD = "OneDay#2024"
        const val EXPIRED_USER = "ethan.moss@maplegrove.example"
        const val EXPIRED_PASSWORD = "Expired#2024"
        const val SALES_USER = "sam.seller@maplegrove.example"
        const val SALES_PASSWORD = "Sales#2024"

        private const val PORT = "mystory.jobtest.port"

        /** The stand-in server of the running test class (fresh seed state per class). */
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // A port below the ephemeral range, so the machine's outgoing connections don't take it
            // between two test classes.
            val port = System.getProperty(PORT)?.toInt()
            server = (1..50).firstNotNullOfOrNull {
                runCatching { StubServer.start(port ?: (20000 + ThreadLocalRandom.current().nextInt(10000))) }.getOrNull() ?: run { Thread.sleep(100); null }
            } ?: StubServer.start(port ?: 0)
            System.setProperty(PORT, server.port.toString())
            System.setProperty(ServerSetting.SERVER, server.baseUrl)
            System.setProperty(ServerSetting.TOKEN_KEY, server.state.tokenKey)
            System.setProperty(ServerSetting.TOKEN_IV, server.state.tokenIv)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            listOf(ServerSetting.SERVER, ServerSetting.TOKEN_KEY, ServerSetting.TOKEN_IV).forEach { System.clearProperty(it) }
        }
    }
}
