/*
 * Shows a message as a view added over the current activity's content. The view fades in over 600
 * ms, stays, fades out, and is then removed, after which showNext pops the next toast from the
 * shared static stack. The context must be an Activity, because showNext casts it to reach the
 * content view and the inflater. Each toast's Handler binds to the thread that constructed it and
 * runs the delayed fade-out there, so creating and showing a toast needs a thread with a Looper.
 */
package com.cmcc.andmusic.cache;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;

import java.util.Stack;

public final class CustomToast {
    private final int fadeDuration = 600;// 淡入淡出动画 持续时间
    /**
     * This is the default stay time, and makeText lowers it to 1500 ms. The fade-out is posted
     * that long after the fade-in starts, so such a toast is gone about 2100 ms after showing
     * (1500 + 600).
     */
    private int displayDuration = 2000;// 停留时候

    public Context context;
    public String message;

    // 等待队列
    public static Stack<CustomToast> pendingToasts = new Stack<CustomToast>();

    public CustomToast() {
    }

    public void show() {
        // showNext pops this same toast straight back, so it is displayed at once, even over one
        // still on screen. The stack holds it only between these two calls.
        pendingToasts.push(this);
        showNext();
    }

    public static CustomToast makeText(Context context, String message) {
        CustomToast toast = new CustomToast();
        toast.context = context;
        toast.message = message;
        toast.displayDuration = 1500;
        return toast;
    }

    public static void showNext() {
        if (!pendingToasts.empty()) {
            // The stack is last-in first-out, so pop takes the most recently pushed toast.
            final CustomToast toast = pendingToasts.pop();
            // Throws ClassCastException here if the context is not an Activity.
            final ViewGroup rootView = (ViewGroup) ((Activity) toast.context)
                    .findViewById(android.R.id.content);
            LayoutInflater inflater = ((Activity) toast.context)
                    .getLayoutInflater();
            final View messageBox = inflater.inflate(
                    R.layout.toast2_layout, null);
            rootView.addView(messageBox);
            final LinearLayout mbContainer = (LinearLayout) messageBox
                    .findViewById(R.id.mbContainer);
            mbContainer.setVisibility(View.GONE);
            TextView mbMessage = (TextView) messageBox
                    .findViewById(R.id.mbMessage);
            mbMessage.setText(toast.message);
            final AlphaAnimation animation1 = new AlphaAnimation(0, 1);
            final AlphaAnimation animation2 = new AlphaAnimation(1, 0);
            animation2.setDuration(toast.fadeDuration);
            animation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    mbContainer.setVisibility(View.GONE);
                    // Removing the view once it has faded out keeps finished toasts from piling up
                    // in the content layout. showNext then does nothing if the stack is empty.
                    rootView.removeView(messageBox);
                    // 显示下一个toast
                    showNext();
                }
            });

            mbContainer.setVisibility(View.VISIBLE);
            animation1.setDuration(toast.fadeDuration);
            mbContainer.startAnimation(animation1);
            // The delay counts from the start of the fade-in, so the fade-in's 600 ms are part of
            // displayDuration.
            toast.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mbContainer.startAnimation(animation2);
                }
            }, toast.displayDuration);
        }
    }

    private Handler handler = new Handler();
}
