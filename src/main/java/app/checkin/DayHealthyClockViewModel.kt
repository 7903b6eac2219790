/*
 * Loads two lists of ChoiceItem for the current day from shared preferences into two state flows,
 * and saves a list again whenever one of its items is switched off. Each list is kept as a JSON
 * array under its storage key plus today's formatted date. If nothing is saved for today, a
 * built-in default list is used. deselect picks the list by item type: type 1 works on type2Flow
 * and type2StorageKey, and type 2 works on type1Flow and type1StorageKey.
 */
package app.checkin

import android.app.Application
import app.base.STringResViewModel
import app.format.DateKeyFormatter
import app.prefs.SharedPreferencesUtils
import app.util.StringDecoder
import app.time.DateProvider
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray

class DayHealthyClockViewModel(application: Application) : STringResViewModel(application) {

    val type2StorageKey: String = StringDecoder.decode("", "")

    val type1StorageKey: String = StringDecoder.decode("", "")

    /**
     * Null means the list is not loaded yet; deselect returns early while it is null. init fills
     * both flows during construction.
     */
    val type2Flow = MutableStateFlow<List<ChoiceItem>?>(null)
    val type1Flow = MutableStateFlow<List<ChoiceItem>?>(null)

    init {
        // Saved lists are stored under the key plus a date suffix; the defaults are used when nothing is saved
        val type2Json = (type2StorageKey + DateKeyFormatter.format(DateProvider.today())).let { datedKey ->
            SharedPreferencesUtils.getInstance().getString(datedKey, "").let { saved ->
                if (saved.isEmpty()) {
                    val array = JSONArray()
                    // type2Flow's default list comes from defaultType1Items, so its items have
                    // type 1, which matches deselect sending type 1 items to this list.
                    for (entry in defaultType1Items()) {
                        array.put(entry.toJson())
                    }
                    array.toString()
                }
                else saved
            }
        }
        type2Flow.value = JSONArray(type2Json).let { array ->
            val list = ArrayList<ChoiceItem>()
            for (i in 0 until array.length()) {
                // Each array element goes through its string form and is then parsed back into a
                // ChoiceItem.
                list.add(array.optJSONObject(i).toString().toChoiceItem())
            }
            list
        }

        // This mirrors the type2 loading above, but it falls back to the type 2 defaults.
        val type1Json = SharedPreferencesUtils.getInstance().getString(type1StorageKey + DateKeyFormatter.format(DateProvider.today()), "").let { saved ->
            if (saved.isEmpty()) {
                val array = JSONArray()
                for (entry in defaultType2Items()) {
                    array.put(entry.toJson())
                }
                array.toString()
            }
            else saved
        }
        type1Flow.value = JSONArray(type1Json).let { array ->
            val list = ArrayList<ChoiceItem>()
            for (i in 0 until array.length()) {
                list.add(array.optJSONObject(i).toString().toChoiceItem())
            }
            list
        }
    }

    /**
     * There are four entries, all of type 2 and all enabled; they become type1Flow's list when
     * today has no saved value.
     */
    fun defaultType2Items(): List<ChoiceItem> {
        return listOf(
            ChoiceItem(2, StringDecoder.decode("", ""), true),
            ChoiceItem(2, StringDecoder.decode("", ""), true),
            ChoiceItem(2, StringDecoder.decode("", ""), true),
            ChoiceItem(2, StringDecoder.decode("", ""), true),
        )
    }

    fun defaultType1Items(): List<ChoiceItem> {
        return listOf(
            ChoiceItem(1, StringDecoder.decode("", ""), true),
            ChoiceItem(1, StringDecoder.decode("", ""), true),
            ChoiceItem(1, StringDecoder.decode("", ""), true),
            ChoiceItem(1, StringDecoder.decode("", ""), true),
        )
    }

    /**
     * A null item, or an item whose type is neither 1 nor 2, does nothing. The item's flag is
     * changed in place, and the whole current list is then written under today's dated key,
     * replacing the earlier saved value.
     */
    fun deselect(item: ChoiceItem?) {
        when (item?.type) {
            1 -> {
                val current = type2Flow.value ?: return
                // contains uses ChoiceItem equality; if no list entry matches, nothing is changed
                // or saved.
                if (current.contains(item)) {
                    item.enabled = false
                    val array = JSONArray()
                    for (entry in current) {
                        array.put(entry.toJson())
                    }
                    SharedPreferencesUtils.getInstance().putString(
                        type2StorageKey + DateKeyFormatter.format(DateProvider.today()),
                        array.toString()
                    )
                    // Reset first so collectors see the same list instance again
                    type2Flow.value = null
                    type2Flow.value = current
                }
            }
            2 -> {
                val current = type1Flow.value ?: return
                if (current.contains(item)) {
                    item.enabled = false
                    val array = JSONArray()
                    for (entry in current) {
                        array.put(entry.toJson())
                    }
                    SharedPreferencesUtils.getInstance().putString(
                        type1StorageKey + DateKeyFormatter.format(DateProvider.today()),
                        array.toString()
                    )
                    // As with type2Flow above, setting null first makes collectors see the change
                    // even though the same list instance is set again.
                    type1Flow.value = null
                    type1Flow.value = current
                }
            }
        }
    }
}
