/*
 * Tracks quiz progress as a persisted attempt counter that also serves as the id of the current
 * question. recordAttempt increments and saves the counter, publishes it, then loads the matching
 * row into questionState on the IO dispatcher.
 */
package app.qa.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.qa.dao.QuestionAnswer
import app.qa.dao.QuestionDbSeeder
import app.res.StringResViewModel
import app.util.StringDecoder
import AppPreferences.PreferencesProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class QaViewModel(application: Application): StringResViewModel(application) {
    private val questionCount = 472

    val configState = MutableStateFlow<QaConfig?>(null)
    val attemptsState = MutableStateFlow(0)
    val questionState = MutableStateFlow<QuestionAnswer?>(null)

    private val attemptsKey = StringDecoder.decode("", "")

    /**
     * Defaults to 1 when nothing is stored, so the first load asks for id 1.
     */
    var attempts = PreferencesProvider.getInstance().getInt(attemptsKey, 1)
        private set

    fun setConfig(qaConfig: QaConfig) {
        configState.value = qaConfig
        attemptsState.value = attempts
    }

    fun loadCurrentQuestion() {
        viewModelScope.launch(Dispatchers.IO) {
            // If no row has this id, questionState keeps its previous question.
            val questions = QuestionDbSeeder.questionDao.findQuestionsById(attempts)
            if (questions.isNotEmpty())
                questionState.value = questions[0]
        }
    }

    fun recordAttempt() {
        attempts += 1
        PreferencesProvider.getInstance().putInt(attemptsKey, attempts)
        attemptsState.value = attempts
        loadCurrentQuestion()
    }
}
