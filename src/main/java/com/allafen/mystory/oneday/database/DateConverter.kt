/*
 * Lets Room store Date values as epoch-millisecond Long columns and read them back, with null
 * passing through unchanged both ways.
 */
package com.allafen.mystory.oneday.database

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {

    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        return if (timestamp == null) null else Date(timestamp)
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return date?.time
    }
}
