package app.reward2

/** Receives the payment policy data that WalletController.fetchPaymentPolicy fetched. */
interface WalletConfigListener {
    fun onWalletConfig(data: com.google.protobuf.Any)
}
