package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the alert library, which no registry serves: a banner with a title and an icon on
 * a colour over the top of an activity, taken away after its duration.
 */
public class Alerter {

    private final Activity activity;
    /**
     * Defaults to 0, so if it is never set the banner goes at once; the real Alerter shows for
     * three seconds.
     */
    private long duration;
    private int titleRes, iconRes, backgroundColor;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    /** Duration in ms. */
    public Alerter setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Alerter setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public Alerter setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /** A colour, not a resource. */
    public Alerter setBackgroundColorInt(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public void show() {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final TextView banner = new TextView(activity);
        // Throws if setTitle was never called, since resource 0 does not exist; the real Alerter
        // then just shows no title.
        banner.setText(titleRes);
        banner.setTextSize(20);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(backgroundColor);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setPadding(32, 64, 32, 32);
        banner.setCompoundDrawablePadding(24);
        banner.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        root.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                root.removeView(banner);
            }
        }, duration);
    }
}
