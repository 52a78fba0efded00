/*
 * Extension helpers for views, activities and fragments: layout inflation, hiding the soft
 * keyboard, character counters, keyboard-aware bottom padding, input filter replacement, password
 * visibility and span-styled text. The Activity and Fragment keyboard helpers go through the
 * focused view to the View version.
 */
package com.allafen.mystory.oneday.extensions

import android.app.Activity
import android.graphics.Rect
import android.graphics.Typeface
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.model.ColorTextInfo
import com.allafen.mystory.oneday.util.CustomTypefaceSpan

/**
 * Passing this group as parent resolves the XML layout params, but by default the view is not
 * attached and the caller must add it.
 */
fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

/**
 * Hides only while the input method is active, using this view's window token to choose the
 * window.
 */
fun View.hideKeyBoard() {
    val inputMethodManager =
        context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?

    if (inputMethodManager?.isActive == true) {
        inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
    }
}

/**
 * Does nothing when no view has focus.
 */
fun Activity.hideKeyBoard() {
    currentFocus?.hideKeyBoard()
}

fun Fragment.hideKeyBoard() {
    activity?.currentFocus?.hideKeyBoard()
}

/**
 * Empty text shows the limit instead of a count; "hello" with maxLength 50 shows "5/50".
 */
fun TextView.setRemainingText(text: String, maxLength: Int) {
    if (text.isEmpty()) {
        this.text = "Max $maxLength characters"
        return
    }
    this.text = "${text.length}/$maxLength"
}

/**
 * Each call adds another listener that runs on every layout pass. Padding is screen height minus
 * the visible frame bottom: with heightPixels 2000 and r.bottom 1200, the padding is 800.
 */
fun Activity.bringBottomLayoutAboveKeyboard(bottomLayout: View) {
    window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        val realScreenHeight = resources.displayMetrics.heightPixels
        bottomLayout.setPadding(0, 0, 0, realScreenHeight - r.bottom)
    }
}


/**
 * Filters of the same class as the new one are removed and the new one is appended, so adding a
 * LengthFilter to [LengthFilter, AllCaps] gives [AllCaps, LengthFilter].
 */
fun TextView.addFilter(filter: InputFilter) {
    val newFilters = this.filters?.let {
        if (it.isNullOrEmpty()) {
            arrayOf(filter)
        } else {
            it.toMutableList().apply {
                removeAll {
                    it.javaClass == filter.javaClass // replace if already exist.
                }
                add(filter)
            }.toTypedArray()
        }
    } ?: arrayOf(filter)

    this.filters = newFilters
}

/**
 * True shows plain text and false masks it; either way the cursor moves to the end of the text.
 */
fun EditText.showPasswordIcon(isChecked: Boolean) {
    if (isChecked) {
        transformationMethod = HideReturnsTransformationMethod.getInstance()
        text?.let {
            this.setSelection(it.length)
        }
    } else {
        transformationMethod = PasswordTransformationMethod.getInstance()
        text?.let {
            this.setSelection(it.length)
        }
    }
}

/**
 * Each span uses its range's first as start and last as end; a range outside fullText makes
 * setSpan throw.
 */
fun TextView.setStyledText(
    fullText: String,
    boldTextRange: List<IntRange>? = null,
    colorTextInfo: List<ColorTextInfo>? = null,
    clickTextRange: ClickTextRange? = null
) {

    val spannableString = SpannableString(fullText)

    // Apply bold font
    boldTextRange?.let {
        for (range in it) {
            val typeface =
                Typeface.createFromAsset(context.assets, "fonts/${resources.getString(R.string.Gotham_Bold)}.ttf")
            spannableString.setSpan(
                CustomTypefaceSpan(typeface),
                range.first,
                range.last,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    // Apply different color text
    colorTextInfo?.let {
        for (info in it) {
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, info.colorRes)),
                info.colorRange.first,
                info.colorRange.last,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    // handle role of clickable text
    clickTextRange?.let {
        // Each span reports its index in clickRanges, so the listener can tell which range was
        // tapped.
        clickTextRange.clickRanges?.forEachIndexed { index, intRange ->
            class MyClickableSpan(
                private val clickTextRange: ClickTextRange,
                private val position: Int
            ) : ClickableSpan() {
                override fun onClick(textView: View) {
                    clickTextRange.clickListener?.onClick(position, textView)
                }
            }

            spannableString.setSpan(
                MyClickableSpan(clickTextRange, index),
                intRange.first,
                intRange.last,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Taps reach ClickableSpan only through LinkMovementMethod; with an empty or null
            // clickRanges it is never set.
            if (index == 0) movementMethod = LinkMovementMethod.getInstance() // initially set
        }
    }

    // Set the SpannableString to the TextView
    text = spannableString
}
