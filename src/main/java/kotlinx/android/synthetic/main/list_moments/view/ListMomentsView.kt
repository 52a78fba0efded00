// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/list_moments.xml: the views its callers use, each found by its id on the View.
package kotlinx.android.synthetic.main.list_moments.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allafen.mystory.R

val View.momentTextView: TextView
    get() = findViewById<TextView>(R.id.momentTextView)!!

val View.checkImageView: ImageView
    get() = findViewById<ImageView>(R.id.checkImageView)!!
