package app.about

import android.os.Build
import app.config.DeviceInfoHolder

/** The device facts the build-info dialog shows: maker, model, Android version and device id. */
fun DeviceInfoHolder.getDeviceInfo(): String =
    Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + getDeviceId()
