package app.chat

/** The chat's message rows (table group_message): one entity, [GroupMessage], under the name the DAO uses. */
typealias ChatMessage = GroupMessage

/** A message row as the list shows it: the same entity. */
typealias ParsedContent = GroupMessage

/** A picture message's image (column desc_url). */
val GroupMessage.image: String? get() = messageUrl
