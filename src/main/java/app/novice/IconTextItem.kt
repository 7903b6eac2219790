package app.novice

/**
 * 图标文本item
 *
 * @property iconRes 图标资源 id
 * @property textRes 字符串资源 id
 */
data class IconTextItem(
    val iconRes: Int,
    val textRes: Int
)
