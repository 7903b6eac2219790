/*
 * Carries the app's config, with a reward config that callers may replace, and builds its text
 * form from decoded labels.
 */
package app.res

import app.ads.ToStringAppenders
import app.util.Strings

data class AppConfig(
    val wechatAppId: String?,
    val stdEcpm: Int?,
    var appRewardSystem: RewardConfig?
) {
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(Strings.decodeString("", ""))
        ToStringAppenders.appendValue(builder, wechatAppId, "", "")
        // stdEcpm and appRewardSystem go to append directly, so a null value prints as "null".
        return builder.append(stdEcpm)
            .append(Strings.decodeString("", ""))
            .append(appRewardSystem)
            .append(')')
            .toString()
    }
}
