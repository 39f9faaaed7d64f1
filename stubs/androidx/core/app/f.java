package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for an obfuscated copy of androidx.core's activity helpers: hands on to the real one.
 */
public class f {
    public static void e(Activity activity) {
        ActivityCompat.finishAfterTransition(activity);
    }
}
