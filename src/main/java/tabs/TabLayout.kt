package tabs

/** The main screen's tab strip: Material's TabLayout (addOnTabSelectedListener, Tab.customView). */
typealias TabLayout = com.google.android.material.tabs.TabLayout
