/*
 * Pairs a sign-in day number with its money label text.
 */
package ads.reward

data class RewardItem(
    var day: Int = 0,
    var money: String = ""
)
