/*
 * Robolectric test of DeviceInfo, ScreenUtils2, DisplayUtil and ResearchUtils.dpToPx. It sets
 * Build fields, telephony, power and keyguard state through shadows and checks that each helper
 * reports them back. It also checks density conversions in a large xhdpi configuration.
 */
package app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.HpurVXQDUKFEWYIovU3n.fMDGrPUnyf24fBxSXYtt.DisplayUtil;
import app.main.core.research.util.ResearchUtils;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void buildFieldsAndTelephony() {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("Phone 1");
        ShadowBuild.setManufacturer("Acme Works");
        ShadowBuild.setSerial("SN1");
        // Granted up front so that the identifier getters are allowed to run.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("Acme", DeviceInfo.getBrand());
        assertEquals("Phone 1", DeviceInfo.getModel());
        assertEquals("Acme Works", DeviceInfo.getManufacturer());
        assertEquals("SN1", DeviceInfo.getSerialNumber());

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        assertFalse(DeviceInfo.hasTelephony());
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        assertTrue(DeviceInfo.hasTelephony());
        shadowOf(telephony).setMeid("MEID9");
        // With only a MEID set, the device id is the MEID. Once an IMEI is set it takes the MEID's
        // place, so the IMEI is preferred.
        assertEquals("MEID9", DeviceInfo.getDeviceId());
        shadowOf(telephony).setImei("IMEI1");
        assertEquals("IMEI1", DeviceInfo.getDeviceId());
        shadowOf(telephony).setSubscriberId("SUB2");
        assertEquals("SUB2", DeviceInfo.getSubscriberId());
    }

    @Test
    @Config(qualifiers = "large-xhdpi")
    public void screenStateLayoutAndDensity() {
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsInteractive(false);
        assertFalse(ScreenUtils2.isScreenOn());
        shadowOf(power).setIsInteractive(true);
        assertTrue(ScreenUtils2.isScreenOn());
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Setting the shadow's restricted input mode is enough for isKeyguardLocked to report
        // true.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        assertTrue(ScreenUtils2.isKeyguardLocked());

        assertEquals(Configuration.SCREENLAYOUT_SIZE_LARGE, DeviceInfo.getScreenLayout());
        // The xhdpi qualifier gives density 2.
        assertEquals(2f, DisplayUtil.getDensity(app), 0);
        // 1.3 dp at density 2 is 2.6 px, which comes back as 3, so dip2px rounds rather than
        // truncates.
        assertEquals(3, DisplayUtil.dip2px(app, 1.3f));
        // 3 dp at density 2 is exactly 6 px.
        assertEquals(6, ResearchUtils.dpToPx(app, 3));
        // Screen width and height come straight from the resources' display metrics.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, DisplayUtil.getScreenWidth(app));
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, DisplayUtil.getScreenHeight(app));
    }
}
