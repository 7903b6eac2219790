package IxdaTor

import app.dao.DictionaryLoader
import app.dao.IdiomDao
import app.dao.IdiomEntity
import app.dao.WordDao
import app.prefs.MmkvPreferences
import app.prefs.PreferencesProvider
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrosswordViewModelTest {
    @Test
    fun aLevelTakesItsIdiomAndHintWordsFromTheDictionaryAndARevealedHintMovesOn() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
        PreferencesProvider.setProvider(MmkvPreferences(MMKV.mmkvWithID("crossword", MMKV.MULTI_PROCESS_MODE)))
        // The dictionary's own queries are hidden strings: the game reads it through these.
        DictionaryLoader.idiomDao = object : IdiomDao {
            override fun findById(id: Int) = listOf(IdiomEntity(id, "LEVEL$id", "LAST$id"))
        }
        DictionaryLoader.wordDao = object : WordDao {
            override fun findWordById(id: Int) = listOf("W$id")
        }
        val game = CrosswordViewModel(context)
        game.setConfig(TimesInfo(20, 20, 10, 5))

        game.loadGridCells()
        val deadline = System.currentTimeMillis() + 5000
        while (game.hintWords.value == null && System.currentTimeMillis() < deadline) Thread.sleep(10)

        val cells = game.gridCells.value!!
        assertEquals((1..10).toList(), cells.map { it.level })
        assertEquals(CellState.CURRENT, cells[0].status)
        assertEquals(CellState.UNANSWERED, cells[1].status)
        assertEquals(listOf(5, 10), cells.filter { it.reward }.map { it.level })
        assertEquals("LEVEL1" to "LAST1", game.highlight.value)
        assertEquals(4, game.hintWords.value!!.size)

        game.revealHint()
        assertEquals(2, game.currentPage)
        assertEquals(9, game.hintCount.value)
    }
}
