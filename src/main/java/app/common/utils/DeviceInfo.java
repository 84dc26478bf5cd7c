/*
 * Reads device identity and hardware facts from android.os.Build and from the TelephonyManager
 * obtained through the application context that AppContextHolder supplies. Build values need no
 * context, but the telephony and screen queries go through getContext, so that holder must be
 * filled before they are called. The telephony identifier methods return null when no telephony
 * service exists.
 */
package app.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {
    private DeviceInfo() {
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getSerialNumber() {
        // From Android O the serial comes from Build.getSerial, which enforces the permission;
        // older releases read the static Build.SERIAL field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static List<String> getBuildFields() {
        List<String> fields = new ArrayList<>();
        try {
            for (Field field : Build.class.getDeclaredFields()) {
                field.setAccessible(true);
                // Static fields are read with a null receiver; any exception, such as a null
                // value's toString, stops the loop and the entries gathered so far are returned.
                fields.add(field.getName() + "=" + field.get(null).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fields;
    }

    private static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean hasTelephony() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means the device has no telephony radio.
        return telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int getScreenLayout() {
        // Masking keeps only the size bits, so the result is one of the SCREENLAYOUT_SIZE
        // constants, such as SCREENLAYOUT_SIZE_LARGE.
        return getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        // On Android O and later the IMEI is preferred, then the MEID, and the older getDeviceId
        // value only when both are empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String imei = telephonyManager.getImei();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
            imei = telephonyManager.getMeid();
            return !TextUtils.isEmpty(imei) ? imei : telephonyManager.getDeviceId();
        } else {
            return telephonyManager.getDeviceId();
        }
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getSubscriberId() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null ? telephonyManager.getSubscriberId() : null;
    }
}
