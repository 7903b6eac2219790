/*
 * Immutable record of one promo card's network type, texts and image links.
 */
package ads.anythink

/**
 * Only the last three fields may be null.
 */
data class PromoCard(
    val netType: Int,
    val title: String,
    val description: String,
    val coverUrl: String,
    val iconUrl: String,
    val choiceIconUrl: String?,
    val from: String?,
    val call2Action: String?
)
