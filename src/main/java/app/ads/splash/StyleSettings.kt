/*
 * Stores one style number and two one-way flags in AppStorage preferences under keys decoded once
 * when the object is first used.
 */
package app.ads.splash

import app.ads.splash.AppStorage
import app.util.StringDecoder

object StyleSettings {
    @JvmField
    val styleKey = StringDecoder.decode("", "")
    @JvmField
    val toggleKeyOne = StringDecoder.decode("", "")
    @JvmField
    val toggleKeyTwo = StringDecoder.decode("", "")

    /**
     * Reads 1 when nothing has been stored yet.
     */
    var style: Int
        get() = AppStorage.PrefsHolder.get().getInt(styleKey, 1)
        set(value) = AppStorage.PrefsHolder.get().putInt(styleKey, value)

    /**
     * True until clearToggleOne runs; no member here sets it back to true.
     */
    val isToggleOne: Boolean
        get() = AppStorage.PrefsHolder.get().getBoolean(toggleKeyOne, true)

    fun clearToggleOne() {
        AppStorage.PrefsHolder.get().putBoolean(toggleKeyOne, false)
    }

    val isToggleTwo: Boolean
        get() = AppStorage.PrefsHolder.get().getBoolean(toggleKeyTwo, true)
    /**
     * Same one-way pattern as clearToggleOne, for the second flag.
     */
    fun clearToggleTwo() {
        AppStorage.PrefsHolder.get().putBoolean(toggleKeyTwo, false)
    }

}
