/*
 * Gives AdEventListener five names and AdLoadCallback one; each name is the same type as its
 * target and interchangeable with it.
 */
package ads.flyweight

/** 展示回调：同一个接口的其它名字 */
typealias ShowCallback = AdEventListener
typealias FlyweightShowCallback = AdEventListener
typealias AdShowCallback = AdEventListener
typealias AdCallbacks = AdEventListener
typealias AdListener = AdEventListener
typealias FlyweightLoadCallback = AdLoadCallback
