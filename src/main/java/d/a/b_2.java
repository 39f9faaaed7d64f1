/*
 * Stores a token as a JSON string under one SharedPreferences key and reads it back. f reads that
 * key when it exists. Otherwise, if g.o() is true, f takes a token from the bundle of a p helper,
 * saves it under the key and calls a() on the helper. a() removes the key and, under the same
 * condition, also calls a() on the helper.
 */
package d.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persists the access token in SharedPreferences.
 */
class b_2 {
  private final SharedPreferences a;
  private final a_2 b;

  /**
   * Created on first use by d() through the factory b, not in the constructor.
   */
  private p c;

  public b_2() {
    this(
        g.c()
            .getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences",
                Context.MODE_PRIVATE),
        new a_2());
  }

  b_2(SharedPreferences sharedPreferences, a_2 helperFactory) {
    a = sharedPreferences;
    b = helperFactory;
  }

  private d.a.a_2 b() {
    String jsonString = a.getString("com.facebook.AccessTokenManager.CachedAccessToken", null);
    // A missing key and JSON that fails to parse both give null.
    if (jsonString != null) {
      try {
        JSONObject jsonObject = new JSONObject(jsonString);
        return d.a.a_2.b(jsonObject);
      } catch (JSONException e) {
        // unreadable cached token is treated as absent
      }
    }
    return null;
  }

  private d.a.a_2 c() {
    d.a.a_2 oldToken = null;
    Bundle bundle = d().h();
    // A token is built only when the bundle exists and p.g accepts it.
    if (bundle != null && p.g(bundle)) {
      oldToken = d.a.a_2.c(bundle);
    }
    return oldToken;
  }

  private p d() {
    if (c == null) {
      // The null check is repeated inside the lock so that two threads cannot both create the
      // helper.
      synchronized (this) {
        if (c == null) {
          c = b.a();
        }
      }
    }
    return c;
  }

  private boolean e() {
    return a.contains("com.facebook.AccessTokenManager.CachedAccessToken");
  }

  private boolean h() {
    return g.o();
  }

  public void a() {
    a.edit().remove("com.facebook.AccessTokenManager.CachedAccessToken").apply();
    if (h()) {
      d().a();
    }
  }

  public d.a.a_2 f() {
    d.a.a_2 accessToken = null;

    // The stored key takes priority. A token found through the bundle is copied into preferences,
    // so later calls read the key instead.
    if (e()) {
      accessToken = b();
    } else if (h()) {
      // Check if there is a token in the legacy cache.
      accessToken = c();
      if (accessToken != null) {
        g(accessToken);
        d().a();
      }
    }
    return accessToken;
  }

  public void g(d.a.a_2 accessToken) {
    com.facebook.internal.Validate.notNull(accessToken, "accessToken");

    try {
      JSONObject jsonObject = accessToken.o();
      a.edit().putString("com.facebook.AccessTokenManager.CachedAccessToken", jsonObject.toString()).apply();
    } catch (JSONException e) {
      // Cannot serialize, no-op
    }
  }

  static class a_2 {
    public p a() {
      return new p(g.c());
    }
  }
}
