package app.reward

/** A reward dialog's reward listener, under the name the chat screen uses. */
typealias RewardCallback = OnRewardListener
