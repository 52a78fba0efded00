// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/activity_create_resident.xml: the views its callers use, each found by its id on the Activity.
package kotlinx.android.synthetic.main.activity_create_resident

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.R

/**
 * Typed as EditText although named as a text view; the getter's cast follows the declared type, so
 * the layout's view must be an EditText or a subclass of it.
 */
val Activity.createNameTextView: EditText
    get() = findViewById<EditText>(R.id.createNameTextView)!!

val Activity.createDobTextView: CesTextView
    get() = findViewById<CesTextView>(R.id.createDobTextView)!!

val Activity.datePickerButton: ImageButton
    get() = findViewById<ImageButton>(R.id.datePickerButton)!!

val Activity.createOrUpdateButton: CesButton
    get() = findViewById<CesButton>(R.id.createOrUpdateButton)!!

/**
 * Declared as a FrameLayout, so click handling goes through View methods rather than Button ones.
 */
val Activity.pickImageButton: FrameLayout
    get() = findViewById<FrameLayout>(R.id.pickImageButton)!!

val Activity.addProfileImage: ImageView
    get() = findViewById<ImageView>(R.id.addProfileImage)!!

val Activity.validNameErrorTV: CesTextView
    get() = findViewById<CesTextView>(R.id.validNameErrorTV)!!

val Activity.iv_update_resident_feedback: ImageView
    get() = findViewById<ImageView>(R.id.iv_update_resident_feedback)!!

val Activity.iv_resident_feedback_unread: ImageView
    get() = findViewById<ImageView>(R.id.iv_resident_feedback_unread)!!

/**
 * Like every getter here, this one looks the view up again on each access and throws
 * NullPointerException when the current content view lacks the id.
 */
val Activity.titleView: CesTextView
    get() = findViewById<CesTextView>(R.id.titleView)!!

val Activity.iv_toolbar: ImageView
    get() = findViewById<ImageView>(R.id.iv_toolbar)!!
