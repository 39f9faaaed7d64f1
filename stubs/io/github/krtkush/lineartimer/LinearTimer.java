package io.github.krtkush.lineartimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for the round-timer library, which no registry serves: a countdown on the main thread
 * that fills its LinearTimerView and tells its listener once when the time runs out.
 */
public class LinearTimer {

    /** The listener: timerTick(duration) and then animationComplete() when the time runs out. */
    public interface TimerListener {
        void animationComplete();

        void timerTick(long millis);
    }

    private static final long FRAME = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearTimerView view;
    private final long duration;
    private final TimerListener listener;
    private LinearTimerStates state = LinearTimerStates.INACTIVE;
    private long elapsed, startedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = elapsed + SystemClock.uptimeMillis() - startedAt;
            if (now < duration) {
                draw(now);
                handler.postDelayed(this, FRAME);
                return;
            }
            // Leave ACTIVE first: the listener may restart this timer from inside the call.
            state = LinearTimerStates.INACTIVE;
            draw(duration);
            // The listener gets timerTick only here, once, with the full duration; the real
            // library calls timerTick repeatedly at the interval its Builder sets.
            listener.timerTick(duration);
            listener.animationComplete();
        }
    };

    private LinearTimer(Builder builder) {
        view = builder.view;
        duration = builder.duration;
        listener = builder.listener;
    }

    private void draw(long at) {
        if (view != null) {
            view.setProgress(duration > 0 ? (float) at / duration : 1f);
        }
    }

    private void begin() {
        handler.removeCallbacks(tick);
        startedAt = SystemClock.uptimeMillis();
        state = LinearTimerStates.ACTIVE;
        handler.post(tick);
    }

    /** Starts from zero. */
    public void startTimer() {
        elapsed = 0;
        begin();
    }

    /** Restarts from zero. */
    public void restartTimer() {
        startTimer();
    }

    /** Pauses. */
    public void pauseTimer() {
        if (state == LinearTimerStates.ACTIVE) {
            handler.removeCallbacks(tick);
            elapsed += SystemClock.uptimeMillis() - startedAt;
            state = LinearTimerStates.PAUSED;
        }
    }

    /** Resumes where it paused. */
    public void resumeTimer() {
        if (state == LinearTimerStates.PAUSED) begin();
    }

    public LinearTimerStates getState() {
        return state;
    }

    /** Builds a timer: the view, the duration in ms and the listener, then build(). */
    public static class Builder {
        private LinearTimerView view;
        private long duration;
        private TimerListener listener;

        public Builder linearTimerView(LinearTimerView view) {
            this.view = view;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder timerListener(TimerListener listener) {
            this.listener = listener;
            return this;
        }

        public LinearTimer build() {
            return new LinearTimer(this);
        }
    }
}
