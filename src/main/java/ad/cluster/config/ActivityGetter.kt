package ad.cluster.config

/** The current-Activity source under the name ClusterConfig takes it by. */
typealias ActivityGetter = ActivityProvider
