package app.ads.ui

typealias HomeGuideListener = GuideDismissListener
typealias HomeGuideComponent = GuideTipStyle
typealias ProgressUpdate = HomeFragment.FormatTextUpdateListener
