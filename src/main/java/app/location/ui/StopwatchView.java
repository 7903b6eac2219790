/*
 * A text view that shows elapsed stopwatch time as hours, minutes and seconds and keeps that time
 * in PreferencesProvider between instances. init restores the start and accumulated times and
 * draws once. start runs refresh and persist every second through a Handler until stop adds the
 * current run to accumulatedTime and cancels the ticks, and reset zeroes the count. All timing
 * uses SystemClock.elapsedRealtime milliseconds.
 */
package app.location.ui;

import AppPreferences.PreferencesProvider;

import app.util.StringDecoder;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StopwatchView extends AppCompatTextView {
    public Handler handler;
    public String timerKey = StringDecoder.decode("", "");
    public String startTimeKey = StringDecoder.decode("", "");
    public String accumulatedTimeKey = StringDecoder.decode("", "");

    public long startTime;

    public long accumulatedTime;

    public boolean running;

    public boolean isRunning() {
        return running;
    }

    public StopwatchView(Context context) {
        super(context);
        init();
    }

    public StopwatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        // A Handler created with no looper argument uses the constructing thread's looper, so the
        // ticks run on that thread, which for views is normally the UI thread.
        handler = new Handler();
        // Restore the persisted state; a missing start time defaults to now
        startTime = PreferencesProvider.getInstance().getLong(startTimeKey, SystemClock.elapsedRealtime());
        accumulatedTime = PreferencesProvider.getInstance().getLong(accumulatedTimeKey, 0);
        refresh();
    }

    public void start() {
        running = true;
        startTime = SystemClock.elapsedRealtime();
        // Tick once per second while running
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    refresh();
                    persist();
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    public void stop() {
        running = false;
        // Adds this run's length to the total; for example, starting at 10,000 ms and stopping at
        // 25,000 ms adds 15,000 ms.
        accumulatedTime += SystemClock.elapsedRealtime() - startTime;
        handler.removeCallbacksAndMessages(null);
        persist();
    }

    public void reset() {
        startTime = SystemClock.elapsedRealtime();
        accumulatedTime = 0;
        refresh();
        persist();
    }

    public final void persist() {
        PreferencesProvider.getInstance().putLong(startTimeKey, startTime);
        PreferencesProvider.getInstance().putLong(accumulatedTimeKey, accumulatedTime);
    }

    public final void refresh() {
        // Only a running watch counts time since startTime. For example, 3,725,000 ms gives 1
        // hour, 62 % 60 = 2 minutes and 3,725 % 60 = 5 seconds.
        long elapsedMillis = (running ? SystemClock.elapsedRealtime() - startTime : 0) + accumulatedTime;
        long hours = TimeUnit.MILLISECONDS.toHours(elapsedMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) % 60;

        setText(String.format(Locale.getDefault(), StringDecoder.decode("", ""),
                hours, minutes, seconds));
    }
}
