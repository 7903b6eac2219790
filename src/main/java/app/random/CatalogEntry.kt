package app.random

/**
 * One entry of [RandomCatalog]'s static list: a title and its message.
 */
data class CatalogEntry(
    val title: String = "",
    val message: String = ""
)
