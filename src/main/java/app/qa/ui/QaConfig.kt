/*
 * Quiz settings passed to QaViewModel.setConfig; here, a pass-times count.
 */
package app.qa.ui

data class QaConfig(
    val passTimes: Int
)
