package config

import app.config.DeviceInfoHolder

/** The device facts the web pages are given: the build key is the device id. */
object DeviceInfo {
    fun getBuildKey(): String = DeviceInfoHolder.getDeviceId()
}

/**
 * Whether the page address [line] is the configured address [receiver] (case ignored when
 * [isVisible]) and begins with the prefix made of [position], [builder] and [manager].
 */
fun matchesUrl(
    position: String, line: String, builder: String, manager: String,
    receiver: String, isVisible: Boolean,
): Boolean = line.startsWith(position + builder + manager, isVisible) && line.equals(receiver, isVisible)
