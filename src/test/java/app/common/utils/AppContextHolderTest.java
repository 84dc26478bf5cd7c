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
        ReflectUtils.setDeclaredField(AppContextHolder.class, null, "appContext", null, true);
        assertNull(AppContextHolder.getAppContext());
        assertSame(app, AppContextHolder.getContext());

        assertNotNull(AppContextHolder.getAudioManager());
        assertNotNull(AppContextHolder.getWindowManager());
        assertNotNull(AppContextHolder.getNotificationManager());
        assertNotNull(AppContextHolder.getActivityManager());
        assertNotNull(AppContextHolder.getSystemService2("power"));
        assertSame(app.getPackageManager(), AppContextHolder.getPackageManager2());
        assertSame(app.getContentResolver(), AppContextHolder.getContentResolver2());
        assertSame(app.getResources(), AppContextHolder.getResources2());
        assertEquals("com.norvarex.dingdatacontact", AppContextHolder.getPackageName2());
        assertEquals(app.getFilesDir(), AppContextHolder.getFilesDir3());
        assertEquals(app.getCacheDir(), AppContextHolder.getCacheDir3());
        assertEquals(app.getExternalCacheDir(), AppContextHolder.getExternalCacheDir3());

        Intent open = new Intent(app, Activity.class);
        AppContextHolder.startActivity2(open);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent service = new Intent("app.SYNC").setPackage(app.getPackageName());
        AppContextHolder.startService2(service);
        assertSame(service, shadowOf(app).getNextStartedService());
        AppContextHolder.stopService2(service);
        assertSame(service, shadowOf(app).getNextStoppedService());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReflectUtils.setDeclaredField(AppContextHolder.class, null, "appContext", null, true);
        AppContextHolder.init(activity);
        assertSame(app, AppContextHolder.getAppContext());
    }
}
