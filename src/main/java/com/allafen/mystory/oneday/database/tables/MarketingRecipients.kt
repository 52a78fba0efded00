package com.allafen.mystory.oneday.database.tables

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * One recipient of a marketing story. Deleting or re-keying the parent Video cascades to its rows.
 */
@Entity(
    tableName = "MarketingRecipients",
    foreignKeys = [ForeignKey(
        entity = Video::class,
        parentColumns = ["videoUniqueId"],
        childColumns = ["videoUniqueId"],
        onUpdate = ForeignKey.CASCADE,
        onDelete = ForeignKey.CASCADE
    )]
)
public class MarketingRecipients {
    @PrimaryKey
    public var marketingRecipientsUniqueId: String = ""
    public var videoUniqueId: String = ""
    public var recipientId: Int = 0
    public var recipientUserId: Int = 0
    public var email: String = ""
    public var phoneNumber: String = ""
}
