// Stand-in for the GDT (Tencent ads) SDK (not served by any registry): only the members this app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

/**
 * An express ad view: {@link #render()} reports onRenderSuccess on the main looper, and the first
 * attach to a window reports onADExposure. Its bound data is empty, with eCPM 0.
 */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRenderSuccess(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    /** Releases the view: it leaves its parent. */
    public void destroy() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override public int getAdPatternType() { return 0; }

            @Override public String getECPMLevel() { return ""; }

            @Override public int getECPM() { return 0; }

            @Override public String getTitle() { return ""; }

            @Override public String getDesc() { return ""; }
        };
    }
}
