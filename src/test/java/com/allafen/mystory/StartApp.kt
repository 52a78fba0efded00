package com.allafen.mystory

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.allafen.mystory.databinding.ActivityLoginBinding
import com.allafen.mystory.oneday.ui.login.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.time.Duration

/**
 * The host: Robolectric creates the Application the manifest names and starts the launcher
 * activity; the activities it starts are followed, then the one that shows is printed with the
 * texts on its screen, and a screenshot is written to target/start.png (with a dialog showing, the
 * screen beneath it to target/start-screen.png). With a user's sign-in
 * (mystory.user, mystory.password) the user first signs in on the login screen, so the start
 * finds that user's session stored, as on a device where the user is signed in.
 * Run: ./build.sh test -Dtest=StartApp [-Dmystory.server=http://127.0.0.1:8089 -Dmystory.user=... -Dmystory.password=...]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // A device with free storage, as the job tests give (Robolectric's has none).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        val user = System.getProperty("mystory.user").orEmpty()
        if (user.isNotEmpty()) {
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            val binding = DataBindingUtil.getBinding<ActivityLoginBinding>(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
            binding.etLoginEmail.setText(user)
            binding.etLoginPassword.setText(System.getProperty("mystory.password").orEmpty())
            shadowOf(Looper.getMainLooper()).idle()
            binding.signInButton.performClick()
            println("Signed in $user: ${nextStartedActivity()?.component?.className ?: "no screen followed"}")
        }
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        var hops = 0
        while (intent != null && hops++ < 10) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            intent = nextStartedActivity()
        }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val screen = (dialog?.window ?: activity!!.window).decorView
        println("Showing: ${activity!!.javaClass.name}" + (dialog?.let { " with a dialog" } ?: ""))
        texts(screen).forEach { println("  $it") }
        shoot(screen, "target/start.png")
        // A dialog's screenshot holds only the dialog: the activity's screen beneath it is written too.
        if (dialog != null) shoot(activity.window.decorView, "target/start-screen.png")
    }

    private fun shoot(screen: View, path: String) {
        val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(shot))
        File(path).outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $path")
    }

    /** Runs the main looper and lets background calls answer for up to 20 s, or until an activity starts. */
    private fun nextStartedActivity(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            app.nextStartedActivity?.takeIf { it.component != null }?.let { return it }
            Thread.sleep(200)
        }
        return null
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
