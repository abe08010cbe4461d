/*
 * The activity of the latest create is kept in a static weak reference, so show and isShowing
 * always act on that activity, not on the one an earlier alert was made for. create clears any
 * TopAlertView already in that activity's decor view and makes a new view. setMessage and the
 * public alertView configure it. A TopAlertShowTask then calls the package-private show, which
 * adds the view to the decor view; the view then animates and removes itself.
 */
package com.cmcc.andmusic.widget.topalert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Short notice that drops in at the top of the current activity and goes again by itself.
 * create(activity) prepares one (removing any shown there), the alertView is styled, and a
 * {@link TopAlertShowTask} shows it.
 */
public final class TopAlert {
    private static WeakReference<Activity> activityRef;

    public TopAlertView alertView;

    private TopAlert() {
    }

    public static TopAlert create(Activity activity) {
        // The weak reference does not keep the activity alive; once the activity is collected,
        // show does nothing and isShowing returns false.
        activityRef = new WeakReference<>(activity);
        TopAlert alert = new TopAlert();
        ViewGroup decor = decorOf(activity);
        if (decor != null) {
            // Walks backwards so that removing a child does not shift the indexes still to be
            // checked.
            for (int i = decor.getChildCount() - 1; i >= 0; i--) {
                if (decor.getChildAt(i) instanceof TopAlertView) {
                    decor.removeViewAt(i);
                }
            }
        }
        alert.alertView = new TopAlertView(activity);
        return alert;
    }

    /** Whether an alert is on screen in the activity of the last create. */
    public static boolean isShowing() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        ViewGroup decor = activity != null ? decorOf(activity) : null;
        if (decor == null) {
            return false;
        }
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TopAlertView) {
                return true;
            }
        }
        return false;
    }

    public static WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    /** The alert's message line. */
    public TopAlert setMessage(String message) {
        if (alertView != null) {
            alertView.setTitle(message);
        }
        return this;
    }

    void show() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        ViewGroup decor = activity != null ? decorOf(activity) : null;
        // Returns without adding if the view already has a parent, since a view can belong to only
        // one parent.
        if (decor == null || alertView == null || alertView.getParent() != null) {
            return;
        }
        decor.addView(alertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static ViewGroup decorOf(Activity activity) {
        if (activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        return decor instanceof ViewGroup ? (ViewGroup) decor : null;
    }
}
