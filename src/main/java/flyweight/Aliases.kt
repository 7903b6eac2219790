/*
 * Each alias names the same type in ads.flyweight, not a subclass, so values pass between names
 * freely.
 */
package flyweight

// 广告享元与展示回调的另一包名
typealias AdFlyweight = ads.flyweight.Ad
/**
 * Ad has three names here and AdEventListener has two.
 */
typealias AdInstance = ads.flyweight.Ad
typealias PlatformAd = ads.flyweight.Ad
typealias ShowCallback = ads.flyweight.AdEventListener
typealias AdCallbacks = ads.flyweight.AdEventListener
typealias AdShowable = ads.flyweight.AdShowable
typealias SplashShowable = ads.flyweight.SplashShowable
typealias BannerShowable = ads.flyweight.BannerShowable
