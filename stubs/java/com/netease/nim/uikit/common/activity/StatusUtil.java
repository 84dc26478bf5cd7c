package com.netease.nim.uikit.common.activity;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Stand-in for the IM UI kit's status bar helper: draws the screen under a translucent status bar,
 * with dark status icons when asked.
 */
public class StatusUtil {

    private StatusUtil() {
    }

    public static void setImmersiveStatusBar(Activity activity, boolean darkIcons) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (darkIcons) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
