/*
 * Top-level setLightStatusBar: true gives dark status-bar icons.
 */
package app.ui.status

import android.app.Activity
import app.statusbar.StatusBarHelper

fun setLightStatus(activity: Activity, light: Boolean) = StatusBarHelper.setLightStatusBar(activity, light)
