/*
 * Construction reads the styled attributes, loads the typeface and hands the chosen mode to
 * setCesInputType, which registers this view as its own text watcher, its own click listener, or
 * neither. Text modes rewrite the whole buffer from onTextChanged, guarded by isTextFormatting.
 * Picker modes open a dialog on click, and its callback formats the picked value, writes it into
 * the field, stores it in dateTime and notifies dateOrTimeSetListener. dateTime seeds the next
 * dialog, and for the time picker the field text is parsed only while dateTime is still null.
 */
package com.allafen.mystory.oneday.util.custom_view

import android.app.DatePickerDialog
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.DatePicker
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import com.akexorcist.snaptimepicker.SnapTimePickerDialog
import com.akexorcist.snaptimepicker.TimeValue
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.appliesPhoneFormat
import com.allafen.mystory.oneday.extensions.formattedMobileNo
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.FontHelper
import com.allafen.mystory.oneday.util.ignoreException
import java.util.Calendar
import java.util.Locale

/// Edit text whose behaviour is chosen by its input type attribute:
/// phone, email or phone, date picker or time picker.
/// With no input type, typed text is reduced to the characters in the text filters attribute.
class CesEditText(context: Context, attributeSet: AttributeSet): AppCompatEditText(context, attributeSet),
    View.OnClickListener, TextWatcher, DatePickerDialog.OnDateSetListener,
    SnapTimePickerDialog.Listener {

    /**
     * Integer codes matched against the cesInputType attribute; TYPE_NONE is also the fallback
     * when the attribute is absent or when a non-null input type is set.
     */
    interface CesInputType {
        companion object {
            const val TYPE_NONE = -1
            const val TYPE_PHONE = 0
            const val TYPE_EMAIL_PHONE = 1
            const val TYPE_DATE_PICKER = 2
            const val TYPE_TIME_PICKER = 3
        }
    }

    /**
     * Last value picked through a dialog, also read to preselect the next dialog, so assigning it
     * from outside changes the initial selection.
     */
    var dateTime: Calendar? = null
    var dateOrTimeSetListener: DateOrTimeSetListener? = null

    /**
     * Re-entrancy guard: replacing the editable's text fires onTextChanged again, and the flag
     * makes that nested call do nothing.
     */
    private var isTextFormatting = false
    private var cesInputType = CesInputType.TYPE_NONE
    private var cesTextFilters: CharArray?= null
    private var cesFilterText: String?= null
    private var dateFormat: String? = null
    private var minDate: String? = null
    private var maxDate: String? = null
    private var timeFormat: String? = null
    private var is24HrsView = false
    /**
     * Read from etFocusable with a default of true; in every mode except TYPE_NONE it replaces
     * whatever focusability is requested.
     */
    private var isCesEtFocusable = false

    init {
        val attrs = context.obtainStyledAttributes(attributeSet, R.styleable.CesEditText)
        var fontName = attrs.getString(R.styleable.CesEditText_cesTypeface)
        if (fontName == null) {
            fontName = FontHelper.getAppFont(context)
        }
        val font = getFont(context.assets, fontName)
        cesInputType = attrs.getInteger(R.styleable.CesEditText_cesInputType, CesInputType.TYPE_NONE)
        setCesFilterText(attrs.getString(R.styleable.CesEditText_cesTextFilter))
        if(font != null)
            typeface = font
        dateFormat = attrs.getString(R.styleable.CesEditText_etDateFormat)
        minDate = attrs.getString(R.styleable.CesEditText_etMinDate)
        maxDate = attrs.getString(R.styleable.CesEditText_etMaxDate)
        timeFormat = attrs.getString(R.styleable.CesEditText_etTimeFormat)
        is24HrsView = attrs.getBoolean(R.styleable.CesEditText_etIs24HourView, false)
        isCesEtFocusable = attrs.getBoolean(R.styleable.CesEditText_etFocusable, true)
        // Runs after the attribute reads because its TYPE_NONE branch depends on isCesEtFocusable.
        setCesInputType(cesInputType)
        attrs.recycle()
    }

    private fun setCesFilterText(value: String?) {
        cesFilterText = value
        cesTextFilters = cesFilterText?.toCharArray()
    }

    /**
     * A non-null type resets to TYPE_NONE first. The phone and email branches of setCesInputType
     * pass through here too, so the reset removes their watcher, which they then re-add before
     * restoring cesInputType.
     */
    override fun setInputType(type: Int) {
        if (type != InputType.TYPE_NULL) {
            cesInputType = CesInputType.TYPE_NONE
            setCesInputType(cesInputType)
        }
        super.setInputType(type)
    }

    /**
     * Outside TYPE_NONE the requested value is ignored and the etFocusable attribute is applied
     * instead.
     */
    override fun setFocusable(focusable: Boolean) {
        if (cesInputType == CesInputType.TYPE_NONE)
            super.setFocusable(focusable)
        else
            super.setFocusable(isCesEtFocusable)
    }

    @SuppressWarnings("WeakerAccess")
    fun setCesInputType(value: Int) {
        when(value) {
            CesInputType.TYPE_PHONE -> {
                inputType = InputType.TYPE_CLASS_PHONE
                addTextChangedListener(this)
            }
            CesInputType.TYPE_EMAIL_PHONE -> {
                inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                addTextChangedListener(this)
            }
            CesInputType.TYPE_DATE_PICKER,
            CesInputType.TYPE_TIME_PICKER -> {
                // Picker fields take input only through the dialog: TYPE_NULL opens no keyboard,
                // and the click listener opens the picker.
                isFocusable = false
                inputType = InputType.TYPE_NULL
                setOnClickListener(this)
                removeTextChangedListener(this)
            }
            else -> {
                isFocusable = isCesEtFocusable
                isFocusableInTouchMode = isCesEtFocusable
                isLongClickable = isCesEtFocusable
                setOnClickListener(null)
                removeTextChangedListener(this)
            }
        }
        // Assigned last, since the inputType assignment above may have reset it to TYPE_NONE
        // through setInputType.
        cesInputType = value
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Runs only while this view is registered as its own watcher, which setCesInputType does for
     * the phone and email-or-phone modes.
     */
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        when(cesInputType) {
            CesInputType.TYPE_EMAIL_PHONE -> {
                // Text that looks like a phone number gets phone formatting. Anything else is
                // lowercased in the root locale.
                if(appliesPhoneFormat(text.toString())) formatMobileNo(text, count)
                else {
                    // For text that is not phone formatted, typing "A" after "bob" gives "bobA",
                    // which is rewritten to "boba".
                    if (!isTextFormatting) {
                        isTextFormatting = true
                        val editable = this.text
                        editable?.replace(0, editable.length, text.toString().toLowerCase(Locale.ROOT))
                        isTextFormatting = false
                    }
                }
            }
            CesInputType.TYPE_PHONE -> {
                formatMobileNo(text, count)
            }
            CesInputType.TYPE_NONE -> {
                filterText(text, count)
            }
        }
    }

    /**
     * Registered only for the picker modes; the keyboard is hidden before either dialog opens.
     */
    override fun onClick(view: View?) {
        view?.let {
            it.hideKeyBoard()
        }
        when(cesInputType) {
            CesInputType.TYPE_DATE_PICKER -> {
                callDatePicker()
            }
            CesInputType.TYPE_TIME_PICKER -> {
                callTimePicker()
            }
        }
    }

    /**
     * Returns null instead of throwing when the asset is missing or unreadable, so init keeps the
     * default typeface.
     */
    private fun getFont(asset: AssetManager, key: String): Typeface? {
        return try {
            Typeface.createFromAsset(asset, "fonts/${key}")
        } catch (e: Exception) {
            Log.e("getFont", e.toString())
            null
        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Starts from the current moment, so hour and minute stay at the time of picking; month is
        // the zero-based value DatePicker delivers, matching Calendar.MONTH.
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        val formatted = DateUtil.dateToString(calendar.time, dateFormat)
        setText(formatted)
        dateTime = calendar
        dateOrTimeSetListener?.onDateOrTimeSet(this, formatted, CesInputType.TYPE_DATE_PICKER)
    }

    override fun onTimePicked(hour: Int, minute: Int) {
        // Date fields stay today's; only hour and minute come from the picker, so dateTime holds
        // today at the picked time.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        val formatted = DateUtil.dateToString(calendar.time, timeFormat)
        setText(formatted)
        dateTime = calendar
        dateOrTimeSetListener?.onDateOrTimeSet(this, formatted, CesInputType.TYPE_TIME_PICKER)
    }

    private fun formatMobileNo(text: CharSequence, count: Int) {
        // Only insertions are reformatted: a deletion has count 0, so backspacing over a separator
        // leaves the text as the user edited it.
        val valueHasText = !isTextFormatting && count > 0
        if(valueHasText) {
            isTextFormatting = true;
            val editable = this.text
            if (editable != null) {
                val str = text.toString().formattedMobileNo()
                // The whole buffer is replaced with the formatted number, which re-enters
                // onTextChanged while the flag is set.
                editable.replace(0, editable.length, str);
            }
            isTextFormatting = false
        }
    }

    private fun filterText(text: CharSequence, count: Int) {
        if (cesTextFilters == null) return
        val valueHasText = !isTextFormatting && count > 0
        if (valueHasText) {
            isTextFormatting = true
            val temp = StringBuilder("")
            val length = text.length
            val editable = this.text
            editable?.let {
                if (length > 0) {
                    var index = 0
                    do {
                        // Keeps characters in input order, duplicates included; with filter
                        // "0123456789", input "a1b22" becomes "122".
                        val chars = text[index++]
                        if (cesTextFilters!!.filter { it == chars }.isNotEmpty()) {
                            temp.append(chars)
                        }
                    } while (index < length)
                }
                OneDayLog.d("Filter Text", "Input: $text\nFilter text: $temp")
                // Replaces everything, not just the inserted range, so pasted text is filtered
                // too.
                editable.replace(0, it.length, temp)
            }
            isTextFormatting = false
        }
    }

    private fun callDatePicker() {
        // The first opening defaults to today; later openings start on the last picked date.
        if (dateTime == null) {
            dateTime = Calendar.getInstance()
        }
        val tempDateTime = dateTime!!
        val datePickerDialog = DatePickerDialog(
            this.context, this, tempDateTime.get(Calendar.YEAR),
            tempDateTime.get(Calendar.MONTH), tempDateTime.get(Calendar.DAY_OF_MONTH)
        )
        minDate?.let {
            val minCalendar = DateUtil.stringToDate(it, dateFormat)
            // When stringToDate returns null the limit is skipped, leaving that side unbounded;
            // limits are parsed with the same etDateFormat pattern used for display.
            if (minCalendar != null) datePickerDialog.datePicker.minDate = minCalendar.time
        }
        maxDate?.let {
            val maxCalendar = DateUtil.stringToDate(it, dateFormat)
            if (maxCalendar != null) datePickerDialog.datePicker.maxDate = maxCalendar.time
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
            datePickerDialog.datePicker.calendarViewShown = false
        datePickerDialog.setCanceledOnTouchOutside(false)
        datePickerDialog.show()
    }

    private fun callTimePicker() {
        // The field is parsed only while dateTime is null; once a time is picked, later openings
        // use dateTime and ignore edits to the text.
        if (dateTime == null) {
            val calendar = Calendar.getInstance()
            // Preselect the time already shown in the field, "HH:mm"
            ignoreException {
                val temp = this.text?.toString()
                // Empty text preselects 00:00; "09:45" preselects hour 9, minute 45.
                if (temp.isNullOrEmpty()) {
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                } else {
                    val time = text?.split(":") ?: return@ignoreException
                    calendar[Calendar.HOUR_OF_DAY] = time[0].toInt()
                    calendar[Calendar.MINUTE] = time[1].toInt()
                }
            }
            dateTime = calendar
        }
        // The dialog needs the activity's supportFragmentManager; in any other context the click
        // opens nothing.
        if (context is FragmentActivity) {
            val calendar = dateTime!!
            val timePickerDialog = SnapTimePickerDialog.Builder().apply {
                setThemeColor(R.color.colorPrimary)
                setTitle(R.string.select_tsz)
                setPreselectedTime(TimeValue(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)))
            }.build()
            timePickerDialog.setListener(this)
            timePickerDialog.show((context as FragmentActivity).supportFragmentManager, null)
        }
    }

    /**
     * inputType carries TYPE_DATE_PICKER or TYPE_TIME_PICKER, so one listener can serve both kinds
     * of field.
     */
    interface DateOrTimeSetListener {
        fun onDateOrTimeSet(v: View, selectedDate: String, inputType: Int)
    }

}
