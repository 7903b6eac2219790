/*
 * Lets app.lifecycle code use app.response.LifecycleHelper by this name.
 */
package app.lifecycle

typealias LifecycleHelper = app.response.LifecycleHelper
