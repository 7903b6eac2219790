/*
 * Names the flyweight ad and its event listener in package app.ads.flyweight.
 */
package app.ads.flyweight

typealias AdFlyweight = ads.flyweight.Ad
typealias AdCallbacks = ads.flyweight.AdEventListener
