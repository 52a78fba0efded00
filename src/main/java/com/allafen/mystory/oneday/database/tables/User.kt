package com.allafen.mystory.oneday.database.tables

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The signed-in OneDay user, as the User table of OneDayDataBase_Impl stores it.
 */
@Entity(tableName = "User")
public class User {
    @PrimaryKey
    public var userId: String = ""
    public var userName: String? = null
    public var userDob: String? = null
    public var userFirstName: String? = null
    public var userLastName: String? = null
    public var userEmailAddress: String? = null
    public var userPhone: String? = null
    public var modifiedEp: Long = 0
}
