/*
 * Keeps login and display settings as key-value pairs in a private SharedPreferences file, which
 * is looked up again through the app-wide context on every read and write. Each public setter and
 * getter pair ties one fixed key to the generic saveString, getString, saveBoolean and getBoolean
 * helpers at the bottom. Strings are written with commit and booleans with apply. A string that
 * was never saved reads as null, and a boolean that was never saved reads as true.
 */
package LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.HpurVXQDUKFEWYIovU3n.endiCj3m5obY5nKEmZF1;

import LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.AppContext;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_ACCID = "accid";
    private static final String KEY_NIM_TOKEN = "nim_token";
    private static final String KEY_WEB_COOKIE = "web_cookie";
    private static final String KEY_LOGINED_DOMAIN = "logined_domain";

    private static final String KEY_FRIEND_COVER = "friend_cover";

    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_WINDOW = "window";




    /**
     * Each helper calls this again instead of keeping a handle, so every call goes through
     * AppContext for the file named "Demo".
     */
    public static SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }

    public static void setLoginedDomain(String loginedDomain) {
        saveString(KEY_LOGINED_DOMAIN, loginedDomain);
    }
    public static String getLoginedDomain() {
        return getString(KEY_LOGINED_DOMAIN);
    }

    public static void setAccount(String account) {
        saveString(KEY_ACCOUNT, account);
    }
    public static String getAccount() {
        return getString(KEY_ACCOUNT);
    }
//云信
    public static void setAccid(String id) {
        saveString(KEY_ACCID, id);
    }
    public static String getAccidValue() {
        return getString(KEY_ACCID);
    }

    public static void setNimToken(String token) {
        saveString(KEY_NIM_TOKEN, token);
    }
    public static String getNimToken() {
        return getString(KEY_NIM_TOKEN);
    }

    public static void setFirstRun(boolean firstRun) {
        saveBoolean(KEY_FIRST_RUN, firstRun);
    }
    public static boolean isFirstRun() {
        // Reads as true until setFirstRun(false) has been stored, because getBoolean falls back to
        // true.
        return getBoolean(KEY_FIRST_RUN);
    }

    public static void setWindow(boolean window) {
        saveBoolean(KEY_WINDOW, window);
    }
    public static boolean isWindow() {
        // Like isFirstRun, this is true until false has been stored.
        return getBoolean(KEY_WINDOW);
    }

    public static void setFriendCover(String friendCover) {
        saveString(KEY_FRIEND_COVER, friendCover);
    }
    public static String getFriendCover() {
        return getString(KEY_FRIEND_COVER);
    }

    /**
     * Writes the same "accid" key as setAccid, so whichever of the two runs last wins, and both
     * getAccid and getAccidValue read that value.
     */
    public static void setAccidSecondary(String id) {
        saveString(KEY_ACCID, id);
    }
    public static String getAccid() {
        return getString(KEY_ACCID);
    }



    /**
     * defaultValue is returned only when the key is absent; a stored null string is not the same
     * as absent.
     */
    public static String getStringOrDefault(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static String getString(String key) {
        return getPrefs().getString(key, null);
    }

    public static void saveString(String key, String value) {
        SharedPreferences.Editor sp = getPrefs().edit();
        sp.putString(key, value);
        // commit writes to disk synchronously before returning, while saveBoolean's apply only
        // queues the disk write; readers in this process see the new value either way.
        sp.commit();
    }

    public static void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor sp = getPrefs().edit();
        sp.putBoolean(key, value);
        sp.apply();
    }

    public static boolean getBoolean(String key) {
        // The true default means a flag that was never set reads as on.
        return getPrefs().getBoolean(key, true);
    }
}
