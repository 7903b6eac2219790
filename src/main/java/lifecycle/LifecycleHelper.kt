/*
 * Exposes app.response.LifecycleHelper in package lifecycle under the same name.
 */
package lifecycle

typealias LifecycleHelper = app.response.LifecycleHelper
