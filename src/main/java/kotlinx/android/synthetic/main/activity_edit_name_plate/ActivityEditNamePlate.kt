// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/activity_edit_name_plate.xml: the views its callers use, each found by its id on the Activity.
package kotlinx.android.synthetic.main.activity_edit_name_plate

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.R

/**
 * Every getter here repeats findViewById on each read and fails with NullPointerException when the
 * id is absent from the current content view, or ClassCastException when the view has another
 * type.
 */
val Activity.primaryEditText: EditText
    get() = findViewById<EditText>(R.id.primaryEditText)!!

val Activity.secondaryEditText: EditText
    get() = findViewById<EditText>(R.id.secondaryEditText)!!

val Activity.primaryTextView: CesTextView
    get() = findViewById<CesTextView>(R.id.primaryTextView)!!

val Activity.secondaryTextView: CesTextView
    get() = findViewById<CesTextView>(R.id.secondaryTextView)!!

/**
 * Each field's count view has its own id; the getter does not link it to the edit field, so
 * callers pair them.
 */
val Activity.primaryCountTextView: CesTextView
    get() = findViewById<CesTextView>(R.id.primaryCountTextView)!!

val Activity.secondaryCountTextView: CesTextView
    get() = findViewById<CesTextView>(R.id.secondaryCountTextView)!!

val Activity.titleView: CesTextView
    get() = findViewById<CesTextView>(R.id.titleView)!!

/**
 * Typed as the AppCompat Toolbar, so the layout's view must be that class or a subclass.
 */
val Activity.toolbar: Toolbar
    get() = findViewById<Toolbar>(R.id.toolbar)!!

val Activity.iv_toolbar: ImageView
    get() = findViewById<ImageView>(R.id.iv_toolbar)!!
