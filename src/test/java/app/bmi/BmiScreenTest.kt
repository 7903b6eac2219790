package app.bmi

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.utils.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BmiScreenTest {
    @Test
    fun theBmiScreenCountsWeightAgeAndHeightAndWantsAGenderBeforeTheResult() {
        // The app's start-up (AppInitializer) attaches its context; the error toast reads it.
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = (activity.supportFragmentManager.fragments.single() as BmiFragment).binding

        screen.plusWeightButton.performClick()
        screen.plusWeightButton.performClick()
        screen.minusWeightButton.performClick()
        screen.plusAgeButton.performClick()
        screen.heightSeekBar.progress = 80
        assertEquals("51", screen.weightText.text.toString())
        assertEquals("20", screen.ageText.text.toString())
        assertEquals("80", screen.heightText.text.toString())

        screen.calculateButton.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    // the screen made again from its saved state (a rotation) keeps its one BMI page
    @Test
    fun aRecreatedBmiScreenKeepsItsOnePage() {
        AppContextHolder.attach(RuntimeEnvironment.getApplication())
        val state = Bundle()
        Robolectric.buildActivity(MainActivity2::class.java).setup().saveInstanceState(state).pause().stop()
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup(state).get()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is BmiFragment })
    }

    @Test
    fun theResultPageShowsWhatItIsHandedUpToTheDetailsHiddenColour() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(context)
        // The BMI and the age go under one hidden extra key (and one argument key): the age, handed
        // in as text, is what reaches the page; the BMI reads 0.
        val result = Robolectric.buildActivity(ResultActivity::class.java, Intent(context, ResultActivity::class.java).putExtra("", "30"))
        val stop = runCatching { result.setup() }.exceptionOrNull()
        // Color.parseColor of the detail text's hidden colour
        assertTrue(stop is StringIndexOutOfBoundsException)
        val page = result.get().supportFragmentManager.fragments.single() as ResultFragment
        assertEquals("0.0", page.binding.scoreText.text.toString())
        assertEquals(BmiClassifier.classify(30, 0f), page.binding.categoryText.text.toString())
    }
}
