/*
 * Groups the novice screens' drawable and string ids from app.R into two nested objects. The
 * explicit import of app.R takes precedence over the R object declared in app.novice, which
 * NoviceAwardTaskAdapter reaches unqualified.
 */
package app.novice

import app.R

/** The resources of the novice screens, by the names their callers use. */
object AppResources {
    /**
     * Plain Int resource ids, read once the object is first used.
     */
    object DrawableResources {
        val iconOne = R.drawable.novice_icon_one
        val iconTwo = R.drawable.novice_icon_two
        val iconThree = R.drawable.novice_icon_three
        val iconFour = R.drawable.novice_icon_four
    }

    object StringResources {
        val textOne = R.string.novice_text_one
        val textTwo = R.string.novice_text_two
        val textThree = R.string.novice_text_three
        val textFour = R.string.novice_text_four
        val rewardSingleFormat = R.string.novice_reward_single_format
        val rewardFormat = R.string.novice_reward_countdown_format
        val awardTitle3 = R.string.novice_award_title_3
        val awardHint3 = R.string.novice_award_hint_3
        val awardTitle7 = R.string.novice_award_title_7
        val awardHint7 = R.string.novice_award_hint_7
        val awardTitle14 = R.string.novice_award_title_14
        val awardHint14 = R.string.novice_award_hint_14
        val tipFormat = R.string.novice_tip_format
    }
}
