// Stand-in for the analytics/ad-report SDK's subscriber info (not served by any registry): only
// the member the app calls. The SDK's subscriber id is not had here: empty.
package subscriber

object SubscriberInfo {
    @JvmStatic
    fun getSubscriberId(): String = ""
}
