/*
 * Exposes app.response.LifecycleHelper under the server package too.
 */
package server

typealias LifecycleHelper = app.response.LifecycleHelper
