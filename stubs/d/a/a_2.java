package d.a;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sign-in library's access token: only its token string, which round-trips
 * through JSON (o, b) and comes from the legacy store's bundle (c).
 */
public class a_2 {

    static final String TOKEN = "token";

    private final String token;

    a_2(String token) {
        this.token = token;
    }

    public static a_2 b(JSONObject json) throws JSONException {
        return new a_2(json.getString(TOKEN));
    }

    public static a_2 c(Bundle bundle) {
        return new a_2(bundle.getString(TOKEN));
    }

    public JSONObject o() throws JSONException {
        return new JSONObject().put(TOKEN, token);
    }
}
