// Stand-in for the Baidu Mobads SDK (not served by any registry): only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/** One item of the content feed. */
public interface IBasicCPUData {
    String getType();

    List<String> getImageUrls();

    void onImpression(View view);

    void handleClick(View view);
}
