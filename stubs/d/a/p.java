package d.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Stand-in for the sign-in library's legacy token store: a token string in its own
 * SharedPreferences file, handed out as a Bundle.
 */
public class p {

    static final String FILE = "d.a.p";

    private final SharedPreferences preferences;

    public p(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public Bundle h() {
        Bundle bundle = new Bundle();
        bundle.putString(a_2.TOKEN, preferences.getString(a_2.TOKEN, null));
        return bundle;
    }

    public void a() {
        preferences.edit().clear().apply();
    }

    public static boolean g(Bundle bundle) {
        return bundle.getString(a_2.TOKEN) != null;
    }
}
