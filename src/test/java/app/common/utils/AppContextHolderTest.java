/*
 * Robolectric test of AppContextHolder. The static appContext field already holds the application
 * at startup, and getContext recovers the application even after that field is cleared by
 * reflection. The getters and the start and stop helpers act on that application. init, given an
 * activity, stores the activity's application rather than the activity.
 */
package app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContextHolderTest {

    @Test
    public void theApplicationSetAtStartIsFoundAgainAndServesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppContextHolder.getAppContext());
        // Clears the static field by reflection. getAppContext then returns null, but getContext
        // still finds the application.
        ReflectUtils.setDeclaredField(AppContextHolder.class, null, "appContext", null, true);
        assertNull(AppContextHolder.getAppContext());
        assertSame(app, AppContextHolder.getContext());

        assertNotNull(AppContextHolder.getAudioManager());
        assertNotNull(AppContextHolder.getWindowManager());
        assertNotNull(AppContextHolder.getNotificationManager());
        assertNotNull(AppContextHolder.getActivityManager());
        assertNotNull(AppContextHolder.getSystemService("power"));
        assertSame(app.getPackageManager(), AppContextHolder.getPackageManager());
        assertSame(app.getContentResolver(), AppContextHolder.getContentResolver());
        assertSame(app.getResources(), AppContextHolder.getResources());
        assertEquals("com.norvarex.dingdatacontact", AppContextHolder.getPackageName());
        assertEquals(app.getFilesDir(), AppContextHolder.getFilesDir());
        assertEquals(app.getCacheDir(), AppContextHolder.getCacheDir());
        assertEquals(app.getExternalCacheDir(), AppContextHolder.getExternalCacheDir());

        Intent open = new Intent(app, Activity.class);
        // An intent started through the holder gains FLAG_ACTIVITY_NEW_TASK, which starting from
        // the application context requires.
        AppContextHolder.startActivity(open);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent service = new Intent("app.SYNC").setPackage(app.getPackageName());
        AppContextHolder.startService(service);
        // The same intent instance is handed on to startService and stopService.
        assertSame(service, shadowOf(app).getNextStartedService());
        AppContextHolder.stopService(service);
        assertSame(service, shadowOf(app).getNextStoppedService());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared again so that init runs on an empty field; the activity passed in is replaced by
        // its application.
        ReflectUtils.setDeclaredField(AppContextHolder.class, null, "appContext", null, true);
        AppContextHolder.init(activity);
        assertSame(app, AppContextHolder.getAppContext());
    }
}
