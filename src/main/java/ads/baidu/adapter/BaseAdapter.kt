/*
 * Shared abstract base for the Baidu adapters, adding nothing to FlyweightAd.
 */
package ads.baidu.adapter

import ads.flyweight.AdSlotConfig
import ads.flyweight.FlyweightAd

abstract class BaseAdapter(adInfo: AdSlotConfig): FlyweightAd(adInfo) {

}
