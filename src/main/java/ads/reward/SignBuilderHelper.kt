package ads.reward

/** The sign-in texts' builder: a StringBuilder started with the given text. */
object SignBuilderHelper {
    object Builder {
        fun create(text: String): StringBuilder = StringBuilder(text)
    }
}
