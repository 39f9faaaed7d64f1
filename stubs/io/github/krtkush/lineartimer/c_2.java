package io.github.krtkush.lineartimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Stand-in for the obfuscated round-timer library: a countdown on the main thread that fills its
 * LinearTimerView and tells its listener once when the time runs out.
 */
public class c_2 {

    /** The listener: e(duration) and then a() when the time runs out. */
    public interface f {
        void a();

        void e(long l);
    }

    private static final long FRAME = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearTimerView view;
    private final long duration;
    private final f listener;
    private io.github.krtkush.lineartimer.f state = io.github.krtkush.lineartimer.f.INACTIVE;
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
            state = io.github.krtkush.lineartimer.f.INACTIVE;
            draw(duration);
            listener.e(duration);
            listener.a();
        }
    };

    private c_2(b_2 builder) {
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
        state = io.github.krtkush.lineartimer.f.ACTIVE;
        handler.post(tick);
    }

    /** Starts from zero. */
    public void k() {
        elapsed = 0;
        begin();
    }

    /** Restarts from zero. */
    public void i() {
        k();
    }

    /** Pauses. */
    public void h() {
        if (state == io.github.krtkush.lineartimer.f.ACTIVE) {
            handler.removeCallbacks(tick);
            elapsed += SystemClock.uptimeMillis() - startedAt;
            state = io.github.krtkush.lineartimer.f.PAUSED;
        }
    }

    /** Resumes where it paused. */
    public void j() {
        if (state == io.github.krtkush.lineartimer.f.PAUSED) begin();
    }

    public io.github.krtkush.lineartimer.f f() {
        return state;
    }

    /** Builds a timer: l(view), k(duration in ms), m(listener), then j(). */
    public static class b_2 {
        private LinearTimerView view;
        private long duration;
        private f listener;

        public b_2 l(LinearTimerView view) {
            this.view = view;
            return this;
        }

        public b_2 k(long duration) {
            this.duration = duration;
            return this;
        }

        public b_2 m(f listener) {
            this.listener = listener;
            return this;
        }

        public c_2 j() {
            return new c_2(this);
        }
    }
}
