/*
 * Wraps a loaded ad with optional platform info, its typed data and an optional view.
 */
package app.ads

import android.view.View

interface ExpressFeed<T> {
    fun getInfo(): AdPlatformInfo?

    fun getData(): T

    fun getView(): View?
}
