/*
 * Gathers the preference key strings for the reward-task package, each produced by a StringDecoder
 * call when the object is first accessed.
 */
package app.reward.task

import app.util.StringDecoder

/**
 * Internal visibility limits these keys to this module, and the object initializes lazily on first
 * reference, running every decode call together.
 */
internal object PrefKeys {
    /**
     * Each value is a plain String computed once at initialization, so reading a key repeatedly
     * does not decode it again.
     */
    val rewardStateKey = StringDecoder.decode("", "")

    val taskStateKey = StringDecoder.decode("", "")

    val totalCountKey = StringDecoder.decode("", "")

    val dailyCountKey = StringDecoder.decode("", "")

    val weeklyCountKey = StringDecoder.decode("", "")

    /**
     * TaskStore reads and writes its zero time under its own private key, not this one.
     */
    val zeroTimeKey = StringDecoder.decode("", "")

    val coinCountKey = StringDecoder.decode("", "")

    val rewardCountKey = StringDecoder.decode("", "")

    val sessionTimeKey = StringDecoder.decode("", "")

    val sessionKey = StringDecoder.decode("", "")

    val sessionCountKey = StringDecoder.decode("", "")

    val streakKey = StringDecoder.decode("", "")

    val lastLoginKey = StringDecoder.decode("", "")

    val pendingRewardKey = StringDecoder.decode("", "")

    val claimedRewardKey = StringDecoder.decode("", "")

    val boostKey = StringDecoder.decode("", "")

    val bonusKey = StringDecoder.decode("", "")

    val levelKey = StringDecoder.decode("", "")

    val rewardTimeKey = StringDecoder.decode("", "")

    val rankKey = StringDecoder.decode("", "")

    val tierKey = StringDecoder.decode("", "")

    val stageKey = StringDecoder.decode("", "")

    val scoreKey = StringDecoder.decode("", "")

    val medalKey = StringDecoder.decode("", "")

    val badgeKey = StringDecoder.decode("", "")

    val ticketKey = StringDecoder.decode("", "")

    val giftKey = StringDecoder.decode("", "")

    val voucherKey = StringDecoder.decode("", "")

    val couponKey = StringDecoder.decode("", "")
}
