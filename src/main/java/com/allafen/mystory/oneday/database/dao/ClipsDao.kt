/*
 * Room data-access interface for the Clips table, from which Room builds the implementation and
 * binds each :name placeholder to the parameter of that name. Every query selects clips by
 * videoUniqueId, the id of the story they belong to.
 */
package com.allafen.mystory.oneday.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.allafen.mystory.oneday.database.tables.Clips

@Dao
interface ClipsDao {

    /**
     * A clip whose key clashes with a stored row replaces that row rather than the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertClip(clip: Clips)

    @Delete
    fun deleteClip(clip: Clips)

    /**
     * Removes every clip of one story in one statement; a null id matches no row, since SQL's "=
     * NULL" is never true.
     */
    @Query("DELETE FROM Clips WHERE videoUniqueId = :videoUniqueId")
    fun deleteAllClips(videoUniqueId: String?)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateClip(clip: Clips)

    @Query("SELECT * FROM Clips WHERE clipPath = :clipPath")
    fun findByClipPath(clipPath: String?): Int

    /**
     * Returns null when no clip matches both ids.
     */
    @Query("SELECT * FROM Clips WHERE videoUniqueId = :videoUniqueId and clipUniqueId = :clipUniqueId")
    fun getClip(videoUniqueId: String?, clipUniqueId: String?): Clips?

    @Query("SELECT * FROM Clips WHERE videoUniqueId = :videoUniqueId ORDER BY clipOrder ASC")
    fun getClip(videoUniqueId: String?): List<Clips>

    /**
     * Unlike the getClip overload for one story, this query has no ORDER BY, so rows come back in
     * no set order.
     */
    @Query("SELECT * FROM Clips WHERE videoUniqueId = :videoUniqueId")
    fun getClips(videoUniqueId: String?): Array<Clips>
}
