/*
 * Plays one lesson's audio track on a screen that shows the track's title and a rounded cover
 * image. initViews reads the track from the launch intent and starts preparing a single
 * MediaPlayer in the background. When onPrepared runs, it sets the prepared flag and builds a
 * countdown timer over the track's duration, and that timer's ticks move the progress bar. The
 * play button pauses or starts the player and the timer together, but it can start playback only
 * after onPrepared has run. onPause pauses both, and onDestroy releases both.
 */
package app.lesson

import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaPlayer.OnBufferingUpdateListener
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnInfoListener
import android.media.MediaPlayer.OnPreparedListener
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.timer.CountDownTimerImpl
import androidx.core.timer.OnTimerListener
import app.analytics.Analytics
import app.res.BaseActivity
import app.res.StringResViewModel
import app.databinding.ActivityAudioPlayerBinding
import loader.AdSdkManager as ImageLoaders
import request.AdRequest as ImageRequest
import coil.transform.RoundedCornersTransformation as RoundedCornersTransform
import app.log.AnalyticsLogger
import app.statusbar.StatusBarHelper
import app.util.Strings

class AudioPlayerActivity : BaseActivity(), OnPreparedListener, OnErrorListener, OnCompletionListener, OnInfoListener,
    OnBufferingUpdateListener, OnTimerListener {
    private val playerViewModel: AudioPlayerViewModel by viewModels()
    override fun getViewModel(): AudioPlayerViewModel = playerViewModel
    private val playerBinding by lazy { ActivityAudioPlayerBinding.inflate(layoutInflater) }
    override fun getViewBinding(): ActivityAudioPlayerBinding = playerBinding
    /**
     * Parsed once, on first access, from an intent string extra; it can be null, so every use goes
     * through ?. or an ?: fallback.
     */
    val track by lazy {
        LessonParser.parseTask(intent.getStringExtra(Strings.decrypt("", "")))
    }
    /**
     * Built on first use in initViews, so all four listeners are registered before prepareAsync is
     * called.
     */
    val mediaPlayer by lazy {
        MediaPlayer().apply {
            setOnPreparedListener(this@AudioPlayerActivity)
            setOnErrorListener(this@AudioPlayerActivity)
            setOnCompletionListener(this@AudioPlayerActivity)
            setOnInfoListener(this@AudioPlayerActivity)
            setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
    }
    /**
     * Set only in onPrepared; it guards start() in onClickPlay, since a MediaPlayer that is not
     * yet prepared cannot be started.
     */
    var prepared = false

    override fun getScreenName() = Strings.decrypt("", "")

    override fun initViews() {
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true)
        (getViewBinding().player.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0,
            0)
        getViewBinding().player.reset()
        getViewBinding().player.setTitle(track?.title ?: Strings.decrypt("", ""))
        val cover = getViewBinding().cover
        val imageLoader = ImageLoaders.get(cover.context)
        val request = ImageRequest.Builder(cover.context)
        request.data = track?.thumbnail
        val targetRequest = request.target(cover)
        val radius = resources.getDimension(app.base.R.dimen.cover_corner_radius)
        targetRequest.transform(RoundedCornersTransform(radius, radius, radius, radius))
        imageLoader.enqueue(targetRequest.build())
        getViewBinding().title.text = track?.title ?: Strings.decrypt("", "")
        getViewBinding().playButton.setOnClickListener { onClickPlay() }

        // reset puts the player in the idle state so that setDataSource is accepted; prepareAsync
        // returns at once and onPrepared fires later.
        mediaPlayer.reset()
        mediaPlayer.setDataSource(track?.audioUrl)
        mediaPlayer.prepareAsync()
        AnalyticsLogger.event("${Strings.decrypt("", "")}${track?.audioUrl}")
    }

    private fun onClickPlay() {
        // The player and the timer always change state together, so the timer's elapsed time keeps
        // matching the playback position.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            progressTimer?.pause()
            getViewBinding().playButton.setImageResource(R.drawable.pause_icon)
        } else {
            if (prepared) {
                mediaPlayer.start()
                progressTimer?.start()
                getViewBinding().playButton.setImageResource(R.drawable.player_icon)
            } else {
                // A tap before preparation finishes only logs events and leaves the player
                // untouched.
                Analytics.logEvent(Strings.decrypt("", ""))
                AnalyticsLogger.event(Strings.decrypt("", ""))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // progressTimer is still null if preparation never completed, which is why it is reached
        // with ?.
        mediaPlayer.release()
        progressTimer?.release()
    }

    override fun onPause() {
        super.onPause()
        if (mediaPlayer.isPlaying) mediaPlayer.pause()
        progressTimer?.pause()
    }

    override fun onPrepared(mp: MediaPlayer) {
        AnalyticsLogger.event("${Strings.decrypt("", "")}${mp.duration}")
        prepared = true
        getViewBinding().progress.max = mp.duration
        // Progress is driven by a countdown over the track's duration.
        progressTimer = CountDownTimerImpl((mp.duration * 1L), 200L)
        progressTimer?.setOnTimerListener(this)
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        AnalyticsLogger.event("${Strings.decrypt("", "")}$what,$extra")
        // Returning false means the error is not handled here, so MediaPlayer goes on to call
        // onCompletion.
        return false
    }

    override fun onCompletion(mp: MediaPlayer?) {
        getViewBinding().playButton.setImageResource(R.drawable.pause_icon)
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        AnalyticsLogger.event("${Strings.decrypt("", "")}$what,$extra")
        return false
    }

    /**
     * Stays null until onPrepared creates it.
     */
    var progressTimer: CountDownTimerImpl? = null
    override fun onTick(millisUntilFinished: Long) {
        // Elapsed time is the duration minus the remaining time; for example, 60000 − 45000 gives
        // progress 15000 out of a max of 60000.
        getViewBinding().progress.progress = (mediaPlayer.duration - millisUntilFinished).toInt()
    }

    override fun onFinish() {}
    override fun onCancel() {}
    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {}
}
