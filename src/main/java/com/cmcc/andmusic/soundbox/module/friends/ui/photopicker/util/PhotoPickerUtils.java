/*
 * Pixel helpers for the photo grid, plus formatting of the photo count string resource.
 */
package com.cmcc.andmusic.soundbox.module.friends.ui.photopicker.util;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.andmusic.R;

/**
 * 工具类
 */
public final class PhotoPickerUtils {

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * GridView中的图片marign
     */
    public static int getSpacingPx(Context context) {
        // Converts 4 dp to pixels, rounding to the nearest integer: density 2.0 gives 8.5 → 8 and
        // density 1.5 gives 6.5 → 6.
        return (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getPhotoCountText(Context context,Object... objects) {
        String text = context.getResources().getString(R.string.photos_num);
        // Returns null when the string resource is empty; otherwise the varargs fill the
        // resource's format placeholders.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return String.format(text,objects);
    }
}
