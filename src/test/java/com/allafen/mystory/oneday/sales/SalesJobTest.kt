package com.allafen.mystory.oneday.sales

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Spinner
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.JobTest
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import org.junit.After
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.getCommunityUuid
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.databinding.ActivityLoginBinding
import com.allafen.mystory.oneday.ui.login.SplashScreenActivity
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.sales.ui.notification.HomeViewModel
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The sales jobs' steps on top of the shared JobTest (its stand-in server, one per test class, and
 * its new-process reset): [signIn] starts the app from its launcher and signs in on the login
 * screen as the sales seed user; [signInAt] then picks a community on Home; the other helpers
 * reach the screens of the create-video flow the way a user does.
 */
abstract class SalesJobTest : JobTest() {

    /**
     * The sync socket helper and the lists ApiModelStore keeps live as long as the process: each
     * test starts as a new process would, without them.
     */
    @After
    fun freshProcessState() {
        SocketMessageHelper::class.java.getDeclaredField("isAlreadyInitialized").apply { isAccessible = true }.setBoolean(null, false)
        (SocketMessageHelper::class.java.getDeclaredField("receivers").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
        ApiModelStore.channelList = arrayListOf()
        ApiModelStore.communityList = arrayListOf()
        ApiModelStore.themeList = arrayListOf()
        ApiModelStore.musicList = arrayListOf()
        ApiModelStore.categoryList = arrayListOf()
        ApiModelStore.notificationSettings = null
    }

    /** [query]'s answer, read off the main thread as Room requires. */
    fun <T> background(query: () -> T): T {
        var answer: Result<T>? = null
        Thread { answer = runCatching(query) }.apply { start(); join(10_000) }
        return answer!!.getOrThrow()
    }

    /** Splash, then login with the sales seed user's email and password; the activity the sign-in opens. */
    fun signIn(user: String = SALES_USER, password: String = SALES_PASSWORD): Activity {
        start<Activity>(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreenActivity::class.java))
        val login = DataBindingUtil.findBinding<ActivityLoginBinding>(
            start<Activity>(nextActivity()).findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        login.etLoginEmail.setText(user)
        login.etLoginPassword.setText(password)
        idle()
        login.signInButton.performClick()
        return start(nextActivity(60))
    }

    /**
     * Signs in and picks [community] in Home's community spinner, as a user does (Home opens on
     * the first community by name, Cedar Court); gives Home once My Videos shows that community.
     */
    fun signInAt(community: String = MAPLE_GROVE): Activity = signIn().also { switchCommunity(it, community) }

    fun switchCommunity(home: Activity, community: String) {
        val spinner = home.findViewById<Spinner>(R.id.communitySpinner)
        waitFor { (spinner.adapter?.count ?: 0) > 1 && getCommunityUuid(getPreferences(app)).isNotEmpty() }
        // The user looks at Home first: its first loads (My Videos, the first page of
        // notifications, which takes no second request until it answers) come in.
        val notifications = ViewModelProvider(home as HomeActivity)[HomeViewModel::class.java].notificationsLiveData
        val shown = System.currentTimeMillis() + 3000
        waitFor(30) { System.currentTimeMillis() > shown && notifications.value != null }
        val index = (0 until spinner.adapter.count).first { (spinner.adapter.getItem(it) as CommunityResponseModel).communityUuid == community }
        spinner.setSelection(index)
        waitFor { getCommunityUuid(getPreferences(app)) == community }
        if (community == MAPLE_GROVE) waitFor { "Welcome, Peter!" in texts(home.window.decorView) }
    }

    /** Home's +, the Prospect tile, then Peter Parsons: the template screen the picker opens. */
    fun openTemplatesForPeter(home: Activity): Activity {
        home.findViewById<View>(R.id.fab_notification).performClick()
        val types = start<Activity>(nextActivity())
        click(types.window.decorView, "Prospect")
        val picker = start<Activity>(nextActivity())
        waitFor { "Peter Parsons" in texts(picker.window.decorView) }
        click(picker.window.decorView, "Peter Parsons")
        return start(nextActivity())
    }

    /** Home, +, [type] (Prospect or Resident), + on its list: the create screen; its "Add [type]" row, then [option] in its sheet. */
    fun openCreateProspect(option: String = "Create new prospect", type: String = "Prospect"): Activity {
        val home = signInAt(MAPLE_GROVE)
        home.findViewById<View>(R.id.fab_notification).performClick()
        val types = start<Activity>(nextActivity())
        click(types.window.decorView, type)
        val picker = start<Activity>(nextActivity())
        picker.findViewById<View>(R.id.right_icon).performClick()
        val create = start<Activity>(nextActivity())
        click(create.window.decorView, "Add $type")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        click(ShadowDialog.getLatestDialog().window!!.decorView, option)
        return create
    }

    /** Creates, starts and resumes the activity of [intent]. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = launch(type, intent)
        idle()
        return activity as T
    }

    /** Leaves the app as Back does: its activities finished, paused, stopped and destroyed. */
    fun close(@Suppress("UNUSED_PARAMETER") activity: Activity) {
        leaveApp()
        idle()
    }

    /** The next activity the app starts (the main looper runs, background work gets time). */
    fun nextActivity(seconds: Int = 20): Intent {
        var intent: Intent? = null
        waitFor(seconds) { intent = shadowOf(app).nextStartedActivity?.takeIf { it.component != null }; intent != null }
        return intent!!
    }

    /** Runs the main looper until [done] holds, giving background threads time, for up to [seconds]. */
    fun waitFor(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "not done after $seconds s" }
            Thread.sleep(50)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The first shown view in [root]'s tree that [match] takes. */
    fun find(root: View, match: (View) -> Boolean): View? = when {
        !root.isShown -> null
        match(root) -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    /** Clicks the shown text [text] (or its nearest ancestor that takes clicks), as a tap does. */
    fun click(root: View, text: String) = click(root, text) { it == text }

    fun click(root: View, what: String, match: (String) -> Boolean) {
        var view = find(root) { it is TextView && match(it.text.toString()) }
        checkNotNull(view) { "no \"$what\" among ${texts(root)}" }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle()
    }

    /** The texts shown in [view]'s tree. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        const val MAPLE_GROVE = "3e6b1d40-4444-4d0e-8a4b-000000000011"
        const val CEDAR_COURT = "3e6b1d40-4444-4d0e-8a4b-000000000012"
    }
}
