/*
 * Holds the novice task list's resource ids, taken from neo.android.ctscroge.tjb.R. Inside
 * app.novice an unqualified R means this object, so NoviceAwardTaskAdapter's R.StringResources and
 * R.DrawableResources land here.
 */
package app.novice

/** Resources of the novice task list (NoviceAwardTaskAdapter). */
object R {
    /**
     * The adapter fills progressFormat with the current and total counts, and rewardFormat with
     * the task's reward.
     */
    object StringResources {
        @JvmField val progressFormat = neo.android.ctscroge.tjb.R.string.progress_format
        @JvmField val rewardFormat = neo.android.ctscroge.tjb.R.string.novice_reward_format
    }

    object DrawableResources {
        @JvmField val iconLock = neo.android.ctscroge.tjb.R.drawable.ic_novice_lock
        @JvmField val iconDone = neo.android.ctscroge.tjb.R.drawable.ic_novice_done
        @JvmField val iconPending = neo.android.ctscroge.tjb.R.drawable.ic_novice_pending
        @JvmField val iconDayComplete = neo.android.ctscroge.tjb.R.drawable.ic_novice_day_complete
        @JvmField val iconDayPending = neo.android.ctscroge.tjb.R.drawable.ic_novice_day_pending
        @JvmField val iconReady = neo.android.ctscroge.tjb.R.drawable.ic_novice_ready
    }
}
