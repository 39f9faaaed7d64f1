package d.a;

import android.content.Context;

/**
 * Stand-in for the sign-in library's settings: the application context and whether the legacy
 * token store is read, both handed in by its caller.
 */
public class g {

    static Context applicationContext;
    static boolean legacyTokenStore;

    public static Context c() {
        return applicationContext;
    }

    public static boolean o() {
        return legacyTokenStore;
    }
}
