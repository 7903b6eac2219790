/*
 * Declares the Room database of withdraw items at schema version 1; withdrawItemDao only delegates
 * to getWithdrawItemDao.
 */
package com.b.w.mobile.ui.core.wallet

import androidx.room.Database
import androidx.room.RoomDatabase
import app.reward2.WithdrawItem
import app.reward2.WithdrawItemDao

/** The withdraw-item database; WithdrawItemDatabase_Impl is its Room implementation. */
@Database(entities = [WithdrawItem::class], version = 1)
abstract class WithdrawItemDatabase : RoomDatabase() {
    abstract fun getWithdrawItemDao(): WithdrawItemDao

    fun withdrawItemDao(): WithdrawItemDao = getWithdrawItemDao()
}
