/*
 * Lazily builds one Room database of withdraw items and its DAO, and seeds it when Room first
 * creates the database file. Building starts on the first read of database or dao, and
 * AppContextHolder.context must be set by then. Room's onCreate callback then inserts one
 * huge-prize item for each configured cash value.
 */
package app.reward2

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import app.res.AppConfigRepository
import app.util.StringDecoder
import app.utils.AppContextHolder

import com.b.w.mobile.ui.core.wallet.WithdrawItemDatabase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * 提現金額資料庫
 */
object WithdrawDatabaseProvider {

    /**
     * 金額資料庫
     */
    private val databaseLazy = lazy {
        // The !! throws if the context is still null on first access.
        val context = AppContextHolder.context!!
        Room.databaseBuilder(context, WithdrawItemDatabase::class.java, StringDecoder.decode("", ""))
            .addCallback(seedCallback)
            .build()
    }

    /**
     * 對應 Database 的 DAO API Interface
     */
    private val daoLazy = lazy {
        // Reading database here means resolving dao builds the database first.
        database.withdrawItemDao()
    }

    val database: WithdrawItemDatabase
        get() = databaseLazy.value

    val dao: WithdrawItemDao
        get() = daoLazy.value

    // The forms the callers use for this object and its items.
    val instance: WithdrawDatabaseProvider get() = this
    /**
     * The JVM name keeps this function apart from the instance getter, which also compiles to
     * getInstance.
     */
    @JvmName("getInstance1")
    fun getInstance(): WithdrawDatabaseProvider = this
    fun observeAll(): Flow<List<WithdrawItem>> = dao.getAllItems()

    private val seedCallback = object : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            // 創建預設資料
            val owner = ProcessLifecycleOwner.get()
            // The inserts run in a launched coroutine, so they finish after onCreate returns.
            owner.lifecycleScope.launch {
                // 從配置中獲取現金值列表
                val cashValues = AppConfigRepository.getRewardSystem().hugeCashItems
                // 使用配置值或預設值（5000和10000）
                val defaultItems = cashValues?.takeIf {
                    // A null or empty config list falls back to 5000 and 10000.
                    it.isNotEmpty()
                } ?: listOf(5000, 10000)

                // needViewCount uses integer division, so 5000 gives 500 and 10005 gives 1000; id
                // 0 lets Room generate the key.
                defaultItems.map {
                    // 預設項目：巨獎，觀看數量為金額的十分之一
                    WithdrawItem(
                        id = 0,
                        cash = it,
                        cashVisible = it,
                        flag = null,
                        weight = 2,
                        needViewCount = it / 10,
                        isNovice = false,
                        isHuge = true,
                        isMirage = false,
                        isFakeNovice = false,
                    )
                }.forEach {
                    dao.insertItem(it)
                }
            }
        }
    }
}
