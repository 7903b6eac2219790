/*
 * Checks that scheduling a week of calendar reminders writes nothing until both calendar
 * permissions are granted, and afterwards writes seven events and seven reminders into the device
 * calendar. A ContentProvider registered under CalendarContract.AUTHORITY answers every calendar
 * query with one calendar, id 3. It records each insert with its table URI in call order, so the
 * test can split the rows by table and check their fields. Reminder ids are checked against the
 * ids that provider hands out.
 */
package app.calendar

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalendarReminderHelperTest {
    /** The device calendar: one calendar (id 3); inserted rows are kept by table. */
    class CalendarProvider : ContentProvider() {
        /**
         * Every insert in call order, as (table URI, values), across both the events and the
         * reminders tables.
         */
        val inserted = ArrayList<Pair<Uri, ContentValues>>()
        override fun onCreate() = true
        /**
         * Ignores projection, selection and sort: any query gets one row whose _ID is 3, so the
         * helper always finds calendar 3.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(CalendarContract.Calendars._ID)).apply { addRow(arrayOf<Any>(3L)) }
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            inserted += uri to values!!
            // Ids count up across both tables: the first event gets 1, its reminder 2, and the
            // next event 3. Because each reminder is inserted just after its event, the events
            // hold the odd ids 1 to 13.
            return ContentUris.withAppendedId(uri, inserted.size.toLong())
        }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun aWeekOfRemindersIsWrittenOnceTheCalendarMayBeUsed() {
        val context = RuntimeEnvironment.getApplication()
        val calendar = Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)

        // Without READ_CALENDAR and WRITE_CALENDAR granted, the call must leave the calendar
        // untouched and the helper must report itself not enabled.
        CalendarReminderHelper.scheduleWeekEvents(context, true)
        assertFalse(CalendarReminderHelper.isEnabled(context))
        assertTrue(calendar.inserted.isEmpty())

        shadowOf(context).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        CalendarReminderHelper.scheduleWeekEvents(context, true)
        val events = calendar.inserted.filter { it.first == CalendarContract.Events.CONTENT_URI }.map { it.second }
        val reminders = calendar.inserted.filter { it.first == CalendarContract.Reminders.CONTENT_URI }.map { it.second }
        assertEquals(7, events.size)
        assertEquals(7, reminders.size)
        assertTrue(events.all { it.getAsLong(CalendarContract.Events.CALENDAR_ID) == 3L })
        // one a day, from tomorrow on
        val starts = events.map { it.getAsLong(CalendarContract.Events.DTSTART) }
        // Neighbouring start times must be 23 to 25 hours apart, so a day that is an hour shorter
        // or longer, as across a clock change, still passes.
        assertTrue(starts.zipWithNext().all { (a, b) -> b - a in 23 * 3_600_000L..25 * 3_600_000L })
        // each reminder belongs to the event written just before it
        assertEquals(listOf(1L, 3L, 5L, 7L, 9L, 11L, 13L), reminders.map { it.getAsLong(CalendarContract.Reminders.EVENT_ID) })
    }
}
