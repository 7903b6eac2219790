/*
 * Gives the flyweight ad interface and its event listener local names in this package.
 */
package adcore

typealias AdFlyweight = ads.flyweight.Ad
typealias AdCallbacks = ads.flyweight.AdEventListener
