/*
 * Converts dp to pixels with DisplayUtil and the context kept by AppContextHolder, so callers need
 * no context of their own.
 */
package app.common.core.util;

import LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.HpurVXQDUKFEWYIovU3n.fMDGrPUnyf24fBxSXYtt.DisplayUtil;
import app.common.utils.AppContextHolder;

public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * DisplayUtil.dip2px through the app's context.
     */
    public static int dpToPx(int dp) {
        return DisplayUtil.dip2px(AppContextHolder.getContext(), dp);
    }
}
