/*
 * Checks ShortcutUtils against Robolectric's shadow ShortcutManager: when pin requests are
 * reported unsupported nothing is pinned and false comes back, and when they are supported a
 * single shortcut is pinned carrying the given id, label and an intent for the target activity.
 */
package app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.norvarex.dingdatacontact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutUtilsTest {

    @Test
    public void aShortcutIsPinnedOnlyWhereTheLauncherSupportsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShortcutManager manager = app.getSystemService(ShortcutManager.class);
        shadowOf(manager).setIsRequestPinShortcutSupported(false);
        // The overload without an id is used here; with pinning unsupported it returns false.
        assertFalse(ShortcutUtils.createShortcut("Scan", R.drawable.arrow_down, Activity.class));
        assertTrue(manager.getPinnedShortcuts().isEmpty());

        shadowOf(manager).setIsRequestPinShortcutSupported(true);
        assertTrue(ShortcutUtils.createShortcut("scan-id", "Scan", R.drawable.arrow_down, Activity.class));
        List<ShortcutInfo> pinned = manager.getPinnedShortcuts();
        // One request produces exactly one pinned entry.
        assertEquals(1, pinned.size());
        assertEquals("scan-id", pinned.get(0).getId());
        assertEquals("Scan", pinned.get(0).getShortLabel().toString());
        // The pinned shortcut's intent names the activity class that was passed in.
        assertEquals(Activity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }
}
