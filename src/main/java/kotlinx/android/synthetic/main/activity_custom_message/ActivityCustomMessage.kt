// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/activity_custom_message.xml: the views its callers use, each found by its id on the Activity.
package kotlinx.android.synthetic.main.activity_custom_message

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.R

val Activity.subjectEditText: EditText
    get() = findViewById<EditText>(R.id.subjectEditText)!!

val Activity.addMessageEditText: EditText
    get() = findViewById<EditText>(R.id.addMessageEditText)!!

val Activity.subjectCountTextView: CesTextView
    get() = findViewById<CesTextView>(R.id.subjectCountTextView)!!

val Activity.addMessageCountTextView: CesTextView
    get() = findViewById<CesTextView>(R.id.addMessageCountTextView)!!

val Activity.errorLabel: CesTextView
    get() = findViewById<CesTextView>(R.id.errorLabel)!!

val Activity.titleView: CesTextView
    get() = findViewById<CesTextView>(R.id.titleView)!!

val Activity.toolbar: Toolbar
    get() = findViewById<Toolbar>(R.id.toolbar)!!

val Activity.iv_toolbar: ImageView
    get() = findViewById<ImageView>(R.id.iv_toolbar)!!
