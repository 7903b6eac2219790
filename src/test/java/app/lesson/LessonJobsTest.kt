package app.lesson

import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LessonJobsTest {
    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv")
    }

    @Test
    fun aLessonOfTheGalleryOpensThePlayerWithIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = LessonAdapter(activity)
        adapter.updateItems(listOf(LessonItem("t", "1:00", null, null, "lesson.mp3", "lesson.mp3")), true)
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 0)

        holder.binding.itemLayout.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AudioPlayerActivity::class.java.name, started.component?.className)
        // the lesson goes along as JSON (its hidden keys are all one key: the last field is kept)
        assertEquals("lesson.mp3", parseTask(started.getStringExtra(""))?.mp3Url)
    }

    // the player screen, opened with a lesson of one minute
    private fun openPlayer(): ActivityController<AudioPlayerActivity> {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("lesson.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val intent = Intent(RuntimeEnvironment.getApplication(), AudioPlayerActivity::class.java)
            .putExtra("", LessonItem("t", "1:00", null, null, "lesson.mp3", "lesson.mp3").taskToJson().toString())
        return Robolectric.buildActivity(AudioPlayerActivity::class.java, intent).setup()
    }

    @Test
    fun thePlayerPlaysAndPausesAndItsProgressStopsWithTheScreen() {
        val controller = openPlayer()
        val activity = controller.get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        assertTrue(activity.prepared)
        val progress = activity.findViewById<ProgressBar>(app.R.id.progress)!!

        activity.findViewById<android.view.View>(app.R.id.play_button)!!.performClick()
        assertTrue(activity.mediaPlayer.isPlaying)
        looper.idleFor(Duration.ofSeconds(2))
        val played = progress.progress
        assertTrue(played > 0)

        // leaving the screen pauses the player and its progress
        controller.pause()
        assertTrue(!activity.mediaPlayer.isPlaying)
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(played, progress.progress)
    }

    // leaving the screen before play (the player prepared, not started) leaves it able to play on return
    @Test
    fun aPlayerLeftBeforePlayStillPlaysOnReturn() {
        val controller = openPlayer()
        val activity = controller.get()
        // as a device does: a call in a state that doesn't allow it puts the player in its error state
        shadowOf(activity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        shadowOf(Looper.getMainLooper()).idle()
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<android.view.View>(app.R.id.play_button)!!.performClick()
        assertTrue(activity.mediaPlayer.isPlaying)
    }
}
