package com.allafen.mystory.oneday.database

import androidx.room.TypeConverter
import com.google.gson.Gson

/**
 * Lists are stored as JSON string arrays, e.g. ["a","b"]. A stored null reads back as an empty list.
 */
class ListStingConverter {
    @TypeConverter
    fun listToJsonString(value: List<String>?): String = Gson().toJson(value)

    @TypeConverter
    fun jsonStringToList(value: String) = Gson().fromJson(value, Array<String>::class.java)?.toList() ?: emptyList()
}
