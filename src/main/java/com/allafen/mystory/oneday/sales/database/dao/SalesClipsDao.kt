/*
 * Declares the Room operations on clip rows: insert, update or delete one clip, delete all clips
 * of one video, and look clips up by path, by video and clip id, or as the whole clip list of a
 * video.
 */
package com.allafen.mystory.oneday.sales.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.allafen.mystory.oneday.sales.database.tables.SalesClips

@Dao
interface SalesClipsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClip(salesClips: SalesClips)

    @Delete
    fun deleteClip(salesClips: SalesClips)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateClip(salesClips: SalesClips)

    @Query("DELETE FROM SalesClips where videoUniqueId = :videoId")
    fun deleteAllClips(videoId: String)

    @Query("SELECT * FROM SalesClips WHERE clipPath = :clipPath")
    fun findByClipPath(clipPath: String): Int

    @Query("SELECT * FROM SalesClips WHERE videoUniqueId = :videoId and clipUniqueId = :clipId")
    fun getClip(videoId: String, clipId: String): SalesClips

    /**
     * Clips come back in ascending clipOrder; clips with the same clipOrder have no fixed order
     * among themselves.
     */
    @Query("SELECT * FROM SalesClips WHERE videoUniqueId = :videoId ORDER BY clipOrder ASC")
    fun getClips(videoId: String): Array<SalesClips>
}
