package app.bmi

import android.os.Looper
import app.utils.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
}
