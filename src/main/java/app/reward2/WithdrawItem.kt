package app.reward2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "withdraw_item_2")
data class WithdrawItem(
    /**
     * 自動編號 ID
     */
    @PrimaryKey(autoGenerate = true)
    val id: Int,

    /**
     * 基準現金
     */
    @ColumnInfo("cash")
    val cash: Int,

    /**
     * 顯示用現金
     */
    @ColumnInfo("cash_visible")
    val cashVisible: Int,

    /**
     * 現金的標籤
     */
    @ColumnInfo("flag")
    val flag: String?,

    /**
     * 顯示權重值
     */
    @ColumnInfo("weight")
    val weight: Int,

    /**
     * 需要的觀看數量
     */
    @ColumnInfo("need_view_count")
    val needViewCount: Int,

    /**
     * 是否是新手
     */
    @ColumnInfo("novice")
    val isNovice: Boolean,

    /**
     * 是否是巨獎
     */
    @ColumnInfo("huge")
    val isHuge: Boolean,

    /**
     * 是否為海市蜃樓
     */
    @ColumnInfo("mirage")
    val isMirage: Boolean,

    /**
     * 是否為虛假新手
     */
    @ColumnInfo("fake_novice")
    val isFakeNovice: Boolean,
) {
    // The names the mappers and adapters read.
    val novice: Boolean get() = isNovice
    val huge: Boolean get() = isHuge
    val mirage: Boolean get() = isMirage
    val fakeNovice: Boolean get() = isFakeNovice

    // The screens test "a novice tier of either kind" in pairs of these names: one of each pair
    // is a novice tier, the other a fake-novice tier (see WalletV2Adapter's !fakeNovice && !novice).
    val locked: Boolean get() = isNovice
    val unavailable: Boolean get() = isNovice
    val expired: Boolean get() = isNovice
    val enabled: Boolean get() = isNovice
    val needsTask: Boolean get() = isNovice
    val done: Boolean get() = isFakeNovice
    val disabled: Boolean get() = isFakeNovice
    val claimed: Boolean get() = isFakeNovice
}
