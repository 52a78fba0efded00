// Stand-in for what the removed kotlin-android-extensions plugin generated for
// res/layout/activity_create_recipient.xml: the views its callers use, each found by its id on the Activity.
package kotlinx.android.synthetic.main.activity_create_recipient

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.R

val Activity.createRecipientNameEditText: EditText
    get() = findViewById<EditText>(R.id.createRecipientNameEditText)!!

val Activity.createRecipientButton: CesButton
    get() = findViewById<CesButton>(R.id.createRecipientButton)!!

val Activity.validEmailPhoneErrorTV: CesTextView
    get() = findViewById<CesTextView>(R.id.validEmailPhoneErrorTV)!!

val Activity.titleView: CesTextView
    get() = findViewById<CesTextView>(R.id.titleView)!!

val Activity.iv_toolbar: ImageView
    get() = findViewById<ImageView>(R.id.iv_toolbar)!!
