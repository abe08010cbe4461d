/*
 * Wraps one view and drives its rotation with an ObjectAnimator. Each run turns one full circle
 * from the current angle in 20 seconds, repeating forever at constant speed. stopped records
 * whether start has run since the last stop or reset. The animator field is null whenever no
 * animation exists.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Turns an album disk (the layout it is attached to) like a record while music plays: start from
 * where it stands, pause and resume, stop, and reset back to upright.
 */
public final class DiskRotationView {
    private final View disk;
    private ObjectAnimator animator;
    private boolean stopped = true;

    private DiskRotationView(View disk) {
        this.disk = disk;
    }

    public static DiskRotationView attachTo(FrameLayout layout) {
        return new DiskRotationView(layout);
    }

    public void start() {
        cancel();
        // Taking the angle modulo 360 keeps the start value small after many turns. Example: a
        // disk standing at 725 degrees starts again from 5.
        float from = disk.getRotation() % 360f;
        animator = ObjectAnimator.ofFloat(disk, View.ROTATION, from, from + 360f);
        animator.setDuration(20000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        stopped = false;
    }

    public void pause() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null && animator.isPaused()) {
            animator.resume();
        } else if (animator == null || !animator.isRunning()) {
            start();
        }
    }

    /** Stops turning where the disk stands; the next play starts over with reset and start. */
    public void stop() {
        // Cancelling leaves the view at its last animated angle.
        cancel();
        stopped = true;
    }

    public void reset() {
        cancel();
        disk.setRotation(0f);
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    private void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
