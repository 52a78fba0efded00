package com.allafen.mystory.oneday.sales

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.ui.menu.MenuActivity
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity

/** Steps the sales job tests share: sign in as the sales seed user and reach Home, then the menu. */

/** Signs the sales seed user in and shows Home once the sales start-up (initializeSales) has loaded the channels. */
fun JobTest.openHome(): HomeActivity {
    ApiModelStore.notificationSettings = null
    val home = launch(HomeActivity::class.java, signInSales())
    waitUntil(40) { ApiModelStore.notificationSettings != null }
    return home
}

/** Home, then its menu button. */
fun JobTest.openMenu(): MenuActivity {
    openHome().findViewById<View>(R.id.btn_notification_menu).performClick()
    return launch(MenuActivity::class.java, waitForStart(MenuActivity::class.java))
}

/** Taps [id] on [from] and starts the activity of [type] it starts. */
fun <T : Activity> JobTest.tapTo(from: Activity, id: Int, type: Class<T>): T {
    from.findViewById<View>(id).performClick()
    return launch(type, waitForStart(type))
}

/** The data binding of an activity's content view. */
fun <B : ViewDataBinding> Activity.binding(): B =
    DataBindingUtil.getBinding(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

/** The texts shown on [activity]'s screen (list rows included, once laid out). */
fun JobTest.shownTexts(activity: Activity): List<String> {
    android.os.Looper.getMainLooper().let { org.robolectric.Shadows.shadowOf(it).idle() }
    val root = activity.window.decorView
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 2200)
    val texts = ArrayList<String>()
    fun walk(v: View) {
        if (!v.isShown) return
        if (v is android.widget.TextView && v.text.isNotBlank()) texts.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return texts
}

/** Waits until [activity] shows all of [texts]; fails with what it shows. */
fun JobTest.waitToShow(activity: Activity, vararg texts: String, seconds: Int = 20): List<String> {
    try {
        waitUntil(seconds) { shownTexts(activity).containsAll(texts.toList()) }
    } catch (e: AssertionError) {
        throw AssertionError("${activity.javaClass.simpleName} does not show ${texts.toList()}; it shows ${shownTexts(activity)}")
    }
    return shownTexts(activity)
}
