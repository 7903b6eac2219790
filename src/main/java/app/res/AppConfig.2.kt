package app.res

data class AppConfig(
	val wechatAppId: String,
	val stdEcpm: Int?,
	val appRewardSystem: RewardConfig?,
) {
   	
}
