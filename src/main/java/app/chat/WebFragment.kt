package app.chat

/** The chat tab: the conversation list, under the name the tab factory uses. */
typealias WebFragment = PagesFragment
