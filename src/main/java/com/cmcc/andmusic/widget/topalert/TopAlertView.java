/*
 * Lays out a white horizontal body holding a 24dp spinner and a column with a message line and a
 * second line, padded to clear the status bar. Attaching the view to a window starts the whole
 * cycle: it is pushed up by its own measured height, slides into place in 250ms and schedules
 * hideTask after DURATION. hideTask slides it up again, removes it from its parent and then calls
 * the hide listener. setTitle while attached restarts the countdown, and detaching cancels it, so
 * hide only runs for a view that is still in a window.
 */
package com.cmcc.andmusic.widget.topalert;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The view of a {@link TopAlert}: an optional spinner, a message line and a second text line. Once
 * on screen it slides down, stays for a few seconds, slides up and removes itself.
 */
public class TopAlertView extends FrameLayout {
    /**
     * Time in milliseconds, from attach or from the latest setTitle, until the slide-up starts.
     */
    private static final long DURATION = 3000;

    private final LinearLayout body;
    private final ProgressBar progress;
    private final TextView title;
    private final TextView text;
    private TopAlertHideListener hideListener;

    /**
     * A single instance, so removeCallbacks can cancel exactly the pending hide.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public TopAlertView(Context context) {
        super(context);
        int pad = dp(16);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.HORIZONTAL);
        body.setGravity(Gravity.CENTER_VERTICAL);
        // The top padding adds the status bar height, so the texts sit below the status bar when
        // the view is placed at the top of the decor view.
        body.setPadding(pad, pad + statusBarHeight(), pad, pad);
        body.setBackgroundColor(0xFFFFFFFF);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        progress = new ProgressBar(context);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(24), dp(24));
        progressParams.rightMargin = dp(12);
        body.addView(progress, progressParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        body.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(0xFF333333);
        texts.addView(title);
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xFF666666);
        // Hidden until setText gives it a non-empty value.
        text.setVisibility(View.GONE);
        texts.addView(text);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform resource is not found, which leaves just the 16dp padding.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void setEnableProgress(boolean enable) {
        progress.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setAlertBackgroundColor(int color) {
        body.setBackgroundColor(color);
    }

    public void setTitle(CharSequence message) {
        title.setText(message);
        // An empty or null message hides the line so it takes no space.
        title.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (getParent() != null) {
            // A new message keeps the alert up for the full time again.
            removeCallbacks(hideTask);
            postDelayed(hideTask, DURATION);
        }
    }

    public void setText(CharSequence message) {
        text.setText(message);
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setOnHideListener(TopAlertHideListener listener) {
        this.hideListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view is not laid out yet at this point, so the body is measured at the screen width,
        // with unlimited height, to find how far above its place the view must start.
        body.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setTranslationY(-body.getMeasuredHeight());
        animate().translationY(0).setDuration(250).start();
        // The delay is counted from attach, so the 250ms slide-in is part of the visible time.
        postDelayed(hideTask, DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending hide from running after the view has been removed some other way, such
        // as by a later create.
        removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }

    private void hide() {
        // Slides up by the laid-out height, then removes itself before notifying the listener, so
        // inside onHide this view is already gone from the decor view.
        animate().translationY(-getHeight()).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(TopAlertView.this);
                }
                if (hideListener != null) {
                    hideListener.onHide();
                }
            }
        }).start();
    }
}
