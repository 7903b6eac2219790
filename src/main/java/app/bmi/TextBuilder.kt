package app.bmi

/** Starts a text built piece by piece (the age line of the BMI result). */
object TextBuilder {
    fun start(text: String): StringBuilder = StringBuilder(text)
}
