/*
 * Checks DateUtil's parsing and formatting against fixed inputs and against offsets from the
 * current clock. The ISO 8601 test compares each form with one UTC instant, and the relative-time
 * tests subtract seconds from now. The formatting test builds a local-midnight date, so parsing a
 * string back must give an equal Date.
 */
package com.allafen.mystory.oneday.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DateUtilTest {

    private val epoch = 1_588_328_430_000L // 2020-05-01T10:20:30Z

    @Test
    fun iso8601ParsesZonesFractionsAndBareDatesAsUtc() {
        assertEquals(epoch, DateUtil.parseISO8601("2020-05-01T10:20:30Z").time)
        // Fractional seconds are dropped: seven digits here, and two in the +05:30 case, still
        // give the whole-second instant.
        assertEquals(epoch, DateUtil.parseISO8601("2020-05-01T10:20:30.1234567Z").time)
        // A time without a zone is read as UTC.
        assertEquals(epoch, DateUtil.parseISO8601("2020-05-01T10:20:30").time)
        // 15:50:30 at +05:30 is 10:20:30 UTC; in the same way, 12:20:30 at +02 below is also
        // 10:20:30 UTC.
        assertEquals(epoch, DateUtil.parseISO8601("2020-05-01T15:50:30.12+05:30").time)
        assertEquals(epoch, DateUtil.parseISO8601("2020-05-01T12:20:30+02").time)
        // A bare date is midnight UTC: the instant above less 10h20m30s (37,230,000 ms) gives
        // 1,588,291,200,000.
        assertEquals(1_588_291_200_000L, DateUtil.parseISO8601("2020-05-01").time)
        assertTrue(runCatching { DateUtil.parseISO8601(null) }.isFailure)
    }

    @Test
    fun timeAgoNamesTheLargestWholeUnit() {
        // Builds a timestamp the given number of seconds before now.
        fun ago(seconds: Long) = DateUtil.getTimeAgo(System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(seconds))
        val day = 86_400L
        assertEquals(
            listOf("Just now", "A minute ago", "5 minutes ago", "An hour ago", "3 hours ago", "Yesterday",
                "10 days ago", "A month ago", "3 months ago", "A year ago", "2 years ago"),
            listOf(ago(30), ago(90), ago(300), ago(5_400), ago(3 * 3_600), ago(day + 60),
                ago(10 * day), ago(45 * day), ago(100 * day), ago(400 * day), ago(800 * day))
        )
        // A future time and a time of zero both give an empty string.
        assertEquals("", DateUtil.getTimeAgo(System.currentTimeMillis() + 60_000))
        assertEquals("", DateUtil.getTimeAgo(0))
    }

    @Test
    fun timePassedUsesThePluralResources() {
        fun passed(seconds: Long) = DateUtil.getTimePassed(System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(seconds))
        assertEquals("Just now", passed(10))
        assertEquals("1 minute ago", passed(90))
        // Three days plus a minute still reads as 3 days.
        assertEquals("3 days ago", passed(3 * 86_400 + 60))
        assertEquals("", DateUtil.getTimePassed(-1))
    }

    @Test
    fun searchWindowGoesBackThirtyDaysButNoFurtherThanAYear() {
        val now = Date()
        // Thirty days back from now, compared within a tolerance of one hour.
        assertEquals((now.time - TimeUnit.DAYS.toMillis(30)).toDouble(), DateUtil.thirtyDaysAgo(now).time.toDouble(), TimeUnit.HOURS.toMillis(1).toDouble())
        val yearAgo = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.timeInMillis
        val twoYearsAgo = Calendar.getInstance().apply { add(Calendar.YEAR, -2) }.time
        // Starting two years back, the window stops at one year before now, compared within one
        // second.
        assertEquals(yearAgo.toDouble(), DateUtil.thirtyDaysAgo(twoYearsAgo).time.toDouble(), 1_000.0)
        assertTrue(DateUtil.isLessThanYearAgo(DateUtil.oneDayBack(now)))
        assertFalse(DateUtil.isLessThanYearAgo(twoYearsAgo))
    }

    @Test
    fun storyDatesAndTextDatesUseTheirFormats() {
        // clear() zeroes every field before set, so the date is local midnight and equals what
        // stringToDate parses.
        val may5 = Calendar.getInstance().apply { clear(); set(2020, Calendar.MAY, 5) }.time
        assertEquals("Today", DateUtil.getStoryDate(Date()))
        assertEquals("May 05, 2020", DateUtil.getStoryDate(may5))
        assertEquals("05/05/2020", DateUtil.dateToString(may5))
        assertEquals(may5, DateUtil.stringToDate("05/05/2020"))
        assertEquals(may5, DateUtil.stringToDate("2020-05-05", "yyyy-MM-dd"))
        // Text in no accepted format gives null rather than throwing.
        assertNull(DateUtil.stringToDate("May 5th"))
        assertEquals("05-May-2020", DateUtil.getTimeZoneDateStr(may5))
    }
}
