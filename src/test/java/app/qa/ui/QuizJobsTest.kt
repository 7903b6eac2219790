/*
 * Exercises QaViewModel against an in-memory QuestionDao that returns one question for any id. It
 * checks that a recorded attempt moves the model on to the next question, and that the attempt
 * count is kept in MMKV so a new model starts from it.
 */
package app.qa.ui

import android.os.Looper
import app.qa.dao.QuestionAnswer
import app.qa.dao.QuestionDao
import app.qa.dao.QuestionDbSeeder
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuizJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls up to 200 times, about 2 s of real time plus looper idles, and returns once the loaded
     * question has the wanted id. On timeout it returns silently, and the assertion after it
     * reports the failure.
     */
    private fun awaitQuestion(model: QaViewModel, id: Int) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (model.questionState.value?.id == id) return
            Thread.sleep(10)
        }
    }

    @Test
    fun aRightAnswerMovesToTheNextQuestionAndTheCountIsKept() {
        MMKV.initialize(app, app.filesDir.absolutePath + "/mmkv")
        // the question bank: one question per id (its database opens under a hidden name)
        QuestionDbSeeder.questionDao = object : QuestionDao {
            // Each question's text is "q" plus its id, so text and id can be matched: id 4 gives
            // "q4".
            override fun findQuestionsById(id: Int) = listOf(QuestionAnswer(id, "q$id", "right", "wrong"))
        }
        val model = QaViewModel(app)
        model.setConfig(QaConfig(passTimes = 5))
        model.loadCurrentQuestion()
        // attempts comes from storage and may not be zero, so the test works relative to it: the
        // question loaded has that id, and the next one has that id plus one.
        val first = model.attempts
        awaitQuestion(model, first)
        assertEquals("q$first", model.questionState.value?.question)

        model.recordAttempt()
        awaitQuestion(model, first + 1)
        assertEquals(first + 1, model.attemptsState.value)
        // the count is stored: a new quiz goes on from there
        assertEquals(first + 1, QaViewModel(app).attempts)
    }
}
