/*
 * Checks PreferencesUtils against the application's SharedPreferences under Robolectric: the
 * values returned before any write, round trips after writes, that values land in the private file
 * named "config", and that remove clears a key.
 */
package app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilsTest {

    @Test
    public void valuesWithAndWithoutDefaultsAndRemoveInTheConfigFile() {
        // Getters without a default return 0, false, null and 0L for absent keys.
        assertEquals(0, PreferencesUtils.getInt("n"));
        assertEquals(7, PreferencesUtils.getInt("n", 7));
        assertFalse(PreferencesUtils.getBoolean("b"));
        assertTrue(PreferencesUtils.getBoolean("b", true));
        assertNull(PreferencesUtils.getString("s"));
        assertEquals("d", PreferencesUtils.getString("s", "d"));
        assertEquals(0L, PreferencesUtils.getLong("l"));
        assertEquals(9L, PreferencesUtils.getLong("l", 9));

        PreferencesUtils.putInt("n", 3);
        PreferencesUtils.putBoolean("b", true);
        PreferencesUtils.putString("s", "v");
        // 5_000_000_000 is above Integer.MAX_VALUE (2_147_483_647), so reading it back unchanged
        // shows it is kept as a long.
        PreferencesUtils.putLong("l", 5_000_000_000L);
        // The stored 3 wins over the default 7.
        assertEquals(3, PreferencesUtils.getInt("n", 7));
        assertTrue(PreferencesUtils.getBoolean("b"));
        assertEquals("v", PreferencesUtils.getString("s"));
        assertEquals(5_000_000_000L, PreferencesUtils.getLong("l"));
        assertEquals("v", RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("s", null));

        PreferencesUtils.remove("s");
        assertNull(PreferencesUtils.getString("s"));
    }
}
