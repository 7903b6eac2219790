/*
 * Gives the flyweight ad interface and its event listener local names in this package.
 */
package ads

typealias AdFlyweight = ads.flyweight.Ad
typealias AdEventListener = ads.flyweight.AdEventListener
