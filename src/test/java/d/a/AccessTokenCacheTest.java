/*
 * Checks that a token written with b_2.g is read back equal by a fresh b_2.f, and that b_2.a
 * leaves f returning null and the watched SharedPreferences file empty. A token in p's legacy file
 * must be read only while g.legacyTokenStore is on, and is then moved out of it.
 */
package d.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessTokenCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences cached =
            context.getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0);

    @Before
    public void setUp() {
        // These fields are static, so each test resets them here; otherwise the second test's true
        // would carry into later tests.
        g.applicationContext = context;
        g.legacyTokenStore = false;
    }

    @Test
    public void aSavedTokenLoadsBackEqualAndClearRemovesIt() throws Exception {
        b_2 cache = new b_2();
        a_2 token = a_2.b(new JSONObject().put("token", "abc"));

        cache.g(token);
        assertEquals(token.o().toString(), new b_2().f().o().toString());

        cache.a();
        assertNull(cache.f());
        assertTrue(cached.getAll().isEmpty());
    }

    @Test
    public void aLegacyTokenMovesIntoTheJsonCacheOnlyWithTheLegacyStoreOn() throws Exception {
        context.getSharedPreferences(p.FILE, 0).edit().putString("token", "old").commit();
        assertNull(new b_2().f());

        g.legacyTokenStore = true;
        assertEquals("old", new b_2().f().o().getString("token"));
        // After the read, p.g is false on the legacy bundle, while the JSON file still yields the
        // token.
        assertFalse(p.g(new p(context).h()));
        assertEquals("old", new b_2().f().o().getString("token"));
        assertFalse(cached.getAll().isEmpty());
    }
}
