/*
 * Holds the crossword level-picker state as StateFlows and keeps progress in AppPreferences.
 * setConfig should run before loadGridCells, because loadGridCells reads passTimes from config and
 * falls back to 5 while config is null. The hint and point counts are stored under keys prefixed
 * with the hour-truncated server time, so a new prefix reads their defaults again. The page key
 * has no prefix. revealHint and spendPoint change the flows and write the new values back at once.
 */
package crossword

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.res.StringResViewModel
import dao.WordRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import prefs.AppPreferences
import app.response.ServerTimeSync
import app.utils.truncateToHour
import app.util.StringDecoder

class CrosswordViewModel(application: Application) : StringResViewModel(application) {

    // 状态流
    val config = MutableStateFlow<TimesInfo?>(null)
    /**
     * Default for the current prefix comes from pageSize, so it starts at 10.
     */
    val hintCount = MutableStateFlow(0)
    /**
     * Default for the current prefix comes from rowCount, so it starts at 10.
     */
    val pointCount = MutableStateFlow(0)
    val highlight = MutableStateFlow<Pair<String, String>?>(null)
    val hintWords = MutableStateFlow<MutableList<String>?>(null)
    val gridCells = MutableStateFlow<List<LevelInfo>?>(null)

    // The names the word game screen reads them by.
    val points get() = pointCount
    val answers get() = gridCells

    private val pageSize = 10
    private val rowCount = 10

    // 存储键
    private val hintKey = StringDecoder.decode("", "")
    private val pointKey = StringDecoder.decode("", "")
    private val pageKey = StringDecoder.decode("", "")
    private val stateKey = StringDecoder.decode("", "")

    // 当前页签
    var currentPage = AppPreferences.store().getInt(pageKey, 1)
        private set

    private val hintDelayMs = 300
    private val maxWordId = 2500

    fun setConfig(crosswordConfig: TimesInfo) {
        config.value = crosswordConfig
        hintCount.value = AppPreferences.store()
            .getInt(truncateToHour(ServerTimeSync.currentTime()).toString() + hintKey, pageSize)
        pointCount.value = AppPreferences.store()
            .getInt(truncateToHour(ServerTimeSync.currentTime()).toString() + pointKey, rowCount)
    }

    fun loadGridCells() {
        viewModelScope.launch(Dispatchers.IO) {
            // 当前关卡所在的十关一组，向上取整
            val pageIndex = (currentPage / (pageSize)) + (if (currentPage % pageSize == 0) 0 else 1)
            val baseLevel = pageIndex * pageSize
            gridCells.value = (baseLevel - pageSize + 1..baseLevel).map { level ->
                val status = when {
                    level > currentPage -> CellState.UNANSWERED
                    level == currentPage -> CellState.CURRENT
                    else -> CellState.ANSWERED
                }
                // A level is a reward cell when it divides evenly by passTimes. With the fallback
                // of 5, levels 25 and 30 qualify in the block 21..30.
                LevelInfo(level, status, level % (config.value?.passTimes ?: 5) == 0)
            }

            // 当前词组
            val idiom = WordRepository.DictionaryLoader.getIdiomDao().findById(currentPage)
            // When no row matches, highlight keeps its previous value.
            if (idiom.isNotEmpty()) {
                this@CrosswordViewModel.highlight.value = Pair(idiom[0].firstWord, idiom[0].secondWord)
            }

            // 随机提示词
            val randomWords = (1..maxWordId).shuffled().take(4).mapNotNull {
                WordRepository.DictionaryLoader.getWordDao().findWordById(it).takeIf { list -> list.isNotEmpty() }?.get(0)
            }
            hintWords.value = randomWords.toMutableList()
        }

    }

    fun revealHint() {
        // Advances the level and uses up one hint. Both changes are saved so they survive a
        // restart.
        currentPage++
        hintCount.value--
        AppPreferences.store().putInt(truncateToHour(ServerTimeSync.currentTime()).toString() + hintKey, hintCount.value)
        AppPreferences.store().putInt(pageKey, currentPage)
    }

    /**
     * Spends one point to set the hint count for the current prefix back to 10, then saves both
     * counts.
     */
    fun spendPoint() {
        pointCount.value--
        hintCount.value = 10
        AppPreferences.store().putInt(truncateToHour(ServerTimeSync.currentTime()).toString() + hintKey, hintCount.value)
        AppPreferences.store().putInt(truncateToHour(ServerTimeSync.currentTime()).toString() + pointKey, pointCount.value)
    }
}
