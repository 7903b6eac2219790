package app.wallet

/** Bus event: the "more" entry was tapped; the home tab opens its menu. */
class MoreClickEvent
