package app.common.core.util;

import app.common.utils.AppContextHolder;

public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Rounds to the nearest pixel, as DisplayUtil.dip2px does.
     */
    public static int dpToPx(int dp) {
        float density = AppContextHolder.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
