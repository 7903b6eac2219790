/*
 * Writes a week of daily reminder events into the first calendar the provider lists, once
 * READ_CALENDAR and WRITE_CALENDAR are both granted. hasCalendarPermissions gates
 * scheduleWeekEvents, which returns without writing when a permission is missing or no calendar
 * exists. Callers therefore ask with requestCalendarPermissions first and schedule after the
 * grant.
 */
package app.calendar

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.Calendar
import java.util.TimeZone

/**
 * Daily reminders in the device calendar: asks for the calendar permissions (request code
 * [REQUEST_CODE], answered in MainActivity.onRequestPermissionsResult) and writes one event a day
 * for the coming week.
 */
object CalendarReminderHelper {
    const val REQUEST_CODE = 12345

    private val PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    fun hasCalendarPermissions(context: Context): Boolean = PERMISSIONS.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Whether reminders can be written (the permissions are granted). */
    fun isEnabled(context: Context): Boolean = hasCalendarPermissions(context)

    fun requestCalendarPermissions(activity: Activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE)
    }

    /** Writes an event for each of the next 7 days, with an alarm when [withAlarm]. */
    fun scheduleWeekEvents(context: Context, withAlarm: Boolean) {
        if (!hasCalendarPermissions(context)) return
        val resolver = context.contentResolver
        // Only the first row's _ID is used; a null cursor or an empty result ends the method.
        val calendarId = resolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
        val title = context.applicationInfo.loadLabel(context.packageManager).toString()
        val day = Calendar.getInstance()
        // day starts at the current time and moves forward one day on each pass, so the events
        // begin at the present clock time on each of days 1 through 7 ahead.
        for (i in 1..7) {
            day.add(Calendar.DAY_OF_YEAR, 1)
            val start = day.timeInMillis
            val event = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DTSTART, start)
                // Each event lasts ten minutes: 10 * 60 * 1000 = 600,000 ms after start.
                put(CalendarContract.Events.DTEND, start + 10 * 60 * 1000L)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                put(CalendarContract.Events.HAS_ALARM, if (withAlarm) 1 else 0)
            }
            // A failed insert skips only that day; the loop goes on with the next.
            val uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: continue
            if (withAlarm) {
                val reminder = ContentValues().apply {
                    // The new event's id is the last path segment of the returned URI. MINUTES 0
                    // makes the alert fire at the event's start.
                    put(CalendarContract.Reminders.EVENT_ID, uri.lastPathSegment?.toLong())
                    put(CalendarContract.Reminders.MINUTES, 0)
                    put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                }
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
            }
        }
    }
}
