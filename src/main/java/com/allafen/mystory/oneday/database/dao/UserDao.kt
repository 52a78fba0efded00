/*
 * Room data-access interface for the User table; UserDao_Impl implements its insert, update and
 * list-all methods with explicit SQL.
 */
package com.allafen.mystory.oneday.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.allafen.mystory.oneday.database.tables.User

@Dao
interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: User)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateUser(user: User)

    @Query("SELECT * FROM User")
    fun getAllUser(): List<User>
}
