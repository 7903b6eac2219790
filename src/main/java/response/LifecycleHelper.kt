/*
 * Exposes app.response.LifecycleHelper under the response package.
 */
package response

typealias LifecycleHelper = app.response.LifecycleHelper
