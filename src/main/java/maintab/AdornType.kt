package maintab

/** The badge drawn above a main tab: none, "hot" or "new". */
enum class AdornType {
    NORMAL,
    HOT,
    NEW
}
