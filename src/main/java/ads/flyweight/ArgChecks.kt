package ads.flyweight

object ArgChecks {
    // The null checks on uuid, adId and requestId come from the non-null parameter types.
    fun checkAdIds(
        uuidLabel: String,
        uuidHint: String,
        uuid: String,
        adIdLabel: String,
        adIdHint: String,
        adId: String,
        requestIdLabel: String,
        requestIdHint: String,
        requestId: String,
    ) {
    }
}
