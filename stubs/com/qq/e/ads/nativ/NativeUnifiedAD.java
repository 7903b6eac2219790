// Stand-in for the GDT (Tencent ads) SDK (not served by any registry): only the members this app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Loads self-rendered native ads: onADLoaded hands back empty ad data on the main looper. */
public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                ads.add(new NativeUnifiedADData() {
                    @Override public void setNativeAdEventListener(NativeADEventListener l) { }

                    @Override public int getAdPatternType() { return 0; }

                    @Override public String getECPMLevel() { return ""; }

                    @Override public int getPictureWidth() { return 0; }

                    @Override public int getPictureHeight() { return 0; }

                    @Override public void resume() { }

                    @Override public void destroy() { }
                });
            }
            listener.onADLoaded(ads);
        });
    }
}
