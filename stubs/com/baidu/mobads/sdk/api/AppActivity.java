// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members this app calls.
package com.baidu.mobads.sdk.api;

/** The landing-page screen's settings. */
public class AppActivity {
    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
    }

    public static void canLpShowWhenLocked(boolean show) {
    }
}
