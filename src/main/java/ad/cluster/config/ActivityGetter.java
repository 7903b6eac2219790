package ad.cluster.config;

import android.app.Activity;

/** 取当前 Activity（广告 SDK 展示全屏广告时用） */
public interface ActivityGetter {
    Activity getCurrentActivity();
}
