/*
 * Declares Room access to the SalesUser table: insert or overwrite a user, update a user by key,
 * and read every stored user as a list.
 */
package com.allafen.mystory.oneday.sales.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.allafen.mystory.oneday.sales.database.tables.SalesUser

@Dao
interface SalesUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: SalesUser)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateUser(user: SalesUser)

    @Query("SELECT * FROM SalesUser")
    fun getAllUser(): List<SalesUser>
}
