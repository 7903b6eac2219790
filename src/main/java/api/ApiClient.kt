/*
 * Gives app.api.client.ApiClient a module-internal second name in package api.
 */
package api

internal typealias ApiClient = app.api.client.ApiClient
