/*
 * Declares Room access to SalesVideo rows: insert, update or delete one video, count videos with a
 * given file path, fetch one video by id, optionally also matched on userId, and load videos
 * together with their clips as SalesVideoAndClips.
 */
package com.allafen.mystory.oneday.sales.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.database.tables.SalesVideoAndClips

@Dao
interface SalesVideoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideo(salesVideo: SalesVideo)

    @Delete
    fun deleteVideo(salesVideo: SalesVideo)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateVideo(salesVideo: SalesVideo)

    /**
     * Returns 0 when no video has this path.
     */
    @Query("SELECT COUNT(*) FROM SalesVideo WHERE videoPath = :videoPath")
    fun findByVideoPath(videoPath: String): Int

    @Query("SELECT * FROM SalesVideo WHERE videoUniqueId = :videoUniqueId")
    fun getVideo(videoUniqueId: String): SalesVideo

    /**
     * Parameters are bound by name, so the userId-first order of the arguments does not have to
     * match their order in the query.
     */
    @Query("SELECT * FROM SalesVideo WHERE videoUniqueId = :videoUniqueId and userId = :userId")
    fun getVideo(userId: String, videoUniqueId: String): SalesVideo

    @Transaction
    @Query("SELECT * FROM SalesVideo WHERE communityId=:communityId and companyId=:companyId and communityAdminId=:communityAdminId ORDER BY videoDateCreated DESC")
    fun getAllVideo(communityId: String, companyId: String, communityAdminId: String): List<SalesVideoAndClips>

    /**
     * Unfiltered and unordered: every stored video, in whatever order SQLite returns them.
     */
    @Transaction
    @Query("SELECT * FROM SalesVideo")
    fun getAllVideo(): List<SalesVideoAndClips>
}
