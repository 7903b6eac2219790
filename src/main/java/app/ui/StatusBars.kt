/*
 * Sets status-bar icon darkness through StatusBarHelper.setLightStatusBar under the setLightMode
 * name.
 */
package app.ui

import android.app.Activity
import app.statusbar.StatusBarHelper

object StatusBars {
    fun setLightMode(activity: Activity, light: Boolean) = StatusBarHelper.setLightStatusBar(activity, light)
}
