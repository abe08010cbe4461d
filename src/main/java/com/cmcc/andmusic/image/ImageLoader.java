/*
 * Six loading operations, each in a URL and a resource-id form: plain display, circular display,
 * and display into either the view or a target from the options.
 */
package com.cmcc.andmusic.image;

import android.view.View;

public interface ImageLoader {
    void loadImage(View v, String url, ImageOptions options);
    void loadImage(View v, int resId, ImageOptions options);
    void loadCircleImage(View v, String url, ImageOptions options);
    void loadCircleImage(View v, int resId, ImageOptions options);
    void loadInto(View v, String url, ImageOptions options);
    void loadInto(View v, int resId, ImageOptions options);
}
