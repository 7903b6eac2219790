package crossword

/** Resource ids of the word game and its crossword view, under the names they use. */
object AppRes {
    object AppIds {
        @JvmField val text = R.id.text
    }

    object AppDrawables {
        @JvmField val letterBackground = R.drawable.letter_background
        @JvmField val highlightBackground = R.drawable.highlight_background
        @JvmField val shimmerBackground = R.drawable.shimmer_background
    }

    object WordGame {
        @JvmField val scoreText = R.string.word_game_score
        @JvmField val hintCountText = R.string.word_game_hint_count
        @JvmField val pointsText = R.string.word_game_points
    }
}
