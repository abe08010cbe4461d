/*
 * Builds a title bar entirely in code. A 48dp horizontal row holds the left button, a weighted
 * spacer and the action row, and the title is a separate centred child of the frame drawn over
 * that row. Callers set up the left button and the title through the setters. Each addAction call
 * appends one view to actionLayout, which is an image or a text view depending on the action's
 * drawable. actionTextColor is shared by setActionTextColor and addAction, so text actions added
 * before or after a colour change all end up in that colour.
 */
package com.cmcc.andmusic.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;

/**
 * Screen title bar: a left button (back arrow and/or text), a centred title, and actions on the
 * right. titleLayout is the row that holds the left button and the actions; actionLayout holds the
 * actions.
 */
public class TitleBar extends FrameLayout {

    /** What an action does when its view is tapped. */
    public interface OnActionClickListener {
        /**
         * Runs once per tap, from the click listener that addAction puts on the action's view.
         */
        void performAction();
    }

    /** A text action on the right of the bar. */
    public abstract static class TitleBarAction implements OnActionClickListener {
        /**
         * Null for image actions; a text action whose text is null shows an empty text view.
         */
        final String text;
        /**
         * A non-zero resource makes addAction build an ImageView instead of a text view; 0 means a
         * text action.
         */
        final int drawable;

        public TitleBarAction(String text) {
            this.text = text;
            this.drawable = 0;
        }

        /**
         * Package-private, so code outside this package makes image actions through ImageAction.
         */
        TitleBarAction(int drawable) {
            this.text = null;
            this.drawable = drawable;
        }
    }

    /** An image action on the right of the bar. */
    public abstract static class ImageAction extends TitleBarAction {
        public ImageAction(int drawable) {
            super(drawable);
        }
    }

    public LinearLayout titleLayout;
    public LinearLayout actionLayout;
    private TextView leftText;
    private TextView centerText;
    /**
     * Read by addAction for each new text action; stays black until setActionTextColor is called.
     */
    private int actionTextColor = Color.BLACK;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Keeps a background given in layout XML, which the super constructor has already applied,
        // and falls back to white only when there is none.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The row is fixed at 48dp high, so the bar is that tall unless the frame itself is given
        // more height.
        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        leftText = new TextView(context);
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        leftText.setTextColor(Color.BLACK);
        leftText.setPadding(dp(15), 0, dp(15), 0);
        leftText.setCompoundDrawablePadding(dp(4));
        // The back arrow shows by default; setLeftImageResource replaces or clears it.
        leftText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_all_back_normal, 0, 0, 0);
        titleLayout.addView(leftText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // This zero-width spacer with weight 1 takes all the width left over by the left button
        // and the actions, which pushes actionLayout to the right end.
        titleLayout.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));

        actionLayout = new LinearLayout(context);
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.addView(actionLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        centerText = new TextView(context);
        centerText.setGravity(Gravity.CENTER);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerText.setTextColor(Color.BLACK);
        centerText.setSingleLine(true);
        centerText.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the title at screen width minus 160dp, so a long title ends in an ellipsis before
        // it reaches the side buttons; at density 3 on a 1080px-wide screen that is 1080 - 480 =
        // 600px.
        centerText.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels - dp(160));
        // Added after titleLayout so it is drawn above the row and centred on the whole bar, not
        // on the space between the left button and the actions.
        addView(centerText, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48), Gravity.CENTER));
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 15dp at density 2.75 is 41.25 + 0.5 = 41.75, which
        // truncates to 41.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
    }

    public void setLeftText(int resId) {
        leftText.setText(resId);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    /** Text size in sp. */
    public void setLeftTextSize(float size) {
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** Start margin of the left button, in pixels. */
    public void setmLeftTextMargeStart(int margin) {
        // The cast holds because init added leftText to titleLayout with
        // LinearLayout.LayoutParams; setLayoutParams is then needed so the new margin triggers a
        // layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftText.getLayoutParams();
        params.setMarginStart(margin);
        leftText.setLayoutParams(params);
    }

    /** The image before the left text; 0 or less shows none. */
    public void setLeftImageResource(int resId) {
        // Any id of 0 or below becomes 0, which removes the drawable, including the default back
        // arrow.
        leftText.setCompoundDrawablesWithIntrinsicBounds(resId > 0 ? resId : 0, 0, 0, 0);
    }

    public void setLeftVisible(boolean visible) {
        leftText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(CharSequence title) {
        centerText.setText(title);
    }

    public void setTitle(int resId) {
        centerText.setText(resId);
    }

    public void setTitleColor(int color) {
        centerText.setTextColor(color);
    }

    /** Colour of the text actions, those shown and those added later. */
    public void setActionTextColor(int color) {
        actionTextColor = color;
        // Only TextView children are recoloured; image actions are left as they are.
        for (int i = 0; i < actionLayout.getChildCount(); i++) {
            View child = actionLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /** Adds an action at the right end; tapping its view runs {@link OnActionClickListener#performAction()}. */
    public void addAction(final OnActionClickListener action) {
        View view;
        // A plain OnActionClickListener that is not a TitleBarAction gets a text view with no
        // text, but it still runs its action on tap.
        TitleBarAction titleBarAction = action instanceof TitleBarAction ? (TitleBarAction) action : null;
        if (titleBarAction != null && titleBarAction.drawable != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(titleBarAction.drawable);
            image.setScaleType(ImageView.ScaleType.CENTER);
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setTextColor(actionTextColor);
            text.setText(titleBarAction != null ? titleBarAction.text : null);
            view = text;
        }
        // Uses the same 15dp side padding as the left button, for either kind of view.
        view.setPadding(dp(15), 0, dp(15), 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction();
            }
        });
        // Each call appends at the end, so actions appear left to right in the order they were
        // added.
        actionLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
