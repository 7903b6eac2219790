/*
 * Keeps a running step count for the service's lifetime and publishes every change as a
 * ProgressEvent. On creation it loads a starting count on the IO dispatcher, then picks one
 * source: the hardware step counter, the step detector, or accelerometer samples fed through
 * StepRepository. A ticker and some broadcasts save the current total to StepStore under an
 * hour-truncated time. onDestroy unregisters the receiver and both sensor listeners.
 */
package app.dayStats

import app.eventbus.post
import app.logging.Logger
import app.pedometer.StepListener
import app.pedometer.StepRepository
import app.storage.StepStore
import app.text.TextBuilder
import app.response.ServerTimeSync
import app.util.Strings
import app.utils.Ticker
import app.utils.truncateToHour

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class StepCounterService : LifecycleService(), SensorEventListener {
    private var steps = 0
    /**
     * False until the first step counter event arrives; that event only sets the baseline.
     */
    private var initialized = false
    private var baselineSteps = 0
    /**
     * Steps counted since the baseline as of the previous event, so each new event adds only what
     * is new.
     */
    private var previousDelta = 0
    /**
     * Period of the save ticker, which reads it only when it is built in onCreate; ScreenReceiver
     * sets it to 30000 or 60000.
     */
    private var intervalMs = 30000
    private val repository by lazy { StepRepository() }
    private val sensorManager by lazy {
        getSystemService(Strings.decode("", "")) as SensorManager
    }
    /**
     * Holds -1 while no hardware sensor is chosen; then onSensorChanged adds nothing but still
     * logs and posts the count.
     */
    private var sensorType = -1

    override fun onCreate() {
        super.onCreate()
        lifecycleScope.launch(Dispatchers.IO) {
            // Loaded before any listener is registered, so sensor increments and repository.start
            // build on this value.
            steps = StepCalculator.calculateInitialSteps()

            val stepCounterSensor =
                sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            val stepDetectorSensor =
                sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)

            // Hardware sensors are tried only on API 29 and up with the permission granted;
            // otherwise the accelerometer path is used.
            if (Build.VERSION.SDK_INT >= 29 && ContextCompat.checkSelfPermission(this@StepCounterService, Strings.decode("", "")) == PackageManager.PERMISSION_GRANTED) {
                if (stepCounterSensor != null) {
                    Logger.log(Strings.decode("", ""))
                    sensorType = Sensor.TYPE_STEP_COUNTER
                    sensorManager.registerListener(
                        this@StepCounterService,
                        stepCounterSensor,
                        SensorManager.SENSOR_DELAY_NORMAL
                    )
                } else if (stepDetectorSensor != null) {
                    Logger.log(Strings.decode("", ""))
                    sensorType = Sensor.TYPE_STEP_DETECTOR
                    sensorManager.registerListener(
                        this@StepCounterService,
                        stepDetectorSensor,
                        SensorManager.SENSOR_DELAY_NORMAL
                    )
                } else {
                    registerStepSensor()
                }
            } else {
                // No hardware step sensor available to us: count steps from the accelerometer
                Logger.log(Strings.decode("", ""))
                registerStepSensor()
            }
            // Posts the starting count once, so observers have a value before any sensor event.
            ProgressEvent(steps).post()
            // The first save comes one interval after start, then once per interval;
            // launchIn(this) runs it as a child of this lifecycleScope coroutine.
            Ticker.coFlow(
                intervalMs.toDuration(DurationUnit.MILLISECONDS),
                intervalMs.toDuration(DurationUnit.MILLISECONDS),
                -1
            ).onEach {
                reportSteps()
            }.launchIn(this)
        }
        registerScreenReceiver()
    }

    /**
     * Both listeners are unregistered whichever source was chosen.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
        sensorManager.unregisterListener(this)
        sensorManager.unregisterListener(repository.sensorListener)
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (sensorType) {
            Sensor.TYPE_STEP_COUNTER -> {
                val total = event.values[0].toInt()
                Logger.log(TextBuilder.concat("", "", StringBuilder(), total))

                // The counter reports a running total; the first value is the baseline
                // and later events add only the change since the previous one.
                if (!initialized) {
                    initialized = true
                    baselineSteps = total
                } else {
                    // With baseline 1000, an event of 1005 adds 5 and sets previousDelta to 5; an
                    // event of 1012 then adds 1012 - 1000 - 5 = 7.
                    val delta = total - baselineSteps - previousDelta
                    steps += delta
                    previousDelta = total - baselineSteps
                }
            }
            Sensor.TYPE_STEP_DETECTOR -> {
                // The detector reports 1.0 for each step, so each such event adds one.
                if (event.values[0] == 1.0f) steps++
            }
        }
        Logger.log(Strings.decode("", "") + steps)
        ProgressEvent(steps).post()
    }

    override fun onAccuracyChanged(p0: Sensor?, p1: Int) {
    }

    /**
     * Truncating the time to the hour gives every save within the same hour the same time value.
     */
    private fun reportSteps() {
        Logger.log(Strings.decode("", "") + steps)
        StepStore.getInstance().save(
            truncateToHour(ServerTimeSync.getTimeSinceRefresh()),
            steps
        )
    }

    private fun registerScreenReceiver() {
        registerReceiver(receiver, IntentFilter().apply {
            addAction(Strings.decode("", ""))
            addAction(Strings.decode("", ""))
            addAction(Strings.decode("", ""))
            addAction(Strings.decode("", ""))
            addAction(Strings.decode("", ""))
            addAction(Strings.decode("", ""))
            addAction(Strings.decode("", ""))
            addAction(Strings.decode("", ""))
        })
    }

    private val receiver by lazy { ScreenReceiver() }

    inner class ScreenReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // Two actions set the ticker period and two others save the count at once on the
                // IO dispatcher; other actions do nothing.
                Strings.decode("", "") -> intervalMs = 60_000
                Strings.decode("", "") -> intervalMs = 30_000
                Strings.decode("", ""), Strings.decode("", "") -> {
                    lifecycleScope.launch(Dispatchers.IO) {
                        reportSteps()
                    }
                }
            }
        }
    }

    /**
     * Seeds the repository with the current count, then feeds it accelerometer samples at the UI
     * rate.
     */
    private fun registerStepSensor() {
        repository.start(steps)

        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensorManager.registerListener(
            repository.sensorListener,
            sensor,
            SensorManager.SENSOR_DELAY_UI
        )

        repository.listener = object : StepListener {
            override fun onStepsChanged(steps: Int) {
                Logger.log(TextBuilder.concat("", "", StringBuilder(), steps))
                // The repository reports a total seeded by start(steps), so it replaces the count
                // instead of adding to it.
                this@StepCounterService.steps = steps

                ProgressEvent(this@StepCounterService.steps).post()
            }
        }
    }
}
