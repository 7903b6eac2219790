/*
 * Lets app.util code use app.response.LifecycleHelper by its short name.
 */
package app.util

typealias LifecycleHelper = app.response.LifecycleHelper
