// Stand-in for the chart library that came with the app under renamed (obfuscated) names and is
// served by no registry under them: the axis positions. Own code; only the members the app uses.
package JJ3xxxxx465

sealed class A3rr742rrAr_2 {
    /** Vertical axes; [A2333wwwAww_3] is the start one. */
    sealed class A2333wwwAww_2 : A3rr742rrAr_2() {
        object A2333wwwAww_3 : A2333wwwAww_2()
    }

    /** Horizontal axes; [A148vvAvvv2_3] is the bottom one. */
    sealed class A148vvAvvv2_2 : A3rr742rrAr_2() {
        object A148vvAvvv2_3 : A148vvAvvv2_2()
    }
}
