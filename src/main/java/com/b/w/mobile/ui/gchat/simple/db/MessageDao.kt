/*
 * Room queries on the group_message table, each selecting or updating rows by the _id column.
 */
package com.b.w.mobile.ui.gchat.simple.db

import androidx.room.Dao
import androidx.room.Query
import app.chat.ChatMessage

@Dao
interface MessageDao {

    /**
     * Type 6 is the value RpOptionAdapter draws with the done icon.
     */
    @Query("UPDATE group_message SET type=6 WHERE _id=:id")
    fun markRecalled(id: Int)

    @Query("SELECT * FROM group_message WHERE _id<=:id")
    fun findUpToId(id: Int): List<ChatMessage>

    @Query("SELECT * FROM group_message WHERE _id=:id")
    fun findById(id: Int): List<ChatMessage>

}
