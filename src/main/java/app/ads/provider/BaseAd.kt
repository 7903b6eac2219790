/*
 * Gives this package's ad types a shared FlyweightAd base with no added members.
 */
package app.ads.provider

import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightAd

abstract class BaseAd(adInfo: AdSlotConfig) : FlyweightAd(adInfo)
