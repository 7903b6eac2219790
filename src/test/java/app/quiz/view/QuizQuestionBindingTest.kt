/*
 * Inflates QuizQuestionBinding under an AppCompat theme and checks that two of its views carry the
 * fixed numeric ids the binding looks them up by.
 */
package app.quiz.view

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QuizQuestionBindingTest {
    @Test
    fun questionLayoutBindsItsViewsUnderTheNumericIds() {
        // AppCompat widgets throw on inflation unless the context carries an AppCompat theme, so
        // the application context is wrapped in one.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)
        val binding = QuizQuestionBinding.inflate(LayoutInflater.from(context))
        // the ids the binding reads as numbers are the layout's ids
        assertEquals(2131298972, binding.answer0Button.id)
        assertEquals(2131299024, binding.questionText.id)
    }
}
