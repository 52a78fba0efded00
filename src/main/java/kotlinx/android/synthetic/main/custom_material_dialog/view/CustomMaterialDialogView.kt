// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/custom_material_dialog.xml: the views its callers use, each found by its id on the View.
package kotlinx.android.synthetic.main.custom_material_dialog.view

import android.view.View
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.R

val View.tv_title_md: CesTextView
    get() = findViewById<CesTextView>(R.id.tv_title_md)!!

val View.tv_content_md: CesTextView
    get() = findViewById<CesTextView>(R.id.tv_content_md)!!

val View.tv_positive_md: CesTextView
    get() = findViewById<CesTextView>(R.id.tv_positive_md)!!

val View.tv_negative_md: CesTextView
    get() = findViewById<CesTextView>(R.id.tv_negative_md)!!
