// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/activity_change_password.xml: the views its callers use, each found by its id on the Activity.
package kotlinx.android.synthetic.main.activity_change_password

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.R

/**
 * Each of these getters calls findViewById on every access and asserts non-null, so reading one
 * when the current content view has no view with that id throws NullPointerException, and a view
 * of another type throws ClassCastException.
 */
val Activity.oldPasswordEditText: EditText
    get() = findViewById<EditText>(R.id.oldPasswordEditText)!!

val Activity.newPasswordEditText: EditText
    get() = findViewById<EditText>(R.id.newPasswordEditText)!!

val Activity.confirmPasswordEditText: EditText
    get() = findViewById<EditText>(R.id.confirmPasswordEditText)!!

val Activity.oldPasswordErrorView: CesTextView
    get() = findViewById<CesTextView>(R.id.oldPasswordErrorView)!!

val Activity.newPasswordErrorView: CesTextView
    get() = findViewById<CesTextView>(R.id.newPasswordErrorView)!!

val Activity.confirmPasswordErrorView: CesTextView
    get() = findViewById<CesTextView>(R.id.confirmPasswordErrorView)!!

val Activity.changePasswordButton: CesButton
    get() = findViewById<CesButton>(R.id.changePasswordButton)!!

/**
 * Property name and id both keep the _change_pass suffix.
 */
val Activity.forgotPassButton_change_pass: CesButton
    get() = findViewById<CesButton>(R.id.forgotPassButton_change_pass)!!

/**
 * titleView and iv_toolbar are also declared, with the same names, in the packages for other
 * layouts; which one a caller gets depends on its import, though all look up the same id.
 */
val Activity.titleView: CesTextView
    get() = findViewById<CesTextView>(R.id.titleView)!!

val Activity.iv_toolbar: ImageView
    get() = findViewById<ImageView>(R.id.iv_toolbar)!!
