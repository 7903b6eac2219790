/*
 * Lets this package refer to NoAdError as EmptyResult.
 */
package ads.errors

typealias EmptyResult = app.api.error.NoAdError
