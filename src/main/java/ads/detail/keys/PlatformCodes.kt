/*
 * Named integer platform codes: 1 to 9 and codeBase-derived values. isValid maps null to 0, so
 * only codes above 1000, such as codeAlt (1001), pass.
 */
package ads.detail.keys

object PlatformCodes {

    const val codeOne = 1
    const val codeTwo = 2
    const val codeThree = 3
    const val codeFour = 4
    const val codeFive = 5
    const val codeSix = 6
    const val codeSeven = 7
    const val codeEight = 8
    const val codeNine = 9

    const val codeBase = 1000
    const val codeAlt   = codeBase + 1
    const val codeExtra = codeBase + 2

    fun isValid(platformCode: Int?): Boolean =
        (platformCode ?: 0) > PlatformCodes.codeBase
}
