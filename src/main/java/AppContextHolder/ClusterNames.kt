package AppContextHolder

// The app.util files' names (AppContextHolder.X) for the ad cluster's config classes.
typealias ClusterConfig = ad.cluster.config.ClusterConfig
typealias ClusterManager = ad.cluster.config.ClusterManager
typealias ActivityGetter = ad.cluster.config.ActivityProvider
