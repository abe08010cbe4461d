/*
 * Loads the rotating animation resource and starts it on a view.
 */
package com.cmcc.andmusic.common.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.cmcc.andmusic.R;

/**
 * Starts the endless spin of a loading icon.
 */
public final class AnimationUtils2 {

    private AnimationUtils2() {
    }

    public static void startAnimation(Context context, View view) {
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotating);
        // A linear interpolator keeps the speed even, so each turn runs into the next without
        // slowing at its ends.
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }
}
