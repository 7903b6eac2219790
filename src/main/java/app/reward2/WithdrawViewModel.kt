/*
 * Holds the state for a reward-withdrawal screen and drives each withdrawal. updateWalletConfig
 * loads server data into the item list, the login-day counter and the shared coin and ad-view
 * counters. validateWithdraw checks a chosen item against those counters, and withdraw sends a
 * prepay request. Every result, including success and the go-ahead, goes to the same handleFailure
 * callback as a WithdrawResult. validateWithdraw never calls withdraw itself; it only signals
 * START_WITHDRAW.
 */
package app.reward2

import android.app.Application
import android.content.pm.PackageInfo
import androidx.core.app.proto.PrePay
import androidx.core.app.proto.Response
import androidx.lifecycle.viewModelScope
import app.api.client.ApiClient
import app.api.client.ApiService
import app.legal.UserManager
import app.logging.Logger
import app.res.AppHost
import app.res.abiTypeOf
import app.util.StringDecoder
import app.utils.AppContextHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class WithdrawViewModel(application: Application) : AppHost.StringResViewModel(application) {
    /**
     * Null until updateWalletConfig runs, and the list may hold null entries.
     */
    val walletItems = MutableStateFlow<List<CoinBalance?>?>(null)
    val loginDays = MutableStateFlow(0)

    fun updateWalletConfig(walletConfigData: CoinUpdate) {
        walletItems.value = walletConfigData.items
        WalletController.taskCountFlow.value = walletConfigData.coin ?: 0
        // Login days and ad views come only from the first item's additional data. An empty list
        // or missing data gives 0.
        loginDays.value = walletConfigData.items?.firstOrNull()?.additional?.loginDay ?: 0
        AdCounter.adCount = walletConfigData.items?.firstOrNull()?.additional?.viewCount ?: 0
    }

    fun validateWithdraw(
        walletItemData: CoinBalance,
        withdrawCallback: WithdrawFailureHandler?
    ) {
        // Checks run in a fixed order: coins, then ad views, then login days. Only the first unmet
        // one is reported. For example, an item costing 500 coins against a balance of 300 gives
        // COIN_DISCONTENT, even if the other checks would also fail.
        if (walletItemData.coin > WalletController.taskCountFlow.value) {
            withdrawCallback?.handleFailure(WithdrawResult.COIN_DISCONTENT, walletItemData)
            return
        }
        // A missing needViewCount counts as 0, so this check passes.
        if ((walletItemData.additional?.needViewCount ?: 0) > AdCounter.adCount) {
            withdrawCallback?.handleFailure(WithdrawResult.VIEW_COUNT_DISCONTENT, walletItemData)
            return
        }
        Logger.log(StringDecoder.decode("\u00a9\u1bc1\ue968\uf6ed\ue895\u007f\uf9cd\ue0f2\u8c8e\u274e\ud83b\ue5d8Û‹", "ğ³ºµğ¥ ¼à¥°ä€‹ãŠ¸á›†ğ¯ªôª¬ğ¦›Ù´")+walletItemData.additional?.needLoginDays
             + StringDecoder.decode("\u00d9\uea9a\uefd3\ue67c\uede9\uf21f\ubd8c\ue458\u047f\uf901\ub0d1\uf924\ue7b7\u1173£\uee84\uf01f", "©ê»ï›ìöŒáš¤å»Á¬") + loginDays.value
        )
        if ((walletItemData.additional?.needLoginDays ?: 0) > loginDays.value) {
            withdrawCallback?.handleFailure(
                WithdrawResult.LOGIN_DAY_DISCONTENT,
                walletItemData
            )
            return
        }
        // Reaching here means all three requirements are met.
        withdrawCallback?.handleFailure(WithdrawResult.START_WITHDRAW, walletItemData)
    }

    fun withdraw(
        walletItemData: CoinBalance,
        withdrawCallback: WithdrawFailureHandler?
    ) {
        // Throws if the context holder has not been set.
        val appCtx = AppContextHolder.context!!
        val pInfo: PackageInfo =
            appCtx.packageManager.getPackageInfo(AppContextHolder.context!!.packageName, 0)
        // Amount and goldAmount both carry the item's coin value. A missing openid or flag is sent
        // as an empty string.
        val withdrawRequest = PrePay.PrePayReq.newBuilder()
            .setCommon(ApiClient.getCommonParams())
            .setOpenid(UserManager.userInfoFlow.value?.openid ?: "")
            .setWithdrawalType(1)
            .setFlag(walletItemData.additional?.flag ?: "")
            .setAmount(walletItemData.coin)
            .setGoldAmount(walletItemData.coin)
            .setTaskId(StringDecoder.decode("\ue00a\uead9\u0127\u1b06\ued71\uf487\ub3dc\ue4b8\u025e\uf377\ub7b9À—", "ᯎ´ྮ௷ⷙ¬䋵ៀ᧎ꗴ"))
            .setDesc(
                AppContextHolder.context!!.resources.getString(pInfo.applicationInfo!!.labelRes) + StringDecoder.decode("\u00af\ueabb\uf810\ue1e1\ue3c2\ud7b4\u24b9\ue200®", "ª\uebe8\uefa4\u2507")
            )
            .setPayMode(1)
            .build()
        viewModelScope.launch {
            ApiService.sendRequest(StringDecoder.decode("¢\uf0ae\ue6b7\uf710\uea81\u2585\u203d\ue66d\uf30d\u053a¯", "\u0fd2ĝ´ျ€ә"),withdrawRequest)
                .abiTypeOf<Response.CommonResponse>("", "").catch {
                // Any error raised in the request flow is reported as FAILED.
                withdrawCallback?.handleFailure(WithdrawResult.FAILED, walletItemData)
            }.collect {
                // 600076 counts as a successful withdrawal as well
                if (it.code != 200 && it.code != 600076) {
                    withdrawCallback?.handleFailure(WithdrawResult.FAILED, walletItemData)
                } else {
                    // Reached for code 200 or 600076.
                    withdrawCallback?.handleFailure(WithdrawResult.SUCCESS, walletItemData)
                }
            }
        }
    }
}
