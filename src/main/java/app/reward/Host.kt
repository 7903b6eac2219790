package app.reward

/** The activity hosting the golden reward panel ([RewardFragment]): its two host actions. */
interface Host {
    fun openFHA()

    fun openFHK()
}
