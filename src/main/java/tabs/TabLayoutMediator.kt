package tabs

/** Binds the main screen's TabLayout to its ViewPager2: Material's TabLayoutMediator. */
typealias TabLayoutMediator = com.google.android.material.tabs.TabLayoutMediator
