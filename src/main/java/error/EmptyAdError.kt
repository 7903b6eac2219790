/*
 * Exposes app.api.error.NoAdError in package error as EmptyAdError.
 */
package error

typealias EmptyAdError = app.api.error.NoAdError
