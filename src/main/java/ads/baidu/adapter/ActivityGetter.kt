package ads.baidu.adapter

// The native and other ads of this provider are its express ads.
typealias ActivityGetter = BaiduExpressAdapter
