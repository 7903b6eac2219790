/*
 * Exposes app.flow.PreferenceFlows in package flows under the same name.
 */
package flows

typealias PreferenceFlows = app.flow.PreferenceFlows
