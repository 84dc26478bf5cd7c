package com.netease.nim.uikit;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.common.utils.AppContextHolder;

/**
 * Stand-in for the IM UI kit's activity lookup: the activity class that the app's manifest
 * declares under a simple name.
 */
public class GetChildAc {

    private GetChildAc() {
    }

    public static Class<?> getParentAc(String simpleName) {
        Context context = AppContextHolder.getContext();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    if (activity.name.endsWith("." + simpleName)) {
                        return Class.forName(activity.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no activity " + simpleName + " in the manifest");
    }
}
