package app.bmi

import app.util.Strings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BmiClassifierTest {
    // Every class label is a hidden string, which the decoder hands back as given.
    @Test
    fun classifyGivesTheLabelOfTheBand() {
        assertEquals(Strings.decode("", ""), BmiClassifier.classify(30, 22.5f))
        assertEquals(Strings.decode("", ""), BmiClassifier.classify(12, 14f))
        assertEquals(Strings.decode("", ""), BmiClassifier.classifyCoarse(27f))
    }
}
