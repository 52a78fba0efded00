package com.allafen.mystory.oneday.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.google.android.material.textfield.TextInputLayout
import com.allafen.mystory.stubs.server.StubServer
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Private test base of the jobs-oneday-b helper until JobTest.kt lands on jobs-start: the stand-in
 * server for the test class, the app pointed at it, and a OneDay seed user signed in through the
 * login screen.
 */
abstract class JobTestB {

    companion object {
        /**
         * One stand-in server for the whole test run: the app's singletons (the OneDay session and
         * its token) outlive a test class, so they must keep talking to the same server.
         */
        val server: StubServer by lazy {
            StubServer.start().also {
                System.setProperty("mystory.server", it.baseUrl)
                System.setProperty("mystory.tokenKey", "MyStoryStubKey16")
                System.setProperty("mystory.tokenIv", "MyStoryStubIv_16")
                Runtime.getRuntime().addShutdownHook(Thread { it.stop() })
            }
        }

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server
        }
    }

    /** Lets the calls a test started answer before Robolectric tears the application down. */
    @org.junit.After
    fun settle() {
        waitFor(2) { false }
    }

    /** Runs [work] on a worker thread (Room refuses the main thread) and waits for it. */
    fun <T> onWorker(work: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(work) }.apply { start(); join(10_000) }
        return result!!.getOrThrow()
    }

    val app get() = RuntimeEnvironment.getApplication()

    /** Signs in on the login screen and returns the intent of the screen it goes on to. */
    fun signIn(email: String = "olivia.day@maplegrove.example", password: String = "OneDay#2024"): Intent {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_email).setText(email)
        login.findViewById<TextInputLayout>(R.id.passwordTextInputLayout).editText!!.setText(password)
        idle()
        login.findViewById<ViewGroup>(R.id.buttonContainer).getChildAt(0).performClick()
        return nextStarted() ?: error("sign-in started no screen")
    }

    /** Starts the activity of [intent] and returns it. */
    fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Idles the main looper while background work runs, until [done] or ~[seconds]. */
    fun waitFor(seconds: Int = 20, done: () -> Boolean): Boolean {
        repeat(seconds * 5) {
            idle()
            if (done()) return true
            Thread.sleep(200)
        }
        return done()
    }

    fun nextStarted(seconds: Int = 20): Intent? {
        var next: Intent? = null
        waitFor(seconds) { next = shadowOf(app).nextStartedActivity?.takeIf { it.component != null }; next != null }
        return next
    }

    /** Clicks the button [which] of the dialog showing last. */
    fun clickDialog(which: Int = android.content.DialogInterface.BUTTON_POSITIVE) {
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(which).performClick()
        idle()
    }

    /** The view [id] in the row at [position] of [recycler], after a layout pass. */
    fun row(recycler: androidx.recyclerview.widget.RecyclerView, position: Int, id: Int): View {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
