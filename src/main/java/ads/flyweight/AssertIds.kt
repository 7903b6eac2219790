package ads.flyweight

/** The splash ad report's id checks: the null checks come from the non-null parameter types (as ArgChecks.checkAdIds). */
@Suppress("UNUSED_PARAMETER")
fun assertIds(
    enrollmentId: String, activityCode: String, adUUID: String, slotId: String, userCodeId: String,
    thirdAdId: String, platformJson: String, allianceType: String, extraMsg: String,
) {
}
