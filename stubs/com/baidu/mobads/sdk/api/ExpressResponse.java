// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One express (template) ad: a blank view, eCPM level "0". {@link #render()} reports
 * onAdRenderSuccess; the first time the view is attached to a window it reports onAdExposed; a tap
 * on it reports onAdClick.
 */
public class ExpressResponse {
    private final View view;
    private ExpressInteractionListener listener;
    private boolean exposed;

    ExpressResponse(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!exposed && listener != null) {
                    exposed = true;
                    listener.onAdExposed();
                }
            }
        };
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClick();
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public String getECPMLevel() {
        return "0";
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (listener != null) listener.onAdRenderSuccess(view, 0f, 0f);
    }

    public interface ExpressInteractionListener {
        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String reason, int code);

        void onAdExposed();

        void onAdClick();

        void onAdUnionClick();
    }
}
