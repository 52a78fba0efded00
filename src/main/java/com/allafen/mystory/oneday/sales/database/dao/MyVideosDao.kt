/*
 * Room DAO for the MyVideos table: per-community reads, upserting inserts and a full wipe.
 */
package com.allafen.mystory.oneday.sales.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.allafen.mystory.oneday.sales.database.tables.MyVideosTable

@Dao
interface MyVideosDao {

    /**
     * Only rows matching the given communityUuid come back.
     */
    @Query("SELECT * from MyVideos WHERE communityUuid = :communityUuid")
    fun getAllMyVideos(communityUuid: String): List<MyVideosTable>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMyVideo(myVideos: MyVideosTable)

    /**
     * Clears videos of every community, not just one.
     */
    @Query("DELETE from MyVideos")
    fun deleteAllMyVideos()
}
