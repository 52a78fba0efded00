package com.allafen.mystory.oneday.sales

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.service.sales.DownloadThemeService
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

/** The sales seed user's community with the CRM link, prospects, a resident and a video (the app first selects the other, by name). */
const val MAPLE_GROVE = "3e6b1d40-4444-4d0e-8a4b-000000000011"

/** Home with the community [uuid] chosen in its spinner. */
fun JobTest.openHome(uuid: String): HomeActivity {
    val home = openHome()
    val spinner = home.findViewById<android.widget.Spinner>(R.id.communitySpinner)
    waitUntil { (spinner.adapter?.count ?: 0) > 1 }
    spinner.setSelection(ApiModelStore.communityList.indexOfFirst { it.communityUuid == uuid })
    waitUntil(30) {
        com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager.getInstance().selectedCommunityUuid == uuid
    }
    return home
}

/** Waits until this test's sign-in has ended its start-up calls (initializeSales), the last of which starts the theme download. */
fun JobTest.waitForSalesStartUp() =
    waitUntil(40) { generateSequence { org.robolectric.Shadows.shadowOf(app).nextStartedService }.any { it.component?.className == DownloadThemeService::class.java.name } }

/** Home (in Maple Grove), then its menu button. */
fun JobTest.openMenu(): MenuActivity {
    openHome(MAPLE_GROVE).findViewById<View>(R.id.btn_notification_menu).performClick()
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

/** All texts in [view]'s tree, shown or not. */
fun View.texts(): List<String> {
    val texts = ArrayList<String>()
    fun walk(v: View) {
        if (v is android.widget.TextView) texts.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(this)
    return texts
}

/** The row of the list [listId] on [activity] that shows [text] (waits for it). */
fun JobTest.rowWith(activity: Activity, listId: Int, text: String): View {
    waitToShow(activity, text)
    val list = activity.findViewById<ViewGroup>(listId)
    return (0 until list.childCount).map { list.getChildAt(it) }.first { text in it.texts() }
}

/** Menu, Prospects, then the prospect [name]'s profile. */
fun JobTest.openProspect(name: String): com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileActivity {
    val prospects = tapTo(openMenu(), R.id.tv_prospect, com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity::class.java)
    rowWith(prospects, R.id.rv_prospect, name).performClick()
    val type = com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileActivity::class.java
    return launch(type, waitForStart(type))
}

/** Taps the view in the dialog in front whose whole text is [label] (a dialog's title may contain the label too); waits for it to show. */
fun JobTest.tapExactly(label: String) {
    var target: View? = null
    try {
        waitUntil(10) {
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            val views = ArrayList<View>()
            if (dialog?.isShowing == true) dialog.window!!.decorView.findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT)
            target = views.firstOrNull { it.isShown && (it as? android.widget.TextView)?.text?.toString()?.trim().equals(label.trim(), ignoreCase = true) }
            target != null
        }
    } catch (e: AssertionError) {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        throw AssertionError("No dialog shows \"$label\"; the dialog in front shows ${dialog?.takeIf { it.isShowing }?.window?.decorView?.texts()}")
    }
    // A list row (as in the bottom sheets) takes the tap on the row around the text.
    generateSequence(target) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }?.performClick() ?: target!!.performClick()
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
}
