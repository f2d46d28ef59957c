/*
 * Reads the current screen configuration and display metrics from the App's resources and turns
 * them into labels for size class, density bucket and size in dp.
 */
package com.cybebex;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DisplayUtil {
    /**
     * Matches Configuration.SCREENLAYOUT_SIZE_XLARGE (4), the size class above large.
     */
    public static final int SCREENLAYOUT_SIZE_XLARGE = 0x00000004;
    /**
     * Masks out the size bits and compares them numerically, so both large and extra-large count
     * as large.
     */
    public static boolean isLargeScreen() {
        return (App.instance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    public static String getScreenSize() {

        String screenSize = "";
        switch (App.instance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL:
            screenSize = "Small";
            break;
        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            screenSize = "Normal";
            break;
        case Configuration.SCREENLAYOUT_SIZE_LARGE:
            screenSize = "Large";
            break;
        case SCREENLAYOUT_SIZE_XLARGE:
            screenSize = "Extra Large";
            break;
        case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
            screenSize = "Undefined";
            break;
        default:
            screenSize = "Unknown";
            break;
        }
        return screenSize;
    }
    public static String getScreenDensity() {
        String screenDensity = "";
        DisplayMetrics metrics = App.instance().getResources().getDisplayMetrics();
        // Only the exact bucket constants listed match; any other densityDpi value, including
        // densities between buckets, reports "Unknown".
        switch (metrics.densityDpi) {
        case DisplayMetrics.DENSITY_LOW:
            screenDensity = "Low";
            break;
        case DisplayMetrics.DENSITY_MEDIUM:
            screenDensity = "Medium";
            break;
        case DisplayMetrics.DENSITY_TV:
            screenDensity = "TV";
            break;
        case DisplayMetrics.DENSITY_HIGH:
            screenDensity = "High";
            break;
        case DisplayMetrics.DENSITY_XHIGH:
            screenDensity = "XHigh";
            break;
        case DisplayMetrics.DENSITY_XXHIGH:
            screenDensity = "XXHigh";
            break;
        default:
            screenDensity = "Unknown";
            break;
        }
        return screenDensity;
    }
    /**
     * Divides pixels by the density scale factor, width first; 1080×1920 px at density 3.0 gives
     * "360.0dp x 640.0dp".
     */
    public static String getScreenSizeDp() {
        DisplayMetrics metrics = App.instance().getResources().getDisplayMetrics();
        float dpHeight = metrics.heightPixels / metrics.density;
        float dpWidth = metrics.widthPixels / metrics.density;
        return dpWidth + "dp x " + dpHeight + "dp";
    }
}
