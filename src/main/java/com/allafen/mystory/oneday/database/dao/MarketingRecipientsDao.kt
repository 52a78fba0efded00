/*
 * Room data-access interface for the MarketingRecipients table, whose rows each name one recipient
 * of a story by videoUniqueId. MarketingRecipientsDao_Impl implements these methods with explicit
 * SQL.
 */
package com.allafen.mystory.oneday.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.allafen.mystory.oneday.database.tables.MarketingRecipients

@Dao
interface MarketingRecipientsDao {

    /**
     * A row that clashes on a key is replaced rather than the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMarketingRecipient(marketingRecipients: MarketingRecipients)

    @Delete
    fun deleteMarketingRecipients(marketingRecipients: MarketingRecipients)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMarketingRecipients(marketingRecipients: MarketingRecipients)

    @Query("SELECT * FROM MarketingRecipients WHERE videoUniqueId = :videoUniqueId")
    fun getMarketingRecipientList(videoUniqueId: String?): List<MarketingRecipients>

    /**
     * Both the story id and recipientUserId must match; null when no row does.
     */
    @Query("SELECT * FROM MarketingRecipients WHERE videoUniqueId = :videoUniqueId and recipientUserId = :recipientUserId")
    fun getMarketingRecipient(videoUniqueId: String?, recipientUserId: Int): MarketingRecipients?
}
