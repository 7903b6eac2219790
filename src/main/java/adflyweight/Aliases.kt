/*
 * Gives the flyweight ad interface and its event listener local names in this package.
 */
package adflyweight

typealias AdFlyweight = ads.flyweight.Ad
typealias AdEvents = ads.flyweight.AdEventListener
