/*
 * Closed set of six singleton cases, so a when over Singletons can be exhaustive without an else
 * branch.
 */
package app.splash

sealed class Singletons {
    object Primary : Singletons()
    object Secondary : Singletons()
    object Tertiary : Singletons()
    object Quaternary : Singletons()
    object Quinary : Singletons()
    object Confirmed : Singletons()
}
