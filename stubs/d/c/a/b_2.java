package d.c.a;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the obfuscated alert library: a banner with a title and an icon on a colour over the
 * top of an activity, taken away after its duration.
 */
public class b_2 {

    private final Activity activity;
    private long duration;
    private int titleRes, iconRes, backgroundColor;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 d(Activity activity) {
        return new b_2(activity);
    }

    /** Duration in ms. */
    public b_2 m(long duration) {
        this.duration = duration;
        return this;
    }

    /** Title. */
    public b_2 p(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /** Icon. */
    public b_2 n(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /** Background colour (a colour, not a resource). */
    public b_2 l(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** Shows it. */
    public void q() {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final TextView banner = new TextView(activity);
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
