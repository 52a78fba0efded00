/*
 * Room data-access interface for the Video table, where each story is keyed by videoUniqueId and
 * is also filtered by account ids. The reads marked @Transaction return VideoAndClips, a story
 * together with its clips, and run as one transaction. DBHelper.getVideoList uses the filtered
 * getAllVideo overload.
 */
package com.allafen.mystory.oneday.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.database.tables.VideoAndClips

@Dao
interface VideoDao {

    /**
     * A story whose key clashes with a stored row replaces that row rather than the insert
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideo(video: Video)

    @Delete
    fun deleteVideo(video: Video)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateVideo(video: Video)

    /**
     * Counts the stories stored with this path, so 0 means none; a null path counts none.
     */
    @Query("SELECT COUNT(*) FROM Video WHERE videoPath = :videoPath")
    fun findByVideoPath(videoPath: String?): Int

    /**
     * Looks up one story by its id alone; null when none matches.
     */
    @Query("SELECT * FROM Video WHERE videoUniqueId = :uniqueId")
    fun getVideo(uniqueId: String?): Video?

    @Query("SELECT * FROM Video WHERE videoUniqueId = :videoUniqueId and userId = :userId")
    fun getVideo(userId: String?, videoUniqueId: String?): Video?

    @Transaction
    @Query("SELECT * FROM Video WHERE communityId=:communityId and companyId=:companyId and communityAdminId=:userId ORDER BY videoDateCreated DESC")
    fun getAllVideo(communityId: String?, companyId: String?, userId: String?): List<VideoAndClips>

    /**
     * Unlike the filtered overload, this returns every stored story, whatever its account, in no
     * set order.
     */
    @Transaction
    @Query("SELECT * FROM Video")
    fun getAllVideo(): List<VideoAndClips>

    /**
     * Sets only the two thumbnail columns of one story and leaves the rest of its row as is; an id
     * that matches no row changes nothing.
     */
    @Query("UPDATE Video SET videoThumbnailPath = :thumbnail, videoThumbnailDateModified = :thumbnailLastUpdated WHERE videoUniqueId = :videoUniqueId")
    fun updateThumbnail(thumbnail: String?, thumbnailLastUpdated: Long, videoUniqueId: String?)
}
