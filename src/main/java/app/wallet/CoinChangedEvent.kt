package app.wallet

/** Bus event: coins were earned (posted after a rewarded ad, read by the home tab). */
class CoinChangedEvent
