package app.random

import app.util.StringDecoder
import app.random.CatalogEntry as User
import kotlin.random.Random

/**
 * Static set of text constants and entries, with helpers for random splits and random picks.
 */
object RandomCatalog {

    // ---------------------------------------------------------
    // TEXT CONSTANTS
    // ---------------------------------------------------------

    @JvmField
    val LOCALIZED_TEXT_1 = StringDecoder.decode("", "")

    @JvmField
    val LOCALIZED_TEXT_2 = StringDecoder.decode("", "")

    @JvmField
    val LOCALIZED_TEXT_3 = StringDecoder.decode("", "")

    @JvmField
    val LOCALIZED_TEXT_4 = StringDecoder.decode("", "")

    @JvmField
    val LOCALIZED_TEXT_5 = StringDecoder.decode("", "")

    @JvmField
    val LOCALIZED_TEXT_6 = StringDecoder.decode("", "")

    @JvmField
    val LOCALIZED_TEXT_7 = StringDecoder.decode("", "")

    @JvmField
    val LOCALIZED_TEXT_8 = StringDecoder.decode("", "")

    @JvmField
    val LOCALIZED_TEXT_9 = StringDecoder.decode("", "")

    @JvmField
    val entries = arrayListOf(
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
        User(
            title = StringDecoder.decode("", ""),
            message = StringDecoder.decode("", ""),
        ),
    )

    const val ONE_MINUTE_MS = 60000L

    // ---------------------------------------------------------
    // RANDOMIZATION ENGINE
    // ---------------------------------------------------------

    /**
     * Splits an amount into a given number of random positive parts.
     * The parts add up exactly to the original amount; an empty list is returned
     * when the amount is smaller than the number of parts or the number of parts is below 1.
     *
     * @param total The number of parts to split the amount into.
     * @param amount The value to be distributed.
     * @return An [ArrayList] of [Long] values in shuffled order.
     */
    fun splitAmount(total: Int, amount: Long): ArrayList<Long> {
        if (amount < total || total < 1) return arrayListOf()
        var remainingTarget = amount
        val results = LongArray(total)
        var remainingRounds = total

        for (i in 0 until total - 1) {
            // Calculate a maximum cap for the current random roll
            val rollCeiling = ((remainingTarget / remainingRounds) * 2)
            // Generate a random value between 1 and the ceiling minus one
            val randomAmount = Random.nextLong(rollCeiling - 1) + 1

            results[i] = randomAmount
            remainingTarget -= randomAmount
            remainingRounds--
        }
        results[total - 1] = remainingTarget

        val finalArray = results.toCollection(ArrayList<Long>())
        finalArray.shuffle()

        return finalArray
    }

    /**
     * Picks a single random entry from the static list.
     *
     * @return A randomly selected [User] object.
     */
    fun randomEntry(): User {
        return entries[Random.nextInt(0, entries.size)]
    }

    /**
     * Returns up to [count] entries from the static list, in random order.
     *
     * @param count The number of entries to return.
     * @return An [ArrayList] containing the randomized [User] records.
     */
    fun randomEntries(count: Int): ArrayList<User> {
        val collection = arrayListOf<User>()
        collection.addAll(entries.shuffled().take(count))
        return collection
    }
}
