/*
 * An open subclass that adds nothing to SplashActivity and can itself be extended.
 */
package app.splash

open class SplashActivityAlias : SplashActivity()
