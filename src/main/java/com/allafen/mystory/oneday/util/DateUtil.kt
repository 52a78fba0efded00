package com.allafen.mystory.oneday.util

import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.logging.OneDayLog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.TimeZone

/**
 * Shared formatters below are SimpleDateFormat instances, which keep mutable state, so each must
 * be used from one thread at a time.
 */
object DateUtil {
    val TAG = DateUtil::class.java.simpleName

    /**
     * These units count seconds, not milliseconds: SECOND_IN_SECONDS is 1, so DAY_IN_SECONDS is 86400 and
     * getTimePassed divides its difference by 1000 before comparing.
     */
    private const val SECOND_IN_SECONDS = 1
    private const val MINUTE_IN_SECONDS = 60 * SECOND_IN_SECONDS
    private const val HOUR_IN_SECONDS = 60 * MINUTE_IN_SECONDS
    private const val DAY_IN_SECONDS = 24 * HOUR_IN_SECONDS
    /**
     * A month is fixed at 30 days and a year at 12 of those, 360 days (31104000 s), so long spans
     * drift from calendar months and years.
     */
    private const val MONTH_IN_SECONDS = 30 * DAY_IN_SECONDS
    private const val YEAR_IN_SECONDS = 12 * MONTH_IN_SECONDS
    private const val DEFAULT_DATE_FORMAT = "dd/MM/yyyy"
    private const val DEFAULT_TIME_FORMAT = "HH:mm"

    /**
     * No locale is given, so month and digit text follow the device default; parseISO8601 sets UTC
     * on this instance before every parse.
     */
    private val ISO8601_PARSER = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
    private val FORMATTER = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
    private val FORMATTER_ISO = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    private val DISPLAY_FORMATTER = SimpleDateFormat("MMM dd, yyyy", Locale.US)
    private val EVENT_DATE_FORMATTER = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val TIME_MILLIS_FORMAT = SimpleDateFormat("hmsSSS", Locale.US)

    fun formatDate(date: Date): String {
        return DISPLAY_FORMATTER.format(date)
    }

    fun formatIsoDate(date: Date): String {
        return FORMATTER_ISO.format(date)
    }

    @Throws(ParseException::class)
    fun formatIsoDateStr(str: String?): Date {
        return FORMATTER_ISO.parse(str)
    }

    fun formatEventDate(date: Date): String {
        return EVENT_DATE_FORMATTER.format(date)
    }

    /**
     * This method will return the date based on subtracting 1 day.
     * @return - The new date after subtracting 1 day from this date.
     */
    fun oneDayBack(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, -1)
        return calendar.time
    }

    /**
     * This method will return the date based on subtracting 30 days, but not earlier than one year ago.
     * @return - The date 30 days before this date, or the date one year before now if that is later.
     */
    fun thirtyDaysAgo(date: Date): Date {
        // The one-year floor is measured from now, not from the given date, so any date makes the
        // result no earlier than one year before the current moment.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, -30)
        val oneYearAgo = Calendar.getInstance()
        oneYearAgo.add(Calendar.YEAR, -1)
        // compareTo > 0 means the 30-day result is later than the floor; when they are equal the
        // floor is returned, which is the same instant.
        return if (calendar.compareTo(oneYearAgo) > 0) {
            calendar.time
        } else {
            oneYearAgo.time
        }
    }

    /**
     * This method checks whether the date lies within the last year.
     * @return - true if the date is after the date one year before now, else false.
     */
    fun isLessThanYearAgo(date: Date): Boolean {
        val oneYearAgo = Calendar.getInstance()
        oneYearAgo.add(Calendar.YEAR, -1)
        return date.after(oneYearAgo.time)
    }

    @Throws(android.net.ParseException::class, ParseException::class)
    fun parseTimeZoneDateStr(str: String?): Date {
        return FORMATTER.parse(str)
    }

    fun getTimeZoneDateStr(date: Date): String {
        return FORMATTER.format(date)
    }

    /**
     * parse from ISO8601 to Date format.
     * @param str String which contain date information.
     * @return Date in Date format.
     * @throws ParseException
     */
    @Throws(android.net.ParseException::class)
    fun parseISO8601(str: String?): Date {
        var dateStr: String = Objects.requireNonNull(str, "String to parse is null")!!
        // An empty string throws an index exception here rather than ParseException. The Z must
        // become +0000 before the fraction is cut, because the cut looks for the next '+' or '-'
        // to find the zone.
        if (dateStr[dateStr.length - 1] == 'Z') {
            //Parser doesnt handle literal Z. Instead use its equivalent +0000
            dateStr = dateStr.substring(0, dateStr.length - 1) + "+0000"
        }
        /*
        Parser has problems with millseconds
        (anything beyond 3 digits. If there are no ms at all, it works fine)
        So cut off the data at the start of the fraction and add in +0000
        if the time zone is missing */
        var position = dateStr.indexOf('.')
        if (position == -1) {
            position = dateStr.indexOf(',') // alternative ISO 8601 format
        }
        if (position != -1) {
            // Everything from the '.' or ',' up to the zone sign is dropped, so any number of
            // fraction digits is removed; with no zone the rest of the string goes.
            var limit = dateStr.indexOf('+', position)
            if (limit == -1) {
                limit = dateStr.indexOf('-', position)
            }
            if (limit == -1) {
                limit = dateStr.length
            }
            dateStr = dateStr.substring(0, position) + dateStr.substring(limit)
        }
        // Lengths after trimming: 10 is a bare yyyy-MM-dd, 19 adds THH:mm:ss with no zone, and 22
        // is a zone of hours only such as +05, padded to +0500.
        if (dateStr.length == 10) {
            dateStr += "T00:00:00+0000"
        } else if (dateStr.length == 19) {
            dateStr += "+0000"
        } else if (dateStr.length == 22) {
            dateStr += "00"
        }

        // SimpleDateFormat is not compatible with time zone values of +00:00. So if the time zone is specified
        // with a colon (+00:00, etc) we need to remove the colon.
        if (dateStr[dateStr.length - 3] == ':') {
            dateStr = dateStr.substring(0, dateStr.length - 3) + dateStr.substring(dateStr.length - 2)
        }

        // Always parse to a UTC time zone so that daylight savings time is ignored.
        ISO8601_PARSER.setTimeZone(TimeZone.getTimeZone("UTC"))
        return ISO8601_PARSER.parse(dateStr)
    }

    /**
     * This method returns a String which represent the time passed.
     * @param time - The time when our action has occurred in long.
     * @return Composed of day, hour, min, second, month, year.
     */
    fun getTimePassed(time: Long): String {
        val now = System.currentTimeMillis()
        // Future times and non-positive values give an empty string rather than a label.
        if (time > now || time <= 0) {
            return ""
        }

        // TODO: localize
        val diff = (now - time) / 1000
        return if (diff < 1 * MINUTE_IN_SECONDS) {
            "Just now"
        } else if (diff < 60 * MINUTE_IN_SECONDS) {
            OneDayApplication.sharedInstance.resources.getQuantityString(R.plurals.minutes,
                    (diff / MINUTE_IN_SECONDS).toInt(), (diff / MINUTE_IN_SECONDS).toInt())
        } else if (diff < 24 * HOUR_IN_SECONDS) {
            OneDayApplication.sharedInstance.resources.getQuantityString(R.plurals.hours,
                    (diff / HOUR_IN_SECONDS).toInt(), (diff / HOUR_IN_SECONDS).toInt())
        } else if (diff < 30 * DAY_IN_SECONDS) {
            OneDayApplication.sharedInstance.resources.getQuantityString(R.plurals.days,
                    (diff / DAY_IN_SECONDS).toInt(), (diff / DAY_IN_SECONDS).toInt())
        } else if (diff < 12 * MONTH_IN_SECONDS) {
            OneDayApplication.sharedInstance.resources.getQuantityString(R.plurals.months,
                    (diff / MONTH_IN_SECONDS).toInt(), (diff / MONTH_IN_SECONDS).toInt())
        } else {
            OneDayApplication.sharedInstance.resources.getQuantityString(R.plurals.years,
                    (diff / YEAR_IN_SECONDS).toInt(), (diff / YEAR_IN_SECONDS).toInt())
        }
    }

    /**
     * This function will return the time passed since the given time
     * in minutes, hours, days, months and years.
     */
    fun getTimeAgo(time: Long): String {
        val now = System.currentTimeMillis()
        // Same guard as getTimePassed: a future or non-positive time returns "".
        if (time > now || time <= 0) {
            return ""
        }
        val diff = (now - time) / 1000
        // Thresholds in seconds: 120 is two minutes, 86400 a day, 172800 two days, 2592000 thirty
        // days, 31104000 360 days. Example: 5400 s falls in 3600..7199 and reads "An hour ago".
        return if (diff < MINUTE_IN_SECONDS) {
            "Just now"
        } else if (diff < 2 * MINUTE_IN_SECONDS) {
            "A minute ago"
        } else if (diff < HOUR_IN_SECONDS) {
            "${diff / MINUTE_IN_SECONDS} minutes ago"
        } else if (diff < 2 * HOUR_IN_SECONDS) {
            "An hour ago"
        } else if (diff < DAY_IN_SECONDS) {
            "${diff / HOUR_IN_SECONDS} hours ago"
        } else if (diff < 2 * DAY_IN_SECONDS) {
            "Yesterday"
        } else if (diff < MONTH_IN_SECONDS) {
            "${diff / DAY_IN_SECONDS} days ago"
        } else if (diff < 2 * MONTH_IN_SECONDS) {
            "A month ago"
        } else if (diff < YEAR_IN_SECONDS) {
            "${diff / MONTH_IN_SECONDS} months ago"
        } else if (diff < 2 * YEAR_IN_SECONDS) {
            "A year ago"
        } else {
            "${diff / YEAR_IN_SECONDS} years ago"
        }
    }

    /**
     * Utility function to return the which date we need to show on story detail screen.
     * @param date Date which on which we have to appropriate date.
     * @return String value of date which on story was uploaded.
     */
    fun getStoryDate(date: Date): String {
        val previousDateCalendar = Calendar.getInstance()
        previousDateCalendar.time = date
        val previousDay = previousDateCalendar.get(Calendar.DAY_OF_MONTH)
        val presentDateCalendar = Calendar.getInstance()
        presentDateCalendar.time = Date()
        val presentDay = presentDateCalendar.get(Calendar.DAY_OF_MONTH)
        OneDayLog.d(TAG, "Present day = " + presentDay + "\nPrevious day = " + previousDay)
        // Day-of-month comparison only makes sense within the same month
        val sameMonth = presentDateCalendar.get(Calendar.YEAR) == previousDateCalendar.get(Calendar.YEAR) &&
                presentDateCalendar.get(Calendar.MONTH) == previousDateCalendar.get(Calendar.MONTH)
        return if (sameMonth && presentDay - previousDay == 0)
            "Today"
        else if (sameMonth && presentDay - previousDay == 1)
            "Yesterday"
        else
            DISPLAY_FORMATTER.format(date)
    }

    /**
     * Utility function to return the year of the given date.
     * @param date Date whose year is needed.
     * @return String value of the year.
     */
    fun getYear(date: Date): String {
        val dateCal = Calendar.getInstance()
        dateCal.time = date
        return dateCal.get(Calendar.YEAR).toString()
    }

    /**
     * Get current time as a number formatted with the given format.
     * @return Int value of the formatted current time.
     */
    fun currentTime(format: SimpleDateFormat = TIME_MILLIS_FORMAT): Int {
        // The output must be all digits and fit an Int, or parseInt throws. With hmsSSS the fields
        // are unpadded and h runs 1..12, so the largest value is 125959999.
        val dateStr = format.format(Date())
        return Integer.parseInt(dateStr)
    }

    private fun formatString(date: Date, format: String): String {
        return SimpleDateFormat(format, Locale.getDefault()).format(date)
    }

    private fun parseDate(dateString: String, format: String): Date? {
        try {
            return SimpleDateFormat(format, Locale.getDefault()).parse(dateString)
        } catch (ex: ParseException) {
            OneDayLog.e("parseDate", ex.toString())
            return null
        }
    }

    /**
     * This method converts string to date format.
     * @param dateValue - Date string.
     * @param format - Default format is DEFAULT_DATE_FORMAT.
     * @return Date object of string.
     */
    fun stringToDate(dateValue: String, format: String? = null): Date? {
        // A null format falls back to dd/MM/yyyy in the device locale.
        return parseDate(dateValue, format ?: DEFAULT_DATE_FORMAT)
    }

    /**
     * This method converts data to string format.
     * @param date - Date Object.
     * @param format - Default format is DEFAULT_DATE_FORMAT.
     * @return String representation of date.
     */
    fun dateToString(date: Date, format: String? = null): String {
        return formatString(date, format ?: DEFAULT_DATE_FORMAT)
    }

}
