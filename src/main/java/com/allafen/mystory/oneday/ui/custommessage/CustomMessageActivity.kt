/*
 * Lets the user edit a custom message and an optional subject, seeded from intent extras, with
 * live character counts and an error label for an empty required subject. The subject field is
 * enabled, shown with a counter and focused only when the subject flag extra is true; otherwise it
 * is drawn as disabled and the message gets focus. Pressing the done icon validates the subject,
 * stores both texts in AppConstants and finishes with RESULT_OK, while the close icon leaves
 * without storing anything. Between onResume and onPause the activity is registered with
 * CompanyAttributes so updates can recolor the title and both cursors.
 */
package com.allafen.mystory.oneday.ui.custommessage

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.showKeyboard
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.extensions.setEditTextMaxLength
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import kotlinx.android.synthetic.main.activity_custom_message.*
import java.lang.reflect.Field
import java.util.Locale

class CustomMessageActivity : OneDayBaseActivity(), TextWatcher, CompanyListener {

    private var message = ""
    private var subject = ""
    private var isSubjectEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_message)
        setupToolbar()
        setupIntentData()
        setupTextView()

        // Shows a "next" action on the keyboard for the subject field, and text input type without
        // changing how the field is drawn.
        subjectEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
        subjectEditText.setRawInputType(InputType.TYPE_CLASS_TEXT)

    }

    private fun setupIntentData() {
        message = intent.getStringExtra("INTENT_EXTRA_MESSAGE_FLAG") ?: ""
        subject = intent.getStringExtra("INTENT_EXTRA_SUBJECT_FLAG") ?: ""
        isSubjectEnabled = intent.getBooleanExtra("INTENT_EXTRA_IS_SUBJECT_FLAG", false)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so updates only reach the activity while it is in
        // the foreground.
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        setTextCountAndError()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)

        // Updates may not arrive on the main thread, so the view changes are posted to it.
        runOnUiThread {
            titleView.setTextColor(attributes.pageHeaderColor)
            subjectEditText.setCursorColor(attributes.keyTextColor)
            addMessageEditText.setCursorColor(attributes.keyTextColor)
        }
    }

    private fun setupTextView() {

        // Both watchers are attached before the initial setText calls, so intent text is counted
        // and a subject with line breaks is flattened at once.
        subjectEditText.addTextChangedListener(subjectTextWatcher)
        addMessageEditText.addTextChangedListener(this)
        subjectEditText.setText(subject)
        addMessageEditText.setText(message)
        subjectEditText.setEditTextMaxLength(250, false)
        addMessageEditText.setEditTextMaxLength(250, false)
        subjectEditText.isEnabled = isSubjectEnabled
        subjectEditText.setTextIsSelectable(isSubjectEnabled)
        subjectCountTextView.visibility = if(isSubjectEnabled) View.VISIBLE else View.GONE

        // Refreshes the counters and error label once for the initial texts.
        setTextCountAndError()

        if (isSubjectEnabled)
            subjectEditText.requestFocus()
        else {
            addMessageEditText.requestFocus()
            subjectEditText.background = getDrawable(R.drawable.border_disabled_custom_message)
        }

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        showKeyboard()
    }

    private fun setTextCountAndError() {
        val subject = subjectEditText.text.toString()
        val message = addMessageEditText.text.toString()

        // Checks the untrimmed subject: with the subject enabled, "" shows the label but "   "
        // hides it, although onDoneClick trims "   " to empty and rejects it.
        errorLabel.visibility = if (isSubjectEnabled && subject.isEmpty()) View.VISIBLE else View.GONE
        // A 12-character subject gives "12/250 characters".
        subjectCountTextView.text = "${subject.length}/250 characters"
        addMessageCountTextView.text =
            "${message.length}/250 characters"
    }

    var subjectTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            val input = s.toString()
            // The subject is single-line: line breaks are turned into spaces
            if (input.contains("\n")) {
                val newInput = input.replace("\n", " ")
                // This setText calls afterTextChanged again; the new text has no line break, so
                // the else branch then refreshes the counts.
                subjectEditText.setText(newInput)
            } else
                setTextCountAndError()
        }
    }

    // Tints the cursor drawable through reflection on TextView internals
    private fun EditText.setCursorColor(color: Int) {
        try {
            // Any missing field, failed access or null drawable from the !! on the drawable lookup
            // ends in the empty catch, leaving the cursor's default look.
            val cursorDrawableResField: Field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            cursorDrawableResField.isAccessible = true
            val drawableId = cursorDrawableResField.getInt(this)
            val editorField: Field = TextView::class.java.getDeclaredField("mEditor")
            editorField.isAccessible = true
            val editor: Any = editorField.get(this)
            val drawable: Drawable = ContextCompat.getDrawable(this.context, drawableId)!!
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            // The same tinted drawable fills both array entries.
            val drawables = arrayOf(drawable, drawable)
            val cursorDrawableField = editor.javaClass.getDeclaredField("mCursorDrawable")
            cursorDrawableField.isAccessible = true
            cursorDrawableField.set(editor, drawables)
        } catch (ignored: Exception) {
        }
    }

    private fun setupToolbar() {
        // Locale.US makes the uppercase title independent of the device locale.
        titleView.text = resources.getString(R.string.custom_message_text).toUpperCase(Locale.US)
        toolbar.findViewById<ImageView>(R.id.right_icon).setOnClickListener { onDoneClick() }
        iv_toolbar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
        toolbar.findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
        toolbar.findViewById<ImageView>(R.id.right_icon).setImageResource(R.drawable.baseline_done_black_24)
        iv_toolbar.setOnClickListener {
            // Leaves without touching AppConstants or setting a result, so the caller gets
            // Android's default RESULT_CANCELED.
            super.onBackPressed()
        }
    }

    private fun onDoneClick() {

        var subject = subjectEditText.text.toString().trim()
        // The message is stored after subject validation, so nothing is written when the early
        // return keeps the screen open.

        if (isSubjectEnabled && subject.isEmpty()) {
            errorLabel.visibility = View.VISIBLE
            return
        } else if (!isSubjectEnabled) {
            // With the subject disabled, any subject from the intent is dropped and an empty one
            // is stored.
            subject = ""
        }

        // The message is trimmed but may be empty; only the subject is validated.
        AppConstants.customMessage = addMessageEditText.text.toString().trim()
        AppConstants.customSubject = subject
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }


}
