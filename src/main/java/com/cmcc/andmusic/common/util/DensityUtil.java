/*
 * Converts dp to pixels with the context's density and reads the screen size from the
 * application's resources.
 */
package com.cmcc.andmusic.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.cmcc.andmusic.base.BaseApplication;

/**
 * dp to pixel conversion and the screen size.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 is 4.5, and
        // adding 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics();
    }
}
