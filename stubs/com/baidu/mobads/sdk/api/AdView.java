// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner view; the app never gives it a listener, so it has nothing to report. */
public class AdView extends RelativeLayout {
    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public void destroy() {
    }
}
