// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/activity_new_story_picker.xml: the views its callers use, each found by its id on the Activity.
package kotlinx.android.synthetic.main.activity_new_story_picker

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.google.android.material.tabs.TabLayout
import com.allafen.mystory.R

val Activity.iv_bg_viewpager: ImageView
    get() = findViewById<ImageView>(R.id.iv_bg_viewpager)!!

val Activity.residentBgView: LinearLayout
    get() = findViewById<LinearLayout>(R.id.residentBgView)!!

val Activity.residentNameTextView: CesTextView
    get() = findViewById<CesTextView>(R.id.residentNameTextView)!!

val Activity.tabs: TabLayout
    get() = findViewById<TabLayout>(R.id.tabs)!!

val Activity.titleView: CesTextView
    get() = findViewById<CesTextView>(R.id.titleView)!!

val Activity.toolbar: Toolbar
    get() = findViewById<Toolbar>(R.id.toolbar)!!
