// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/activity_contact_info.xml: the views its callers use, each found by its id on the Activity.
package kotlinx.android.synthetic.main.activity_contact_info

import android.app.Activity
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.R

val Activity.titleView: CesTextView
    get() = findViewById<CesTextView>(R.id.titleView)!!

val Activity.toolbar: Toolbar
    get() = findViewById<Toolbar>(R.id.toolbar)!!

val Activity.iv_toolbar: ImageView
    get() = findViewById<ImageView>(R.id.iv_toolbar)!!
