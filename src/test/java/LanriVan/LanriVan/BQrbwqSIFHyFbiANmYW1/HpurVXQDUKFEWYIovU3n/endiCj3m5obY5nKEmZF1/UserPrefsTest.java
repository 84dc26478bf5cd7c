/*
 * Robolectric test that UserPrefs keeps each of its fields across setter and getter calls,
 * starting from an empty store. It also checks that the data lands in the private preferences file
 * named "Demo" under the key "account".
 */
package LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.HpurVXQDUKFEWYIovU3n.endiCj3m5obY5nKEmZF1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.AppContext;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Test
    public void valuesAreWrittenAndReadBackInTheDemoFile() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        // A fresh sandbox gives an empty store: the account is null, while the first-run and
        // window flags both read true by default.
        assertNull(UserPrefs.getAccount());
        assertTrue(UserPrefs.isFirstRun());
        assertTrue(UserPrefs.isWindow());

        UserPrefs.setAccount("alice");
        UserPrefs.setNimToken("token-1");
        UserPrefs.setLoginedDomain("example.test");
        UserPrefs.setFriendCover("cover.png");
        UserPrefs.setFirstRun(false);
        UserPrefs.setWindow(false);
        UserPrefs.setAccid("acc-1");
        UserPrefs.setAccidSecondary("acc-2");

        assertEquals("alice", UserPrefs.getAccount());
        assertEquals("token-1", UserPrefs.getNimToken());
        assertEquals("example.test", UserPrefs.getLoginedDomain());
        assertEquals("cover.png", UserPrefs.getFriendCover());
        assertFalse(UserPrefs.isFirstRun());
        assertFalse(UserPrefs.isWindow());
        // setAccidSecondary ran after setAccid, and both getAccid and getAccidValue now give
        // "acc-2", so the later call replaces the value these getters read.
        assertEquals("acc-2", UserPrefs.getAccid());
        assertEquals("acc-2", UserPrefs.getAccidValue());
        // A key that was never written returns the supplied fallback rather than null.
        assertEquals("fallback", UserPrefs.getStringOrDefault("missing", "fallback"));
        assertEquals("alice", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Demo", Context.MODE_PRIVATE).getString("account", null));
    }
}
