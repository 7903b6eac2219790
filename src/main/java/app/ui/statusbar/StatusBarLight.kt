/*
 * Activity extension that forwards to StatusBarHelper.setLightStatusBar with this activity.
 */
package app.ui.statusbar

import android.app.Activity
import app.statusbar.StatusBarHelper

fun Activity.setStatusBarLight(light: Boolean) = StatusBarHelper.setLightStatusBar(this, light)
