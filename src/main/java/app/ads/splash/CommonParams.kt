/*
 * Gives CommonParamsFactory from app.api.client a second name in this package.
 */
package app.ads.splash

typealias CommonParams = app.api.client.CommonParamsFactory
