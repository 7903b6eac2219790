package reward

/** Posted when the novice award upgrade prompt is due: the ad screens show the award dialog or its tasks. */
class UpgradePromptEvent
