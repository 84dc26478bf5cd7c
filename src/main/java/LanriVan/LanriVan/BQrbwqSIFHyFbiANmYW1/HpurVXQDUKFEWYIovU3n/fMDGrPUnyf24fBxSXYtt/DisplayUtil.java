/*
 * Converts dp values to pixels and reports the screen size in pixels, reading everything from the
 * given context's current display metrics.
 */
package LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.HpurVXQDUKFEWYIovU3n.fMDGrPUnyf24fBxSXYtt;

import android.content.Context;

public class DisplayUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
    public static int dip2px(Context context, float dipValue) {
        final float scale = getDensity(context);
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, so 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 instead of 27.
        return (int) (dipValue * scale + 0.5);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
