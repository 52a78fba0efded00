/*
 * Room DAO that reads, upserts and clears every row of CommunityTable.
 */
package com.allafen.mystory.oneday.sales.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.allafen.mystory.oneday.sales.database.tables.CommunityTable

@Dao
interface CommunityDao {
    @Query("SELECT * from CommunityTable")
    fun getAllCommunity(): List<CommunityTable>?
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCommunity(community: CommunityTable)
    @Query("DELETE from CommunityTable")
    fun deleteAllCommunity()
}
