/*
 * Suspends collecting WalletController.pendingCountFlow and ignores every value it emits.
 */
package app.ads.ui

import app.reward2.WalletController

class CollectSharedFlowLambda {
    suspend operator fun invoke() {
        WalletController.pendingCountFlow.collect { }
    }
}
