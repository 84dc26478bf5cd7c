/*
 * Asks the launcher for home-screen shortcuts that open a given activity. The public path goes
 * through the AndroidX compat layer and returns false when the launcher cannot pin shortcuts. The
 * private deprecated helpers build the same request directly on ShortcutManager, or as launcher
 * install and uninstall broadcasts. Each method gets its Context from AppContextHolder.
 */
package app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.Collections;

/**
 * Manage desktop shortcuts.
 */
public class ShortcutUtils {

    private ShortcutUtils() {
    }

    @Deprecated
    private static void removeLegacyShortcut(String name) {
        Context context = getContext();
        // From API 25 (N_MR1) the shortcut id is disabled through ShortcutManager. Below that, the
        // uninstall broadcast names the shortcut by its display name instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            manager.disableShortcuts(Collections.singletonList(name));
        } else {
            Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            context.sendBroadcast(shortcut);
        }
    }

    /**
     * The name serves as both the shortcut id and its label, so repeated calls with the same name
     * target the same id.
     */
    public static boolean createShortcut(String name, int resource, Class<? extends Activity> actClz) {
        return createShortcut(name, name, resource, actClz);
    }

    @Deprecated
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean createPinnedShortcut(String id, String label, int icon, Class<? extends Activity> activity) {
        Context context = getContext();
        ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // When the current launcher cannot pin shortcuts, no request is made and the result is
        // false.
        if (!manager.isRequestPinShortcutSupported()) {
            return false;
        }
        // The explicit activity intent gets ACTION_VIEW because intents attached to a ShortcutInfo
        // must carry an action.
        Intent startWith = new Intent(context, activity).setAction(Intent.ACTION_VIEW);
        // With a null callback the app is never told whether the user accepted the pin. A true
        // result only means the request was handed to the launcher.
        return manager.requestPinShortcut(new ShortcutInfo.Builder(context, id)
                .setIcon(Icon.createWithResource(context, icon))
                .setShortLabel(label)
                .setIntent(startWith)
                .build(), null);
    }

    private static Context getContext() {
        return AppContextHolder.getContext();
    }

    /**
     * Create Shortcut in Desktop.
     *
     * @param id       shortcut id
     * @param label    short label
     * @param resource drawable resource
     * @param actClz   activity
     * @return {@code true} successful
     */
    public static boolean createShortcut(String id, String label, int resource, Class<? extends Activity> actClz) {
        Context context = getContext();
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            // Pins through the compat builder with the given id, label and drawable resource. It
            // opens actClz with ACTION_VIEW and passes no callback, so true only means the request
            // was sent.
            return ShortcutManagerCompat.requestPinShortcut(context,
                    new ShortcutInfoCompat.Builder(context, id)
                            .setIcon(IconCompat.createWithResource(context, resource))
                            .setShortLabel(label)
                            .setIntent(new Intent(context, actClz).setAction(Intent.ACTION_VIEW))
                            .build(), null);
        }
        return false;
    }

    @Deprecated
    private static void createLegacyShortcut(String name, int icon, Class<? extends Activity> activity,
                                             boolean allowDuplicate) {
        Context context = getContext();
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Name of shortcut
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // Icon of shortcut
        Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(
                context, icon);
        // The icon is passed as a resource reference resolved against this app's package, not as a
        // bitmap.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);
        // Whether duplicate shortcuts are allowed
        shortcut.putExtra("duplicate", allowDuplicate);
        // Intent launched by the shortcut
        Intent func = new Intent(context, activity);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, func);
        // sendBroadcast returns nothing, so this method cannot tell whether any launcher created
        // the shortcut.
        context.sendBroadcast(shortcut);
    }

}
