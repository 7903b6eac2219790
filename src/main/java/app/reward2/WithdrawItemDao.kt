/*
 * Room access to withdraw_item_2: suspend insert, update and delete, a Flow of all rows that
 * re-emits on change, and a lookup by flag.
 */
package app.reward2

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface WithdrawItemDao {
    @Insert
    suspend fun insertItem(item: WithdrawItem)

    @Update
    suspend fun updateItem(item: WithdrawItem)

    @Delete
    suspend fun deleteItem(item: WithdrawItem)

    @Query("SELECT * FROM withdraw_item_2")
    fun getAllItems(): Flow<List<WithdrawItem>>

    /**
     * This query is neither suspend nor a Flow, so Room rejects it on the main thread.
     */
    @Query("SELECT * FROM withdraw_item_2 WHERE flag=:flag")
    fun getItemsByFlag(flag: String): List<WithdrawItem>
}

/** All items, as the wallet screens read them. */
fun WithdrawItemDao.observeItems(): Flow<List<WithdrawItem>> = getAllItems()
