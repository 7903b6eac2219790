/*
 * Maps a BMI value to a text label. `classify` chooses the table by age, and `classifyCoarse` is a
 * separate four-band table.
 */
package app.bmi

import app.util.Strings

object BmiClassifier {
    /**
     * Ages 2 through 19 use `classifyAdult`, and every other age uses `classifyGeneral`; for
     * example, age 19 goes to the first and age 20 to the second.
     */
    fun classify(age: Int, result: Float) =
        if (age >= 2 && age < 20) classifyAdult(result)
        else classifyGeneral(result)

    fun classifyAdult(result: Float) = when {
        result < 15 -> Strings.decode("", "")
        // The range is closed, so both 15.0 and 16.0 land here; the next branch starts strictly
        // above 16.0.
        result in 15.0..16.0 -> Strings.decode("", "")
        result > 16.0 && result <= 18.5 -> Strings.decode("", "")
        result > 18.5 && result <= 25.0 -> Strings.decode("", "")
        result > 25.0 && result <= 30.0 -> Strings.decode("", "")
        result > 30.0 && result <= 35.0 -> Strings.decode("", "")
        result > 35.0 && result <= 40.0 -> Strings.decode("", "")
        else -> Strings.decode("", "")
    }

    fun classifyGeneral(result: Float) = when {
        result < 15 -> Strings.decode("", "")
        result in 15.0..16.0 -> Strings.decode("", "")
        result > 16.0 && result <= 18.5 -> Strings.decode("", "")
        result > 18.5 && result <= 25.0 -> Strings.decode("", "")
        result > 25.0 && result <= 30.0 -> Strings.decode("", "")
        result > 30.0 && result <= 35.0 -> Strings.decode("", "")
        result > 35.0 && result <= 40.0 -> Strings.decode("", "")
        else -> Strings.decode("", "")
    }

    fun classifyCoarse(result: Float) = when {
        result < 18.5 -> Strings.decode("", "")
        // Each band is a closed range, so a value inside no band, such as 24.95 or 30.0, reaches
        // `else`.
        result in 18.5..24.9 -> Strings.decode("", "")
        result in 25.0..29.9 -> Strings.decode("", "")
        else -> Strings.decode("", "")
    }
}
