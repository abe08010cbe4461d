/*
 * A FrameLayout whose own behavior is switching between VISIBLE and GONE, where GONE also takes it
 * out of layout; the nested listener interface declares show and dismiss callbacks, passing the
 * view itself on show.
 */
package com.cmcc.andmusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Hint layer of the home screen; setShown shows or hides it.
 */
public class DiscoveryView extends FrameLayout {

    public interface DiscoveryListener {
        void onDiscoveryShown(DiscoveryView discoveryView);

        /** The hint layer was dismissed. */
        void onDiscoveryDismissed();
    }

    public DiscoveryView(Context context) {
        super(context);
    }

    public DiscoveryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShown(boolean shown) {
        setVisibility(shown ? VISIBLE : GONE);
    }
}
