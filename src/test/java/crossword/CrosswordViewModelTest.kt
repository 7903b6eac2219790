/*
 * Drives the crossword game with a fake dictionary. CrosswordViewModel reads idioms and hint words
 * through the DAOs set on DictionaryLoader. It keeps progress in preferences backed by MMKV and
 * publishes grid cells, the highlight and the hint words as observable values. The provider and
 * both DAOs are set before the view model is built. The second test checks WordHintAdapter on its
 * own: it binds letters and passes a tapped one to its callback.
 */
package crossword

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dao.DictionaryLoader
import app.dao.IdiomDao
import app.dao.IdiomEntity
import app.dao.WordDao
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import app.res.ResultCallback
import databinding.WordHintBinding
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CrosswordViewModelTest {
    @Test
    fun aLevelTakesItsIdiomAndHintWordsFromTheDictionaryAndARevealedHintMovesOn() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("crossword", MMKV.MULTI_PROCESS_MODE)))
        // The dictionary's own queries are hidden strings: the game reads it through these.
        DictionaryLoader.idiomDao = object : IdiomDao {
            // Each id gives one idiom named after it, so level 1 highlights the pair LEVEL1 and
            // LAST1.
            override fun findById(id: Int) = listOf(IdiomEntity(id, "LEVEL$id", "LAST$id"))
        }
        DictionaryLoader.wordDao = object : WordDao {
            // Each id gives one hint word.
            override fun findWordById(id: Int) = listOf("W$id")
        }
        val game = CrosswordViewModel(context)
        // With this config the grid holds levels 1 to 10, rewards fall on levels 5 and 10, and one
        // reveal leaves a hint count of 9, as checked below.
        game.setConfig(TimesInfo(20, 20, 10, 5))

        game.loadGridCells()
        // The load is waited for by polling hintWords in real time for up to five seconds. If it
        // never fills, the !! on hintWords below fails.
        val deadline = System.currentTimeMillis() + 5000
        while (game.hintWords.value == null && System.currentTimeMillis() < deadline) Thread.sleep(10)

        val cells = game.gridCells.value!!
        assertEquals((1..10).toList(), cells.map { it.level })
        // Only the first level is current; the ones after it start unanswered.
        assertEquals(CellState.CURRENT, cells[0].status)
        assertEquals(CellState.UNANSWERED, cells[1].status)
        assertEquals(listOf(5, 10), cells.filter { it.reward }.map { it.level })
        assertEquals("LEVEL1" to "LAST1", game.highlight.value)
        assertEquals(4, game.hintWords.value!!.size)

        // One reveal moves to page 2 and uses up one hint.
        game.revealHint()
        assertEquals(2, game.currentPage)
        assertEquals(9, game.hintCount.value)
    }

    // The tab itself stops at its first line (DictionaryLoader.init: Room refuses the databases'
    // hidden, empty names); its letter list hands each tapped letter to the tab (onResult).
    @Test
    fun theLetterListShowsTheHintLettersAndATapHandsTheLetterOn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val letters = WordHintAdapter(activity)
        val tapped = ArrayList<String>()
        // The adapter reports each tapped letter through this callback.
        letters.fragment = object : ResultCallback<String> {
            override fun onResult(result: String) {
                tapped += result
            }
        }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = letters
        }
        // The list is laid out by hand at 1080 by 1920 below, so its rows are bound and can be
        // read back.
        activity.setContentView(list)
        letters.updateItems(listOf("A", "B", "C"), true)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)

        // WordHintBinding.bind reads each row's views; the rows follow item order, A to C.
        val shown = (0 until list.childCount).map { WordHintBinding.bind(list.getChildAt(it)) }
        assertEquals(listOf("A", "B", "C"), shown.map { it.wordText.text.toString() })
        // Clicking the middle row's layout should hand B, and only B, to onResult.
        shown[1].itemLayout.performClick()
        assertEquals(listOf("B"), tapped)
    }
}
