// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** One express (template) ad: an empty view, no eCPM level (null). */
public class ExpressResponse {
    private final View view;

    ExpressResponse(Context context) {
        view = new FrameLayout(context);
    }

    public View getExpressAdView() {
        return view;
    }

    /** No price known: null (the app reads null as 0). */
    public String getECPMLevel() {
        return null;
    }

    /** No interaction listener is ever set, so rendering has no one to tell. */
    public void render() {
    }

    public interface ExpressInteractionListener {
        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String reason, int code);

        void onAdExposed();

        void onAdClick();

        void onAdUnionClick();
    }
}
