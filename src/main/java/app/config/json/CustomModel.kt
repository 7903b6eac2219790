/*
 * Wraps a single non-null string with hand-written equality, hashing and text form; two instances
 * are equal exactly when their strings are equal.
 */
package app.config.json

import app.util.ExpressFeed.CharAppender
import app.util.Strings.StringDecoder

data class CustomModel(
    val customModel: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return when (other) {
            !is CustomModel -> false
            else -> {
                if (customModel != other.customModel) return false
                true
            }
        }
    }

    /**
     * Reuses the string's own hash, so instances that compare equal always hash alike.
     */
    override fun hashCode(): Int {
        return customModel.hashCode()
    }

    override fun toString(): String {
        return CharAppender.appendAndClose(
            StringBuilder().append(StringDecoder.decode("", "")),
            customModel,
            ')'
        )
    }
}
