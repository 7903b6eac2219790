/*
 * Names app.network.PreferenceRegistry, the backend-call maker, in this package.
 */
package app.preference

typealias PreferenceRegistry = app.network.PreferenceRegistry
