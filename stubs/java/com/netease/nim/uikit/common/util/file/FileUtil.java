package com.netease.nim.uikit.common.util.file;

import java.util.Locale;

/**
 * Stand-in for the IM UI kit's file helper: a size as B, KB, MB or GB.
 */
public class FileUtil {

    private FileUtil() {
    }

    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
