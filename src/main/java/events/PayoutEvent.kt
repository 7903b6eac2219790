package events

/** Posted on the bus when a payout changed; WalletController then fetches the payment policy again. */
class PayoutEvent
